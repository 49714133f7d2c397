// Stand-in server: the story endpoints (v1/node/..., likes, comments, categories, near/circle/geo lists, map counts, banners).
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class WorldApi {
	private WorldApi() {
	}

	/** The signing account when the request is signed, else null (lists and details readable without login). */
	static Data.Account viewer(Req r, Data d) throws ApiError {
		return Data.empty(r.q("sign")) ? null : d.auth(r);
	}

	/** A page of stories in WorldBean's shape {data, total_rows, total_pages}. */
	static Map<String, Object> storyPage(Data d, List<Data.Node> list, Data.Account viewer, Req r) {
		List<Object> data = new ArrayList<>();
		for (Data.Node n : list) data.add(d.nodeJson(n, viewer));
		return Data.page("data", data, r.q("page"), r.q("page_rows"));
	}

	/** The uploaded picture "pic" stored under node/, with "size|width|height" from pic_attribute. */
	private static Data.Pic storePic(Req r, Data d) throws ApiError {
		Req.Part part = r.files.get("pic");
		if (part == null || part.bytes.length == 0) throw new ApiError(-9, "必选参数请求为空");
		String name = part.filename.replaceAll("[^\\w.]", "");
		String path = "node/" + d.nextId() + "_" + (name.isEmpty() ? "pic.jpg" : name);
		d.putImage(path, part.bytes);
		String[] a = (String.valueOf(r.p("pic_attribute")) + "||").split("\\|", -1);
		return Data.pic(path, (int) Data.number(a[0]), (float) Data.number(a[1]), (float) Data.number(a[2]));
	}

	static void register(Router router) {
		// UpImageActivity: the story with its first picture; answers UpNode {node: WorldData}.
		router.add("v1/node/upload.json", (r, d) -> {
			Data.Account a = d.auth(r);
			return Json.ok("node", d.nodeJson(d.addNode(a, r.form, storePic(r, d)), a));
		});
		// AppUpImgService: a further picture of the author's story nid.
		router.add("v1/node/complete_upload.json", (r, d) -> {
			Data.Account a = d.auth(r);
			Data.Node n = d.node(r.p("nid"));
			if (!n.uid.equals(a.uid)) throw new ApiError(-15, "没有权限");
			Data.Pic pic = storePic(r, d);
			synchronized (d) {
				n.pics.add(pic);
			}
			return Json.ok("node", d.nodeJson(n, a));
		});
		// MarkerClusterActivity: stories within `near` metres of geo_lat/geo_lng, counted per
		// 0.01-degree cell; degree_lat/lng name the cell, lat/lng is its stories' mean position.
		router.add("v1/map/node/count.json", (r, d) -> {
			double lat = Data.number(r.q("geo_lat")), lng = Data.number(r.q("geo_lng")), near = Data.number(r.q("near"));
			Map<String, double[]> cells = new LinkedHashMap<>();
			for (Data.Node n : d.stories(x -> Data.distance(lat, lng, x.lat, x.lng) <= near)) {
				double cLat = Math.round(n.lat * 100) / 100.0, cLng = Math.round(n.lng * 100) / 100.0;
				double[] c = cells.computeIfAbsent(cLat + "," + cLng, k -> new double[] { cLat, cLng, 0, 0, 0 });
				c[2] += n.lat;
				c[3] += n.lng;
				c[4]++;
			}
			List<Object> result = new ArrayList<>();
			for (double[] c : cells.values()) {
				result.add(Json.obj("lat", c[2] / c[4], "lng", c[3] / c[4], "degree_lat", c[0], "degree_lng", c[1], "count", (int) c[4]));
			}
			return Json.ok("result", result);
		});
		// The world feed, newest first; category filters by the story's machine name.
		router.add("v1/node/public_geo_list.json", (r, d) -> {
			String category = r.q("category");
			return storyPage(d, d.stories(n -> Data.empty(category) || category.equals(n.keys)), viewer(r, d), r);
		});
		router.add("v1/node/category.json", (r, d) -> {
			List<Object> result = new ArrayList<>();
			for (String n : d.indexes("category.")) {
				result.add(Json.obj("name", d.props.getProperty("category." + n + ".name"),
						"machine_name", d.props.getProperty("category." + n + ".machine_name")));
			}
			return Json.ok("result", result);
		});
		router.add("v1/operate/public_banner_list.json", (r, d) -> {
			List<Object> data = new ArrayList<>();
			for (String n : d.indexes("banner.")) {
				String k = "banner." + n + ".";
				data.add(Json.obj("img_uri", d.imageUrl(d.props.getProperty(k + "img")),
						"type", Integer.parseInt(d.props.getProperty(k + "type")),
						"content_uri", d.props.getProperty(k + "content_uri"), "title", d.props.getProperty(k + "title"),
						"share_title", d.props.getProperty(k + "title"), "share_content", d.props.getProperty(k + "title"),
						"share_uri", d.props.getProperty(k + "content_uri"), "share_ico_uri", d.imageUrl(d.props.getProperty(k + "img"))));
			}
			return Data.page("data", data, r.q("page"), r.q("page_rows"));
		});
		router.add("v1/node/myself_geo_list.json", (r, d) -> {
			Data.Account a = d.auth(r);
			return storyPage(d, d.stories(n -> n.uid.equals(a.uid)), a, r);
		});
		// PhotoTimeAxis: another user's stories, with that user (follow flags when signed).
		router.add("v1/node/third_geo_list.json", (r, d) -> {
			Data.Account viewer = viewer(r, d), third;
			synchronized (d) {
				third = d.byUid.get(r.q("third_uid"));
			}
			if (third == null) throw new ApiError(-14, "用户不存在");
			Map<String, Object> m = storyPage(d, d.stories(n -> n.uid.equals(third.uid)), viewer, r);
			m.put("user", d.worldUser(third, viewer));
			return m;
		});
		// NearbyPhotoActivity: center "lat,lng,metres" or box "minLat,minLng,maxLat,maxLng".
		router.add("v1/node/public_near_list.json", (r, d) -> {
			String[] c = String.valueOf(r.q("near_coordinates")).split(",");
			if (c.length < 3) throw new ApiError(-34, "参数格式校验错误");
			double[] v = new double[c.length];
			for (int i = 0; i < c.length; i++) v[i] = Data.number(c[i]);
			boolean box = "box".equalsIgnoreCase(r.q("near_shape")) && v.length >= 4;
			return storyPage(d, d.stories(n -> box ? n.lat >= v[0] && n.lng >= v[1] && n.lat <= v[2] && n.lng <= v[3]
					: Data.distance(v[0], v[1], n.lat, n.lng) <= v[2]), viewer(r, d), r);
		});
		// BatchPhotoActivity: stories within `ring` kilometres of geo_lat/geo_lng.
		router.add("v1/node/circle_geo_list.json", (r, d) -> {
			double lat = Data.number(r.q("geo_lat")), lng = Data.number(r.q("geo_lng")), ring = Data.number(r.q("ring")) * 1000;
			return storyPage(d, d.stories(n -> Data.distance(lat, lng, n.lat, n.lng) <= ring), viewer(r, d), r);
		});
		// PhotoInfoActivity: one story; each reading counts as a view.
		router.add("v1/node/details/{nid}.json", (r, d) -> {
			Data.Account viewer = viewer(r, d);
			Data.Node n = d.node(r.vars.get("nid"));
			synchronized (d) {
				n.browse++;
			}
			return Json.ok("node", d.nodeJson(n, viewer));
		});
		router.add("v1/node/destroy.json", (r, d) -> {
			Data.Account a = d.auth(r);
			Data.Node n = d.node(r.p("nid"));
			if (!n.uid.equals(a.uid)) throw new ApiError(-15, "没有权限");
			synchronized (d) {
				d.nodes.remove(n.nid);
			}
			return Json.ok("result", Json.obj("nid", n.nid));
		});
		// ReportActivity: kept with the reporter and the story.
		router.add("v1/node/expose.json", (r, d) -> {
			Data.Account a = d.auth(r);
			Data.Node n = d.node(r.p("nid"));
			String content = r.p("content");
			if (Data.empty(content)) throw new ApiError(-9, "必选参数请求为空");
			synchronized (d) {
				d.reports.add(Json.obj("nid", n.nid, "uid", a.uid, "content", content, "created_at", Data.now()));
			}
			System.out.println("REPORT nid=" + n.nid + " uid=" + a.uid + " content=" + content);
			return Json.ok("result", Json.obj("nid", n.nid));
		});
		router.add("v1/node/like/create.json", (r, d) -> {
			Data.Account a = d.auth(r);
			Data.Node n = d.node(r.p("nid"));
			synchronized (d) {
				if (n.likes.add(a.uid)) d.notice("like", n, a, "", "");
			}
			return Json.ok("result", Json.obj("likes_count", n.likes.size()));
		});
		router.add("v1/node/like/cancel.json", (r, d) -> {
			Data.Account a = d.auth(r);
			Data.Node n = d.node(r.p("nid"));
			synchronized (d) {
				n.likes.remove(a.uid);
			}
			return Json.ok("result", Json.obj("likes_count", n.likes.size()));
		});
		// UserBean {users: newest liker first}.
		router.add("v1/node/like/list.json", (r, d) -> {
			Data.Node n = d.node(r.q("nid"));
			List<Object> users = new ArrayList<>();
			synchronized (d) {
				for (String uid : n.likes) {
					Data.Account u = d.byUid.get(uid);
					users.add(0, Json.obj("uid", u.uid, "nickname", u.nickname, "icon_image_uri", d.imageUrl(u.icon),
							"gender", u.gender, "description", u.description, "followers", false));
				}
			}
			return Data.page("users", users, r.q("page"), r.q("page_rows"));
		});
		// CommentBean {data: newest comment first}.
		router.add("v1/node/comment/list.json", (r, d) -> {
			Data.Node n = d.node(r.q("nid"));
			List<Object> data = new ArrayList<>();
			synchronized (d) {
				for (Data.Comment c : n.comments) data.add(0, d.commentJson(c));
			}
			return Data.page("data", data, r.q("page"), r.q("page_rows"));
		});
		router.add("v1/node/comment/create.json", (r, d) -> comment(r, d, null));
		router.add("v1/node/comment/reply.json", (r, d) -> comment(r, d, r.p("cid")));
	}

	/** SendCommentBean {comment}: a comment on nid, or a reply to its comment cid. */
	private static Object comment(Req r, Data d, String cid) throws ApiError {
		Data.Account a = d.auth(r);
		Data.Node n = d.node(r.p("nid"));
		String text = r.p("comment");
		if (Data.empty(text) || text.trim().isEmpty()) throw new ApiError(-9, "必选参数请求为空");
		synchronized (d) {
			Data.Comment c = new Data.Comment();
			c.cid = d.nextId();
			c.uid = a.uid;
			c.text = text;
			c.createdAt = Data.now();
			if (cid != null) {
				for (Data.Comment x : n.comments) {
					if (x.cid.equals(cid)) c.replyTo = x;
				}
				if (c.replyTo == null) throw new ApiError(-18, "评论不存在");
			}
			n.comments.add(c);
			d.notice("comment", n, a, c.cid, text);
			return Json.ok("comment", d.commentJson(c));
		}
	}
}
