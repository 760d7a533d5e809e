package com.demo.android.psychological;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import oms.mmc.tools.OperaterBreak;

public class QuestionPage extends Activity implements IChange {
	private TextView m_QuestionT, m_ChooseT;
	private Button m_GoAnswerBN;
	private ImageView m_ReturnBN, m_TitleView;
	/**
	 * Read once when the activity object is created, from the external storage root.
	 */
	private final String DATABASE_PATH = Environment
			.getExternalStorageDirectory().getAbsolutePath() + "/psychological";

	private String DATABASE_FILENAME = "newp1015.db";
	SQLiteDatabase database = null;
	int getSN = 0;
	private String getDatabase = "", getClassify = "", getAnswer = "",
			getTitle = "";
	private int NowListPos = 0;

	public int myContextSize = 12;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 隱藏標題與狀態欄,要放在setContentView之前
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		this.getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		setContentView(R.layout.questionpage);

		m_QuestionT = (TextView) this.findViewById(R.id.QuestionT);
		m_ChooseT = (TextView) this.findViewById(R.id.ChooseT);
		m_ReturnBN = (ImageView) this.findViewById(R.id.ReturnBN);
		m_GoAnswerBN = (Button) this.findViewById(R.id.GoAnswerBN);
		m_TitleView = (ImageView) this.findViewById(R.id.TitleView);

		// 調整文本大小
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(this);
		// If the key has never been stored, this yields 12.
		myContextSize = prefs.getInt("SHARED_CONTEXTWORDSIZE", 12);
		// setTextSize(float) is in sp units.
		m_QuestionT.setTextSize(myContextSize);
		m_ChooseT.setTextSize(myContextSize);
		m_GoAnswerBN.setTextSize(myContextSize);

		// 取得傳遞過來的值
		Bundle bundle = this.getIntent().getExtras();
		// A missing int extra reads as 0. If the intent has no extras at all, bundle is null.
		getSN = bundle.getInt("KEY_SN");
		getDatabase = bundle.getString("KEY_DATABASE");
		getClassify = bundle.getString("KEY_CLASSIFY");
		NowListPos = bundle.getInt("KEY_NOSLISTPOS");

		// 設置題目文本控件寬度
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int vWidth = dm.widthPixels;
		int heightPixels = dm.heightPixels;

		ViewGroup.LayoutParams lp = m_QuestionT.getLayoutParams();
		// Forces the question view to the full screen width in pixels, whatever the layout
		// declares.
		lp.width = vWidth;
		m_QuestionT.setLayoutParams(lp);

		// 廣告
		// 取得LinearLayout容器
		LinearLayout layout = (LinearLayout) findViewById(R.id.linearLayout);
		// 初始化AdView並放入LinearLayout
		final AdView adView = new AdView(this, AdSize.BANNER,
				"YOUR_AD_UNIT_ID");
		layout.addView(adView);
		// 發出請求載入廣告
		AdRequest request = new AdRequest();
		adView.loadAd(request);

		// 選擇資料庫
		if ("newp1015".equals(getDatabase))
			DATABASE_FILENAME = "newp1015.db";
		else
			DATABASE_FILENAME = "newp1015.db";

		// 開啟資料庫
		database = openDatabase();
		// On failure the screen ends here, so GetDBData and the OperaterBreak calls below never
		// run.
		if (database == null) {
			Toast.makeText(this, R.string.str_db_error, Toast.LENGTH_LONG).show();
			finish();
			return;
		}
		GetDBData();

		OperaterBreak sdkWrapper = new OperaterBreak(this);
		sdkWrapper.onInit();
		sdkWrapper.launchAdsHandler();
		sdkWrapper.handOpenBaoKu();
		sdkWrapper.autoOpenBaoKu();
		sdkWrapper.addUmeng();

	}

	/**
	 * Returns null when any step (creating the directory, copying or opening the file) throws.
	 */
	SQLiteDatabase openDatabase() {
		try {
			// The bundled database is copied to external storage once. Later launches open the
			// copy in place.
			String databaseFilename = DATABASE_PATH + "/" + DATABASE_FILENAME;
			File dir = new File(DATABASE_PATH);

			// 如果目錄不存在就建立此目錄
			if (!dir.exists())
				dir.mkdir();

			// 如果資料表還不存在的話將資源檔案R.raw.newp1015寫入SD卡內
			if (!(new File(databaseFilename)).exists()) {

				// 取得R.raw.newp1015檔的輸入檔列
				InputStream is = this.getResources().openRawResource(
						R.raw.newp1015);

				// The copy goes to a .tmp name and is renamed only when complete. An interrupted
				// copy never sits at the final name, and the next launch copies again.
				FileOutputStream fos = new FileOutputStream(databaseFilename + ".tmp");

				// 將輸入檔以bytes[]的方式寫入欲建立的資料表
				byte[] buffer = new byte[8192];
				int count = 0;
				// read() returns -1 at end of stream. Only the first count bytes of each chunk are
				// written, so a short last read adds no stale buffer bytes.
				try {
					while ((count = is.read(buffer)) > 0) {
						fos.write(buffer, 0, count);
					}
				} finally {
					fos.close();
					is.close();
				}
				// The rename's boolean result is ignored. If it fails, openOrCreateDatabase below
				// opens or creates a file at the final name.
				new File(databaseFilename + ".tmp").renameTo(new File(databaseFilename));
			}

			return SQLiteDatabase.openOrCreateDatabase(
					databaseFilename, null);

		} catch (Exception e) {
		}
		return null;
	}

	private void GetDBData() {

		// 根據資料庫取得所有資料的Sql指令
		String sql;
		String[] args = null;
		// "最新" is a pseudo-category that selects rows flagged IsNew = 1. Any other value filters
		// on Classify through a bound ? argument rather than string concatenation.
		if ("最新".equals(getClassify)) {
			sql = "select * from " + "pdata" + " where " + "IsNew" + " = "
					+ "1" + " order by " + "SN" + " asc";

		} else {
			sql = "select * from " + "pdata" + " where " + "Classify"
					+ " = ? order by " + "SN" + " asc";
			args = new String[] { String.valueOf(getClassify) };
		}

		// 把題目顯示在TextView中
		m_QuestionT.setText(Integer.toString(getSN));

		// 把符合條件的資料取出
		Cursor result = database.rawQuery(sql, args);

		int i = 0; // 計數用
		// The loop reads every row even after the match; the cursor is closed only afterwards.
		while (result.moveToNext()) {
			// getSN is a zero-based position among the matching rows in SN order, not the SN
			// column value. For example, getSN 2 picks the third row returned.
			if (i == getSN) {
				// 取出題目與選項
				String getQuestion = result.getString(result
						.getColumnIndex("Question"));
				String getChoose = result.getString(result
						.getColumnIndex("Choose"));

				// 把資料放到TextView中
				m_QuestionT.setText(getQuestion + "\n");
				m_ChooseT.setText(getChoose);
			}
			i += 1;
		}
		result.close();

		/** 返回鈕 **/
		m_ReturnBN.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				Intent intent = new Intent();
				// The list gets back its database, category and list position, so it can reopen
				// where it was.
				intent.setClass(QuestionPage.this, ActionsPsy.class);

				Bundle bundle = new Bundle();
				bundle.putString("KEY_DATABASE", getDatabase);
				bundle.putString("KEY_CLASSIFY", getClassify);
				bundle.putInt("KEY_NOSLISTPOS", NowListPos);

				intent.putExtras(bundle);
				startActivity(intent);

				// The page finishes after starting the list, so pressing back repeatedly does not
				// stack question pages.
				QuestionPage.this.finish();

			}
		});

		/** GoAnswerBN鈕 **/
		m_GoAnswerBN.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setClass(QuestionPage.this, AnswerPage.class);

				Bundle bundle = new Bundle();
				// The answer page gets the same position getSN, so it looks up the same row.
				bundle.putInt("KEY_SN", getSN);
				bundle.putString("KEY_DATABASE", getDatabase);
				bundle.putString("KEY_CLASSIFY", getClassify);
				bundle.putInt("KEY_NOSLISTPOS", NowListPos);

				intent.putExtras(bundle);
				startActivity(intent);

				// The page finishes here as well, so returning from the answer page goes through
				// the list rather than back to this question.
				QuestionPage.this.finish();

			}
		});

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		// Item ids 0 and 1 are the cases matched in onOptionsItemSelected.
		menu.add(0, 0, 0, "設定");
		menu.add(0, 1, 0, "離開");
		return true;

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		final int item_id = item.getItemId();
		switch (item_id) {
		case 0:
			// The dialog works in offsets from 12, the inverse of change(). For example, a stored
			// size of 18 opens the dialog at position 6.
			MySeekBarDialog dialog = new MySeekBarDialog(this, this,
					myContextSize - MySeekBarDialog.BASE_SIZE);
			// The empty listener only lets the button dismiss the dialog. Sizes are already saved
			// on every move of the bar.
			dialog.setButton("ok",
					new android.content.DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
						}
					});
			dialog.show();
			break;
		case 1:
			this.finish();
			break;

		}
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;
		// The repeat count check makes a held back key navigate only once. Returning true consumes
		// the event, so the default back handling does not also run.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			event.startTracking();

			Intent intent = new Intent();
			intent.setClass(QuestionPage.this, ActionsPsy.class);

			Bundle bundle = new Bundle();
			bundle.putString("KEY_DATABASE", getDatabase);
			bundle.putString("KEY_CLASSIFY", getClassify);
			bundle.putInt("KEY_NOSLISTPOS", NowListPos);

			intent.putExtras(bundle);
			startActivity(intent);

			QuestionPage.this.finish();
			ret = true;
		} else
			ret = super.onKeyDown(keyCode, event);
		return ret;
	}

	/**
	 * Callback from the size dialog. It stores the absolute size, offset + 12, so offset 4
	 * saves and applies 16.
	 */
	public void change(int offset) {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(this);
		Editor ed = prefs.edit();
		// Stored as the absolute size that onCreate reads back with the same key.
		ed.putInt("SHARED_CONTEXTWORDSIZE", (offset + MySeekBarDialog.BASE_SIZE));
		// commit() writes synchronously, so the next page's onCreate reads the new size.
		ed.commit();
		myContextSize = offset + MySeekBarDialog.BASE_SIZE;
		// Only the question and choice text follow the change here; the answer button keeps its
		// size until the next onCreate.
		m_QuestionT.setTextSize(offset + MySeekBarDialog.BASE_SIZE);
		m_ChooseT.setTextSize(offset + MySeekBarDialog.BASE_SIZE);
	}

	@Override
	protected void onDestroy() {
		// database stays null when opening failed and onCreate finished early, hence the check
		// below.
		super.onDestroy();
		// The database opened in onCreate is closed with the screen.
		if (database != null)
			database.close();
	}
}
