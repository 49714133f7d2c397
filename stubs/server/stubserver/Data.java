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
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TreeSet;

final class Data {
	static final class Account {
		String uid, mobile, password, name, nickname, birthday, description, icon;
		int gender;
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
			d.add(a);
		}
		d.loadImages(new File(imageDir), "");
		return d;
	}

	/** The distinct second parts of keys "prefix.N.field", in order. */
	private Set<String> indexes(String prefix) {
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
			if (md5(uid + timestamp + token).equalsIgnoreCase(sign)) return a;
		}
		throw new ApiError(-11, "token无效，请重新登录");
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

	// --- location log (issue 12) ---
	/** Client log lines posted to v1/log/stackoverflow.json: {type, log}, in arrival order. */
	final java.util.List<String[]> logs = new java.util.ArrayList<>();

	synchronized void addLog(String type, String log) {
		logs.add(new String[] { type, log });
	}
}
