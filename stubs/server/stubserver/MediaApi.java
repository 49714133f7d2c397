// Stand-in server: uploaded resource files (v1/sys/upload_resource_file.json); the stored files are served back by path.
package stubserver;

final class MediaApi {
	private MediaApi() {
	}

	static void register(Router router) {
		// share/ShareVideoController: multipart "filename" and the file part "resourceFile"; reads ResultResponse<upVideoData>.
		router.add("v1/sys/upload_resource_file.json", (r, d) -> {
			Req.Part file = r.files.get("resourceFile");
			String name = r.p("filename");
			if (file == null || file.bytes.length == 0 || Data.empty(name)) throw new ApiError(-9, "必选参数请求为空");
			return Json.ok("result", Json.obj("fileUri", d.storeResource(name, file.bytes)));
		});
	}
}
