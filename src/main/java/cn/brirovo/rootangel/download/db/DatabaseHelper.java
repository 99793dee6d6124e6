/*
 * Creates the SQLite file download.db at schema version 1, holding the single download_info table.
 * onUpgrade does nothing, so raising the version leaves existing tables unchanged.
 */
package cn.brirovo.rootangel.download.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 数据创建
 * 
 */
public final class DatabaseHelper extends SQLiteOpenHelper {

	public static final String DATABASE_NAME = "download.db"; 
	public static final int DATABASE_VERSION = 1;

	public DatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// The column names, including "dowloadUrl", must match the SQL strings in DownloadDao
		// exactly.
		db.execSQL("create table download_info(id integer PRIMARY KEY AUTOINCREMENT, name char, tmpFileLength long, fileLength long, dowloadUrl char,icon char,downloadPercent long,downloadState String,gameId String)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

}
