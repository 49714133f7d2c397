/*
 * Declares the Retrofit contract for the app's backend. It covers device and terminal reporting,
 * SMS-code registration, login and passwords, profiles, photo nodes (upload, delete, likes,
 * comments, reports, geo and nearby lists), friendships, private messages, banners, AR projects,
 * adverts and project browsing. Retrofit builds an implementation from these annotations, and each
 * call returns a Call that the caller runs once, with execute or enqueue. Signed methods take uid,
 * timestamp, sign and imei as query parameters and put the payload in form fields or a multipart
 * body; nothing here computes sign. Paths without a leading slash resolve under the base URL's
 * path, "/v1/..." paths resolve from the host root, absolute URLs ignore the base URL, and @Url
 * methods take the address when called.
 */
package com.fenmelin.skyalbum.http.http;

import com.fenmelin.skyalbum.bean.project.BrowseRecordBean;
import com.fenmelin.skyalbum.bean.project.DiscoveryProjectsBean;
import com.fenmelin.skyalbum.bean.project.ProjectTemplate;
import com.fenmelin.skyalbum.bean.project.ProjectsBean;
import com.fenmelin.skyalbum.http.bean.Result;
import com.fenmelin.skyalbum.http.response.BaseResponse;
import com.fenmelin.skyalbum.http.response.ResultResponse;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public interface HttpService {

	@FormUrlEncoded
	@Headers("Content-type: application/x-www-form-urlencoded")
	@POST("v1/sys/report_terminal_prop.json")
	public Call<ResponseBody> upSystemParameter(@Field("os") String os,
			@Field("imei") String imei,
			@Field("manufacturer") String manufacturer,
			@Field("terminal_type") String terminal_type,
			@Field("screen_size") String screen_size,
			@Field("resolution") String resolution,
			@Field("software_version") String software_version,
			@Field("channel_type") String channel_type);

	/**
	 * Uses the same device fields as upSystemParameter but in a different order. uid, imei and os
	 * come after resolution here, while upSystemParameter starts with os and imei. Because every
	 * parameter is a String, a call copied from the other method compiles and sends values under
	 * the wrong names. uid travels as a form field, not as the query parameter the signed methods
	 * use, and there is no timestamp or sign. The method sends a fixed set of seven fields; a null
	 * argument leaves its field out.
	 */
	@FormUrlEncoded
	@Headers("Content-type: application/x-www-form-urlencoded")
	@POST("v1/sys/report_useragent.json")
	public Call<ResponseBody> upReport_Useragent(
			@Field("manufacturer") String manufacturer,
			@Field("terminal_type") String terminal_type,
			@Field("screen_size") String screen_size,
			@Field("resolution") String resolution, @Field("uid") String uid,
			@Field("imei") String imei, @Field("os") String os);

	// 上传推送token
	@FormUrlEncoded
	@Headers("Content-type: application/x-www-form-urlencoded")
	@POST("v1/pushservice/upload_token.json")
	public Call<ResponseBody> upload_GeTuitoken(@Query("uid") String uid,
			@Query("timestamp") String timestamp, @Query("sign") String sign,
			@Query("imei") String imei, @Field("os") String os,
			@Field("is_pad") String is_pad, @Field("appid") String appid,
			@Field("app_version") String app_version,
			@Field("token") String token);

	// 上传邀请码
	@FormUrlEncoded
	@Headers("Content-type: application/x-www-form-urlencoded")
	@POST("v1/operate/invitation_code.json")
	public Call<ResponseBody> upInvitation(@Query("uid") String uid,
			@Query("timestamp") String timestamp, @Query("sign") String sign,
			@Query("imei") String imei,
			@Field("invitation_code") String invitation_code,
			@Field("channel_type") String channel_type);

	// 获取手机验证码
	@FormUrlEncoded
	@Headers("Content-type: application/x-www-form-urlencoded")
	@POST("v1/user/verification_code.json")
	public Call<ResponseBody> verification_code(@Field("mobile") String mobile,
			@Field("imei") String imei);

	// 手机短信验证码注册用户
	@FormUrlEncoded
	@Headers("Content-type: application/x-www-form-urlencoded")
	@POST("v1/user/register.json")
	public Call<ResponseBody> register(@Field("mobile") String mobile,
			@Field("password") String password,
			@Field("sms_code") String sms_code,
			@Field("channel_type") String channel_type,
			@Field("imei") String imei, @Field("os") String os);

	// 请求注册的短信码
	@FormUrlEncoded
	@Headers("Content-type: application/x-www-form-urlencoded")
	@POST("v1/user/request_sms.json")
	public Call<ResponseBody> RegisSendCode(@Field("mobile") String mobile,
			@Field("imei") String imei,
			@Field("is_registered") String is_registered);

	// 验证注册码
	@FormUrlEncoded
	@Headers("Content-type: application/x-www-form-urlencoded")
	@POST("v1/user/validate_sms.json")
	public Call<ResponseBody> validate_sms(@Field("mobile") String mobile,
			@Field("sms_code") String sms_code, @Field("imei") String imei,
			@Field("is_registered") String is_registered);

	// 用户登录
	@FormUrlEncoded
	@Headers("Content-type: application/x-www-form-urlencoded")
	@POST("v1/user/login.json")
	public Call<ResponseBody> login(@Field("mobile") String mobile,
			@Field("password") String password, @Field("os") String os,
			@Field("imei") String imei);

	// 用户第三方登陆
	@POST("v1/user/thirdparty/login.json")
	Call<ResponseBody> loginThird(
			@Query("imei") String imei,
			@Body MultipartBody body);

	// 用户退出登录
	@FormUrlEncoded
	@Headers("Content-type: application/x-www-form-urlencoded")
	@POST("v1/user/logout.json")
	public Call<ResponseBody> outLogin(@Query("uid") String uid,
			@Query("timestamp") String timestamp, @Query("sign") String sign,
			@Query("imei") String imei,
			@Field("imei1") String imei_);
	// 修改密码
	@FormUrlEncoded
	@Headers("Content-type: application/x-www-form-urlencoded")
	@POST("v1/user/reset_password.json")
	public Call<ResponseBody> reset_password(@Field("mobile") String mobile,
			@Field("password") String password,
			@Field("sms_code") String sms_code, @Field("imei") String imei);

	// 验证手机验证码
	@FormUrlEncoded
	@Headers("Content-type: application/x-www-form-urlencoded")
	@POST("v1/user/check_verification_code.json")
	public Call<ResponseBody> check_verification_code(
			@Field("mobile") String mobile,
			@Field("image_code") String image_code,
			@Field("imei") String imei, @Field("is_send_sms") String is_send_sms);

	// 修改密码
	@FormUrlEncoded
	@Headers("Content-type: application/x-www-form-urlencoded")
	@POST("v1/user/update_password.json")
	public Call<ResponseBody> changeUserPassword(@Query("uid") String uidQ,
			@Query("timestamp") String timestamp, @Query("sign") String sign,
			@Query("imei") String imei, @Field("uid") String uid,
			@Field("old_password") String old_password,
			@Field("password") String password);

	// 绑定手机
	@FormUrlEncoded
	@Headers("Content-type: application/x-www-form-urlencoded")
	@POST("v1/user/thirdparty/binding_mobile.json")
	public Call<ResponseBody> binding_mobile(@Query("uid") String uid,
			@Query("timestamp") String timestamp, @Query("sign") String sign,
			@Query("imei") String imei, @Field("mobile") String mobile,
			@Field("password") String password,
			@Field("sms_code") String sms_code, @Field("imei") String imei_,
			@Field("os") String os);

	// 获取版本更新信息
	@FormUrlEncoded
	@Headers("Content-type: application/x-www-form-urlencoded")
	@POST("v1/sys/check_version.json")
	public Call<ResponseBody> check_version(@Field("version") String version,
			@Field("channel_type") String channel_type,
			@Field("os") String os, @Field("imei") String imei);

	// 获取用户信息
	@GET("v1/user/profile/get.json")
	@Headers("Content-type: application/x-www-form-urlencoded")
	public Call<ResponseBody> profile_get(@Query("uid") String uid,
			@Query("timestamp") String timestamp, @Query("sign") String sign,
			@Query("imei") String imei);

	// 修改用户信息
	@FormUrlEncoded
	@Headers("Content-type: application/x-www-form-urlencoded")
	@POST("v1/user/profile/update.json")
	public Call<ResponseBody> profile_update(@Query("uid") String uid,
			@Query("timestamp") String timestamp, @Query("sign") String sign,
			@Query("imei") String imei, @Field("birthday") String birthday,
			@Field("gender") String gender, @Field("nickname") String nickname,
			@Field("description") String description);

	// 查询用户
	@GET("v1/user/find_users.json")
	@Headers("Content-type: application/x-www-form-urlencoded")
	public Call<ResponseBody> getUSER_FIND_USERS(@Query("name") String name,
			@Query("page") int page, @Query("page_rows") int page_rows);

	// 上传图片
	@POST("v1/node/upload.json")
	Call<ResponseBody> node_upload(@Query("uid") String uid,
			@Query("timestamp") String timestamp, @Query("sign") String sign,
			@Query("imei") String imei, @Body MultipartBody body);

	// 上传头像
	@POST("v1/user/profile/update_icon_image.json")
	Call<ResponseBody> user_uphead(@Query("uid") String uid,
			@Query("timestamp") String timestamp, @Query("sign") String sign,
			@Query("imei") String imei, @Body MultipartBody body);

	// 上传附件照片
	@POST("v1/node/complete_upload.json")
	Call<ResponseBody> node_complete_upload(@Query("uid") String uid,
			@Query("timestamp") String timestamp, @Query("sign") String sign,
			@Query("imei") String imei, @Body MultipartBody body);

	// 反馈
	@FormUrlEncoded
	@Headers("Content-type: application/x-www-form-urlencoded")
	@POST("v1/sys/feedback.json")
	public Call<ResponseBody> sys_feedback(@Query("uid") String uid,
			@Query("timestamp") String timestamp, @Query("sign") String sign,
			@Query("imei") String imei, @Field("content") String content,
			@Field("contact_way") String contact_way);

	// 删除图片
	@FormUrlEncoded
	@Headers("Content-type: application/x-www-form-urlencoded")
	@POST("v1/node/destroy.json")
	Call<ResponseBody> node_destroy(@Query("uid") String uid,
			@Query("timestamp") String timestamp, @Query("sign") String sign,
			@Query("imei") String imei, @Field("nid") String nid);

	// 公开读取地理信息
	@GET("v1/node/public_geo_list.json")
	@Headers("Content-type: application/x-www-form-urlencoded")
	public Call<ResponseBody> public_geo_list(@Query("page") String page,
			@Query("page_rows") String page_rows,
			@Query("category") String category);

	// 获取世界过滤的类别
	@Headers("Content-type: application/x-www-form-urlencoded")
	@GET("v1/node/category.json")
	public Call<ResponseBody> getWorldFilter();

	// 获取我的作品
	@GET("v1/node/myself_geo_list.json")
	@Headers("Content-type: application/x-www-form-urlencoded")
	public Call<ResponseBody> myself_geo_list(@Query("uid") String uid,
			@Query("timestamp") String timestamp, @Query("sign") String sign,
			@Query("imei") String imei, @Query("page") String page,
			@Query("page_rows") String page_rows);

	// 别人主态的作品
	@GET("v1/node/third_geo_list.json")
	@Headers("Content-type: application/x-www-form-urlencoded")
	public Call<ResponseBody> third_geo_list(@Query("uid") String uid,
			@Query("timestamp") String timestamp, @Query("sign") String sign,
			@Query("imei") String imei, @Query("third_uid") String third_uid,
			@Query("page") String page, @Query("page_rows") String page_rows);

	// 别人主态的作品(无登录)
	@GET("v1/node/third_geo_list.json")
	@Headers("Content-type: application/x-www-form-urlencoded")
	public Call<ResponseBody> third_geo_list_noToken(
			@Query("third_uid") String third_uid,
			@Query("page") String page, @Query("page_rows") String page_rows);

	// 获取好友的动态
	@GET("v1/friendships/friends_timeline.json")
	@Headers("Content-type: application/x-www-form-urlencoded")
	public Call<ResponseBody> friends_timeline(@Query("uid") String uid,
			@Query("timestamp") String timestamp, @Query("sign") String sign,
			@Query("imei") String imei, @Query("page") String page,
			@Query("page_rows") String page_rows);

	// 获取互粉用户列表
	@GET("v1/friendships/bilateral.json")
	@Headers("Content-type: application/x-www-form-urlencoded")
	public Call<ResponseBody> friendships_bilateral(@Query("uid") String uid,
			@Query("timestamp") String timestamp, @Query("sign") String sign,
			@Query("imei") String imei, @Query("page") String page,
			@Query("page_rows") String page_rows);

	// 获取该用户的粉丝列表
	@GET("v1/friendships/followers.json")
	@Headers("Content-type: application/x-www-form-urlencoded")
	public Call<ResponseBody> friendships_followers(@Query("uid") String uid,
			@Query("timestamp") String timestamp, @Query("sign") String sign,
			@Query("imei") String imei, @Query("page") String page,
			@Query("page_rows") String page_rows);

	// 获取该用户的关注列表
	@GET("v1/friendships/friends.json")
	@Headers("Content-type: application/x-www-form-urlencoded")
	public Call<ResponseBody> friendships_friends(@Query("uid") String uid,
			@Query("timestamp") String timestamp, @Query("sign") String sign,
			@Query("imei") String imei, @Query("page") String page,
			@Query("page_rows") String page_rows);

	// 关注好友
	@FormUrlEncoded
	@Headers("Content-type: application/x-www-form-urlencoded")
	@POST("v1/friendships/create.json")
	public Call<ResponseBody> friendships_create(@Query("uid") String uid,
			@Query("timestamp") String timestamp, @Query("sign") String sign,
			@Query("imei") String imei, @Field("target_uid") String target_uid);

	// 取消关注好友
	@FormUrlEncoded
	@Headers("Content-type: application/x-www-form-urlencoded")
	@POST("v1/friendships/cancel.json")
	public Call<ResponseBody> friendships_cancel(@Query("uid") String uid,
			@Query("timestamp") String timestamp, @Query("sign") String sign,
			@Query("imei") String imei, @Field("target_uid") String target_uid);

	// 创建赞
	@FormUrlEncoded
	@Headers("Content-type: application/x-www-form-urlencoded")
	@POST("v1/node/like/create.json")
	public Call<ResponseBody> like_create(@Query("uid") String uid,
			@Query("timestamp") String timestamp, @Query("sign") String sign,
			@Query("imei") String imei, @Field("nid") String nid);

	// 取消赞
	@FormUrlEncoded
	@Headers("Content-type: application/x-www-form-urlencoded")
	@POST("v1/node/like/cancel.json")
	public Call<ResponseBody> like_cancel(@Query("uid") String uid,
			@Query("timestamp") String timestamp, @Query("sign") String sign,
			@Query("imei") String imei, @Field("nid") String nid);

	// 获取赞的列表
	@GET("v1/node/like/list.json")
	@Headers("Content-type: application/x-www-form-urlencoded")
	public Call<ResponseBody> like_list(@Query("page") String page,
			@Query("page_rows") String page_rows, @Query("nid") String nid);

	// 获取评论列表
	@GET("v1/node/comment/list.json")
	@Headers("Content-type: application/x-www-form-urlencoded")
	public Call<ResponseBody> comment_list(@Query("page") String page,
			@Query("page_rows") String page_rows, @Query("nid") String nid);

	// 创建评论
	@FormUrlEncoded
	@Headers("Content-type: application/x-www-form-urlencoded")
	@POST("v1/node/comment/create.json")
	public Call<ResponseBody> comment_create(@Query("uid") String uid,
			@Query("timestamp") String timestamp, @Query("sign") String sign,
			@Query("imei") String imei, @Field("nid") String nid,
			@Field("comment") String comment);

	// 创建回复
	@FormUrlEncoded
	@Headers("Content-type: application/x-www-form-urlencoded")
	@POST("v1/node/comment/reply.json")
	public Call<ResponseBody> comment_reply(@Query("uid") String uid,
			@Query("timestamp") String timestamp, @Query("sign") String sign,
			@Query("imei") String imei, @Field("nid") String nid,
			@Field("comment") String comment, @Field("cid") String cid);

	// 获取私信会话的用户列表
	@GET("v1/privatemsg/relation_list.json")
	@Headers("Content-type: application/x-www-form-urlencoded")
	public Call<ResponseBody> getPrivateLetterUsers(
			@Query("uid") String uidQ, @Query("timestamp") String timestamp,
			@Query("sign") String sign, @Query("imei") String imei,
			@Query("page") int page, @Query("rid") String rid,
			@Query("page_rows") int page_rows);

	// 删除私信用户
	@FormUrlEncoded
	@Headers("Content-type: application/x-www-form-urlencoded")
	@POST("v1/privatemsg/relation_destroy.json")
	public Call<ResponseBody> deleteRelation(@Query("uid") String uid,
			@Query("timestamp") String timestamp, @Query("sign") String sign,
			@Query("imei") String imei, @Field("uid") String uidf,
			@Field("rid") String rid);

	// 获取用户间的对话记录
	@GET("v1/privatemsg/records_list.json")
	public Call<ResponseBody> getRecords_list(@Query("uid") String uid,
			@Query("timestamp") String timestamp, @Query("sign") String sign,
			@Query("imei") String imei, @Query("rid") String rid,
			@Query("page") int page, @Query("page_rows") int page_rows);

	// 发送私信
	// from_id: 用户ID
	// to_id: 目标用户ID
	// msg_content: 内容。 可以是纯文本。
	@FormUrlEncoded
	@Headers("Content-type: application/x-www-form-urlencoded")
	@POST("v1/privatemsg/create.json")
	public Call<ResponseBody> SendDmMsg(@Query("uid") String uid,
			@Query("timestamp") String timestamp, @Query("sign") String sign,
			@Query("imei") String imei, @Field("from_id") String from_id,
			@Field("to_id") String to_id, @Field("msg_content") String msg_content);

	// 发送日志
	@FormUrlEncoded
	@Headers("Content-type: application/x-www-form-urlencoded")
	@POST("v1/log/stackoverflow.json")
	public Call<ResponseBody> SendGpsLog(@Field("type") String type, 
			@Field("log") String log);

	// 获取附近位置图片数量
	@GET("v1/map/node/count.json")
	@Headers("Content-type: application/x-www-form-urlencoded")
	public Call<ResponseBody> getNearbyWorks(@Query("geo_lat") double geo_lat,
			@Query("geo_lng") double geo_lng, @Query("near") String near);

	// 获取消息描述
	@GET("v1/msg/message/describe.json")
	@Headers("Content-type: application/x-www-form-urlencoded")
	public Call<ResponseBody> getMsgDescription(@Query("uid") String uid,
			@Query("timestamp") String timestamp, @Query("sign") String sign,
			@Query("imei") String imei);

	// 获取消息列表
	@GET("v1/msg/list/{type}.json")
	@Headers("Content-type: application/x-www-form-urlencoded")
	public Call<ResponseBody> getMsgLikes(@Path("type") String type,
			@Query("uid") String uid, @Query("timestamp") String timestamp,
			@Query("sign") String sign, @Query("imei") String imei,
			@Query("page") int page, @Query("page_rows") int page_rows);

	// 获取图片信息
	@GET("v1/node/details/{nid}.json")
	@Headers("Content-type: application/x-www-form-urlencoded")
	public Call<ResponseBody> getPhotoInfo(@Path("nid") String nid,
			@Query("uid") String uid, @Query("timestamp") String timestamp,
			@Query("sign") String sign, @Query("imei") String imei);

	// 上报图片被举报
	@FormUrlEncoded
	@Headers("Content-type: application/x-www-form-urlencoded")
	@POST("v1/node/expose.json")
	public Call<ResponseBody> node_expose(@Query("uid") String uid,
			@Query("timestamp") String timestamp, @Query("sign") String sign,
			@Query("imei") String imei, @Field("content") String content,
			@Field("nid") String nid);

	// 获取系统参数
	@GET("v1/sys/get_sys_parameter.json")
	@Headers("Content-type: application/x-www-form-urlencoded")
	public Call<ResponseBody> get_sys_parameter();

	// 获取banner图列表
	@GET("v1/operate/public_banner_list.json")
	@Headers("Content-type: application/x-www-form-urlencoded")
	public Call<ResponseBody> getPublicBannerList(@Query("page") int page,
			@Query("page_rows") int page_rows);

	// 获取arProject列表
	@GET("/v1/arProject/list.json")
	@Headers("Content-type: application/x-www-form-urlencoded")
	public Call<ResponseBody> getArProjectlist(@Query("page") int page,
			@Query("page_rows") int page_rows);

	// 获取ARproject 信息
	@GET("/v1/arProject/get.json")
	@Headers("Content-type: application/x-www-form-urlencoded")
	public Call<ResponseBody> getArProjectinfo(
			@Query("project_id") String project_id);

	// 获取我的活动列表
	@GET("v1/advert/activity_list.json")
	@Headers("Content-type: application/x-www-form-urlencoded")
	public Call<ResponseBody> getactivity_list(@Query("uid") String uid,
			@Query("timestamp") String timestamp, @Query("sign") String sign,
			@Query("imei") String imei, @Query("page") String page,
			@Query("page_rows") String page_rows,
			@Query("page_rows") String page_rows1,
			@Query("page_rows") String page_rows2);

	// 保险列表
	@GET("v1/advert/seckill_product.json")
	@Headers("Content-type: application/x-www-form-urlencoded")
	public Call<ResponseBody> getseckill_product(@Query("uid") String uid,
			@Query("timestamp") String timestamp, @Query("sign") String sign,
			@Query("imei") String imei, @Query("page") String page);

	// 我的保险包
	@GET("v1/advert/user_pack.json")
	@Headers("Content-type: application/x-www-form-urlencoded")
	public Call<ResponseBody> getuser_pack(@Query("uid") String uid,
			@Query("timestamp") String timestamp, @Query("sign") String sign,
			@Query("imei") String imei, @Query("page") String page,
			@Query("page_rows") String page_rows);

	@POST("v1/sys/upload_resource_file.json")

	Call<ResponseBody> uploadVideo(
			@Body MultipartBody body);

	// 以固定地址和参数上传图片
	@POST("http://api.photo-service.example:6080/v1/node/upload.json?uid=100000&timestamp=1472103420&sign=SIGN_PLACEHOLDER&imei=IMEI_PLACEHOLDER&")
	Call<ResponseBody> uploadFileWithRequestBody(@Body MultipartBody body);

	@POST("http://api.photo-service.example:6080/v1/node/upload.json?uid=100000&timestamp=1472103420&sign=SIGN_PLACEHOLDER&imei=IMEI_PLACEHOLDER&")
	Call<ResultResponse<Result>> uploadFileWithRequestBody3(@Body MultipartBody body);

	// 附近的故事（near_shape: center 为 "lat,lng,半径"，box 为 "minLat,minLng,maxLat,maxLng"）
	@GET("v1/node/public_near_list.json")
	@Headers("Content-type: application/x-www-form-urlencoded")
	public Call<ResponseBody> public_near_list(@Query("uid") String uid,
			@Query("timestamp") String timestamp, @Query("sign") String sign,
			@Query("imei") String imei, @Query("page") String page,
			@Query("page_rows") String page_rows,
			@Query("near_shape") String near_shape,
			@Query("near_coordinates") String near_coordinates);

	// 分页查询用户的项目浏览记录
	@GET("v1/project/paged_browse.json")
	public Call<BrowseRecordBean> getPagedBrowse(@Query("page") int page,
			@Query("page_rows") int page_rows, @Query("uid") String uid);

	// 按项目ID（逗号分隔）查询项目
	@GET("v1/project/list.json")
	public Call<ProjectsBean> getProjectList(@Query("project_ids") String project_ids);

	// 分页查询项目
	@GET("v1/project/paged_project.json")
	public Call<DiscoveryProjectsBean> getPagedProject(@Query("page") int page,
			@Query("page_rows") int page_rows);

	// 获取项目模版
	@GET("v1/project/template.json")
	public Call<ProjectTemplate> getProjectTemplate(@Query("project_id") String project_id);

	// 提交项目浏览记录
	@FormUrlEncoded
	@Headers("Content-type: application/x-www-form-urlencoded")
	@POST("v1/project/submit_browse.json")
	public Call<BaseResponse> submitBrowse(@Field("project_id") String project_id,
			@Field("uid") String uid);

	// 示例接口
	@GET("recite/groups")
	public Call<ResponseBody> getTest2();

	// 通用GET请求，地址由调用方传入
	@GET
	Call<ResponseBody> unityGetService(@Url String url, @QueryMap Map<String, String> map, @QueryMap Map<String, String> map1);

	// 通用POST请求，地址由调用方传入
	@FormUrlEncoded
	@POST
	Call<ResponseBody> unityPostService(@Url String url, @QueryMap Map<String, String> map, @FieldMap Map<String, String> map1);

}
