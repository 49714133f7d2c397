/*
 * Holds the string names of database tables and columns, plus two int codes for a downloaded
 * file's status, in one interface so that code creating, writing and querying tables uses the same
 * spellings. Interface fields are implicitly static and final, so callers read them as
 * Table.NAME_X or inherit them by implementing Table. Each value is the literal name stored in the
 * database, so changing one makes the code look for a table or column that an existing database
 * does not have.
 */
package com.fenmelin.skyalbum.base.core.impl;

import android.provider.BaseColumns;

public interface Table {
	/**
	 * BaseColumns._ID is Android's "_id" name, and Android cursor adapters look for a column with
	 * that name, so tables keyed by this constant can back such adapters directly.
	 */
	public static final String COLUMN_PRIMARY_KEY = BaseColumns._ID;
	// 文件状态已存在
	public static final int STATUS_FILE_EXISTS = 2;
	// 文件状态启动下载
	public static final int STATUS_FILE_START = 1;

	// 最新消息表
	public static final String NAME_NURSERY_NEWS = "v1_nursery_news";

	// 即时消息表
	public static final String NAME_IM_MSG = "im_msg";
	// 教师信息表
	public static final String NAME_TEACHER_INFO = "v1_teacher_info";

	// 幼儿信息表
	public static final String NAME_BABY_INFO = "v1_baby_info";

	// 最新通知表
	public static final String NAME_NURSERY_NOTIFICATION = "v1_nursery_notif";

	// 本地所有地址文件表
	public static final String NAME_LOCAL_ADDRESS_FILE = "childyun_address.sql";

	// 宝宝照片表
	public static final String NAME_BABY_PHOTOS = "baby_photos";

	/**
	 * Table names from here on carry no comment of their own; only some of them have the v1_
	 * prefix, so always use the constant and never rebuild a name from a pattern.
	 */
	public static final String NAME_NURSERY_FIRST = "nursery_first";

	public static final String NAME_BABY_CURRICULUM = "baby_curriculum";

	public static final String NAME_BABY_SIGNIN = "baby_signin";

	public static final String NAME_BABY_DAYCOMMENT = "baby_day_comment";

	public static final String NAME_FILE_DOWNLOAD = "data_download";

	public static final String NAME_VIDEO_DOWNLOAD = "video_download";

	public static final String NAME_NURSERY_ACTIVITIES = "v1_nursery_activities";

	public static final String NAME_LOGIN = "v1_login";

	public static final String NAME_NURSERY_ABOUT = "about_nursery";
	public static final String NAME_BABY_NEWS = "baby_news";

	// 园长叮嘱表名
	public static final String NAME_PARENT_TASK = "parent_task";
	// 睡前故事
	public static final String NAME_SLEEP_STORY = "sleep_story";

	// 交易记录
	public static final String NAME_TRADING_RECORD = "trading_record";
	// 宝宝食谱
	public static final String NAME_BABY_RECIPE = "baby_recipe";
	
	// 多媒体相册信息表
	public static final String NAME_MULTIMEDIA = "multimedia";
	
	/**
	 * Column names from here on are shared: any table may declare a column with one of these
	 * names, so changing a value changes it for every table that uses the constant.
	 */
	public static final String COLUMN_READ_STATUS = "readStatus";
	public static final String COLUMN_DATA_STATUS = "dataStatus";
	public static final String COLUMN_MSG_STATUS = "msgStatus";
	public static final String COLUMN_MSG_STATUS_FLAG = "msgStatusFlag";

	// 路径
	public static final String COLUMN_URL = "url";

	// 进度

	public static final String COLUMN_PROGRESS = "progress";

	// 状态
	public static final String COLUMN_STATUS = "status";

	/**
	 * COLUMN_JSON and COLUMN_REQ_DATE use lower-case and underscore spelling, while most other
	 * column names here are camelCase; the stored name is exactly the string value.
	 */
	public static final String COLUMN_JSON = "json";
	public static final String COLUMN_REQ_DATE = "req_date";

	public static final String COLUMN_ID = "id";
	public static final String COLUMN_PID = "pid";
	public static final String COLUMN_NAME = "name";
	public static final String COLUMN_DESCRIPTION = "description";
	public static final String COLUMN_APPTYPE = "appType";
	public static final String COLUMN_UPDATETIME = "updatetime";
	public static final String COLUMN_DURATION = "duration";
	public static final String COLUMN_LENGTH = "length";
	public static final String COLUMN_UPYUN_PATH = "upyunPath";
	public static final String COLUMN_LOCAL_PATH = "localPath";
	public static final String COLUMN_THUMB = "thumb";
	public static final String COLUMN_COMPONENT_TITLE = "componentTitle";
	public static final String COLUMN_IMPACT = "impact";
	public static final String COLUMN_TEXT = "text";
	public static final String COLUMN_BID = "bid";
	public static final String COLUMN_TIME = "time";
	public static final String COLUMN_VOICE = "voice";
	/**
	 * "voice_time" mixes in an underscore while its neighbour "voice" and most others do not, so
	 * queries must use the constant rather than a guessed spelling.
	 */
	public static final String COLUMN_VOICE_TIME = "voice_time";
	public static final String COLUMN_INPUTTIME = "inputtime";
	public static final String COLUMN_PICURL = "picUrl";
	/**
	 * The constant name has an underscore but the stored column name "totalsize" does not.
	 */
	public static final String COLUMN_TOTAL_SIZE = "totalsize";

	public static final String COLUMN_TID = "tid";

}
