// Stand-in server: the settings endpoints: logout (v1/user/logout.json) and feedback (v1/sys/feedback.json).
package stubserver;

import java.util.Map;

final class SettingsApi {
	private SettingsApi() {
	}

	static void register(Router router) {
		// viewmodel/SetViewModel reads ResultResponse<OutLogin>; the signing session ends.
		router.add("v1/user/logout.json", (r, d) -> {
			d.logout(r);
			return Json.ok("result", Json.obj());
		});
		// ui/FeedActivity and viewmodel/FeedBackViewModel: content and contact_way of a signed-in user.
		router.add("v1/sys/feedback.json", (r, d) -> {
			Data.Account a = d.auth(r);
			String content = r.p("content");
			if (Data.empty(content)) throw new ApiError(-9, "必选参数请求为空");
			Map<String, String> f = new java.util.LinkedHashMap<>();
			f.put("uid", a.uid);
			f.put("content", content);
			f.put("contact_way", r.p("contact_way") == null ? "" : r.p("contact_way"));
			synchronized (d) {
				d.feedback.add(f);
				System.out.println("FEEDBACK #" + d.feedback.size() + " " + f);
			}
			return Json.ok("result", Json.obj());
		});
	}
}
