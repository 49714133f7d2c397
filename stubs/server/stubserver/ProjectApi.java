// Stand-in server: projects (discovery, project details, browse history, templates), AR projects and the backpack;
// one project store (Data.projects) serves both the v1/project and the v1/arProject shapes.
package stubserver;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

final class ProjectApi {
	private ProjectApi() {
	}

	static void register(Router router) {
		// viewmodel/DiscoveryActivitysViewModel: DiscoveryProjectsBean {"result":{"projects":[...]}}, pages from 0.
		router.add("v1/project/paged_project.json", (r, d) -> {
			List<Object> rows = new ArrayList<>();
			synchronized (d) {
				for (Data.Project p : page(r, d.projects())) rows.add(discovery(p));
				return paged(r, d.projects().size(), Json.obj("projects", rows));
			}
		});
		// viewmodel/ProjectDetailsViewModel.submitBrowse: the user viewed the project.
		router.add("v1/project/submit_browse.json", (r, d) -> {
			String uid = r.p("uid");
			if (Data.empty(uid) || Data.empty(r.p("project_id"))) throw new ApiError(-9, "必选参数请求为空");
			d.browse(uid, d.project(r.p("project_id")));
			return Json.ok();
		});
		// viewmodel/BrowseRecordsViewModel: BrowseRecordBean {"result":{"projects":[{"projectId":...}]}}, latest first.
		router.add("v1/project/paged_browse.json", (r, d) -> {
			List<Object> rows = new ArrayList<>();
			synchronized (d) {
				List<String> ids = d.browsed.getOrDefault(r.q("uid"), new LinkedList<>());
				for (String id : page(r, ids)) rows.add(Json.obj("projectId", id));
				return paged(r, ids.size(), Json.obj("projects", rows));
			}
		});
		// ProjectsBean {"result":[Project...]}: the projects of the comma-separated ids, in that order.
		router.add("v1/project/list.json", (r, d) -> {
			List<Object> rows = new ArrayList<>();
			for (String id : String.valueOf(r.q("project_ids")).split(",")) {
				try {
					Data.Project p = d.project(id.trim());
					synchronized (d) {
						rows.add(Json.obj("projectName", p.name, "projectDesc", p.profile, "imageUrl", p.image,
								"popularity", String.valueOf(p.views), "beginDate", Data.dateTime(p.begin),
								"endDate", Data.dateTime(p.end)));
					}
				} catch (ApiError unknown) {
					// ids of projects that no longer exist are left out
				}
			}
			return Json.ok("result", rows);
		});
		// ProjectTemplate {"result":{"projectTemplateUri":...}}.
		router.add("v1/project/template.json", (r, d) ->
				Json.ok("result", Json.obj("projectTemplateUri", d.project(r.q("project_id")).templateUri)));
		// ui/OperateListActivity: ProjectListBean {"result":[ProjectListData...],"total_pages":N}, pages from 0.
		router.add("v1/arProject/list.json", (r, d) -> {
			List<Object> rows = new ArrayList<>();
			synchronized (d) {
				for (Data.Project p : page(r, d.projects())) {
					rows.add(Json.obj("id", p.id, "project_name", p.name, "project_profile", p.profile, "image_uri", p.image,
							"browse_volume", p.views, "begin_time", Data.dateTime(p.begin), "end_time", Data.dateTime(p.end)));
				}
				return paged(r, d.projects().size(), rows);
			}
		});
		// ui/OperateActivity: ResultResponse<ProjectBean> {"result":{"arProject":{...}}}; each view is counted.
		router.add("v1/arProject/get.json", (r, d) -> {
			Data.Project p = d.project(r.q("project_id"));
			synchronized (d) {
				p.views++;
				return Json.ok("result", Json.obj("arProject", Json.obj("id", p.id, "project_name", p.name,
						"project_profile", p.profile, "project_details", p.details, "share_desc", p.shareDesc,
						"share_weibo_desc", p.shareWeiboDesc, "share_icon_uri", p.shareIcon, "shareTitle", p.shareTitle,
						"share_uri", p.shareUri, "is_public_map", p.publicMap, "resource_file_uri", p.resourceUri,
						"image_uri", p.image, "video_uri", p.video, "begin_time", Data.dateTime(p.begin),
						"end_time", Data.dateTime(p.end), "created_at", Data.dateTime(p.created),
						"last_update", Data.dateTime(p.created), "browse_volume", p.views, "template_uri", p.templateUri)));
			}
		});
		// ui/BackPackListActivity: ResultResponse<List<BackPackData>>, the signed-in user's prizes, pages from 0.
		router.add("v1/advert/user_pack.json", (r, d) -> {
			List<Data.Prize> all = d.prizes(d.auth(r).uid);
			List<Object> rows = new ArrayList<>();
			for (Data.Prize z : page(r, all)) {
				rows.add(Json.obj("d3_ad_activity", Json.obj("d3_ad_product", Json.obj("product_id", z.productId,
						"product_name", z.productName, "business_name", z.business, "product_profile", z.productProfile,
						"product_img_uri", z.productImage), "activity_profile", z.activityProfile, "status", 1),
						"created_at", Data.dateTime(z.won), "expiry_date", z.expiryDays, "status", z.status,
						"redeem_code", z.redeemCode));
			}
			return paged(r, all.size(), rows);
		});
	}

	/** The rows of page "page" (from 0) of "page_rows" rows. */
	private static <T> List<T> page(Req r, List<T> all) throws ApiError {
		int page = number(r.q("page"), 0), rows = number(r.q("page_rows"), 10);
		if (page < 0 || rows <= 0) throw new ApiError(-18, "参数页数与行数超出范围");
		int from = (int) Math.min((long) page * rows, all.size());
		return new ArrayList<>(all.subList(from, Math.min(from + rows, all.size())));
	}

	/** The envelope of a page: total_rows, total_pages and the result. */
	private static Map<String, Object> paged(Req r, int total, Object result) {
		int rows = Math.max(1, number(r.q("page_rows"), 10));
		return Json.ok("total_rows", total, "total_pages", (total + rows - 1) / rows, "result", result);
	}

	private static int number(String s, int otherwise) {
		try {
			return Data.empty(s) ? otherwise : Integer.parseInt(s.trim());
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	private static Map<String, Object> discovery(Data.Project p) {
		return Json.obj("projectId", p.id, "projectName", p.name, "projectDetails", p.details, "popularity", p.views,
				"imageUri", p.image, "subImageUrl", p.subImage, "videoUri", p.video, "beginDate", p.begin,
				"endDate", p.end, "shareTitle", p.shareTitle, "shareDesc", p.shareDesc,
				"shareWeiboDesc", p.shareWeiboDesc, "jumpUriMsg", Json.obj("androidAppStoreUri", p.appStoreUri,
						"iosAppStoreUri", "", "otherJumpUri", p.jumpUri));
	}
}
