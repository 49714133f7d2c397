/*
 * Holds the shared names used for local storage, namely table names, two integer file status codes
 * and column names, as constants on an interface so other classes can read them as Table.X.
 * Interface fields are always public, static and final, so none of these values can be reassigned,
 * and Java inlines such compile-time constants into the classes that use them; a changed value
 * takes effect only once those classes are recompiled.
 */
package com.fenmelin.skyalbum.core.impl;

public interface Table {
	// talbe名
	public static final String NAME_FILE_DOWNLOAD = "data_download";
	public static final String NAME_VIDEO_DOWNLOAD = "video_download";
	public static final String NAME_LOGIN = "v1_login";
	public static final String NAME_BABY_INFO = "v1_baby_info";// 宝宝信息
	public static final String NAME_TEACHER_INFO = "v1_teacher_info";// 教师信息
	public static final String NAME_NURSERY_FIRST = "nursery_first";
	public static final String NAME_NURSERY_NEWS = "v1_nursery_news";// 幼儿园新闻
	public static final String NAME_NURSERY_NOTIFICATION = "v1_nursery_notif";// 幼儿园通知
	public static final String NAME_NURSERY_ABOUT = "about_nursery";// 关于幼儿园
	public static final String NAME_NURSERY_ACTIVITIES = "v1_nursery_activities";// 幼儿园活动
	public static final String NAME_BABY_NEWS = "baby_news";// 宝宝动态
	public static final String NAME_BABY_CURRICULUM = "baby_curriculum";// 课程表
	public static final String NAME_BABY_DAYCOMMENT = "baby_day_comment";// 宝宝点评
	public static final String NAME_BABY_PHOTOS = "baby_photos";// 宝宝相册
	public static final String NAME_IM_MSG = "im_msg";
	/**
	 * Unlike the entries around it, this value ends in .sql, so it names a file rather than a
	 * table.
	 */
	public static final String NAME_LOCAL_ADDRESS_FILE = "childyun_address.sql";
	public static final String NAME_SLEEP_STORY = "sleep_story";
	public static final String NAME_TRADING_RECORD = "trading_record";// 交易记录
	public static final String NAME_BABY_SIGNIN = "baby_signin";
	public static final String NAME_PARENT_TASK = "parent_task";// 家长任务零时数据库
	public static final String NAME_BABY_RECIPE = "baby_recipe";// 宝宝食谱
	public static final String NAME_MULTIMEDIA = "multimedia";// 宝宝媒体库
	// 状态
	public static final int STATUS_FILE_START = 1;
	/**
	 * The two status codes are distinct (1 and 2), so a stored status tells them apart; any new
	 * status needs a value other than these.
	 */
	public static final int STATUS_FILE_EXISTS = 2;
	// 字段
	public static final String COLUMN_PRIMARY_KEY = "_id";
	public static final String COLUMN_NAME = "name";
	public static final String COLUMN_TOTAL_SIZE = "totalsize";
	public static final String COLUMN_STATUS = "status";
	public static final String COLUMN_URL = "url";
	public static final String COLUMN_UPYUN_PATH = "upyunPath";
	public static final String COLUMN_LOCAL_PATH = "localPath";
	public static final String COLUMN_PROGRESS = "progress";
	public static final String COLUMN_TIME = "time";
	public static final String COLUMN_LENGTH = "length";
	public static final String COLUMN_COMPONENT_TITLE = "componentTitle";
	public static final String COLUMN_UPDATETIME = "updatetime";
	public static final String COLUMN_JSON = "json";
	public static final String COLUMN_DURATION = "duration";
	public static final String COLUMN_READ_STATUS = "readStatus";
	public static final String COLUMN_VOICE = "voice";
	public static final String COLUMN_DATA_STATUS = "dataStatus";
	public static final String COLUMN_MSG_STATUS = "msgStatus";
	public static final String COLUMN_INPUTTIME = "inputtime";
	public static final String COLUMN_DESCRIPTION = "description";
	public static final String COLUMN_THUMB = "thumb";
	public static final String COLUMN_TEXT = "text";
	public static final String COLUMN_APPTYPE = "appType";
	public static final String COLUMN_VOICE_TIME = "voice_time";
	public static final String COLUMN_MSG_STATUS_FLAG = "msgStatusFlag";
	public static final String COLUMN_ID = "id";
	public static final String COLUMN_PICURL = "picUrl";
	public static final String COLUMN_BID = "bid";
	public static final String COLUMN_PID = "pid";
	public static final String COLUMN_TID = "tid";
	public static final String COLUMN_REQ_DATE = "req_date";
	public static final String COLUMN_IMPACT = "impact";

}
