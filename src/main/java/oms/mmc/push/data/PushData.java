/*
 * Keeps per-plugin push notification state in a SQLite file under a pushNotification directory on
 * external storage. init opens or creates the database, then loads the row for pluginId into an
 * in-memory ContentValues. The getters and setters read and write that map, and savePushData
 * writes it back, so init must run before any of them. Separate rows whose pluginId is a fixed
 * marker record titles that have already been pushed; isPushedTitle, addOrUpdatePushTitle,
 * deletePushedTitle and finishSamePush query and maintain them. lock and unlock wrap work in an
 * exclusive file lock so processes sharing the file can take turns.
 */
package oms.mmc.push.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileLock;

import oms.mmc.util.FontConversion;
import oms.mmc.util.L;

/**
 * 封装的推送内容处理DAO
 */
public class PushData {

	// 本地存储文件地址
	private static File sddir = Environment.getExternalStorageDirectory();
	private String filedir = sddir.getAbsolutePath() + "/pushNotification";
	private static final String pushTableName = "push_table";
	/**
	 * This pluginId value marks title-history rows and keeps them apart from the plugin state rows
	 * in the same table.
	 */
	private static final String infoPluginId = "push_info_id";
	private SQLiteDatabase pushDatabase;
	private String pluginId;

	private ContentValues pushDataValue;
	/**
	 * With 1, texts pass through FontConversion.complToSimple; with 2, through simpleToCompl; any
	 * other value leaves them unchanged.
	 */
	private int language = 1;
	private boolean firstUse = false;
	private long lockTime = 0;
	private FileOutputStream lockFos = null;
	private FileLock fileLock = null;
	final static String DB_LOCK_FILE = ".lock";

	public PushData(String pluginId) {
		super();
		this.pluginId = pluginId;
	}

	public void init() throws Exception {

		// The database must be opened first, because getPluginValues queries it.
		this.pushDatabase = openOrCreateDatabase();
		this.pushDataValue = getPluginValues(pluginId);
	}

	/**
	 * Opening the stream truncates or creates the lock file. FileChannel.lock() blocks until it
	 * gets an exclusive lock. Returns false if the file can't be opened or locked. Pair each
	 * successful call with unlock.
	 */
	public boolean lock() {
		File dataDir = new File(filedir);
		if(!dataDir.exists()){
			dataDir.mkdirs();
		}
		File lockFile = new File(dataDir, DB_LOCK_FILE);

		try {
			lockFos = new FileOutputStream(lockFile);
			fileLock = lockFos.getChannel().lock();
			return true;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Releases the lock, then closes the stream. Both steps are null-checked, so calling this
	 * without a prior lock does nothing. Clearing the fields afterwards lets the next lock start
	 * fresh.
	 */
	public void unlock() {
		if(fileLock!=null){
			try {
				fileLock.release();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		if(lockFos!=null){
			try {
				lockFos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		fileLock = null;
		lockFos = null;
	}

	/**
	 * Copies the first matching row into a map. When no row matches, it seeds pluginId and zero
	 * times and sets firstUse; title, content and pushId stay absent, so their getters return
	 * null, or -1 for pushId. A query failure yields an empty map.
	 */
	private ContentValues getPluginValues(String pluginId) {

		ContentValues values = null;

		try {
			Cursor pushCursor = pushDatabase.query(pushTableName, null, "pluginId=?", new String[] { pluginId }, null, null, null);

			values = new ContentValues();
			if (pushCursor.moveToNext()) {
				values.put("pluginId", pluginId);
				values.put("title", pushCursor.getString(pushCursor.getColumnIndex("title")));
				values.put("notificationContent", pushCursor.getString(pushCursor.getColumnIndex("notificationContent")));
				values.put("action", pushCursor.getString(pushCursor.getColumnIndex("action")));
				values.put("actionContent", pushCursor.getString(pushCursor.getColumnIndex("actionContent")));
				values.put("sendTime", pushCursor.getLong(pushCursor.getColumnIndex("sendTime")));
				values.put("soundSort", pushCursor.getInt(pushCursor.getColumnIndex("soundSort")));
				values.put("lastGetDataTime", pushCursor.getLong(pushCursor.getColumnIndex("lastGetDataTime")));
				values.put("lastNotificationTime", pushCursor.getLong(pushCursor.getColumnIndex("lastNotificationTime")));
				values.put("pushId", pushCursor.getInt(pushCursor.getColumnIndex("pushId")));
			} else {
				values.put("pluginId", pluginId);
				values.put("sendTime", 0L);
				values.put("soundSort", 0);
				values.put("lastGetDataTime", 0L);
				values.put("lastNotificationTime", 0L);
				this.setFirstUse(true);
			}

			pushCursor.close();
		} catch (Exception e) {
			L.w(e.getMessage(), e);
			values = new ContentValues();
		}
		return values;
	}

	private SQLiteDatabase openOrCreateDatabase() {

		// 创建本地data目录
		File dataDir = new File(filedir);
		if (!dataDir.exists()) {
			dataDir.mkdirs();
		}

		// 打开或创建数据库
		File pushFile = new File(dataDir, "push.db");
		SQLiteDatabase pushDatabase = SQLiteDatabase.openOrCreateDatabase(pushFile, null);
		// The table is created only when sqlite_master lacks it. tabIsExist returns false on a
		// query error, which leads to a CREATE attempt here.
		if (!tabIsExist(pushDatabase, pushTableName)) {// 数据库存在判断table是否创建
			String sql = "CREATE TABLE "
					+ pushTableName
					+ " (_id integer primary key autoincrement,pluginId text not null,title text,notificationContent text,action text,actionContent text,sendTime long,soundSort integer,lastGetDataTime long,lastNotificationTime long);";
			pushDatabase.execSQL(sql);
		}
		
		// user_version below 1 means the pushId column is absent. A table created just above also
		// lacks it at version 0, so the ALTER runs right after creation, and setting version 1
		// stops it running again.
		if(pushDatabase.getVersion()<1){
			String sql = "alter table "
					+ pushTableName
					+ " add column pushId integer;";
			pushDatabase.execSQL(sql);
			pushDatabase.setVersion(1);
		}
		return pushDatabase;
	}

	private boolean tabIsExist(SQLiteDatabase database, String tabName) {
		boolean result = false;
		if (tabName == null) {
			return false;
		}
		Cursor cursor = null;
		try {
			String sql = "select count(*) as c from sqlite_master where type ='table' and name =? ";
			cursor = database.rawQuery(sql, new String[] { tabName.trim() });
			if (cursor.moveToNext()) {
				int count = cursor.getInt(0);
				if (count > 0) {
					result = true;
				}
			}

		} catch (Exception e) {
			return false;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return result;
	}

	/**
	 * Starts at -1 so a failed update also falls through to insert. Example: on first use the
	 * update changes 0 rows, so the loaded defaults are inserted as a new row.
	 */
	public void savePushData() {
		int update = -1;
		try {
			update = pushDatabase.update(pushTableName, pushDataValue, "pluginId=?", new String[] { pluginId });
		} catch (Exception e) {
			L.w(e.getMessage(), e);
		}
		if (update < 1) {
			try {
				pushDatabase.insert(pushTableName, null, pushDataValue);
			} catch (Exception e) {
				L.w(e.getMessage(), e);
			}
		}
	}

	/**
	 * 在有通知信息被发送后，将保存的title进行清空
	 */
	public void finishSamePush() {
		// 只有在title！=null，才进行下一步
		if (getTitle(0) == null || "".equals(getTitle(0)) || "null".equals(getTitle(0))) {
		} else {
			// getTitle(0) returns the stored title unconverted. The update clears it in every row
			// with that title, whatever its pluginId. Titles that are null, empty or the text
			// "null" are skipped.
			ContentValues cv = new ContentValues();
			// 将所有相同title的记录中title清空
			cv.put("title", (String) null);

			try {
				pushDatabase.update(pushTableName, cv, "title=?", new String[] { getTitle(0) });
			} catch (Exception e) {
				L.w(e.getMessage(), e);
			}
		}
	}

	/**
	 * 判断此title是否已经推送过
	 * 
	 * @return true已经被推送，false未推送
	 */
	public boolean isPushedTitle() {
		boolean pushed = false;
		try {
			// Matches the unconverted title only among history rows. A query failure reports
			// false.
			Cursor pushCursor = pushDatabase.query(pushTableName, null, "title=? and pluginId=?", new String[] { getTitle(0), infoPluginId }, null, null, null);
			if (pushCursor.moveToNext()) {
				// 已经存别title内容
				pushed = true;
			} else {
				// 未存别title内容
				pushed = false;
			}
			pushCursor.close();

		} catch (Exception e) {

			L.w(e.getMessage(), e);
		}
		return pushed;
	}

	public void addOrUpdatePushTitle() {
		// 只有在title！=null，才进行下一步
		if (getTitle(0) == null || "".equals(getTitle(0)) || "null".equals(getTitle(0))) {
		} else {
			// Records the current title with the current sendTime in a history row. It updates an
			// existing match first and inserts when none changed.
			ContentValues cv = new ContentValues();
			cv.put("title", getTitle(0));
			cv.put("pluginId", infoPluginId);
			cv.put("sendTime", getSendTime());
			int update = -1;
			try {
				update = pushDatabase.update(pushTableName, cv, "title=? and pluginId=?", new String[] { getTitle(0), infoPluginId });
			} catch (Exception e) {
				L.w(e.getMessage(), e);
			}
			if (update < 1) {
				try {
					pushDatabase.insert(pushTableName, null, cv);
				} catch (Exception e) {
					L.w(e.getMessage(), e);
				}
			}
		}
	}

	public void deletePushedTitle(long startTime,long endTime) {
		try {
			// Keeps history rows whose sendTime lies within startTime..endTime inclusive and
			// deletes the rest. Example: with 100 and 200, a row at 200 stays and one at 99 goes.
			pushDatabase.delete(pushTableName, "(sendTime<? or sendTime>?) and pluginId=?", new String[] { startTime+"",endTime + "", infoPluginId });
		} catch (Exception e) {
			L.w(e.getMessage(), e);
		}
	}

	public void close() {
		try {
			pushDatabase.close();
		} catch (Exception e) {
			L.w(e.getMessage(), e);
		}
	}

	public void setLanguage(int language) {
		this.language = language;
	}

	/*
	 * 相关getter setter
	 */
	public long getLastGetDataTime() {
		// A missing value reads as 0; setLastGetDataTime stores the value only in memory until
		// savePushData.
		Long lastGetTime = pushDataValue.getAsLong("lastGetDataTime");
		return lastGetTime != null ? lastGetTime : 0;
	}

	public void setLastGetDataTime(long lastGetDataTime) {
		pushDataValue.put("lastGetDataTime", lastGetDataTime);
	}

	public long getLastNotificationTime() {
		Long lastTime = pushDataValue.getAsLong("lastNotificationTime");
		return lastTime != null ? lastTime : 0;
	}

	public void setLastNotificationTime(long lastNotificationTime) {
		pushDataValue.put("lastNotificationTime", lastNotificationTime);
	}

	/**
	 * Converted according to the language field; null stays null.
	 */
	public String getNotificationContent() {
		String value = pushDataValue.getAsString("notificationContent");
		if (value != null) {
			if (language == 1) {
				value = FontConversion.complToSimple(value);
			} else if (language == 2) {
				value = FontConversion.simpleToCompl(value);
			}
		}
		return value;
	}

	public void setNotificationContent(String notificationContent) {
		pushDataValue.put("notificationContent", notificationContent);
	}

	public String getPluginId() {
		return pushDataValue.getAsString("pluginId");
	}

	public void setPluginId(String pluginId) {
		pushDataValue.put("pluginId", pluginId);
	}

	/**
	 * getTitle(0) is used elsewhere to get the raw stored text, since 0 matches neither
	 * conversion.
	 */
	public String getTitle() {
		return getTitle(language);
	}

	public String getTitle(int languageId) {
		String value = pushDataValue.getAsString("title");
		if (value != null) {
			if (languageId == 1) {
				value = FontConversion.complToSimple(value);
			} else if (languageId == 2) {
				value = FontConversion.simpleToCompl(value);
			}
		}
		return value;
	}

	public void setTitle(String title) {
		pushDataValue.put("title", title);
	}

	public String getAction() {
		return pushDataValue.getAsString("action");
	}

	public void setAction(String action) {
		pushDataValue.put("action", action);
	}

	public String getActionContent() {
		return pushDataValue.getAsString("actionContent");
	}

	public void setActionContent(String actionContent) {
		pushDataValue.put("actionContent", actionContent);
	}

	public int getSoundSort() {
		// Unboxes directly, so the value must be present. getPluginValues stores 0 when no row
		// exists, but an empty map from a failed load throws here.
		return pushDataValue.getAsInteger("soundSort");
	}

	public void setSoundSort(int soundSort) {
		pushDataValue.put("soundSort", soundSort);
	}

	public boolean isFirstUse() {
		return firstUse;
	}

	public void setFirstUse(boolean firstUse) {
		this.firstUse = firstUse;
	}

	public long getSendTime() {
		Long tempSendTime = pushDataValue.getAsLong("sendTime");
		return tempSendTime == null ? 0 : tempSendTime;
	}

	public void setSendTime(long sendTime) {
		pushDataValue.put("sendTime", sendTime);
	}

	/**
	 * Only stored and returned here; nothing in this class reads it.
	 */
	public long getLockTime() {
		return lockTime;
	}

	public void setLockTime(long lockTime) {
		this.lockTime = lockTime;
	}

	public void setPushId(int pushId) {
		pushDataValue.put("pushId", pushId);
	}

	public int getPushId() {
		Integer pushId = pushDataValue.getAsInteger("pushId");
		// A missing pushId reads as -1.
		return pushId == null ? -1 : pushId;
	}
}
