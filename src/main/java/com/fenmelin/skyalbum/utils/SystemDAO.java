/*
 * Reads and writes the system media store for images and videos. Image queries keep only jpeg and
 * png rows, newest modification first, and drop paths that are empty, contain drawable or no
 * longer exist on disk. Results are filled as plain paths or as PictureInfo items with a size
 * label. The paged query takes a modification time and returns up to 100 strictly older rows, so
 * passing the last item's time fetches the next page. Saved files are registered either through
 * the media scanner or by an update-then-insert keyed on the _data path, and the delete and lookup
 * methods use that same column.
 */
package com.fenmelin.skyalbum.utils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;

import com.fenmelin.skyalbum.bean.PictureInfo;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 系统媒体库操作类
 */
public class SystemDAO {

	private static final String TAG = "<SystemDAO>";
	/**
	 * Appends to pathList without clearing it, newest DATE_MODIFIED first. With a null cursor
	 * nothing is added and only the count is logged.
	 */
	public static void queryImageFromLocal(Context mContext, List<String> pathList) {

		ContentResolver cr = mContext.getContentResolver();
		Cursor c = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media.DATA },
				MediaStore.Images.Media.MIME_TYPE + "=? OR " + MediaStore.Images.Media.MIME_TYPE + "=?", new String[] { "image/jpeg", "image/png" },
				MediaStore.Images.Media.DATE_MODIFIED + " DESC");
		String url;
		int columnIndex;
		if (c != null) {
			columnIndex = c.getColumnIndex(MediaStore.Images.Media.DATA);
			while (c.moveToNext()) {
				url = c.getString(columnIndex);// 本地硬盘的图片路径
				// The exists check drops rows whose file was removed outside the media store, and
				// the drawable check matches the folder rule in SDcardUtils.getAllFiles.
				if (!StringUtils.isEmpty(url) && !url.contains("drawable")) {
					File file = new File(url);
					if (file.exists()) {
						pathList.add(url);
					}
				}
			}
		}

		if (c != null && !c.isClosed()) {
			c.close();
		}
		if (LogUtils.DEBUG) {
			LogUtils.d(TAG, "图片数量=====>" + pathList.size());
		}
	}

	/**
	 * Uses the same query and filters as queryImageFromLocal, but wraps each path in a PictureInfo
	 * with a size label. No row limit applies here and no time is set.
	 */
	public static void queryPictureInfoFromLocal(Context mContext, List<PictureInfo> pathList) {

		ContentResolver cr = mContext.getContentResolver();
		Cursor c = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media.DATA },
				MediaStore.Images.Media.MIME_TYPE + "=? OR " + MediaStore.Images.Media.MIME_TYPE + "=?", new String[] { "image/jpeg", "image/png" },
				MediaStore.Images.Media.DATE_MODIFIED + " DESC");
		PictureInfo pictureInfo;
		String url;
		int columnIndex;
		StringBuilder sb = new StringBuilder();
		if (c != null) {
			columnIndex = c.getColumnIndex(MediaStore.Images.Media.DATA);
			while (c.moveToNext()) {
				url = c.getString(columnIndex);// 本地硬盘的图片路径
				if (!StringUtils.isEmpty(url) && !url.contains("drawable")) {
					File file = new File(url);
					if (file.exists()) {
						pictureInfo = new PictureInfo();
						pictureInfo.setUrl(url);
						// Size in MiB rounded up to one decimal: 1,500,000 bytes is about 1.43 and
						// becomes 1.5, stored as "1.5M". An empty file gives "0.0M".
						BigDecimal formatSize = new BigDecimal(file.length() / (1024 * 1024f));
						// sb is reused across rows, so it is cleared before each label.
						sb.setLength(0);
						// 得到当前文件大小
						sb.append(formatSize.setScale(1, BigDecimal.ROUND_UP).doubleValue()).append("M");
						pictureInfo.setSize(sb.toString());
						pathList.add(pictureInfo);
					}
				}
			}

			if (!c.isClosed()) {
				c.close();
			}
			sb.setLength(0);
		}
		if (LogUtils.DEBUG) {
			LogUtils.d(TAG, "图片数量=====>" + pathList.size());
		}
	}

	

	/**
	 * 获取修改时间早于timeStr的图片信息(最多100条)，按修改时间降序排列；timeStr为null时不限时间
	 * 
	 * @param mContext
	 * @return
	 */
	public static ArrayList<PictureInfo> queryPictureInfoFromLocal(Context mContext, String timeStr) {

		// A new list is returned on each call, possibly empty, never null.
		ArrayList<PictureInfo> pathList = new ArrayList<PictureInfo>();

		ContentResolver cr = mContext.getContentResolver();
		Cursor c = null;
		String selection;
		// A null timeStr fetches the newest page. Otherwise timeStr must be a DATE_MODIFIED value
		// in seconds, as the store keeps it, and only strictly older rows come back.
		if (timeStr == null) {
			// Each page is capped at 100 rows. The filters
			// below can make a page shorter than 100 even when older rows remain.
			c = queryImagePage(cr,
					new String[] {  MediaStore.Images.Media.DATA,MediaStore.Images.Media.DATE_MODIFIED},
					MediaStore.Images.Media.MIME_TYPE + "=? OR " + MediaStore.Images.Media.MIME_TYPE
							+ "=?",
					new String[] { "image/jpeg", "image/png" });
		} else {
			// The MIME test is in brackets so the time bound applies to both types. Without the
			// brackets, AND would bind first and png rows of any age would pass.
			selection = MediaStore.Images.Media.DATE_MODIFIED + "<? AND (" + MediaStore.Images.Media.MIME_TYPE + "=? OR "
					+ MediaStore.Images.Media.MIME_TYPE + "=?)";
			c = queryImagePage(cr,
					new String[] { MediaStore.Images.Media.DATA,MediaStore.Images.Media.DATE_MODIFIED},
					selection,
					new String[] { timeStr, "image/jpeg", "image/png" });
		}
		PictureInfo pictureInfo;
		String url;
		int columnIndex;
		int dateModifiedColumnIndex;
		StringBuilder sb = new StringBuilder();
		if (c != null) {
			columnIndex = c.getColumnIndex(MediaStore.Images.Media.DATA);
			dateModifiedColumnIndex = c.getColumnIndex(MediaStore.Images.Media.DATE_MODIFIED);
			while (c.moveToNext()) {
				url = c.getString(columnIndex);// 本地硬盘的图片路径
				if (!StringUtils.isEmpty(url) && !url.contains("drawable")) {
					File file = new File(url);
					if (file.exists()) {
						pictureInfo = new PictureInfo();
						pictureInfo.setUrl(url);
						// The row's DATE_MODIFIED is kept so the caller can pass the last item's
						// time as timeStr for the next page.
						pictureInfo.setTime(c.getString(dateModifiedColumnIndex));//索引修改时间
						BigDecimal formatSize = new BigDecimal(file.length() / (1024 * 1024f));
						sb.setLength(0);
						// 得到当前文件大小
						sb.append(formatSize.setScale(1, BigDecimal.ROUND_UP).doubleValue()).append("M");
						pictureInfo.setSize(sb.toString());
						pathList.add(pictureInfo);
					}
				}
			}

			if (!c.isClosed()) {
				c.close();
			}

			sb.setLength(0);
		}
		if (LogUtils.DEBUG) {
			LogUtils.d(TAG, "图片数量=====>" + pathList.size());
		}

		return pathList;
	}

	

	/**
	 * From Android 11 the limit is passed as QUERY_ARG_LIMIT in a Bundle; older versions append
	 * LIMIT 100 to the sort order string. Either way at most 100 rows come back newest first, and
	 * the returned cursor may be null.
	 */
	private static Cursor queryImagePage(ContentResolver cr, String[] projection, String selection, String[] selectionArgs) {
		String sortOrder = MediaStore.Images.Media.DATE_MODIFIED + " DESC";
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
			Bundle args = new Bundle();
			args.putString(ContentResolver.QUERY_ARG_SQL_SELECTION, selection);
			args.putStringArray(ContentResolver.QUERY_ARG_SQL_SELECTION_ARGS, selectionArgs);
			args.putString(ContentResolver.QUERY_ARG_SQL_SORT_ORDER, sortOrder);
			args.putInt(ContentResolver.QUERY_ARG_LIMIT, 100);
			return cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, args, null);
		}
		return cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, selection, selectionArgs, sortOrder + " LIMIT 100");
	}

	/**
	 * 手动把文件到系统图库数据库
	 * 
	 * @param mContext
	 * @param newImgFile
	 */
	public static void insertSystemPhotos(Context mContext, File newImgFile) {
		// From Android 10 the media store refuses a written _data column; its scanner adds the file.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
			// scanFile runs asynchronously and no callback is passed, so the store may not hold
			// the file yet when this method returns.
			MediaScannerConnection.scanFile(mContext, new String[] { newImgFile.getAbsolutePath() }, new String[] { "image/jpeg" }, null);
			return;
		}
		ContentResolver cr = mContext.getContentResolver();
		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.Media.DATA, newImgFile.getAbsolutePath());
		// Both times are seconds since the epoch, the same unit the paged query compares timeStr
		// against.
		values.put(MediaStore.Images.Media.DATE_ADDED, Long.toString(System.currentTimeMillis() / 1000));
		values.put(MediaStore.Images.Media.DATE_MODIFIED, Long.toString(System.currentTimeMillis() / 1000));
		values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
		values.put(MediaStore.Images.Media.SIZE, newImgFile.length());
		// Updating by the _data path first keeps a file saved twice from getting a second row. A
		// new row is inserted only when no row matched, and the type is recorded as image/jpeg.
		int updateResult = cr.update(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values, MediaStore.Images.Media.DATA + "=?",
				new String[] { newImgFile.getAbsolutePath() });
		if (updateResult > 0) {
			if (LogUtils.DEBUG) {
				LogUtils.d(TAG, "更新系统图库图片updateResult=====>" + updateResult);
			}
		} else {
			Uri insert = cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
			if (LogUtils.DEBUG) {
				LogUtils.d(TAG, "插入系统图库图片insert=====>" + insert);
			}
		}

	}

	/**
	 * 手动把视频文件到系统图库数据库
	 * 
	 * @param mContext
	 * @param videoFile
	 */
	public static void insertSystemVideos(Context mContext, File videoFile) {
		// From Android 10 the scanner registers the video asynchronously, as for photos. Below
		// that, the same update-then-insert on the _data path is used, with the type recorded as
		// video/mp4.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
			MediaScannerConnection.scanFile(mContext, new String[] { videoFile.getAbsolutePath() }, new String[] { "video/mp4" }, null);
			return;
		}
		ContentResolver cr = mContext.getContentResolver();
		ContentValues values = new ContentValues();
		values.put(MediaStore.Video.Media.DATA, videoFile.getAbsolutePath());
		values.put(MediaStore.Video.Media.DATE_ADDED, Long.toString(System.currentTimeMillis() / 1000));
		values.put(MediaStore.Video.Media.DATE_MODIFIED, Long.toString(System.currentTimeMillis() / 1000));
		values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
		values.put(MediaStore.Video.Media.SIZE, videoFile.length());

		// 已存在则更新，否则插入
		int updateResult = cr.update(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values, MediaStore.Video.Media.DATA + "=?",
				new String[] { videoFile.getAbsolutePath() });
		if (updateResult > 0) {
			if (LogUtils.DEBUG) {
				LogUtils.d(TAG, "更新系统图库视频updateResult=====>" + updateResult);
			}
		} else {
			Uri insert = cr.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
			if (LogUtils.DEBUG) {
				LogUtils.d(TAG, "插入系统图库视频insert=====>" + insert);
			}
		}

	}



	/**
	 * 删除照片
	 * @param context
	 * @param imagePath
	 */
	public static void deleteImageFromLocal(Context context,String imagePath){
		try {
			ContentResolver cr = context.getContentResolver();
			// Deletes only media store rows whose _data equals imagePath exactly. The count is
			// logged, and any exception is printed and swallowed, so callers get no failure
			// signal.
			int deleteResult = cr.delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaStore.Images.Media.DATA+"=?", new String[]{imagePath});
			if(LogUtils.DEBUG){
				LogUtils.d(TAG, "删除图片=====>"+imagePath+"==="+deleteResult);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 删除视频
	 * @param context
	 * @param videoPath
	 */
	public static void deleteVideoFromLocal(Context context,String videoPath){
		try {
			ContentResolver cr = context.getContentResolver();
			// Works like the image delete but against the video table, so a path registered as an
			// image is not matched here.
			int deleteResult = cr.delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, MediaStore.Video.Media.DATA+"=?", new String[]{videoPath});
			if(LogUtils.DEBUG){
				LogUtils.d(TAG, "删除视频=====>"+videoPath+"==="+deleteResult);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Get the value of the data column for this Uri. This is useful for MediaStore Uris, and other
	 * file-based ContentProviders.
	 *
	 * @param context The context.
	 * @param uri The Uri to query.
	 * @param selection (Optional) Filter used in the query.
	 * @param selectionArgs (Optional) Selection arguments used in the query.
	 * @return The value of the _data column, which is typically a file path.
	 */
	public static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {

		Cursor cursor = null;
		final String column = MediaStore.Images.Media.DATA;
		final String[] projection = {column};

		try {
			// Only the first row is read, and null is returned when there is no cursor or no row.
			// getColumnIndexOrThrow throws if the provider lacks the _data column; the finally
			// block still closes the cursor.
			cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
			if (cursor != null && cursor.moveToFirst()) {
				final int column_index = cursor.getColumnIndexOrThrow(column);
				return cursor.getString(column_index);
			}
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return null;
	}
}
