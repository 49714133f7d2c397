/*
 * Keeps private-message relations (rid, from_uid, to_uid) in the SQLite table privateLetterTB,
 * tagged per account through a current_uid column. A single instance from getInstanse holds a
 * DatabaseHelper. The read and delete methods fetch the token and uid from JPrefreUtil, and they
 * return an empty or default result when the token is empty. insertCorrectDB replaces the row for
 * a rid by calling delete and then inserting. Before that write, it also pushes the relation to
 * the open PrivateLetterActivity, if there is one.
 */
package com.fenmelin.skyalbum.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.fenmelin.skyalbum.application.CYApplication;
import com.fenmelin.skyalbum.base.JPrefreUtil;
import com.fenmelin.skyalbum.bean.dm.DMRelation;
import com.fenmelin.skyalbum.ui.PrivateLetterActivity;
import com.fenmelin.skyalbum.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 功能:私信关系数据表操作类
 * 
 */
public class PrivateLetterDao {
	private static final String TAG = "CorrectDao";
	private static PrivateLetterDao dao;
	private DatabaseHelper helper;

	private String TABLE = "privateLetterTB";

	private PrivateLetterDao() {

	}

	private PrivateLetterDao(Context conext) {
		helper = DatabaseHelper.getInstance(conext);
	}

	/**
	 * The instance is created lazily under the class lock. Only the first call's context is used;
	 * later calls ignore their context and return the same object.
	 */
	public synchronized static PrivateLetterDao getInstanse(Context context) {
		if (dao == null) {
			dao = new PrivateLetterDao(context);
		}
		return dao;
	}

	/**
	 * 功能:获取当前用户所有的私信
	 * 返回:ArrayList 
	 */
	public ArrayList<DMRelation> getAllRelation() {

		ArrayList<DMRelation> mList = new ArrayList<DMRelation>();

		// Without a login token the query is skipped and the empty list is returned, so callers
		// never get null.
		String token = JPrefreUtil.getInstance(CYApplication.getInstance())
				.getToken();
		if (!TextUtils.isEmpty(token)) {

			String uid = JPrefreUtil.getInstance(CYApplication.getInstance())
					.getUid();
			Cursor cursor = null;
			SQLiteDatabase db = helper.getReadableDatabase();
			try {

				// Only rows whose current_uid equals the stored uid are read, so rows saved under
				// another account are not returned.
				cursor = db.query(TABLE, new String[] { "rid", "from_uid",
						"to_uid" }, "current_uid=?", new String[] { uid },
						null, null, null);

				// 列级别下表检索
				int rid;
				int from_uid;
				int to_uid;

				if (cursor != null) {
					while (cursor.moveToNext()) {
						DMRelation relation = new DMRelation();
						rid = cursor.getColumnIndex("rid");
						from_uid = cursor.getColumnIndex("from_uid");
						to_uid = cursor.getColumnIndex("to_uid");
						relation.setRid(cursor.getString(rid));
						relation.setFrom_uid(cursor.getString(from_uid));
						relation.setTo_uid(cursor.getString(to_uid));	
						mList.add(relation);
					}
				}
			} catch (Exception e) {
				// A failure part-way through leaves the rows read so far in the list; the error is
				// only logged and the partial list is returned.
				LogUtils.e(TAG, "Get the correct by courseId failed: " + e);
				e.printStackTrace();
			} finally {
				// Only the cursor is closed here; the readable database handle is left open.
				if (null != cursor) {
					cursor.close();
				}
			}
		}

		return mList;

	}
	
	/**
	 * 功能:获取当前用户所有的私信
	 * 返回:Map 
	 */
	public Map<String,DMRelation> getAllRelationMap() {

		// The query is the same as in getAllRelation, but the results are keyed by rid. If two
		// rows share a rid, the one read later replaces the earlier one.
		Map<String,DMRelation> mList = new HashMap<String,DMRelation>();

		String token = JPrefreUtil.getInstance(CYApplication.getInstance())
				.getToken();
		if (!TextUtils.isEmpty(token)) {

			String uid = JPrefreUtil.getInstance(CYApplication.getInstance())
					.getUid();
			Cursor cursor = null;
			SQLiteDatabase db = helper.getReadableDatabase();
			try {

				cursor = db.query(TABLE, new String[] { "rid", "from_uid",
						"to_uid" }, "current_uid=?", new String[] { uid },
						null, null, null);

				// 列级别下表检索
				int rid;
				int from_uid;
				int to_uid;

				if (cursor != null) {
					while (cursor.moveToNext()) {
						DMRelation relation = new DMRelation();
						rid = cursor.getColumnIndex("rid");
						from_uid = cursor.getColumnIndex("from_uid");
						to_uid = cursor.getColumnIndex("to_uid");
						relation.setRid(cursor.getString(rid));
						relation.setFrom_uid(cursor.getString(from_uid));
						relation.setTo_uid(cursor.getString(to_uid));	
						mList.put(cursor.getString(rid), relation);
					}
				}
			} catch (Exception e) {
				LogUtils.e(TAG, "Get the correct by courseId failed: " + e);
				e.printStackTrace();
			} finally {
				if (null != cursor) {
					cursor.close();
				}
			}
		}

		return mList;

	}

	/**
	 * 功能: 单条写入更改记录
	 * 
	 */
	public void insertCorrectDB(DMRelation info) {
		// A null relation is ignored without touching the activity or the table.
		if (info != null) {
			/**
			 * 刷新私照列表,增加未读私照标志
			 */
			PrivateLetterActivity privateLetter = PrivateLetterActivity.getInstance();
			// The open activity is updated before the database write, and this happens whether or
			// not the insert later succeeds.
			if (privateLetter != null) {
				privateLetter.updataList(info.getRid(), info.getFrom_uid(), info.getTo_uid(), false);
			}

			// Any row for this rid under the logged-in uid is removed first, so the insert doesn't
			// add a second copy. delete opens and closes its own writable handle, so this method
			// fetches its handle only afterwards.
			delete(info.getRid());
			SQLiteDatabase db = helper.getWritableDatabase();

			try {

				ContentValues values = new ContentValues();
				values.clear();
				values.put("rid", info.getRid());
				values.put("from_uid", info.getFrom_uid());
				values.put("to_uid", info.getTo_uid());
				// current_uid comes from the relation itself, not from the preferences that delete
				// and the queries use. The row is found by later reads only when the two values
				// match.
				values.put("current_uid", info.getCurrent_uid());

				// insert returns the new row id, or -1 on error; only a positive id is logged as
				// success.
				long result = db.insert(TABLE, null, values);
				LogUtils.i(
						TAG,
						"insert the correct, result:"
								+ (result > 0 ? "success" : "failed"));
			} catch (Exception e) {
				LogUtils.e(TAG, "Insert correct list failed: " + e);
				e.printStackTrace();
			} finally {
				if (null != db) {
					db.close();
				}
			}
		}
	}


	/**
	 * 功能:判断是否包含此房间
	 */
	public boolean isContain(String tempRid) {
		// The result stays false without a token, when no row matches, or when the query throws.
		boolean isContain = false;
		String token = JPrefreUtil.getInstance(CYApplication.getInstance())
				.getToken();
		if (!TextUtils.isEmpty(token)) {

			String uid = JPrefreUtil.getInstance(CYApplication.getInstance())
					.getUid();
			Cursor cursor = null;
			SQLiteDatabase db = null;
			try {
				db = helper.getReadableDatabase();
				cursor = db.query(TABLE, new String[] { "rid", "from_uid",
						"to_uid" }, "rid=? AND current_uid=?", new String[] {
						tempRid, uid }, null, null, null);
				// Any matching row is enough; the selected columns themselves are never read.
				if (cursor != null && cursor.getCount() > 0) {
					isContain = true;
				} else {
					isContain = false;
				}

			} catch (Exception e) {
				LogUtils.e(TAG, "Get the correct by courseId failed: " + e);
				e.printStackTrace();
				isContain = false;
			} finally {
				if (null != cursor) {
					cursor.close();
				}
			}
		}
		return isContain;

	}

	/**
	 * 单条删除
	 */
	public int delete(String roomId) {
		String token = JPrefreUtil.getInstance(CYApplication.getInstance())
				.getToken();
		// -1 means no token or a failed delete. Otherwise the result is the number of rows
		// removed, which is 0 when nothing matched.
		int result = -1;
		if (!TextUtils.isEmpty(token)) {

			String uid = JPrefreUtil.getInstance(CYApplication.getInstance())
					.getUid();
			SQLiteDatabase db = null;
			try {
				db = helper.getWritableDatabase();
				result = db.delete(TABLE, "rid=? AND current_uid=?",
						new String[] { roomId, uid });
			} catch (Exception e) {
				LogUtils.e(TAG, "delete Exception e = " + e.toString());
			} finally {
				if (null != db) {
					db.close();
				}
			}
		}
		return result;
	}

}
