/*
 * Stores download records in the download_info table, using the download URL as the key for
 * updates, lookups and deletes. One shared instance serves all callers, and every public method is
 * synchronized on it. Each call opens a fresh database through a new DatabaseHelper, runs one
 * statement or query, and closes it in finally. Errors are printed and swallowed: queries return
 * an empty list or partial results, isMissing returns false, and writes simply have no effect.
 */
package cn.brirovo.rootangel.download.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据库操作类
 * 
 */
public final class DownloadDao {
	/**
	 * Only the context passed on the first getInstance call is kept, for the lifetime of the
	 * instance.
	 */
	private Context context;

	/**
	 * 此类构建为单例模式
	 */
	private DownloadDao(Context context) {
		this.context = context;

	}

	private static DownloadDao instance = null;

	/**
	 * Later calls return the existing instance and ignore their context argument.
	 */
	public static DownloadDao getInstance(Context context) {
		if (instance == null) {
			instance = new DownloadDao(context);
		}

		return instance;
	}

	/**
	 * Any failure yields null; the caller's next call on the database then throws
	 * NullPointerException, which that caller's catch handles.
	 */
	private SQLiteDatabase openDatabase() {
		SQLiteDatabase db = null;
		try {
			DatabaseHelper dbHelper = new DatabaseHelper(context); /* 创建表 */
			// The write methods also go through this handle, which SQLiteOpenHelper normally opens
			// writable.
			db = dbHelper.getReadableDatabase();
		} catch (Exception e) {
		}
		return db;
	}

	/**
	 * 查询列表（已存在的任务）
	 */
	public synchronized List<DownloadInfo> queryAll() {
		List<DownloadInfo> list = new ArrayList<DownloadInfo>();
		Cursor cursor = null;
		SQLiteDatabase db = null;
		try {
			db = openDatabase();
			// Because id autoincrements, ordering by id returns rows in insertion order.
			cursor = db.rawQuery(
					"select * from download_info order by id asc", null);
			while (cursor.moveToNext()) {
				DownloadInfo info = new DownloadInfo();

				// gameId and downloadState are stored as text and parsed back here; null or
				// non-numeric text throws and ends the loop, keeping the rows already added.
				info.setGameId((Integer.valueOf(cursor.getString(cursor
						.getColumnIndex("gameId")))));
				info.setName(cursor.getString(cursor.getColumnIndex("name")));
				info.setFileLength(cursor.getLong(cursor
						.getColumnIndex("fileLength")));
				info.setTmpFileLength(cursor.getLong(cursor
						.getColumnIndex("tmpFileLength")));
				info.setIcon(cursor.getString(cursor.getColumnIndex("icon")));
				info.setDownloadUrl(cursor.getString(cursor
						.getColumnIndex("dowloadUrl")));
				info.setDownloadPercent(cursor.getLong(cursor
						.getColumnIndex("downloadPercent")));
				info.setDownloadState((Integer.valueOf(cursor.getString(cursor
						.getColumnIndex("downloadState")))));
				list.add(info);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (null != db) {
				db.close();
			}

			if (null != cursor) {
				cursor.close();
			}

		}
		return list;
	}

	/**
	 * 更新下载信息
	 * @param tmpFileLength
	 * @param fileLength
	 * @param downloadUrl
	 * @param downloadPercent
	 * @param downloadState
	 */
	public synchronized void updateProgress(long tmpFileLength,
			long fileLength, String downloadUrl, long downloadPercent,
			String downloadState) {
		SQLiteDatabase db = null;
		try {
			db = openDatabase();
			// Updates every row with this URL; if none matches, nothing changes and no error is
			// raised.
			db.execSQL(
					"update download_info set tmpFileLength=?,fileLength=?,downloadPercent=?,downloadState=? where dowloadUrl=?",
					new Object[] { tmpFileLength, fileLength,
							downloadPercent, downloadState, downloadUrl });

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (null != db) {
				db.close();
			}
		}
	}

	/**
	 * 更新字段
	 * @param columnName
	 * @param value
	 * @param downloadUrl
	 */
	public synchronized void updateField(String columnName, Object value,
			String downloadUrl) {
		SQLiteDatabase db = null;
		try {
			db = openDatabase();
			// The column name goes straight into the SQL text, so it must be an exact
			// download_info column; only the value and URL are bound as parameters.
			db.execSQL("update download_info set " + columnName
					+ "=? where dowloadUrl=?",
					new Object[] { value, downloadUrl });
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (null != db) {
				db.close();
			}
		}

	}

	/**
	 * 批量导入
	 * @param list
	 */
	public synchronized void insertAll(List<DownloadInfo> list) {
		SQLiteDatabase db = null;
		try {

			db = openDatabase();
			// Rows are inserted one by one with no transaction, so a failure midway keeps the
			// earlier rows. Nothing checks for an existing URL, so one URL can end up with several
			// rows.
			for (DownloadInfo info : list) {

				db.execSQL(
						"insert into download_info(name,fileLength, tmpFileLength,dowloadUrl,icon,downloadPercent,downloadState,gameId) values (?,?,?,?,?,?,?,?)",
						new Object[] { info.getName(), info.getFileLength(),
								info.getTmpFileLength(), info.getDownloadUrl(),
								info.getIcon(), info.getDownloadPercent(),
								info.getDownloadState(),
								info.getGameId() + "" });
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (null != db) {
				db.close();
			}
		}

	}

	/**
	 * 判断网址是否不存在
	 * @param url
	 * @return 网址不存在时返回true
	 */
	public synchronized boolean isMissing(String url) {
		SQLiteDatabase db = null;
		Cursor cursor = null;
		// Stays -1 if the query fails, which makes the method return false, as if the URL were
		// present.
		int result = -1;
		try {
			db = openDatabase();
			cursor = db.rawQuery(
					"select count(*)  from download_info where dowloadUrl=?",
					new String[] { url });
			if (cursor.moveToFirst()) {
				result = cursor.getInt(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (null != db) {
				db.close();
			}
			if (cursor != null) {
				cursor.close();
			}

		}
		// A count of 0 returns true; a count of 1 or 2 returns false.
		return result == 0;
	}

	/**
	 * 根据网址查询游戏对象
	 * @param url
	 */
	public synchronized DownloadInfo findByUrl(String url) {
		// Loads every row and returns the first one, in id order, whose URL equals the argument;
		// queryAll can be called here because Java monitors are reentrant.
		List<DownloadInfo> list = queryAll();
		for (int i = 0; i < list.size(); i++) {
			DownloadInfo d = list.get(i);
			if (d.getDownloadUrl().equals(url)) {
				return d;
			}
		}
		return null;
	}

	/**
	 * 根据网址删除游戏对象
	 * @param url
	 */
	public synchronized void deleteByUrl(String url) {
		SQLiteDatabase db = null;
		try {
			db = openDatabase();
			String table = "download_info";
			String whereClause = "dowloadUrl=?";
			String[] whereArgs = new String[] { url };
			// Removes every row with this URL, not only the first.
			db.delete(table, whereClause, whereArgs);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (null != db) {
				db.close();
			}
		}
	}

}
