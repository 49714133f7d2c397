// Stand-in server: the system endpoints (v1/sys/...) the app calls at start.
package stubserver;

import java.util.Properties;

final class SysApi {
	private SysApi() {
	}

	static void register(Router router) {
		// Terminal properties (os, imei, manufacturer, terminal_type, screen_size, resolution, software_version, channel_type).
		router.add("v1/sys/report_terminal_prop.json", (r, d) -> {
			d.reportTerminal(r.form);
			return Json.ok();
		});
		// Read by unity/Unity_Controller.get_sys_parameter and IndexTabHostActivity: {"parameter":{...}}.
		router.add("v1/sys/get_sys_parameter.json", (r, d) -> Json.ok("parameter", d.sysParameter()));
		// lifecontrol/VersionControl and viewmodel/SetViewModel read ResultResponse<VersionResult>; -35 when current.
		router.add("v1/sys/check_version.json", (r, d) -> {
			String version = r.p("version");
			if (Data.empty(version)) throw new ApiError(-9, "必选参数请求为空");
			Properties p = d.props;
			String latest = p.getProperty("version.latest");
			if (Data.compareVersions(version, latest) >= 0) throw new ApiError(-35, "已是最新版本");
			boolean forced = Data.compareVersions(version, p.getProperty("version.min_supported")) < 0;
			return Json.ok("result", Json.obj("version", latest, "is_forced_update", String.valueOf(forced),
					"description", p.getProperty("version.description"), "download_uri", p.getProperty("version.download_uri")));
		});
	}
}
