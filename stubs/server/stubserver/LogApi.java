// Stand-in server: the client log endpoint (v1/log/stackoverflow.json) that baidu/gps/SendGpsLog posts to.
package stubserver;

final class LogApi {
	private LogApi() {
	}

	static void register(Router router) {
		// Form fields type (the log's kind, e.g. "mysky0010") and log (its "|"-separated fields); kept in order.
		router.add("v1/log/stackoverflow.json", (r, d) -> {
			String type = r.p("type"), log = r.p("log");
			if (Data.empty(type) || Data.empty(log)) throw new ApiError(-9, "必选参数请求为空");
			d.addLog(type, log);
			System.out.println("LOG " + type + " " + log);
			return Json.ok();
		});
	}
}
