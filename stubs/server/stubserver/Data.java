// Stand-in server: the in-memory data (accounts, tokens, terminal reports, system parameters, images), seeded from data.properties.
package stubserver;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TreeSet;

final class Data {
	static final class Account {
		String uid, mobile, password, name, nickname, birthday, description, icon;
		int gender;
		/** Third-party sign-in (WEIXIN, QQ, XINLANG and the platform's user id); own invitation code, and the one entered. */
		String thirdType, thirdId, invitationCode, invitedBy;
		/** The push registration (os, is_pad, appid, app_version, token) of the account's device. */
		final Map<String, String> push = new LinkedHashMap<>();
		/** Tokens of the sessions this account has open (one per login). */
		final Set<String> tokens = new LinkedHashSet<>();
		final Set<String> followers = new LinkedHashSet<>();
		final Set<String> following = new LinkedHashSet<>();
	}

	final Properties props = new Properties();
	final Map<String, Account> byUid = new LinkedHashMap<>();
	final Map<String, Account> byMobile = new HashMap<>();
	/** Terminal properties reported by each device, by imei. */
	final Map<String, Map<String, String>> terminals = new LinkedHashMap<>();
	private final Map<String, byte[]> images = new HashMap<>();
	private final SecureRandom random = new SecureRandom();

	static Data load(String file, String imageDir) throws IOException {
		Data d = new Data();
		try (Reader in = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
			d.props.load(in);
		}
		for (String n : d.indexes("account.")) {
			String k = "account." + n + ".";
			Account a = new Account();
			a.uid = d.props.getProperty(k + "uid");
			a.mobile = d.props.getProperty(k + "mobile");
			a.password = d.props.getProperty(k + "password");
			a.name = d.props.getProperty(k + "name", "");
			a.nickname = d.props.getProperty(k + "nickname", "");
			a.gender = Integer.parseInt(d.props.getProperty(k + "gender", "0"));
			a.birthday = d.props.getProperty(k + "birthday", "");
			a.description = d.props.getProperty(k + "description", "");
			a.icon = d.props.getProperty(k + "icon", "");
			a.invitationCode = d.props.getProperty(k + "invitation_code");
			d.add(a);
		}
		d.loadImages(new File(imageDir), "");
		d.loadNodes();
		return d;
	}

	/** The distinct second parts of keys "prefix.N.field", in order. */
	Set<String> indexes(String prefix) {
		Set<String> s = new TreeSet<>();
		for (String key : props.stringPropertyNames()) {
			if (key.startsWith(prefix)) s.add(key.substring(prefix.length(), key.indexOf('.', prefix.length())));
		}
		return s;
	}

	synchronized void add(Account a) {
		byUid.put(a.uid, a);
		if (a.mobile != null && !a.mobile.isEmpty()) byMobile.put(a.mobile, a);
	}

	private void loadImages(File dir, String prefix) throws IOException {
		File[] list = dir.listFiles();
		if (list == null) return;
		for (File f : list) {
			if (f.isDirectory()) {
				loadImages(f, prefix + f.getName() + "/");
			} else {
				try (InputStream in = new FileInputStream(f)) {
					putImage(prefix + f.getName(), Req.readAll(in));
				}
			}
		}
	}

	synchronized void putImage(String path, byte[] bytes) {
		images.put(path, bytes);
	}

	synchronized byte[] image(String path) {
		return images.get(path);
	}

	/** The address the app loads a stored image from. */
	String imageUrl(String path) {
		return path == null || path.isEmpty() ? "" : props.getProperty("image_base") + path;
	}

	synchronized String newToken(Account a) {
		byte[] b = new byte[16];
		random.nextBytes(b);
		String token = hex(b);
		a.tokens.add(token);
		return token;
	}

	/**
	 * The account of a signed request: query uid, timestamp and sign, where sign is the lowercase
	 * md5 hex of uid + timestamp + token (http/utils/UInfo) for one of the account's open sessions.
	 */
	synchronized Account auth(Req r) throws ApiError {
		String uid = r.q("uid"), timestamp = r.q("timestamp"), sign = r.q("sign");
		if (empty(uid) || empty(timestamp) || empty(sign)) throw new ApiError(-10, "请先登录");
		Account a = byUid.get(uid);
		if (a == null) throw new ApiError(-14, "登录信息错误，请重新登录！");
		for (String token : a.tokens) {
			if (signedWith(r, token)) return a;
		}
		throw new ApiError(-11, "token无效，请重新登录");
	}

	/** Whether the request's sign is md5(uid + timestamp + token) for this token. */
	private static boolean signedWith(Req r, String token) {
		return md5(r.q("uid") + r.q("timestamp") + token).equalsIgnoreCase(r.q("sign"));
	}

	/** The user object of the User answers (login, profile). */
	synchronized Map<String, Object> userJson(Account a) {
		return Json.obj("uid", a.uid, "name", a.name, "nickname", a.nickname, "gender", a.gender,
				"birthday", a.birthday, "icon_image_uri", imageUrl(a.icon), "description", a.description,
				"phone_number", a.mobile == null ? "" : a.mobile,
				"followers_count", a.followers.size(), "following_count", a.following.size());
	}

	/** Keys "param.a.b=v" as nested objects {"a":{"b":v}}; whole numbers as numbers. */
	Map<String, Object> sysParameter() {
		Map<String, Object> root = new LinkedHashMap<>();
		for (String key : new TreeSet<>(props.stringPropertyNames())) {
			if (!key.startsWith("param.")) continue;
			String[] parts = key.substring(6).split("\\.");
			Map<String, Object> m = root;
			for (int i = 0; i < parts.length - 1; i++) {
				Object child = m.get(parts[i]);
				if (!(child instanceof Map)) {
					child = new LinkedHashMap<String, Object>();
					m.put(parts[i], child);
				}
				@SuppressWarnings("unchecked")
				Map<String, Object> next = (Map<String, Object>) child;
				m = next;
			}
			String v = props.getProperty(key);
			m.put(parts[parts.length - 1], v.matches("-?\\d{1,9}") ? (Object) Integer.valueOf(v) : v);
		}
		return root;
	}

	synchronized void reportTerminal(Map<String, String> form) {
		terminals.put(form.containsKey("imei") ? form.get("imei") : "", new LinkedHashMap<>(form));
	}

	/** Compares dotted versions by their numbers: -1, 0 or 1. */
	static int compareVersions(String a, String b) {
		String[] x = a.split("\\."), y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int c = Integer.compare(number(x, i), number(y, i));
			if (c != 0) return c;
		}
		return 0;
	}

	private static int number(String[] parts, int i) {
		if (i >= parts.length) return 0;
		String digits = parts[i].replaceAll("\\D.*", "");
		return digits.isEmpty() ? 0 : Integer.parseInt(digits);
	}

	static boolean empty(String s) {
		return s == null || s.isEmpty();
	}

	static String md5(String s) {
		try {
			return hex(MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8)));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	private static String hex(byte[] b) {
		StringBuilder sb = new StringBuilder();
		for (byte x : b) sb.append(String.format("%02x", x & 0xff));
		return sb.toString();
	}

	// --- world and social: stories (nodes) with pictures and places, likes, comments,
	// reports, banners, categories, private letters and like/comment notices ---
	static final class Pic {
		String path;
		int size;
		float width, height;
	}

	static final class Comment {
		String cid, uid, text, createdAt;
		Comment replyTo;
	}

	static final class Node {
		String nid, uid, title = "", content = "", keys = "", createdAt, transfer3d = "2";
		String address = "", cityName = "", provinceName = "", cityCode = "", provinceCode = "";
		double lat, lng, alt;
		int browse;
		final List<Pic> pics = new ArrayList<>();
		/** Uids of the likers, oldest first. */
		final Set<String> likes = new LinkedHashSet<>();
		final List<Comment> comments = new ArrayList<>();
	}

	/** A private letter of the conversation rid ("smallUid:bigUid"). */
	static final class Letter {
		String rid, from, to, text, createdAt;
	}

	/** A like or comment notice for targetUid; type "like" or "comment". */
	static final class Notice {
		String type, targetUid, sourceUid, nid, cid, content, createdAt;
	}

	/** Stories by nid, oldest first. */
	final Map<String, Node> nodes = new LinkedHashMap<>();
	final List<Map<String, Object>> reports = new ArrayList<>();
	final List<Letter> letters = new ArrayList<>();
	/** Conversations each uid has deleted from its list, until a new letter comes. */
	final Map<String, Set<String>> hiddenRelations = new HashMap<>();
	final List<Notice> notices = new ArrayList<>();
	/** Unread notices by uid: {likes, comments}. */
	final Map<String, int[]> unread = new HashMap<>();
	private int lastId = 1000;

	synchronized String nextId() {
		return String.valueOf(++lastId);
	}

	static String now() {
		return dateTime(System.currentTimeMillis());
	}

	/** Seed stories, comments (with their notices), follows and letters: node.N.{uid,title,content,category,lat,lng,address,city_name,province_name,created_at,pics=path|w|h,...}. */
	void loadNodes() {
		for (String n : indexes("node.")) {
			String k = "node." + n + ".";
			Node node = new Node();
			node.nid = n;
			node.uid = props.getProperty(k + "uid");
			node.title = props.getProperty(k + "title", "");
			node.content = props.getProperty(k + "content", node.title);
			node.keys = props.getProperty(k + "category", "");
			node.lat = Double.parseDouble(props.getProperty(k + "lat"));
			node.lng = Double.parseDouble(props.getProperty(k + "lng"));
			node.address = props.getProperty(k + "address", "");
			node.cityName = props.getProperty(k + "city_name", "");
			node.provinceName = props.getProperty(k + "province_name", "");
			node.createdAt = props.getProperty(k + "created_at");
			for (String pic : props.getProperty(k + "pics").split(",")) {
				String[] f = pic.split("\\|");
				node.pics.add(pic(f[0], 0, Float.parseFloat(f[1]), Float.parseFloat(f[2])));
			}
			nodes.put(node.nid, node);
			for (String uid : props.getProperty(k + "likes", "").split(",")) {
				if (!uid.isEmpty() && node.likes.add(uid)) notice("like", node, byUid.get(uid), "", "");
			}
		}
		for (String n : indexes("follow.")) {
			follow(byUid.get(props.getProperty("follow." + n + ".from")), props.getProperty("follow." + n + ".to"));
		}
		for (String n : indexes("comment.")) {
			Comment c = new Comment();
			c.cid = n;
			c.uid = props.getProperty("comment." + n + ".uid");
			c.text = props.getProperty("comment." + n + ".text");
			c.createdAt = props.getProperty("comment." + n + ".created_at");
			Node node = nodes.get(props.getProperty("comment." + n + ".nid"));
			node.comments.add(c);
			notice("comment", node, byUid.get(c.uid), c.cid, c.text);
		}
		for (String n : indexes("letter.")) {
			Letter l = new Letter();
			l.from = props.getProperty("letter." + n + ".from");
			l.to = props.getProperty("letter." + n + ".to");
			l.rid = SocialApi.rid(l.from, l.to);
			l.text = props.getProperty("letter." + n + ".text");
			l.createdAt = props.getProperty("letter." + n + ".created_at");
			letters.add(l);
		}
	}

	static Pic pic(String path, int size, float width, float height) {
		Pic p = new Pic();
		p.path = path;
		p.size = size;
		p.width = width;
		p.height = height;
		return p;
	}

	/** A new story from the first picture of an upload (form fields of v1/node/upload.json). */
	synchronized Node addNode(Account a, Map<String, String> f, Pic first) {
		Node n = new Node();
		n.nid = nextId();
		n.uid = a.uid;
		n.title = f.getOrDefault("title", "");
		n.content = f.getOrDefault("content", "");
		n.keys = f.getOrDefault("keys", "");
		n.transfer3d = f.getOrDefault("3d_transfer", "2");
		n.lat = number(f.get("geo_lat"));
		n.lng = number(f.get("geo_lng"));
		n.alt = number(f.get("geo_alt"));
		n.address = f.getOrDefault("geo_poi", "");
		String[] name = (f.getOrDefault("geo_name", "") + "|||").split("\\|", -1);
		n.provinceName = name[1];
		n.cityName = name[2];
		String[] code = (f.getOrDefault("geo_code", "") + "|||").split("\\|", -1);
		n.cityCode = code[2];
		n.createdAt = now();
		n.pics.add(first);
		nodes.put(n.nid, n);
		return n;
	}

	static double number(String s) {
		try {
			return Double.parseDouble(s);
		} catch (RuntimeException e) {
			return 0;
		}
	}

	/** A stored story; -17 when there is none. */
	synchronized Node node(String nid) throws ApiError {
		Node n = nid == null ? null : nodes.get(nid);
		if (n == null) throw new ApiError(-17, "故事不存在或已被删除");
		return n;
	}

	/** Stories newest first that pass the filter. */
	synchronized List<Node> stories(java.util.function.Predicate<Node> filter) {
		List<Node> list = new ArrayList<>();
		for (Node n : nodes.values()) {
			if (filter.test(n)) list.add(0, n);
		}
		return list;
	}

	/** Metres between two points. */
	static double distance(double lat1, double lng1, double lat2, double lng2) {
		double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
		double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 6371000 * 2 * Math.atan2(Math.sqrt(h), Math.sqrt(1 - h));
	}

	synchronized void follow(Account from, String to) {
		Account target = byUid.get(to);
		if (from == null || target == null || from == target) return;
		from.following.add(to);
		target.followers.add(from.uid);
	}

	synchronized void unfollow(Account from, String to) {
		from.following.remove(to);
		Account target = byUid.get(to);
		if (target != null) target.followers.remove(from.uid);
	}

	/** The author object of a story or list, with the viewer's follow flags (viewer may be null). */
	synchronized Map<String, Object> worldUser(Account u, Account viewer) {
		return Json.obj("uid", u.uid, "nickname", u.nickname, "icon_image_uri", imageUrl(u.icon), "gender", u.gender,
				"description", u.description, "birthday", u.birthday,
				"following", viewer != null && viewer.following.contains(u.uid),
				"followers", viewer != null && u.following.contains(viewer.uid),
				"followers_count", u.followers.size(), "following_count", u.following.size());
	}

	/** The WorldData object of a story as seen by viewer (may be null). */
	synchronized Map<String, Object> nodeJson(Node n, Account viewer) {
		List<Object> pics = new ArrayList<>();
		for (Pic p : n.pics) pics.add(Json.obj("uri", imageUrl(p.path), "width", p.width, "height", p.height));
		boolean commented = false;
		for (Comment c : n.comments) commented |= viewer != null && c.uid.equals(viewer.uid);
		return Json.obj("nid", n.nid, "created_at", n.createdAt, "title", n.title, "content", n.content,
				"keyword", n.keys, "transfer_3d", n.transfer3d, "comments_count", n.comments.size(),
				"browse_count", n.browse, "likes_count", n.likes.size(), "collection_count", 0,
				"comments", commented, "likes", viewer != null && n.likes.contains(viewer.uid), "collections", false,
				"share_uri", props.getProperty("share_base", "") + n.nid,
				"geo", Json.obj("latitude", String.valueOf(n.lat), "longitude", String.valueOf(n.lng),
						"highly", String.valueOf(n.alt), "city", n.cityCode, "province", n.provinceCode,
						"city_name", n.cityName, "province_name", n.provinceName, "address", n.address),
				"pic_ids", pics, "user", worldUser(byUid.get(n.uid), viewer));
	}

	/** The comment object {cid, content, created_at, user, reply_comment}. */
	synchronized Map<String, Object> commentJson(Comment c) {
		Account u = byUid.get(c.uid);
		return Json.obj("cid", c.cid, "subject", "", "content", c.text, "created_at", c.createdAt,
				"user", Json.obj("uid", u.uid, "nickname", u.nickname, "icon_image_uri", imageUrl(u.icon), "gender", u.gender),
				"reply_comment", c.replyTo == null ? null : commentJson(c.replyTo));
	}

	/** Records a like or comment notice for the story's author (not for one's own story). */
	synchronized void notice(String type, Node n, Account source, String cid, String content) {
		if (n.uid.equals(source.uid)) return;
		Notice x = new Notice();
		x.type = type;
		x.targetUid = n.uid;
		x.sourceUid = source.uid;
		x.nid = n.nid;
		x.cid = cid;
		x.content = content;
		x.createdAt = now();
		notices.add(0, x);
		unread.computeIfAbsent(n.uid, k -> new int[2])["like".equals(type) ? 0 : 1]++;
	}

	/** One page of list (pages from 0) with its totals: {key: [...], total_rows, total_pages}. */
	static Map<String, Object> page(String key, List<?> list, String page, String rows) {
		int p = Math.max(0, (int) number(page)), size = Math.max(1, (int) number(rows));
		int from = Math.min(list.size(), p * size), to = Math.min(list.size(), from + size);
		return Json.ok(key, new ArrayList<>(list.subList(from, to)), "total_rows", list.size(),
				"total_pages", (list.size() + size - 1) / size);
	}

	// --- media (uploaded resource files) ---
	private int resources;

	/** Keeps an uploaded file under a new path "resource/N/name" (served like the images) and returns the path. */
	synchronized String storeResource(String name, byte[] bytes) {
		String path = "resource/" + (++resources) + "/" + name.replaceAll("[^\\w.-]", "_");
		putImage(path, bytes);
		return path;
	}

	// --- settings, feedback, projects (discovery, browse history, AR projects) and backpack ---

	/** One project: served both as a discovery/browse project (v1/project/...) and as an AR project (v1/arProject/...). */
	static final class Project {
		String id, name, profile, details, image, subImage, video, shareTitle, shareDesc, shareWeiboDesc, shareUri,
				shareIcon, appStoreUri, jumpUri, templateUri, resourceUri;
		long begin, end, created;
		int views, publicMap;
	}

	/** A prize in a user's backpack, won in an AR activity. */
	static final class Prize {
		String uid, productId, productName, business, productProfile, productImage, activityProfile, redeemCode;
		long won;
		int expiryDays, status;
	}

	private List<Project> projects;
	private final List<Prize> prizes = new ArrayList<>();
	/** Project ids each user has viewed, the latest first. */
	final Map<String, LinkedList<String>> browsed = new HashMap<>();
	final List<Map<String, String>> feedback = new ArrayList<>();

	/** Seeds the projects and prizes on first use; dates are days from the server's start. */
	synchronized List<Project> projects() {
		if (projects != null) return projects;
		projects = new ArrayList<>();
		long day = 24L * 3600 * 1000, now = System.currentTimeMillis();
		for (String n : indexes("project.")) {
			String k = "project." + n + ".";
			Project p = new Project();
			p.id = props.getProperty(k + "id");
			p.name = props.getProperty(k + "name");
			p.profile = props.getProperty(k + "profile", "");
			p.details = props.getProperty(k + "details", "<p>" + p.profile + "</p>");
			p.image = imageUrl(props.getProperty(k + "image", props.getProperty("project_image")));
			p.subImage = p.image;
			p.video = props.getProperty(k + "video", "");
			p.begin = now + Long.parseLong(props.getProperty(k + "begin_days")) * day;
			p.end = now + Long.parseLong(props.getProperty(k + "end_days")) * day;
			p.created = p.begin - day;
			p.views = Integer.parseInt(props.getProperty(k + "views", "0"));
			p.publicMap = Integer.parseInt(props.getProperty(k + "public_map", "0"));
			p.shareTitle = props.getProperty(k + "share_title", p.name);
			p.shareDesc = props.getProperty(k + "share_desc", p.profile);
			p.shareWeiboDesc = p.shareTitle + " " + p.shareDesc;
			p.shareUri = props.getProperty("project_share_base") + p.id;
			p.shareIcon = p.image;
			p.appStoreUri = props.getProperty(k + "app_store_uri", "");
			p.jumpUri = props.getProperty(k + "jump_uri", "");
			p.templateUri = props.getProperty("project_asset_base") + p.id + "/Index.sol";
			p.resourceUri = props.getProperty("project_asset_base") + p.id + "/resource.zip";
			projects.add(p);
		}
		projects.sort((a, b) -> Long.compare(b.begin, a.begin));
		for (String n : indexes("prize.")) {
			String k = "prize." + n + ".";
			Prize z = new Prize();
			z.uid = props.getProperty(k + "uid");
			z.productId = props.getProperty(k + "product_id");
			z.productName = props.getProperty(k + "product_name");
			z.business = props.getProperty(k + "business_name", "");
			z.productProfile = props.getProperty(k + "product_profile", "");
			z.productImage = imageUrl(props.getProperty(k + "image", props.getProperty("project_image")));
			z.activityProfile = props.getProperty(k + "activity_profile", "");
			z.redeemCode = props.getProperty(k + "redeem_code");
			z.won = now - Long.parseLong(props.getProperty(k + "won_days_ago")) * day;
			z.expiryDays = Integer.parseInt(props.getProperty(k + "expiry_date"));
			z.status = Integer.parseInt(props.getProperty(k + "status", "0"));
			prizes.add(z);
		}
		return projects;
	}

	synchronized Project project(String id) throws ApiError {
		for (Project p : projects()) {
			if (p.id.equals(id)) return p;
		}
		throw new ApiError(-42, "项目不存在");
	}

	/** The user's prizes, the latest won first. */
	synchronized List<Prize> prizes(String uid) {
		projects();
		List<Prize> list = new ArrayList<>();
		for (Prize z : prizes) {
			if (z.uid.equals(uid)) list.add(z);
		}
		list.sort((a, b) -> Long.compare(b.won, a.won));
		return list;
	}

	/** Records that the user viewed the project (moved to the front of the history) and counts the view. */
	synchronized void browse(String uid, Project p) {
		LinkedList<String> ids = browsed.computeIfAbsent(uid, u -> new LinkedList<>());
		ids.remove(p.id);
		ids.addFirst(p.id);
		p.views++;
		System.out.println("BROWSED uid=" + uid + " project=" + p.id);
	}

	/** Ends the session whose token signed this request. */
	synchronized void logout(Req r) throws ApiError {
		Account a = auth(r);
		a.tokens.removeIf(token -> signedWith(r, token));
	}

	static String dateTime(long millis) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
	}

	// --- account (login, registration, codes, profile) ---
	/** An SMS or image code sent for a phone number, with the time it was made. */
	static final class Code {
		final String code;
		final long time = System.currentTimeMillis();

		Code(String code) {
			this.code = code;
		}
	}

	final Map<String, Code> smsCodes = new HashMap<>();
	final Map<String, Code> imageCodes = new HashMap<>();
	/** User agents reported after login (manufacturer, terminal_type, screen_size, resolution, os), by uid. */
	final Map<String, Map<String, String>> userAgents = new LinkedHashMap<>();

	/** A code of n characters from the given alphabet. */
	synchronized String newCode(String alphabet, int n) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < n; i++) sb.append(alphabet.charAt(random.nextInt(alphabet.length())));
		return sb.toString();
	}

	/** A new account with the next free uid. */
	synchronized Account newAccount() {
		long max = 100000;
		for (String uid : byUid.keySet()) max = Math.max(max, Long.parseLong(uid));
		Account a = new Account();
		a.uid = String.valueOf(max + 1);
		a.name = "sky" + a.uid;
		a.nickname = "";
		a.birthday = "";
		a.description = "";
		a.icon = "";
		return a;
	}

	synchronized Account byThirdParty(String type, String id) {
		for (Account a : byUid.values()) {
			if (type.equals(a.thirdType) && id.equals(a.thirdId)) return a;
		}
		return null;
	}

	synchronized Account byInvitationCode(String code) {
		for (Account a : byUid.values()) {
			if (code.equalsIgnoreCase(a.invitationCode)) return a;
		}
		return null;
	}

	// --- location log ---
	/** Client log lines posted to v1/log/stackoverflow.json: {type, log}, in arrival order. */
	final List<String[]> logs = new ArrayList<>();

	synchronized void addLog(String type, String log) {
		logs.add(new String[] { type, log });
	}
}
