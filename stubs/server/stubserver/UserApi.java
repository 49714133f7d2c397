// Stand-in server: the account endpoints (v1/user/...): phone login and the signed profile.
package stubserver;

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
	}
}
