/*
 * Builds the app's main menu screen: a full-screen grid of 27 image-and-label tiles with the
 * screen kept on, plus a banner ad view appended to a layout and a third-party helper set up at
 * the end of onCreate. onCreate calls findViews first, which deletes a fixed set of database files
 * from a folder on external storage and fills the parallel image and label arrays; onCreate then
 * turns those arrays into adapter rows. A tile click maps its grid position to a target screen and
 * a bundle of keys (database name, category label, list position), starts that screen and finishes
 * this one. The second tile instead opens a two-step dialog that picks a category for a random
 * test. The options menu opens a slider dialog whose result comes back through change, which saves
 * the text size in default shared preferences.
 */
package com.demo.android.psychological;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import oms.mmc.tools.OperaterBreak;

/**
 * Implements IChange so the settings slider dialog opened from the options menu can report a new
 * text size through change.
 */
public class PsychologicalActivity extends Activity implements IChange
{
	public static final String PREF = "PSYCHOLOGICAL";
	public static final String PREF_LANGUAGE = "taiwan";
	/**
	 * Resolved once, when the activity object is constructed, from the external storage root;
	 * DeleteOldFile joins each file name below onto it with "/".
	 */
	private final String DATABASE_PATH = (Environment.getExternalStorageDirectory().getAbsolutePath() + "/psychological");
	/**
	 * These eight names are the files DeleteOldFile removes from DATABASE_PATH each time findViews
	 * runs.
	 */
	private String DATABASE_FILENAME = "newp.db";
	private String DATABASE_FILENAME1 = "newps.db";
	private String DATABASE_FILENAME2 = "newp0502.db";
	private String DATABASE_FILENAME3 = "newps0502.db";
	private String DATABASE_FILENAME4 = "newp0720.db";
	private String DATABASE_FILENAME5 = "newps0720.db";
	private String DATABASE_FILENAME6 = "newp0906.db";
	private String DATABASE_FILENAME7 = "newps0906.db";
	
	private String Language = PREF_LANGUAGE;
	/**
	 * Filled by findViews together with images; index i of both arrays describes grid tile i, and
	 * the click switch relies on that same index, so reordering either array changes which screen
	 * a tile opens.
	 */
	private String[] texts = null;
	private Integer[] images = null;
	private GridView gridView = null;
	private SimpleAdapter adapter = null;
	/**
	 * Text size used by the settings dialog: 12 until onCreate replaces it with 16 on a first run
	 * or with the stored value otherwise, and updated again by change.
	 */
	public int myContextSize = 12;

	/**
	 * One map per tile, with keys that the SimpleAdapter binds to the image and text view ids of
	 * R.layout.gridlist.
	 */
	ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();

	/**
	 * Sets up the window, builds the grid, and resolves the stored text size. The order matters:
	 * window features go before setContentView, views are looked up after it, and the adapter rows
	 * are built only after findViews has filled the arrays.
	 */
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Android requires requestWindowFeature before setContentView; calling it after the
		// content is set throws a runtime exception.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// 螢光幕長亮
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.main);
		// Must come after setContentView, because findViewById needs the inflated layout, and
		// before the loop below, which reads images and texts that are still null until this call.
		findViews();

		LinearLayout layout = (LinearLayout) this.findViewById(R.id.linearLayout);
		// 產生廣告版位
		AdView adView = new AdView(this, AdSize.BANNER, "YOUR_AD_UNIT_ID");
		// addView places the ad after whatever children the layout already holds.
		layout.addView(adView);
		AdRequest re = new AdRequest();
		adView.loadAd(re);
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
		// The default of false means a fresh install, or one whose preferences were cleared, takes
		// the first-run branch.
		Boolean ifFirstTime = preferences.getBoolean("firstTime", false);
		if (!ifFirstTime)
		{
			SharedPreferences.Editor editor = preferences.edit();
			editor.putBoolean("firstTime", true);
			// On the first run, 16 is stored and is this session's size too.
			editor.putInt("SHARED_CONTEXTWORDSIZE", 16);
			myContextSize = 16;
			editor.putInt("SHARED_LISTWORDSIZE", 12);
			// commit writes synchronously; its boolean result is not checked, so a failed write
			// leaves the in-memory myContextSize of 16 for this session only.
			editor.commit();
		}
		else
		{
			// A missing key yields 12, and the settings dialog then starts at offset 0.
			myContextSize = preferences.getInt("SHARED_CONTEXTWORDSIZE", 12);
		}

		// The bound comes from images while texts is read at the same index, so a texts array
		// shorter than images throws ArrayIndexOutOfBoundsException, and any extra labels are
		// ignored.
		for (int i = 0; i < images.length; i++)
		{
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("GVContextImg", images[i]);
			map.put("GVContextT", texts[i]);
			listItem.add(map);
		}

		// 生成適配器的Item和動態數組對應的元素
		adapter = new SimpleAdapter(this, listItem, // 數據源
				R.layout.gridlist, // ListItem的XML實現
				// 動態數組與ImageItem對應的子項
				new String[] { "GVContextImg", "GVContextT" },
				// ImageItem的XML文件裡面的一個ImageView,兩個TextView ID
				new int[] { R.id.GVContextImg, R.id.GVContextT });
		gridView.setAdapter(adapter);
		// 添加當gridlist item 点击时的响应
		// 添加GridView項目點擊監聽器
		gridView.setOnItemClickListener(new OnItemClickListener()
		{
			// position is the tile index in images and texts (0 to 26). Every branch that launches
			// a screen also calls finish, so this instance does not stay behind the new screen.
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{

				// Cases 0 and 2 to 21 open ActionsPsy with the same database name and a category
				// label; 22 to 24 open LongListPage with only a label; 25 and 26 pass no extras; 1
				// only shows a dialog.
				switch (position)
				{
					case 0:
						{
							Intent intent = new Intent();
							intent.setClass(PsychologicalActivity.this, ActionsPsy.class);
							Bundle bundle = new Bundle();
							bundle.putString("KEY_DATABASE", "newp1015");
							// The label sent is the category key the target screen receives, not
							// always the tile text: tile 0 reads "最新" and sends the same string,
							// but tiles 14 and 17 send labels without the trailing "1".
							bundle.putString("KEY_CLASSIFY", "最新");
							bundle.putInt("KEY_NOSLISTPOS", 0);
							intent.putExtras(bundle);
							PsychologicalActivity.this.startActivity(intent);
							PsychologicalActivity.this.finish();
							
						}
							break;
						// 随机
					case 1:
						{
							// Random-test flow: the first dialog lists categories from
							// R.array.items_randon_dialog, and choosing one opens a confirmation
							// dialog whose OK button starts RandomTest for that category.
							int my_alert_title = R.string.str_alert_title;
							int my_items_list_dialog = R.array.items_randon_dialog;
							new AlertDialog.Builder(PsychologicalActivity.this)
							.setTitle(my_alert_title)
							.setItems(my_items_list_dialog, new DialogInterface.OnClickListener()
							{
								@Override
								public void onClick(DialogInterface dialog, int which)
								{
									// Copied to a final local so the inner OK listener can read
									// it; that listener's own parameter is also named which and
									// shadows this one.
									final int NowClick = which;
									String strDialogBody = getString(R.string.str_alert_body);
									// Read from the same array that fills the list, so the message
									// names the chosen item; for example, picking index 2 shows
									// the body text followed by the third category string.
									String[] categories = getResources().getStringArray(R.array.items_randon_dialog);

									AlertDialog bodyDlg = new AlertDialog.Builder(PsychologicalActivity.this)
									.setMessage(strDialogBody + categories[which])
									.setNeutralButton(R.string.str_ok, new DialogInterface.OnClickListener()
									{

										@Override
										public void onClick(DialogInterface d, int which)
										{
											// The index chosen in the first dialog selects the
											// category: 0 sends "ALL", and 1 to 14 send labels in
											// the same order as the string array is expected to
											// list them. An index above 14 matches no branch, so
											// OK then just closes the dialog. Each branch sends
											// "no" under KEY_RETURN and list position 0.
											if (NowClick == 0)
											{
												Intent intent = new Intent();
												intent.setClass(PsychologicalActivity.this, RandomTest.class);
												Bundle bundle = new Bundle();
												bundle.putString("KEY_DATABASE", "newp1015");
												bundle.putString("KEY_SELECTED_CLASSIFY", "ALL");
												bundle.putString("KEY_RETURN", "no");
												bundle.putInt("KEY_NOSLISTPOS", 0);
												intent.putExtras(bundle);
												PsychologicalActivity.this.startActivity(intent);
												PsychologicalActivity.this.finish();
											}
											if (NowClick == 1)
											{
												Intent intent = new Intent();
												intent.setClass(PsychologicalActivity.this, RandomTest.class);
												Bundle bundle = new Bundle();
												bundle.putString("KEY_DATABASE", "newp1015");
												bundle.putString("KEY_SELECTED_CLASSIFY", "愛情");
												bundle.putString("KEY_RETURN", "no");
												bundle.putInt("KEY_NOSLISTPOS", 0);
												intent.putExtras(bundle);
												PsychologicalActivity.this.startActivity(intent);
												PsychologicalActivity.this.finish();
											}
											if (NowClick == 2)
											{
												Intent intent = new Intent();
												intent.setClass(PsychologicalActivity.this, RandomTest.class);
												Bundle bundle = new Bundle();
												bundle.putString("KEY_DATABASE", "newp1015");
												bundle.putString("KEY_SELECTED_CLASSIFY", "情人");
												bundle.putString("KEY_RETURN", "no");
												bundle.putInt("KEY_NOSLISTPOS", 0);
												intent.putExtras(bundle);
												PsychologicalActivity.this.startActivity(intent);
												PsychologicalActivity.this.finish();
											}
											if (NowClick == 3)
											{
												Intent intent = new Intent();
												intent.setClass(PsychologicalActivity.this, RandomTest.class);
												Bundle bundle = new Bundle();
												bundle.putString("KEY_DATABASE", "newp1015");
												bundle.putString("KEY_SELECTED_CLASSIFY", "分手");
												bundle.putString("KEY_RETURN", "no");
												bundle.putInt("KEY_NOSLISTPOS", 0);
												intent.putExtras(bundle);
												PsychologicalActivity.this.startActivity(intent);
												PsychologicalActivity.this.finish();
											}
											if (NowClick == 4)
											{
												Intent intent = new Intent();
												intent.setClass(PsychologicalActivity.this, RandomTest.class);
												Bundle bundle = new Bundle();
												bundle.putString("KEY_DATABASE", "newp1015");
												bundle.putString("KEY_SELECTED_CLASSIFY", "婚姻");
												bundle.putString("KEY_RETURN", "no");
												bundle.putInt("KEY_NOSLISTPOS", 0);
												intent.putExtras(bundle);
												PsychologicalActivity.this.startActivity(intent);
												PsychologicalActivity.this.finish();
											}
											if (NowClick == 5)
											{
												Intent intent = new Intent();
												intent.setClass(PsychologicalActivity.this, RandomTest.class);
												Bundle bundle = new Bundle();
												bundle.putString("KEY_DATABASE", "newp1015");
												bundle.putString("KEY_SELECTED_CLASSIFY", "人際");
												bundle.putString("KEY_RETURN", "no");
												bundle.putInt("KEY_NOSLISTPOS", 0);
												intent.putExtras(bundle);
												PsychologicalActivity.this.startActivity(intent);
												PsychologicalActivity.this.finish();
											}
											if (NowClick == 6)
											{
												Intent intent = new Intent();
												intent.setClass(PsychologicalActivity.this, RandomTest.class);
												Bundle bundle = new Bundle();
												bundle.putString("KEY_DATABASE", "newp1015");
												bundle.putString("KEY_SELECTED_CLASSIFY", "個性");
												bundle.putString("KEY_RETURN", "no");
												bundle.putInt("KEY_NOSLISTPOS", 0);
												intent.putExtras(bundle);
												PsychologicalActivity.this.startActivity(intent);
												PsychologicalActivity.this.finish();
											}
											if (NowClick == 7)
											{
												Intent intent = new Intent();
												intent.setClass(PsychologicalActivity.this, RandomTest.class);
												Bundle bundle = new Bundle();
												bundle.putString("KEY_DATABASE", "newp1015");
												bundle.putString("KEY_SELECTED_CLASSIFY", "內心");
												bundle.putString("KEY_RETURN", "no");
												bundle.putInt("KEY_NOSLISTPOS", 0);
												intent.putExtras(bundle);
												PsychologicalActivity.this.startActivity(intent);
												PsychologicalActivity.this.finish();
											}
											if (NowClick == 8)
											{
												Intent intent = new Intent();
												intent.setClass(PsychologicalActivity.this, RandomTest.class);
												Bundle bundle = new Bundle();
												bundle.putString("KEY_DATABASE", "newp1015");
												bundle.putString("KEY_SELECTED_CLASSIFY", "情緒");
												bundle.putString("KEY_RETURN", "no");
												bundle.putInt("KEY_NOSLISTPOS", 0);
												intent.putExtras(bundle);
												PsychologicalActivity.this.startActivity(intent);
												PsychologicalActivity.this.finish();
											}
											if (NowClick == 9)
											{
												Intent intent = new Intent();
												intent.setClass(PsychologicalActivity.this, RandomTest.class);
												Bundle bundle = new Bundle();
												bundle.putString("KEY_DATABASE", "newp1015");
												bundle.putString("KEY_SELECTED_CLASSIFY", "小動作");
												bundle.putString("KEY_RETURN", "no");
												bundle.putInt("KEY_NOSLISTPOS", 0);
												intent.putExtras(bundle);
												PsychologicalActivity.this.startActivity(intent);
												PsychologicalActivity.this.finish();
											}
											if (NowClick == 10)
											{
												Intent intent = new Intent();
												intent.setClass(PsychologicalActivity.this, RandomTest.class);
												Bundle bundle = new Bundle();
												bundle.putString("KEY_DATABASE", "newp1015");
												bundle.putString("KEY_SELECTED_CLASSIFY", "金錢");
												bundle.putString("KEY_RETURN", "no");
												bundle.putInt("KEY_NOSLISTPOS", 0);
												intent.putExtras(bundle);
												PsychologicalActivity.this.startActivity(intent);
												PsychologicalActivity.this.finish();
											}
											if (NowClick == 11)
											{
												Intent intent = new Intent();
												intent.setClass(PsychologicalActivity.this, RandomTest.class);
												Bundle bundle = new Bundle();
												bundle.putString("KEY_DATABASE", "newp1015");
												bundle.putString("KEY_SELECTED_CLASSIFY", "職場");
												bundle.putString("KEY_RETURN", "no");
												bundle.putInt("KEY_NOSLISTPOS", 0);
												intent.putExtras(bundle);
												PsychologicalActivity.this.startActivity(intent);
												PsychologicalActivity.this.finish();
											}
											if (NowClick == 12)
											{
												Intent intent = new Intent();
												intent.setClass(PsychologicalActivity.this, RandomTest.class);
												Bundle bundle = new Bundle();
												bundle.putString("KEY_DATABASE", "newp1015");
												bundle.putString("KEY_SELECTED_CLASSIFY", "人生");
												bundle.putString("KEY_RETURN", "no");
												bundle.putInt("KEY_NOSLISTPOS", 0);
												intent.putExtras(bundle);
												PsychologicalActivity.this.startActivity(intent);
												PsychologicalActivity.this.finish();
											}
											if (NowClick == 13)
											{
												Intent intent = new Intent();
												intent.setClass(PsychologicalActivity.this, RandomTest.class);
												Bundle bundle = new Bundle();
												bundle.putString("KEY_DATABASE", "newp1015");
												bundle.putString("KEY_SELECTED_CLASSIFY", "sex");
												bundle.putString("KEY_RETURN", "no");
												bundle.putInt("KEY_NOSLISTPOS", 0);
												intent.putExtras(bundle);
												PsychologicalActivity.this.startActivity(intent);
												PsychologicalActivity.this.finish();
											}
											if (NowClick == 14)
											{
												Intent intent = new Intent();
												intent.setClass(PsychologicalActivity.this, RandomTest.class);
												Bundle bundle = new Bundle();
												bundle.putString("KEY_DATABASE", "newp1015");
												bundle.putString("KEY_SELECTED_CLASSIFY", "其他");
												bundle.putString("KEY_RETURN", "no");
												bundle.putInt("KEY_NOSLISTPOS", 0);
												intent.putExtras(bundle);
												PsychologicalActivity.this.startActivity(intent);
												PsychologicalActivity.this.finish();
											}
										}
									})
									.setNegativeButton("取消", new DialogInterface.OnClickListener()
									{
										// Empty on purpose: an AlertDialog button closes its
										// dialog after its listener returns, so Cancel needs no
										// body.
										@Override
										public void onClick(DialogInterface dialog, int which)
										{

										}
									}).show();
								}
							}) // 加入一個按鈕及其監聽器
									.setNegativeButton("取消", new DialogInterface.OnClickListener()
									{
										@Override
										public void onClick(DialogInterface d, int which)
										{
											// Closes the category list without opening the
											// confirmation dialog.
											d.dismiss();
										}
									}).show();
						}
						break;
					case 2:
						{
							Intent intent = new Intent();
							intent.setClass(PsychologicalActivity.this, ActionsPsy.class);
							Bundle bundle = new Bundle();
							bundle.putString("KEY_DATABASE", "newp1015");
							// Tiles 2 to 4 share one image, and each one sends its own numbered
							// love category.
							bundle.putString("KEY_CLASSIFY", "愛情1");
							bundle.putInt("KEY_NOSLISTPOS", 0);
							intent.putExtras(bundle);
							PsychologicalActivity.this.startActivity(intent);
							PsychologicalActivity.this.finish();
						}
							break;
					case 3:
						{
							Intent intent = new Intent();
							intent.setClass(PsychologicalActivity.this, ActionsPsy.class);
							Bundle bundle = new Bundle();
							bundle.putString("KEY_DATABASE", "newp1015");
							bundle.putString("KEY_CLASSIFY", "愛情2");
							bundle.putInt("KEY_NOSLISTPOS", 0);
							intent.putExtras(bundle);
							PsychologicalActivity.this.startActivity(intent);
							PsychologicalActivity.this.finish();
						}
							break;
					case 4:
						{
							Intent intent = new Intent();
							intent.setClass(PsychologicalActivity.this, ActionsPsy.class);
							Bundle bundle = new Bundle();
							bundle.putString("KEY_DATABASE", "newp1015");
							bundle.putString("KEY_CLASSIFY", "愛情3");
							bundle.putInt("KEY_NOSLISTPOS", 0);
							intent.putExtras(bundle);
							PsychologicalActivity.this.startActivity(intent);
							PsychologicalActivity.this.finish();
						}
							break;
					case 5:
						{
							Intent intent = new Intent();
							intent.setClass(PsychologicalActivity.this, ActionsPsy.class);
							Bundle bundle = new Bundle();
							bundle.putString("KEY_DATABASE", "newp1015");
							// Tiles 5 to 7 send the numbered lover categories "情人1" to "情人3".
							bundle.putString("KEY_CLASSIFY", "情人1");
							bundle.putInt("KEY_NOSLISTPOS", 0);
							intent.putExtras(bundle);
							PsychologicalActivity.this.startActivity(intent);
							PsychologicalActivity.this.finish();
						}
							break;
					case 6:
						{
							Intent intent = new Intent();
							intent.setClass(PsychologicalActivity.this, ActionsPsy.class);
							Bundle bundle = new Bundle();
							bundle.putString("KEY_DATABASE", "newp1015");
							bundle.putString("KEY_CLASSIFY", "情人2");
							bundle.putInt("KEY_NOSLISTPOS", 0);
							intent.putExtras(bundle);
							PsychologicalActivity.this.startActivity(intent);
							PsychologicalActivity.this.finish();
						}
							break;
					case 7:
						{
							Intent intent = new Intent();
							intent.setClass(PsychologicalActivity.this, ActionsPsy.class);
							Bundle bundle = new Bundle();
							bundle.putString("KEY_DATABASE", "newp1015");
							bundle.putString("KEY_CLASSIFY", "情人3");
							bundle.putInt("KEY_NOSLISTPOS", 0);
							intent.putExtras(bundle);
							PsychologicalActivity.this.startActivity(intent);
							PsychologicalActivity.this.finish();
						}
							break;
					case 8:
						{
							Intent intent = new Intent();
							intent.setClass(PsychologicalActivity.this, ActionsPsy.class);
							Bundle bundle = new Bundle();
							bundle.putString("KEY_DATABASE", "newp1015");
							// Same label as index 3 in the random-test branch, so both paths ask
							// the target screens for the same category.
							bundle.putString("KEY_CLASSIFY", "分手");
							bundle.putInt("KEY_NOSLISTPOS", 0);
							intent.putExtras(bundle);
							PsychologicalActivity.this.startActivity(intent);
							PsychologicalActivity.this.finish();
						}
							break;
					case 9:
						{
							Intent intent = new Intent();
							intent.setClass(PsychologicalActivity.this, ActionsPsy.class);
							Bundle bundle = new Bundle();
							bundle.putString("KEY_DATABASE", "newp1015");
							bundle.putString("KEY_CLASSIFY", "婚姻");
							bundle.putInt("KEY_NOSLISTPOS", 0);
							intent.putExtras(bundle);
							PsychologicalActivity.this.startActivity(intent);
							PsychologicalActivity.this.finish();
						}
							break;
					case 10:
						{
							Intent intent = new Intent();
							intent.setClass(PsychologicalActivity.this, ActionsPsy.class);
							Bundle bundle = new Bundle();
							bundle.putString("KEY_DATABASE", "newp1015");
							bundle.putString("KEY_CLASSIFY", "人際");
							bundle.putInt("KEY_NOSLISTPOS", 0);
							intent.putExtras(bundle);
							PsychologicalActivity.this.startActivity(intent);
							PsychologicalActivity.this.finish();
						}
							break;
					case 11:
						{
							Intent intent = new Intent();
							intent.setClass(PsychologicalActivity.this, ActionsPsy.class);
							Bundle bundle = new Bundle();
							bundle.putString("KEY_DATABASE", "newp1015");
							bundle.putString("KEY_CLASSIFY", "個性");
							bundle.putInt("KEY_NOSLISTPOS", 0);
							intent.putExtras(bundle);
							PsychologicalActivity.this.startActivity(intent);
							PsychologicalActivity.this.finish();
						}
							break;
					case 12:
						{
							Intent intent = new Intent();
							intent.setClass(PsychologicalActivity.this, ActionsPsy.class);
							Bundle bundle = new Bundle();
							bundle.putString("KEY_DATABASE", "newp1015");
							bundle.putString("KEY_CLASSIFY", "內心");
							bundle.putInt("KEY_NOSLISTPOS", 0);
							intent.putExtras(bundle);
							PsychologicalActivity.this.startActivity(intent);
							PsychologicalActivity.this.finish();
						}
							break;
					case 13:
						{
							Intent intent = new Intent();
							intent.setClass(PsychologicalActivity.this, ActionsPsy.class);
							Bundle bundle = new Bundle();
							bundle.putString("KEY_DATABASE", "newp1015");
							bundle.putString("KEY_CLASSIFY", "情緒");
							bundle.putInt("KEY_NOSLISTPOS", 0);
							intent.putExtras(bundle);
							PsychologicalActivity.this.startActivity(intent);
							PsychologicalActivity.this.finish();
						}
							break;
					case 14:
						{
							Intent intent = new Intent();
							intent.setClass(PsychologicalActivity.this, ActionsPsy.class);
							Bundle bundle = new Bundle();
							bundle.putString("KEY_DATABASE", "newp1015");
							// The tile text is "小動作1" but the label sent is "小動作"; only tile 15
							// adds a number, "小動作2".
							bundle.putString("KEY_CLASSIFY", "小動作");
							bundle.putInt("KEY_NOSLISTPOS", 0);
							intent.putExtras(bundle);
							PsychologicalActivity.this.startActivity(intent);
							PsychologicalActivity.this.finish();
						}
							break;
					case 15:
						{
							Intent intent = new Intent();
							intent.setClass(PsychologicalActivity.this, ActionsPsy.class);
							Bundle bundle = new Bundle();
							bundle.putString("KEY_DATABASE", "newp1015");
							bundle.putString("KEY_CLASSIFY", "小動作2");
							bundle.putInt("KEY_NOSLISTPOS", 0);
							intent.putExtras(bundle);
							PsychologicalActivity.this.startActivity(intent);
							PsychologicalActivity.this.finish();
						}
							break;
					case 16:
						{
							Intent intent = new Intent();
							intent.setClass(PsychologicalActivity.this, ActionsPsy.class);
							Bundle bundle = new Bundle();
							bundle.putString("KEY_DATABASE", "newp1015");
							bundle.putString("KEY_CLASSIFY", "金錢");
							bundle.putInt("KEY_NOSLISTPOS", 0);
							intent.putExtras(bundle);
							PsychologicalActivity.this.startActivity(intent);
							PsychologicalActivity.this.finish();
						}
							break;
					case 17:
						{
							Intent intent = new Intent();
							intent.setClass(PsychologicalActivity.this, ActionsPsy.class);
							Bundle bundle = new Bundle();
							bundle.putString("KEY_DATABASE", "newp1015");
							// As with tile 14, the tile text is "職場1" while the label sent is
							// "職場"; tile 18 sends "職場2".
							bundle.putString("KEY_CLASSIFY", "職場");
							bundle.putInt("KEY_NOSLISTPOS", 0);
							intent.putExtras(bundle);
							PsychologicalActivity.this.startActivity(intent);
							PsychologicalActivity.this.finish();
						}
							break;
					case 18:
						{
							Intent intent = new Intent();
							intent.setClass(PsychologicalActivity.this, ActionsPsy.class);
							Bundle bundle = new Bundle();
							bundle.putString("KEY_DATABASE", "newp1015");
							bundle.putString("KEY_CLASSIFY", "職場2");
							bundle.putInt("KEY_NOSLISTPOS", 0);
							intent.putExtras(bundle);
							PsychologicalActivity.this.startActivity(intent);
							PsychologicalActivity.this.finish();
						}
							break;
					case 19:
						{
							Intent intent = new Intent();
							intent.setClass(PsychologicalActivity.this, ActionsPsy.class);
							Bundle bundle = new Bundle();
							bundle.putString("KEY_DATABASE", "newp1015");
							bundle.putString("KEY_CLASSIFY", "人生");
							bundle.putInt("KEY_NOSLISTPOS", 0);
							intent.putExtras(bundle);
							PsychologicalActivity.this.startActivity(intent);
							PsychologicalActivity.this.finish();
						}
							break;
					case 20:
						{
							Intent intent = new Intent();
							intent.setClass(PsychologicalActivity.this, ActionsPsy.class);
							Bundle bundle = new Bundle();
							bundle.putString("KEY_DATABASE", "newp1015");
							// Latin label "sex", which matches index 13 of the random-test branch.
							bundle.putString("KEY_CLASSIFY", "sex");
							bundle.putInt("KEY_NOSLISTPOS", 0);
							intent.putExtras(bundle);
							PsychologicalActivity.this.startActivity(intent);
							PsychologicalActivity.this.finish();
						}
							break;
					case 21:
						{
							Intent intent = new Intent();
							intent.setClass(PsychologicalActivity.this, ActionsPsy.class);
							Bundle bundle = new Bundle();
							bundle.putString("KEY_DATABASE", "newp1015");
							bundle.putString("KEY_CLASSIFY", "其他");
							bundle.putInt("KEY_NOSLISTPOS", 0);
							intent.putExtras(bundle);
							PsychologicalActivity.this.startActivity(intent);
							PsychologicalActivity.this.finish();
						}
							break;
					case 22:
						{
							Intent intent = new Intent();
							intent.setClass(PsychologicalActivity.this, LongListPage.class);
							Bundle bundle = new Bundle();
							// The long-list tiles 22 to 24 pass only KEY_CLASSIFY ("long1" to
							// "long3") and no database name or list position.
							bundle.putString("KEY_CLASSIFY", "long1");
							intent.putExtras(bundle);
							PsychologicalActivity.this.startActivity(intent);
							PsychologicalActivity.this.finish();
						}
							break;
					case 23:
						{
							Intent intent = new Intent();
							intent.setClass(PsychologicalActivity.this, LongListPage.class);
							Bundle bundle = new Bundle();
							bundle.putString("KEY_CLASSIFY", "long2");
							intent.putExtras(bundle);
							PsychologicalActivity.this.startActivity(intent);
							PsychologicalActivity.this.finish();
						}
							break;
					case 24:
						{
							Intent intent = new Intent();
							intent.setClass(PsychologicalActivity.this, LongListPage.class);
							Bundle bundle = new Bundle();
							bundle.putString("KEY_CLASSIFY", "long3");
							intent.putExtras(bundle);
							PsychologicalActivity.this.startActivity(intent);
							PsychologicalActivity.this.finish();
						}
							break;
					case 25:
						{
							Intent intent = new Intent();
							// Tile 25 ("簡体") switches to another activity with no extras.
							intent.setClass(PsychologicalActivity.this, PsychologicalSActivity.class);
							PsychologicalActivity.this.startActivity(intent);
							PsychologicalActivity.this.finish();
						}
							break;
					case 26:
						{
							Intent intent = new Intent();
							// The last tile (26, "APP") opens MyAppIntro with no extras.
							intent.setClass(PsychologicalActivity.this, MyAppIntro.class);
							PsychologicalActivity.this.startActivity(intent);
							PsychologicalActivity.this.finish();
						}
							break;
				}
			}
		});
		
		// 第三方服務初始化
		OperaterBreak mOpbreak = new OperaterBreak(this);
			
			// The helper is built with this activity, and these six calls run once each, in this
			// order, at the end of every onCreate, after the grid and its listener are ready.
			mOpbreak.onInit();
			mOpbreak.launchAdsHandler();
			mOpbreak.launchPush();
			mOpbreak.handOpenBaoKu();
			mOpbreak.autoOpenBaoKu();
			mOpbreak.addUmeng();
		
	}
	/**
	 * Builds the eight full paths under DATABASE_PATH and deletes each file. File.delete returns
	 * false rather than throwing when a file is absent, and the results are ignored, so missing
	 * files are skipped silently. It runs on each creation of this activity because findViews
	 * calls it.
	 */
	public void DeleteOldFile()
	{
		String newFilename=DATABASE_PATH+"/"+DATABASE_FILENAME;
		String newFilename1=DATABASE_PATH+"/"+DATABASE_FILENAME1;
		String newFilename2=DATABASE_PATH+"/"+DATABASE_FILENAME2;
		String newFilename3=DATABASE_PATH+"/"+DATABASE_FILENAME3;
		String newFilename4=DATABASE_PATH+"/"+DATABASE_FILENAME4;
		String newFilename5=DATABASE_PATH+"/"+DATABASE_FILENAME5;
		String newFilename6=DATABASE_PATH+"/"+DATABASE_FILENAME6;
		String newFilename7=DATABASE_PATH+"/"+DATABASE_FILENAME7;
		
		File file = new File(newFilename);
		File file1 = new File(newFilename1);
		File file2 = new File(newFilename2);
		File file3 = new File(newFilename3);
		File file4 = new File(newFilename4);
		File file5 = new File(newFilename5);
		File file6 = new File(newFilename6);
		File file7 = new File(newFilename7);
		file.delete();
		file1.delete();
		file2.delete();
		file3.delete();
		file4.delete();
		file5.delete();
		file6.delete();
		file7.delete();
	}

	/**
	 * Clears the listed database files, then fills the two parallel tile arrays and looks up the
	 * grid. Both arrays hold 27 entries, positions 0 to 26, matching the cases of the click switch
	 * one to one.
	 */
	public void findViews()
	{
		DeleteOldFile();
		images = new Integer[] { R.drawable.newsgv, R.drawable.radongv, R.drawable.lovegv, R.drawable.lovegv,
				R.drawable.lovegv, R.drawable.lovergv, R.drawable.lovergv, R.drawable.lovergv,
				R.drawable.byegv, R.drawable.marrygv, R.drawable.relativegv, R.drawable.charactergv,
				R.drawable.thinkgv, R.drawable.angrygv, R.drawable.actiongv,R.drawable.actiongv,
				R.drawable.moneygv, R.drawable.workgv, R.drawable.workgv,R.drawable.livegv, R.drawable.sexgv,
				R.drawable.othergv,R.drawable.longgv,R.drawable.longgv ,R.drawable.longgv,R.drawable.ctgv,
				R.drawable.myapp};
		texts = new String[] { "最新", "隨機", "愛情1", "愛情2", "愛情3",  "情人1","情人2", "情人3", "分手", "婚姻",
				"人際", "個性", "內心", "情緒", "小動作1", "小動作2", "金錢", "職場1","職場2",
				"人生", "sex", "其他", "長篇1", "長篇2", "長篇3", "簡体","APP"};

		gridView = (GridView) findViewById(R.id.myGridView);

	}

	/**
	 * Item ids 0 (settings) and 1 (exit) are the values that onOptionsItemSelected switches on.
	 */
	public boolean onCreateOptionsMenu(Menu menu)
	{
		menu.add(0, 0, 0, "設定");
		menu.add(0, 1, 0, "離開");
		return true;
	}

	public boolean onOptionsItemSelected(MenuItem item)
	{
		int item_id = item.getItemId();
		switch (item_id)
		{
			case 0:
				{
					// The dialog receives the size as an offset from MySeekBarDialog.BASE_SIZE,
					// and change adds BASE_SIZE back, so an unchanged slider stores the same size
					// again.
					MySeekBarDialog m = new MySeekBarDialog(this, this, myContextSize - MySeekBarDialog.BASE_SIZE);
					// This listener does nothing; the size is saved only in change, not when this
					// button is pressed.
					m.setButton("ok", new OnClickListener()
					{
						public void onClick(DialogInterface dialog, int which)
						{
						}
					});
					m.show();
				}
				break;
			case 1:
				finish();
				break;
		}
		// Returns true for any id, including ones that match no case.
		return true;
	}

	/** 攔截back 鍵 **/
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Only the first key-down of a back press shows the dialog; repeated events from a held
		// key fall through to the default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0)
		{
			// Marks the event as tracked, so the platform can deliver long-press and key-up
			// callbacks for this back press.
			event.startTracking();
			AlertDialog bodyDlg2 = new AlertDialog.Builder(this).setTitle("Notice")
			.setMessage("離開!!").setPositiveButton("Yes", new OnClickListener()
			{
				public void onClick(DialogInterface dialog, int whichButton)
				{
					finish();
				}
			}).setNegativeButton("No", new OnClickListener()
			{
				public void onClick(DialogInterface dialog, int whichButton)
				{
				}
			}).show();
			// Consuming the event stops the default back action, so the activity closes only if
			// Yes calls finish.
			return true;
		}
		else
		{
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * IChange callback that receives the slider offset. It updates both the stored preference,
	 * which the next onCreate reads in its second branch, and the field, so reopening settings in
	 * this session starts from the new value.
	 */
	public void change(int values)
	{
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
		SharedPreferences.Editor editor = preferences.edit();
		// Stores the absolute size: values + 12. For example, a slider value of 4 stores 16.
		editor.putInt("SHARED_CONTEXTWORDSIZE", values + MySeekBarDialog.BASE_SIZE);
		editor.commit();
		myContextSize = values + MySeekBarDialog.BASE_SIZE;
	}

}
