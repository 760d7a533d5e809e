/*
 * Shows a full-screen launcher grid of 26 tiles, built from two parallel arrays filled in
 * findViews(), plus a banner ad. Each tile opens another screen through an Intent whose extras
 * name a database and a category, then finishes this activity. The "随机" tile instead opens two
 * dialogs in turn before launching. A text-size setting is shared across runs through default
 * SharedPreferences: onCreate reads it, the options menu opens a slider dialog whose start is
 * derived from it, and change(int) writes it back.
 */
package com.demo.android.psychological;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import java.util.ArrayList;
import java.util.HashMap;

import oms.mmc.tools.OperaterBreak;

/**
 * Passes itself to MySeekBarDialog as the second constructor argument, and change(int) is the
 * public method through which the new slider offset is stored.
 */
public class PsychologicalSActivity extends Activity implements IChange
{
	public static final String PREF = "PSYCHOLOGICAL";// SHARED键值
	public static final String PREF_LANGUAGE = "taiwan";
	private String Language = "taiwan";
	/**
	 * Grid labels; index i here lines up with images[i] and with the switch position in the click
	 * listener, so all three must be edited together.
	 */
	private String[] texts = null;
	/**
	 * Drawable resource ids for the tiles, filled in findViews(); its length sets how many grid
	 * items are built.
	 */
	private Integer[] images = null;
	private GridView gridView = null;
	/**
	 * Bound to listItem, so it shows whatever maps were added before setAdapter ran.
	 */
	private SimpleAdapter adapter = null;

	/**
	 * Holds the stored size, i.e. slider offset plus MySeekBarDialog.BASE_SIZE, never the raw
	 * offset; onOptionsItemSelected subtracts the base again.
	 */
	public int myContextSize = 12;

	/**
	 * One map per tile, keyed by the same strings that the SimpleAdapter "from" array uses, so
	 * renaming a key here means renaming it there too.
	 */
	ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();

	/**
	 * Order matters: window features before setContentView, views and arrays before the list loop,
	 * and listItem filled before the adapter is made.
	 */
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Android requires requestWindowFeature before setContentView; called later it throws, so
		// it must stay above that call.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.mains);

		// Must come before the loop below, which reads images.length and texts[i]; with either
		// array still null it throws.
		findViews();

		// The stored value is the slider value plus 12, as written by change(). If the key has
		// never been written, getInt returns 12, so the settings dialog later starts at 0.
		myContextSize = PreferenceManager.getDefaultSharedPreferences(this).getInt("SHARED_CONTEXTWORDSIZE", 12);

		// 廣告
		LinearLayout layout = (LinearLayout) findViewById(R.id.linearLayout);
		// The banner is added to the layout's LinearLayout, then a request is made to fill it.
		AdView adView = new AdView(this, AdSize.BANNER, "YOUR_AD_UNIT_ID");
		layout.addView(adView);
		AdRequest request = new AdRequest();
		adView.loadAd(request);

		// 生成动态数组，加入数据
		for (int i = 0; i < images.length; i++)
		{
			// The image entry is an Integer resource id, which SimpleAdapter sets on the ImageView
			// as a resource; the text entry goes to the TextView. Both arrays hold 26 entries, so
			// texts[i] exists for every i.
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("GVContextImg", images[i]);
			map.put("GVContextT", texts[i]);
			listItem.add(map);
		}
		// SimpleAdapter（上下文，数据源，样式，格式，）

		adapter = new SimpleAdapter(this, listItem, R.layout.gridlist, new String[] { "GVContextImg", "GVContextT" }, new int[] { R.id.GVContextImg, R.id.GVContextT });
		// 绑定到低层
		gridView.setAdapter(adapter);
		// 点击gridview事件侦听器
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			// position is the tile index from 0 to 25, the same index used in images and texts, so
			// tile 0 ("最新") is case 0 and tile 25 ("繁体") is case 25.
			public void onItemClick(AdapterView<?> parent, View v, int position, long id)
			{
				// Every case but 1 follows one pattern: build an explicit Intent, attach a Bundle,
				// start the target, then finish this activity. Cases 0 and 2 to 21 go to
				// ActionsPsyS, 22 to 24 to LongListPageS, and 25 to PsychologicalActivity.
				switch (position)
				{
					// Every ActionsPsyS launch sends the same database name and a list position of
					// 0; only KEY_CLASSIFY varies from case to case.
					case 0:// *---------------------------最新---------------------------*//*
					{
						Intent it = new Intent();
						it.setClass(PsychologicalSActivity.this, ActionsPsyS.class);
						Bundle bundle = new Bundle();
						bundle.putString("KEY_DATABASE", "newps1015");
						bundle.putString("KEY_CLASSIFY", "最新");
						bundle.putInt("KEY_NOSLISTPOS", 0);
						it.putExtras(bundle);
						startActivity(it);
						// finish() removes the grid from the back stack, so pressing back in the
						// started screen does not come back to this instance.
						PsychologicalSActivity.this.finish();
						break;
					}
					// Unlike the other tiles, this one launches nothing at once: a list dialog
					// picks a category, a second dialog confirms it, and only its neutral button
					// starts RandomTestS.
					case 1:// *---------------------------随机-----------------------------*//*
					{
						final int my_alert_title = R.string.str_alert_titles;
						final int my_items_list_dialog = R.array.items_randons_dialog;
						// The list comes from R.array.items_randons_dialog; the negative button
						// dismisses the dialog without a choice.
						new AlertDialog.Builder(PsychologicalSActivity.this).setTitle(my_alert_title).setItems(my_items_list_dialog, new DialogInterface.OnClickListener()
						{
							public void onClick(DialogInterface dialog, int which)
							{
								// Copied into a final local so the inner confirm listener can read
								// which list row was picked.
								final int NowClick = which;
								// The same array that fills the list, so categories[which] is the
								// label of the tapped row.
								final String[] categories = getResources().getStringArray(R.array.items_randons_dialog);
								CharSequence strDialogBody = getString(R.string.str_alert_bodys);
								// The confirm message is the body string with the chosen label
								// appended; for example, picking row 2 shows the body followed by
								// that array's third entry.
								new AlertDialog.Builder(PsychologicalSActivity.this).setMessage(strDialogBody + categories[which]).setNeutralButton(R.string.str_oks, new DialogInterface.OnClickListener()
								{
									public void onClick(DialogInterface dialog, int whichButton)
									{
										// Each NowClick value from 0 to 14 maps to one
										// KEY_SELECTED_CLASSIFY: 0 sends "ALL" and the rest send
										// one category each. An index above 14 matches no branch,
										// so the button then only closes the dialog.
										if (NowClick == 0)
										{
											Intent it = new Intent();
											it.setClass(PsychologicalSActivity.this, RandomTestS.class);
											Bundle bundle = new Bundle();
											bundle.putString("KEY_DATABASE", "newps1015");
											bundle.putString("KEY_SELECTED_CLASSIFY", "ALL");
											// KEY_RETURN "no" and position 0 go with every random
											// launch; only the classify value changes between
											// branches.
											bundle.putString("KEY_RETURN", "no");
											bundle.putInt("KEY_NOSLISTPOS", 0);
											it.putExtras(bundle);
											startActivity(it);
											PsychologicalSActivity.this.finish();
										}
										if (NowClick == 1)
										{
											Intent it = new Intent();
											it.setClass(PsychologicalSActivity.this, RandomTestS.class);
											Bundle bundle = new Bundle();
											bundle.putString("KEY_DATABASE", "newps1015");
											bundle.putString("KEY_SELECTED_CLASSIFY", "爱情");
											bundle.putString("KEY_RETURN", "no");
											bundle.putInt("KEY_NOSLISTPOS", 0);
											it.putExtras(bundle);
											startActivity(it);
											PsychologicalSActivity.this.finish();
										}
										if (NowClick == 2)
										{
											Intent it = new Intent();
											it.setClass(PsychologicalSActivity.this, RandomTestS.class);
											Bundle bundle = new Bundle();
											bundle.putString("KEY_DATABASE", "newps1015");
											bundle.putString("KEY_SELECTED_CLASSIFY", "情人");
											bundle.putString("KEY_RETURN", "no");
											bundle.putInt("KEY_NOSLISTPOS", 0);
											it.putExtras(bundle);
											startActivity(it);
											PsychologicalSActivity.this.finish();
										}
										if (NowClick == 3)
										{
											Intent it = new Intent();
											it.setClass(PsychologicalSActivity.this, RandomTestS.class);
											Bundle bundle = new Bundle();
											bundle.putString("KEY_DATABASE", "newps1015");
											bundle.putString("KEY_SELECTED_CLASSIFY", "分手");
											bundle.putString("KEY_RETURN", "no");
											bundle.putInt("KEY_NOSLISTPOS", 0);
											it.putExtras(bundle);
											startActivity(it);
											PsychologicalSActivity.this.finish();
										}
										if (NowClick == 4)
										{
											Intent it = new Intent();
											it.setClass(PsychologicalSActivity.this, RandomTestS.class);
											Bundle bundle = new Bundle();
											bundle.putString("KEY_DATABASE", "newps1015");
											bundle.putString("KEY_SELECTED_CLASSIFY", "婚姻");
											bundle.putString("KEY_RETURN", "no");
											bundle.putInt("KEY_NOSLISTPOS", 0);
											it.putExtras(bundle);
											startActivity(it);
											PsychologicalSActivity.this.finish();
										}
										if (NowClick == 5)
										{
											Intent it = new Intent();
											it.setClass(PsychologicalSActivity.this, RandomTestS.class);
											Bundle bundle = new Bundle();
											bundle.putString("KEY_DATABASE", "newps1015");
											bundle.putString("KEY_SELECTED_CLASSIFY", "人际");
											bundle.putString("KEY_RETURN", "no");
											bundle.putInt("KEY_NOSLISTPOS", 0);
											it.putExtras(bundle);
											startActivity(it);
											PsychologicalSActivity.this.finish();
										}
										if (NowClick == 6)
										{
											Intent it = new Intent();
											it.setClass(PsychologicalSActivity.this, RandomTestS.class);
											Bundle bundle = new Bundle();
											bundle.putString("KEY_DATABASE", "newps1015");
											bundle.putString("KEY_SELECTED_CLASSIFY", "个性");
											bundle.putString("KEY_RETURN", "no");
											bundle.putInt("KEY_NOSLISTPOS", 0);
											it.putExtras(bundle);
											startActivity(it);
											PsychologicalSActivity.this.finish();
										}
										if (NowClick == 7)
										{
											Intent it = new Intent();
											it.setClass(PsychologicalSActivity.this, RandomTestS.class);
											Bundle bundle = new Bundle();
											bundle.putString("KEY_DATABASE", "newps1015");
											bundle.putString("KEY_SELECTED_CLASSIFY", "内心");
											bundle.putString("KEY_RETURN", "no");
											bundle.putInt("KEY_NOSLISTPOS", 0);
											it.putExtras(bundle);
											startActivity(it);
											PsychologicalSActivity.this.finish();
										}
										if (NowClick == 8)
										{
											Intent it = new Intent();
											it.setClass(PsychologicalSActivity.this, RandomTestS.class);
											Bundle bundle = new Bundle();
											bundle.putString("KEY_DATABASE", "newps1015");
											bundle.putString("KEY_SELECTED_CLASSIFY", "情绪");
											bundle.putString("KEY_RETURN", "no");
											bundle.putInt("KEY_NOSLISTPOS", 0);
											it.putExtras(bundle);
											startActivity(it);
											PsychologicalSActivity.this.finish();
										}
										if (NowClick == 9)
										{
											Intent it = new Intent();
											it.setClass(PsychologicalSActivity.this, RandomTestS.class);
											Bundle bundle = new Bundle();
											bundle.putString("KEY_DATABASE", "newps1015");
											bundle.putString("KEY_SELECTED_CLASSIFY", "小动作");
											bundle.putString("KEY_RETURN", "no");
											bundle.putInt("KEY_NOSLISTPOS", 0);
											it.putExtras(bundle);
											startActivity(it);
											PsychologicalSActivity.this.finish();
										}
										if (NowClick == 10)
										{
											Intent it = new Intent();
											it.setClass(PsychologicalSActivity.this, RandomTestS.class);
											Bundle bundle = new Bundle();
											bundle.putString("KEY_DATABASE", "newps1015");
											bundle.putString("KEY_SELECTED_CLASSIFY", "金钱");
											bundle.putString("KEY_RETURN", "no");
											bundle.putInt("KEY_NOSLISTPOS", 0);
											it.putExtras(bundle);
											startActivity(it);
											PsychologicalSActivity.this.finish();
										}
										if (NowClick == 11)
										{
											Intent it = new Intent();
											it.setClass(PsychologicalSActivity.this, RandomTestS.class);
											Bundle bundle = new Bundle();
											bundle.putString("KEY_DATABASE", "newps1015");
											bundle.putString("KEY_SELECTED_CLASSIFY", "职场");
											bundle.putString("KEY_RETURN", "no");
											bundle.putInt("KEY_NOSLISTPOS", 0);
											it.putExtras(bundle);
											startActivity(it);
											PsychologicalSActivity.this.finish();
										}
										if (NowClick == 12)
										{
											Intent it = new Intent();
											it.setClass(PsychologicalSActivity.this, RandomTestS.class);
											Bundle bundle = new Bundle();
											bundle.putString("KEY_DATABASE", "newps1015");
											bundle.putString("KEY_SELECTED_CLASSIFY", "人生");
											bundle.putString("KEY_RETURN", "no");
											bundle.putInt("KEY_NOSLISTPOS", 0);
											it.putExtras(bundle);
											startActivity(it);
											PsychologicalSActivity.this.finish();
										}
										if (NowClick == 13)
										{
											Intent it = new Intent();
											it.setClass(PsychologicalSActivity.this, RandomTestS.class);
											Bundle bundle = new Bundle();
											bundle.putString("KEY_DATABASE", "newps1015");
											bundle.putString("KEY_SELECTED_CLASSIFY", "sex");
											bundle.putString("KEY_RETURN", "no");
											bundle.putInt("KEY_NOSLISTPOS", 0);
											it.putExtras(bundle);
											startActivity(it);
											PsychologicalSActivity.this.finish();
										}
										if (NowClick == 14)
										{
											Intent it = new Intent();
											it.setClass(PsychologicalSActivity.this, RandomTestS.class);
											Bundle bundle = new Bundle();
											bundle.putString("KEY_DATABASE", "newps1015");
											bundle.putString("KEY_SELECTED_CLASSIFY", "其他");
											bundle.putString("KEY_RETURN", "no");
											bundle.putInt("KEY_NOSLISTPOS", 0);
											it.putExtras(bundle);
											startActivity(it);
											PsychologicalSActivity.this.finish();
										}
									}
								}).setNegativeButton("取消", new DialogInterface.OnClickListener()
								{
									// Empty handler: tapping cancel just lets the dialog close by
									// itself and leaves the grid showing.
									public void onClick(DialogInterface dialog, int whichButton)
									{

									}
								}).show();
							}
						}).setNegativeButton("取消", new DialogInterface.OnClickListener()
						{
							public void onClick(DialogInterface d, int which)
							{
								d.dismiss();
							}
						}).show();
						// break is needed here because the dialogs are asynchronous; the launch
						// happens later inside the listener, not in this case.
						break;
					}
					case 2:// *---------------------------爱情1---------------------------*//*
					{
						Intent it = new Intent();
						it.setClass(PsychologicalSActivity.this, ActionsPsyS.class);
						Bundle bundle = new Bundle();
						bundle.putString("KEY_DATABASE", "newps1015");
						bundle.putString("KEY_CLASSIFY", "爱情1");
						bundle.putInt("KEY_NOSLISTPOS", 0);
						it.putExtras(bundle);
						startActivity(it);
						PsychologicalSActivity.this.finish();
						break;
					}
					case 3:// *---------------------------爱情2---------------------------*//*
					{
						Intent it = new Intent();
						it.setClass(PsychologicalSActivity.this, ActionsPsyS.class);
						Bundle bundle = new Bundle();
						bundle.putString("KEY_DATABASE", "newps1015");
						bundle.putString("KEY_CLASSIFY", "爱情2");
						bundle.putInt("KEY_NOSLISTPOS", 0);
						it.putExtras(bundle);
						startActivity(it);
						PsychologicalSActivity.this.finish();
						break;
					}
					case 4:// *---------------------------爱情3---------------------------*//*
					{
						Intent it = new Intent();
						it.setClass(PsychologicalSActivity.this, ActionsPsyS.class);
						Bundle bundle = new Bundle();
						bundle.putString("KEY_DATABASE", "newps1015");
						bundle.putString("KEY_CLASSIFY", "爱情3");
						bundle.putInt("KEY_NOSLISTPOS", 0);
						it.putExtras(bundle);
						startActivity(it);
						PsychologicalSActivity.this.finish();
						break;
					}
					case 5:// *---------------------------情人1---------------------------*//*
					{
						Intent it = new Intent();
						it.setClass(PsychologicalSActivity.this, ActionsPsyS.class);
						Bundle bundle = new Bundle();
						bundle.putString("KEY_DATABASE", "newps1015");
						bundle.putString("KEY_CLASSIFY", "情人1");
						bundle.putInt("KEY_NOSLISTPOS", 0);
						it.putExtras(bundle);
						startActivity(it);
						PsychologicalSActivity.this.finish();
						break;
					}
					case 6:// *---------------------------情人2---------------------------*//*
					{
						Intent it = new Intent();
						it.setClass(PsychologicalSActivity.this, ActionsPsyS.class);
						Bundle bundle = new Bundle();
						bundle.putString("KEY_DATABASE", "newps1015");
						bundle.putString("KEY_CLASSIFY", "情人2");
						bundle.putInt("KEY_NOSLISTPOS", 0);
						it.putExtras(bundle);
						startActivity(it);
						PsychologicalSActivity.this.finish();
						break;
					}
					case 7:// *---------------------------情人3---------------------------*//*
					{
						Intent it = new Intent();
						it.setClass(PsychologicalSActivity.this, ActionsPsyS.class);
						Bundle bundle = new Bundle();
						bundle.putString("KEY_DATABASE", "newps1015");
						bundle.putString("KEY_CLASSIFY", "情人3");
						bundle.putInt("KEY_NOSLISTPOS", 0);
						it.putExtras(bundle);
						startActivity(it);
						PsychologicalSActivity.this.finish();
						break;
					}
					case 8:// *---------------------------分手---------------------------*//*
					{
						Intent it = new Intent();
						it.setClass(PsychologicalSActivity.this, ActionsPsyS.class);
						Bundle bundle = new Bundle();
						bundle.putString("KEY_DATABASE", "newps1015");
						bundle.putString("KEY_CLASSIFY", "分手");
						bundle.putInt("KEY_NOSLISTPOS", 0);
						it.putExtras(bundle);
						startActivity(it);
						PsychologicalSActivity.this.finish();
						break;
					}
					case 9:// *-----------------------婚姻-----------------------*//*
					{
						Intent it = new Intent();
						it.setClass(PsychologicalSActivity.this, ActionsPsyS.class);
						Bundle bundle = new Bundle();
						bundle.putString("KEY_DATABASE", "newps1015");
						bundle.putString("KEY_CLASSIFY", "婚姻");
						bundle.putInt("KEY_NOSLISTPOS", 0);
						it.putExtras(bundle);
						startActivity(it);
						PsychologicalSActivity.this.finish();
						break;
					}
					case 10:// *-----------------------人际-----------------------*//*
					{
						Intent it = new Intent();
						it.setClass(PsychologicalSActivity.this, ActionsPsyS.class);
						Bundle bundle = new Bundle();
						bundle.putString("KEY_DATABASE", "newps1015");
						bundle.putString("KEY_CLASSIFY", "人际");
						bundle.putInt("KEY_NOSLISTPOS", 0);
						it.putExtras(bundle);
						startActivity(it);
						PsychologicalSActivity.this.finish();
						break;
					}
					case 11:// *---------------------------个性---------------------------*//*
					{
						Intent it = new Intent();
						it.setClass(PsychologicalSActivity.this, ActionsPsyS.class);
						Bundle bundle = new Bundle();
						bundle.putString("KEY_DATABASE", "newps1015");
						bundle.putString("KEY_CLASSIFY", "个性");
						bundle.putInt("KEY_NOSLISTPOS", 0);
						it.putExtras(bundle);
						startActivity(it);
						PsychologicalSActivity.this.finish();
						break;
					}
					case 12:// *---------------------------内心---------------------------*//*
					{
						Intent it = new Intent();
						it.setClass(PsychologicalSActivity.this, ActionsPsyS.class);
						Bundle bundle = new Bundle();
						bundle.putString("KEY_DATABASE", "newps1015");
						bundle.putString("KEY_CLASSIFY", "内心");
						bundle.putInt("KEY_NOSLISTPOS", 0);
						it.putExtras(bundle);
						startActivity(it);
						PsychologicalSActivity.this.finish();
						break;
					}
					case 13:// *---------------------------情绪---------------------------*//*
					{
						Intent it = new Intent();
						it.setClass(PsychologicalSActivity.this, ActionsPsyS.class);
						Bundle bundle = new Bundle();
						bundle.putString("KEY_DATABASE", "newps1015");
						bundle.putString("KEY_CLASSIFY", "情绪");
						bundle.putInt("KEY_NOSLISTPOS", 0);
						it.putExtras(bundle);
						startActivity(it);
						PsychologicalSActivity.this.finish();
						break;
					}
					case 14:// *---------------------------小动作---------------------------*//*
					{
						Intent it = new Intent();
						it.setClass(PsychologicalSActivity.this, ActionsPsyS.class);
						Bundle bundle = new Bundle();
						bundle.putString("KEY_DATABASE", "newps1015");
						bundle.putString("KEY_CLASSIFY", "小动作");
						bundle.putInt("KEY_NOSLISTPOS", 0);
						it.putExtras(bundle);
						startActivity(it);
						PsychologicalSActivity.this.finish();
						break;
					}
					// Sends "小动作2", while case 14 sends "小动作" even though its tile reads "小动作1";
					// keep these strings as the target expects them.
					case 15:// *---------------------------小动作---------------------------*//*
					{
						Intent it = new Intent();
						it.setClass(PsychologicalSActivity.this, ActionsPsyS.class);
						Bundle bundle = new Bundle();
						bundle.putString("KEY_DATABASE", "newps1015");
						bundle.putString("KEY_CLASSIFY", "小动作2");
						bundle.putInt("KEY_NOSLISTPOS", 0);
						it.putExtras(bundle);
						startActivity(it);
						PsychologicalSActivity.this.finish();
						break;
					}
					case 16:// *---------------------------金钱---------------------------*//*
					{
						Intent it = new Intent();
						it.setClass(PsychologicalSActivity.this, ActionsPsyS.class);
						Bundle bundle = new Bundle();
						bundle.putString("KEY_DATABASE", "newps1015");
						bundle.putString("KEY_CLASSIFY", "金钱");
						bundle.putInt("KEY_NOSLISTPOS", 0);
						it.putExtras(bundle);
						startActivity(it);
						PsychologicalSActivity.this.finish();
						break;
					}
					case 17:// *---------------------------职场---------------------------*//*
					{
						Intent it = new Intent();
						it.setClass(PsychologicalSActivity.this, ActionsPsyS.class);
						Bundle bundle = new Bundle();
						bundle.putString("KEY_DATABASE", "newps1015");
						bundle.putString("KEY_CLASSIFY", "职场");
						bundle.putInt("KEY_NOSLISTPOS", 0);
						it.putExtras(bundle);
						startActivity(it);
						PsychologicalSActivity.this.finish();
						break;
					}
					// Sends "职场2", and case 17 sends "职场" for the tile labelled "职场1".
					case 18:// *---------------------------职场---------------------------*//*
					{
						Intent it = new Intent();
						it.setClass(PsychologicalSActivity.this, ActionsPsyS.class);
						Bundle bundle = new Bundle();
						bundle.putString("KEY_DATABASE", "newps1015");
						bundle.putString("KEY_CLASSIFY", "职场2");
						bundle.putInt("KEY_NOSLISTPOS", 0);
						it.putExtras(bundle);
						startActivity(it);
						PsychologicalSActivity.this.finish();
						break;
					}
					case 19:// *---------------------------人生---------------------------*//*
					{
						Intent it = new Intent();
						it.setClass(PsychologicalSActivity.this, ActionsPsyS.class);
						Bundle bundle = new Bundle();
						bundle.putString("KEY_DATABASE", "newps1015");
						bundle.putString("KEY_CLASSIFY", "人生");
						bundle.putInt("KEY_NOSLISTPOS", 0);
						it.putExtras(bundle);
						startActivity(it);
						PsychologicalSActivity.this.finish();
						break;
					}
					case 20:// *---------------------------sex---------------------------*//*
					{
						Intent it = new Intent();
						it.setClass(PsychologicalSActivity.this, ActionsPsyS.class);
						Bundle bundle = new Bundle();
						bundle.putString("KEY_DATABASE", "newps1015");
						bundle.putString("KEY_CLASSIFY", "sex");
						bundle.putInt("KEY_NOSLISTPOS", 0);
						it.putExtras(bundle);
						startActivity(it);
						PsychologicalSActivity.this.finish();
						break;
					}
					case 21:// *---------------------------其他---------------------------*//*
					{
						Intent it = new Intent();
						it.setClass(PsychologicalSActivity.this, ActionsPsyS.class);
						Bundle bundle = new Bundle();
						bundle.putString("KEY_DATABASE", "newps1015");
						bundle.putString("KEY_CLASSIFY", "其他");
						bundle.putInt("KEY_NOSLISTPOS", 0);
						it.putExtras(bundle);
						startActivity(it);
						PsychologicalSActivity.this.finish();
						break;
					}
					// LongListPageS gets only KEY_CLASSIFY ("long1" to "long3" for tiles 22 to
					// 24); no database or position extras are attached.
					case 22:// *---------------------------长篇1---------------------------*//*
					{
						Intent it = new Intent();
						it.setClass(PsychologicalSActivity.this, LongListPageS.class);
						Bundle bundle = new Bundle();
						bundle.putString("KEY_CLASSIFY", "long1");
						it.putExtras(bundle);
						startActivity(it);
						PsychologicalSActivity.this.finish();
						break;
					}
					case 23:// *---------------------------长篇2---------------------------*//*
					{
						Intent it = new Intent();
						it.setClass(PsychologicalSActivity.this, LongListPageS.class);
						Bundle bundle = new Bundle();
						bundle.putString("KEY_CLASSIFY", "long2");
						it.putExtras(bundle);
						startActivity(it);
						PsychologicalSActivity.this.finish();
						break;
					}
					case 24:// *---------------------------长篇3---------------------------*//*
					{
						Intent it = new Intent();
						it.setClass(PsychologicalSActivity.this, LongListPageS.class);
						Bundle bundle = new Bundle();
						bundle.putString("KEY_CLASSIFY", "long3");
						it.putExtras(bundle);
						startActivity(it);
						PsychologicalSActivity.this.finish();
						break;
					}
					// The last tile starts PsychologicalActivity with no extras and, like the
					// rest, finishes this screen.
					case 25:// *---------------------------繁体---------------------------*//*
					{
						Intent it = new Intent();
						it.setClass(PsychologicalSActivity.this, PsychologicalActivity.class);
						startActivity(it);
						PsychologicalSActivity.this.finish();
						break;
					}
				}
			}

		});

		// onInit() is called first, and the other OperaterBreak calls follow it in this order, all
		// on the same instance made with this activity.
		OperaterBreak mOperaterBreak = new OperaterBreak(this);
		mOperaterBreak.onInit();

		// 广告代码
		mOperaterBreak.launchAdsHandler();
		mOperaterBreak.handOpenBaoKu();
		mOperaterBreak.autoOpenBaoKu();
		mOperaterBreak.addUmeng();
	}

	/**
	 * Fills both parallel arrays in matching order, 26 entries each, and finds the GridView; tiles
	 * that share an icon (such as the three "爱情" entries) reuse the same drawable id.
	 */
	public void findViews()
	{
		// 各项目的ICON图标的资源
		images = new Integer[] { R.drawable.newsgv, R.drawable.radongv, R.drawable.lovegv, R.drawable.lovegv, R.drawable.lovegv, R.drawable.lovergv, R.drawable.lovergv, R.drawable.lovergv, R.drawable.byegv,
				R.drawable.marrygv, R.drawable.relativegv, R.drawable.charactergv, R.drawable.thinkgv, R.drawable.angrygv, R.drawable.actiongv, R.drawable.actiongv, R.drawable.moneygv, R.drawable.workgv,
				R.drawable.workgv, R.drawable.livegv, R.drawable.sexgv, R.drawable.othergv, R.drawable.longgv, R.drawable.longgv, R.drawable.longgv, R.drawable.twgv };

		// 各项目的文字
		texts = new String[] { "最新", "随机", "爱情1", "爱情2", "爱情3", "情人1", "情人2", "情人3", "分手", "婚姻", "人际", "个性", "内心", "情绪", "小动作1", "小动作2", "金钱", "职场1", "职场2", "人生", "sex", "其他",
				"长篇1", "长篇2", "长篇3", "繁体" };
		// Must run after setContentView in onCreate, or findViewById finds no view and the later
		// setAdapter call fails.
		gridView = (GridView) findViewById(R.id.myGridView);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// Item ids 0 and 1 set here are the cases that onOptionsItemSelected switches on.
		menu.add(0, 0, 0, "设定");
		menu.add(0, 1, 0, "离开");
		return true;
	}

	/**
	 * Returns true for any item, so the menu event is always reported as handled.
	 */
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch (item.getItemId())
		{
			case 0:
			// *---------------------------设定---------------------------*//*
			{
				// Passes myContextSize minus BASE_SIZE as the start value, which undoes the
				// addition in change(); for a stored value equal to the base, the slider starts at
				// 0.
				MySeekBarDialog mySeekBarDialog = new MySeekBarDialog(this, this, myContextSize - MySeekBarDialog.BASE_SIZE);
				// The ok button only closes the dialog; any new size has to reach this class
				// through change(int).
				mySeekBarDialog.setButton("ok", new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int whichButton)
					{

					}
				});
				mySeekBarDialog.show();
				break;
			}
			case 1:
			// *---------------------------離開---------------------------*//*
			{
				// Finishes this activity directly, without the confirm dialog that the back key
				// shows.
				PsychologicalSActivity.this.finish();
				break;
			}
		}
		return true;
	}

	/**
	 * Catches the first back press to ask before leaving; other keys and repeated back events go
	 * to the default handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean isConsumed = false;
		// getRepeatCount() == 0 limits this to the first down event, so holding back does not
		// stack several confirm dialogs.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
		{
			// Marks the event as tracked so the matching key-up and long-press callbacks are
			// delivered for it.
			event.startTracking();
			new AlertDialog.Builder(this).setTitle("Notice").setMessage("离开!!").setPositiveButton("Yes", new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int whichButton)
				{
					// Only the "Yes" button ends the activity; "No" leaves the grid open.
					PsychologicalSActivity.this.finish();
				}
			}).setNegativeButton("No", new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int whichButton)
				{

				}
			}).show();
			// Returning true stops the default back handling, which would otherwise finish the
			// activity before the user answers.
			isConsumed = true;
		}
		else
		{
			// Leaves every other key to Activity's default behaviour and returns its result.
			isConsumed = super.onKeyDown(keyCode, event);
		}
		return isConsumed;
	}

	/*************************** 以下为字体设定信息 *********************************************************/
	public void change(int offset)
	{
		// Stores the new size under the same key onCreate reads, so the choice carries over to the
		// next launch.
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
		SharedPreferences.Editor editor = pref.edit();
		// Adds BASE_SIZE back to the slider offset; for example, offset 4 is stored as 4 +
		// BASE_SIZE.
		editor.putInt("SHARED_CONTEXTWORDSIZE", offset + MySeekBarDialog.BASE_SIZE);
		// commit() writes to disk before returning, so the value is saved even if the activity
		// finishes right after.
		editor.commit();
		// Keeps the field in step with the stored value, so reopening the settings dialog starts
		// at the new offset without reading preferences again.
		myContextSize = offset + MySeekBarDialog.BASE_SIZE;
	}
}
