// Stand-in server: follows and the friends' timeline (v1/friendships/...), like/comment notices (v1/msg/...), private letters (v1/privatemsg/...) and user search.
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class SocialApi {
	private SocialApi() {
	}

	/** UserBean {users} of uids (newest first) as viewer sees them; followers = the user follows the viewer. */
	private static Map<String, Object> users(Req r, Data d, Data.Account viewer, Set<String> uids, boolean mutualOnly) {
		List<Object> users = new ArrayList<>();
		synchronized (d) {
			for (String uid : uids) {
				Data.Account u = d.byUid.get(uid);
				boolean followsViewer = u.following.contains(viewer.uid);
				if (mutualOnly && !followsViewer) continue;
				users.add(0, Json.obj("uid", u.uid, "nickname", u.nickname, "icon_image_uri", d.imageUrl(u.icon),
						"gender", u.gender, "description", u.description, "followers", followsViewer));
			}
		}
		return Data.page("users", users, r.q("page"), r.q("page_rows"));
	}

	private static Data.Account target(Data d, String uid) throws ApiError {
		synchronized (d) {
			Data.Account a = uid == null ? null : d.byUid.get(uid);
			if (a == null) throw new ApiError(-14, "用户不存在");
			return a;
		}
	}

	/** The user object of a conversation row {uid, nickname, icon_image_uri, gender}. */
	private static Map<String, Object> dmUser(Data d, String uid) {
		Data.Account u = d.byUid.get(uid);
		return Json.obj("uid", Long.parseLong(uid), "nickname", u.nickname, "icon_image_uri", d.imageUrl(u.icon), "gender", u.gender);
	}

	private static Map<String, Object> letterJson(Data.Letter l) {
		return Json.obj("rid", l.rid, "from_uid", Long.parseLong(l.from), "to_uid", Long.parseLong(l.to),
				"msg_content", l.text, "created_at", l.createdAt, "last_update", l.createdAt);
	}

	/** Conversation id of two uids, smaller first (http/utils/UInfo.getRid). */
	static String rid(String a, String b) {
		return Long.parseLong(a) > Long.parseLong(b) ? b + ":" + a : a + ":" + b;
	}

	static void register(Router router) {
		router.add("v1/friendships/friends_timeline.json", (r, d) -> {
			Data.Account a = d.auth(r);
			return WorldApi.storyPage(d, d.stories(n -> a.following.contains(n.uid)), a, r);
		});
		router.add("v1/friendships/followers.json", (r, d) -> {
			Data.Account a = d.auth(r);
			return users(r, d, a, a.followers, false);
		});
		router.add("v1/friendships/friends.json", (r, d) -> {
			Data.Account a = d.auth(r);
			return users(r, d, a, a.following, false);
		});
		router.add("v1/friendships/bilateral.json", (r, d) -> {
			Data.Account a = d.auth(r);
			return users(r, d, a, a.following, true);
		});
		router.add("v1/friendships/create.json", (r, d) -> {
			Data.Account a = d.auth(r), t = target(d, r.p("target_uid"));
			if (t == a) throw new ApiError(-16, "不能关注自己");
			d.follow(a, t.uid);
			return Json.ok("result", Json.obj("target_uid", t.uid));
		});
		router.add("v1/friendships/cancel.json", (r, d) -> {
			Data.Account a = d.auth(r), t = target(d, r.p("target_uid"));
			d.unfollow(a, t.uid);
			return Json.ok("result", Json.obj("target_uid", t.uid));
		});
		router.add("v1/user/find_users.json", (r, d) -> {
			String name = String.valueOf(r.q("name")).trim().toLowerCase();
			if (name.isEmpty()) throw new ApiError(-9, "必选参数请求为空");
			List<Object> result = new ArrayList<>();
			synchronized (d) {
				for (Data.Account u : d.byUid.values()) {
					if (u.nickname.toLowerCase().contains(name) || u.name.toLowerCase().contains(name)) {
						result.add(Json.obj("uid", u.uid, "nickname", u.nickname, "name", u.name, "icon_image_uri", d.imageUrl(u.icon)));
					}
				}
			}
			return Data.page("result", result, r.q("page"), r.q("page_rows"));
		});
		// MessageActivity: unread like and comment notices (system notices come by push only).
		router.add("v1/msg/message/describe.json", (r, d) -> {
			Data.Account a = d.auth(r);
			synchronized (d) {
				int[] u = d.unread.getOrDefault(a.uid, new int[2]);
				return Json.ok("msg", Json.obj("comments_count", u[1], "likes_count", u[0], "sys_count", 0));
			}
		});
		// CommentLikeActivity: the notices of one type, newest first; reading them clears that unread count.
		router.add("v1/msg/list/{type}.json", (r, d) -> {
			Data.Account a = d.auth(r);
			String type = r.vars.get("type");
			if (!"like".equals(type) && !"comment".equals(type)) throw new ApiError(-34, "参数格式校验错误");
			List<Object> data = new ArrayList<>();
			synchronized (d) {
				for (Data.Notice x : d.notices) {
					if (!x.type.equals(type) || !x.targetUid.equals(a.uid)) continue;
					Data.Account s = d.byUid.get(x.sourceUid);
					Data.Node n = d.nodes.get(x.nid);
					data.add(Json.obj("cid", x.cid, "targetUid", x.targetUid, "sourceUid", x.sourceUid, "nid", x.nid,
							"content", x.content, "nickName", s.nickname, "sourceIconImageUri", d.imageUrl(s.icon),
							"created", x.createdAt, "v", type,
							"nodeImageUri", n == null || n.pics.isEmpty() ? "" : d.imageUrl(n.pics.get(0).path)));
				}
				d.unread.computeIfAbsent(a.uid, k -> new int[2])["like".equals(type) ? 0 : 1] = 0;
			}
			return Data.page("data", data, r.q("page"), r.q("page_rows"));
		});
		// PrivateLetterActivity: the viewer's conversations (or the one rid), latest letter first.
		router.add("v1/privatemsg/relation_list.json", (r, d) -> {
			Data.Account a = d.auth(r);
			String only = r.q("rid");
			Map<String, Map<String, Object>> rows = new LinkedHashMap<>();
			synchronized (d) {
				Set<String> hidden = d.hiddenRelations.getOrDefault(a.uid, java.util.Collections.emptySet());
				for (int i = d.letters.size() - 1; i >= 0; i--) {
					Data.Letter l = d.letters.get(i);
					if (!a.uid.equals(l.from) && !a.uid.equals(l.to) || hidden.contains(l.rid)
							|| !Data.empty(only) && !only.equals(l.rid)) continue;
					Map<String, Object> row = rows.get(l.rid);
					if (row == null) {
						String[] ids = l.rid.split(":");
						rows.put(l.rid, Json.obj("rid", l.rid, "from_uid", Long.parseLong(ids[0]), "from_user", dmUser(d, ids[0]),
								"to_uid", Long.parseLong(ids[1]), "to_user", dmUser(d, ids[1]), "new_msg_content", l.text,
								"new_msg_uid", Long.parseLong(l.from), "from_status", 0, "to_status", 0,
								"created_at", l.createdAt, "last_update", l.createdAt));
					} else {
						row.put("created_at", l.createdAt);
					}
				}
			}
			return Data.page("result", new ArrayList<>(rows.values()), r.q("page"), r.q("page_rows"));
		});
		// Removes the conversation from the viewer's list until a new letter comes.
		router.add("v1/privatemsg/relation_destroy.json", (r, d) -> {
			Data.Account a = d.auth(r);
			String rid = r.p("rid");
			if (Data.empty(rid)) throw new ApiError(-9, "必选参数请求为空");
			synchronized (d) {
				d.hiddenRelations.computeIfAbsent(a.uid, k -> new java.util.HashSet<>()).add(rid);
			}
			return Json.ok("result", Json.obj("status", 0));
		});
		// DmActivity: the letters of rid, newest first (the screen reverses them).
		router.add("v1/privatemsg/records_list.json", (r, d) -> {
			Data.Account a = d.auth(r);
			String rid = String.valueOf(r.q("rid"));
			if (!java.util.Arrays.asList(rid.split(":")).contains(a.uid)) throw new ApiError(-15, "没有权限");
			List<Object> result = new ArrayList<>();
			synchronized (d) {
				for (Data.Letter l : d.letters) {
					if (l.rid.equals(rid)) result.add(0, letterJson(l));
				}
			}
			return Data.page("result", result, r.q("page"), r.q("page_rows"));
		});
		router.add("v1/privatemsg/create.json", (r, d) -> {
			Data.Account a = d.auth(r);
			Data.Account to = target(d, r.p("to_id"));
			String text = r.p("msg_content");
			if (!a.uid.equals(r.p("from_id"))) throw new ApiError(-15, "没有权限");
			if (Data.empty(text) || text.trim().isEmpty()) throw new ApiError(-9, "必选参数请求为空");
			Data.Letter l = new Data.Letter();
			l.rid = rid(a.uid, to.uid);
			l.from = a.uid;
			l.to = to.uid;
			l.text = text;
			l.createdAt = Data.now();
			synchronized (d) {
				d.letters.add(l);
				for (Set<String> hidden : d.hiddenRelations.values()) hidden.remove(l.rid);
			}
			return Json.ok("result", letterJson(l));
		});
	}
}
