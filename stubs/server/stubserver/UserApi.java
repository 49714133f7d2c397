// Stand-in server: the account endpoints (v1/user/..., push token, user agent, invitation code): phone and
// third-party login, SMS and image codes, registration, passwords, phone binding, the signed profile and avatar.
package stubserver;

import java.util.LinkedHashMap;

final class UserApi {
	private UserApi() {
	}

	static void register(Router router) {
		// http/bean/User: {"ret_code":0,"err_msg":"ok","token":...,"user":{...}}.
		router.add("v1/user/login.json", (r, d) -> {
			String mobile = r.p("mobile"), password = r.p("password");
			if (Data.empty(mobile) || Data.empty(password)) throw new ApiError(-9, "必选参数请求为空");
			Data.Account a;
			synchronized (d) {
				a = d.byMobile.get(mobile);
			}
			if (a == null) throw new ApiError(-7, "用户手机号没有注册");
			if (!password.equals(a.password)) throw new ApiError(-6, "密码不正确");
			return Json.ok("token", d.newToken(a), "user", d.userJson(a));
		});
		router.add("v1/user/profile/get.json", (r, d) -> Json.ok("user", d.userJson(d.auth(r))));

		// Multipart: icon, third_party_id, third_party_type, nickname, gender, third_party_token; the
		// platform's account is found by type and id, or made on its first sign-in.
		router.add("v1/user/thirdparty/login.json", (r, d) -> {
			String type = r.p("third_party_type"), id = r.p("third_party_id");
			if (Data.empty(type) || Data.empty(id) || Data.empty(r.p("third_party_token"))) {
				throw new ApiError(-9, "必选参数请求为空");
			}
			Data.Account a;
			synchronized (d) {
				a = d.byThirdParty(type, id);
				if (a == null) {
					a = d.newAccount();
					a.thirdType = type;
					a.thirdId = id;
					a.nickname = r.p("nickname") == null ? "" : r.p("nickname");
					a.gender = "1".equals(r.p("gender")) ? 1 : 0;
					d.add(a);
					Req.Part icon = r.files.get("icon");
					if (icon != null && icon.bytes.length > 0) a.icon = storeIcon(d, a, icon);
				}
			}
			return Json.ok("token", d.newToken(a), "user", d.userJson(a));
		});

		// is_registered "1": a number to register or bind (must be new); "-1": a registered number.
		router.add("v1/user/request_sms.json", (r, d) -> {
			String mobile = mobile(r);
			boolean registered;
			synchronized (d) {
				registered = d.byMobile.containsKey(mobile);
				Data.Code last = d.smsCodes.get(mobile);
				if ("1".equals(r.p("is_registered")) && registered) throw new ApiError(-8, "该手机号已注册");
				if ("-1".equals(r.p("is_registered")) && !registered) throw new ApiError(-7, "用户手机号没有注册");
				if (last != null && System.currentTimeMillis() - last.time < seconds(d, "sms.interval_seconds")) {
					throw new ApiError(-29, "发送短信频繁");
				}
			}
			sendSms(d, mobile);
			return Json.ok("result", Json.obj());
		});
		// The image code the app draws itself (ValidateImageView): {"result":{"image_code":"7K2p"}}.
		router.add("v1/user/verification_code.json", (r, d) -> {
			String mobile = mobile(r);
			String code = d.newCode("23456789ABCDEFGHJKLMNPQRSTUVWXYZ", 4);
			synchronized (d) {
				d.imageCodes.put(mobile, new Data.Code(code));
			}
			System.out.println("IMAGE CODE " + mobile + " " + code);
			return Json.ok("result", Json.obj("image_code", code));
		});
		// A right image code lets the SMS through at once (is_send_sms "true").
		router.add("v1/user/check_verification_code.json", (r, d) -> {
			String mobile = mobile(r), typed = r.p("image_code");
			synchronized (d) {
				Data.Code code = d.imageCodes.get(mobile);
				if (code == null || typed == null || !code.code.equalsIgnoreCase(typed)) {
					throw new ApiError(-27, "验证码输入有误");
				}
				d.imageCodes.remove(mobile);
			}
			if ("true".equals(r.p("is_send_sms"))) sendSms(d, mobile);
			return Json.ok("result", Json.obj());
		});
		router.add("v1/user/validate_sms.json", (r, d) -> {
			checkSms(r, d, mobile(r), false);
			return Json.ok("result", Json.obj());
		});
		router.add("v1/user/register.json", (r, d) -> {
			String mobile = mobile(r), password = password(r, "password");
			Data.Account a;
			synchronized (d) {
				if (d.byMobile.containsKey(mobile)) throw new ApiError(-8, "该手机号已注册");
				checkSms(r, d, mobile, true);
				a = d.newAccount();
				a.mobile = mobile;
				a.password = password;
				d.add(a);
			}
			return Json.ok("token", d.newToken(a), "user", d.userJson(a));
		});
		router.add("v1/user/reset_password.json", (r, d) -> {
			String mobile = mobile(r), password = password(r, "password");
			synchronized (d) {
				Data.Account a = d.byMobile.get(mobile);
				if (a == null) throw new ApiError(-7, "用户手机号没有注册");
				checkSms(r, d, mobile, true);
				a.password = password;
			}
			return Json.ok("result", Json.obj());
		});
		router.add("v1/user/update_password.json", (r, d) -> {
			Data.Account a = d.auth(r);
			String password = password(r, "password");
			synchronized (d) {
				if (!a.uid.equals(r.p("uid"))) throw new ApiError(-14, "登录信息错误，请重新登录！");
				if (!String.valueOf(r.p("old_password")).equals(a.password)) throw new ApiError(-6, "密码不正确");
				a.password = password;
			}
			return Json.ok();
		});
		// A third-party account gets a phone number and password, so it can log in by phone too.
		router.add("v1/user/thirdparty/binding_mobile.json", (r, d) -> {
			Data.Account a = d.auth(r);
			String mobile = mobile(r), password = password(r, "password");
			synchronized (d) {
				if (d.byMobile.containsKey(mobile)) throw new ApiError(-8, "该手机号已注册");
				checkSms(r, d, mobile, true);
				a.mobile = mobile;
				a.password = password;
				d.add(a);
			}
			return Json.ok("result", Json.obj());
		});

		// Fields left out (null in the app) stay as they are.
		router.add("v1/user/profile/update.json", (r, d) -> {
			Data.Account a = d.auth(r);
			String gender = r.p("gender"), birthday = r.p("birthday"), nickname = r.p("nickname"), description = r.p("description");
			if (gender != null && !gender.matches("[012]")) throw new ApiError(-34, "参数格式校验错误");
			if (birthday != null && !birthday.matches("\\d{4}-\\d{1,2}-\\d{1,2}")) throw new ApiError(-34, "参数格式校验错误");
			if (nickname != null && (nickname.trim().isEmpty() || nickname.length() > 10)) throw new ApiError(-34, "参数格式校验错误");
			if (description != null && description.length() > 60) throw new ApiError(-34, "参数格式校验错误");
			synchronized (d) {
				if (gender != null) a.gender = Integer.parseInt(gender);
				if (birthday != null) a.birthday = birthday;
				if (nickname != null) a.nickname = nickname.trim();
				if (description != null) a.description = description;
			}
			return Json.ok("user", d.userJson(a));
		});
		// Multipart: icon (the cropped picture) and icon_attribute "size|width|height".
		router.add("v1/user/profile/update_icon_image.json", (r, d) -> {
			Data.Account a = d.auth(r);
			Req.Part icon = r.files.get("icon");
			if (icon == null || icon.bytes.length == 0) throw new ApiError(-38, "图片上传错误");
			synchronized (d) {
				a.icon = storeIcon(d, a, icon);
			}
			return Json.ok("user", d.userJson(a));
		});

		router.add("v1/pushservice/upload_token.json", (r, d) -> {
			Data.Account a = d.auth(r);
			synchronized (d) {
				a.push.clear();
				for (String k : new String[] { "os", "is_pad", "appid", "app_version", "token" }) {
					a.push.put(k, r.p(k) == null ? "" : r.p(k));
				}
			}
			System.out.println("PUSH " + a.uid + " " + a.push);
			return Json.ok("result", Json.obj());
		});
		router.add("v1/sys/report_useragent.json", (r, d) -> {
			String uid = r.p("uid");
			synchronized (d) {
				if (Data.empty(uid) || !d.byUid.containsKey(uid)) throw new ApiError(-22, "用户不存在");
				d.userAgents.put(uid, new LinkedHashMap<>(r.form));
			}
			System.out.println("USERAGENT " + uid + " " + r.form);
			return Json.ok();
		});
		// Another user's code; each account is invited once.
		router.add("v1/operate/invitation_code.json", (r, d) -> {
			Data.Account a = d.auth(r);
			String code = r.p("invitation_code");
			if (Data.empty(code)) throw new ApiError(-9, "必选参数请求为空");
			synchronized (d) {
				Data.Account inviter = d.byInvitationCode(code);
				if (inviter == null || inviter == a) throw new ApiError(-41, "邀请码不存在");
				if (a.invitedBy != null) throw new ApiError(-39, "该用户已被邀请");
				a.invitedBy = inviter.uid;
			}
			return Json.ok();
		});
	}

	private static String mobile(Req r) throws ApiError {
		String mobile = r.p("mobile");
		if (Data.empty(mobile)) throw new ApiError(-9, "必选参数请求为空");
		if (!mobile.matches("1\\d{10}")) throw new ApiError(-31, "手机号格式有误");
		return mobile;
	}

	private static String password(Req r, String name) throws ApiError {
		String password = r.p(name);
		if (Data.empty(password)) throw new ApiError(-9, "必选参数请求为空");
		if (password.length() < 6) throw new ApiError(-34, "参数格式校验错误");
		return password;
	}

	private static long seconds(Data d, String key) {
		return Long.parseLong(d.props.getProperty(key)) * 1000;
	}

	/** Makes a new SMS code for the number and "sends" it: the server's log is the phone. */
	private static void sendSms(Data d, String mobile) {
		String code = d.newCode("0123456789", 6);
		synchronized (d) {
			d.smsCodes.put(mobile, new Data.Code(code));
		}
		System.out.println("SMS " + mobile + " " + code);
	}

	/** The form's sms_code against the one sent to the number; a used code is gone. */
	private static void checkSms(Req r, Data d, String mobile, boolean use) throws ApiError {
		synchronized (d) {
			Data.Code code = d.smsCodes.get(mobile);
			if (code == null || System.currentTimeMillis() - code.time > seconds(d, "sms.valid_seconds")) {
				throw new ApiError(-30, "短信验证码失效");
			}
			if (!code.code.equals(r.p("sms_code"))) throw new ApiError(-27, "验证码输入有误");
			if (use) d.smsCodes.remove(mobile);
		}
	}

	/** Keeps an uploaded avatar under head/ and returns its image path. */
	private static String storeIcon(Data d, Data.Account a, Req.Part icon) {
		String path = "head/" + a.uid + "-" + System.currentTimeMillis() + ".jpg";
		d.putImage(path, icon.bytes);
		return path;
	}
}
