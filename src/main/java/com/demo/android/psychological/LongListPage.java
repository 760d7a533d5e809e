/*
 * An Android activity that shows one of three fixed lists of test titles, picking the list from
 * the "KEY_CLASSIFY" string in the starting intent. Tapping a row starts LongQuestionPage with the
 * row's position and the same classify string, then finishes this activity. The return image and
 * the back key both start PsychologicalActivity and finish this one. The options menu opens
 * MySeekBarDialog for a text size. change() saves that size under "SHARED_CONTEXTWORDSIZE", the
 * same key onCreate reads back.
 */
package com.demo.android.psychological;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import java.util.ArrayList;
import java.util.HashMap;

import oms.mmc.tools.OperaterBreak;

public class LongListPage extends Activity implements IChange
{
	private ImageView m_ReturnBN;
	private ListView listCats = null;
	private SimpleAdapter adapter = null;
	/**
	 * Text size in use; the preference read in onCreate replaces this 12, and change() replaces it
	 * again with progress plus MySeekBarDialog.BASE_SIZE.
	 */
	public int myContextSize = 12;

	/**
	 * Classify string from the intent; any value other than "long1" or "long2", null included,
	 * selects the third list.
	 */
	private String getClassify = "";
	/**
	 * Backing data for the adapter, one map per row holding only the "TitleT" key; a row's index
	 * here is the position sent to LongQuestionPage.
	 */
	ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// 設定為無標題
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 設定為全螢幕
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		//保持螢幕不自動關閉
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// 設定主程式layout
		setContentView(R.layout.longlistpage);

		// Views are looked up only after setContentView, so both lookups resolve against the
		// longlistpage layout.
		listCats = (ListView) this.findViewById(R.id.ListView01);
		m_ReturnBN = (ImageView)this.findViewById(R.id.ReturnBN);

		// The starting intent must carry extras, since getString is called on this bundle without
		// a null check.
		Bundle bundle = this.getIntent().getExtras();
		getClassify = bundle.getString("KEY_CLASSIFY");
		// Falls back to 12 when no size has been saved yet.
		myContextSize = PreferenceManager.getDefaultSharedPreferences(this).getInt("SHARED_CONTEXTWORDSIZE", 12);
		
		DisplayMetrics dm = new DisplayMetrics();
		// 取得窗口屬性
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		
		// 窗口的寬度
		int vWidth = dm.widthPixels;
		int heightPixels = dm.heightPixels;
		
		// The list width is set to the full display width in pixels, so a 480-pixel-wide screen
		// gives a 480-pixel list.
		ViewGroup.LayoutParams lp = listCats.getLayoutParams();
		lp.width=vWidth;
		listCats.setLayoutParams(lp);
		
		//Ads
		LinearLayout layout = (LinearLayout)findViewById(R.id.linearLayout);
		
		AdView adView = new AdView(this, AdSize.BANNER,"YOUR_AD_UNIT_ID");
		layout.addView(adView);
		
		AdRequest request = new AdRequest();
		
		// Each branch loads the banner and adds 19 titles in a fixed order, so positions run from
		// 0 to 18 and must match what LongQuestionPage expects for that classify value.
		if ("long1".equals(getClassify))
		{
			adView.loadAd(request);
			AddItem("吃火鍋測你的真個性");
			AddItem("看你的大腦偏男性還是女性(女)");
			AddItem("看你的大腦偏男性還是女性(男)");
			AddItem("想躲都躲不了的桃花緣");
			AddItem("將來的愛情(單身的人請進)");
			AddItem("10條問題測出你的專長");
			AddItem("你是一個怎樣的天使");
			AddItem("性感魅力");
			AddItem("你身上的特質");
			AddItem("你是哪種公主的翻版");
			AddItem("你給別人的形象");
			AddItem("果子商店心理測驗");
			AddItem("妳是哪一類型的花");
			AddItem("測是否雙重個性");
			AddItem("你是苦戀型的人嗎");
			AddItem("測你易陷入於哪種網戀");
			AddItem("你是哪種情緒化動物");
			AddItem("妳肯為他付出一切嗎");
			AddItem("你的魅力在哪裡");
		} 
		else if("long2".equals(getClassify))
		{
			adView.loadAd(request);
			AddItem("你身上還存在著多少孩子氣？");
			AddItem("你是工作狂嗎");
			AddItem("你的談吐能力");
			AddItem("妳的戀愛距離");
			AddItem("妳給異性的第一印象");
			AddItem("婚期何時來");
			AddItem("桃花開幾朵");
			AddItem("你(妳)能擁有心愛的另一半嗎");
			AddItem("找出阻礙你幸福的障礙石");
			AddItem("你是社交場上的“笑面虎”嗎");
			AddItem("你的男朋友偏愛胖美眉嗎");
			AddItem("你是什麽類型的氣質美女");
			AddItem("你是哪個領域的時尚達人");
			AddItem("屬於你的最佳減肥法");
			AddItem("哪種手機掛飾最符合你的獨特氣質");
			AddItem("你會因何而犯罪？");
			AddItem("是什麼正在殘食你的美麗");
			AddItem("今年你會被朋友出賣嗎");
			AddItem("是什麼理由讓你愛下去");
		}
		else
		{
			adView.loadAd(request);
			AddItem("你會在什麼時候出軌");
			AddItem("他到底最多值得你等多久");
			AddItem("你的他為什麼對你說謊");
			AddItem("他覺得你是稱職的戀人嗎?");
			AddItem("死亡之後你的靈魂去哪裡");
			AddItem("氣質大測驗");
			AddItem("你是哪類型的人氣王");
			AddItem("試你外表的好感度有多少");
			AddItem("內在美洩露妳的潛在性格");
			AddItem("上班族四大類型潛質大檢測");
			AddItem("你是哪種男人的殺手?(此測驗針對女性)");
			AddItem("哪種缺點影響你社交!");
			AddItem("你戀愛的保鮮期有多久？");
			AddItem("你夠不夠狠?");
			AddItem("尋找你理想的情人");
			AddItem("男孩眼中的妳");
			AddItem("測試你內在血型");
			AddItem("哪種男生會喜歡你");
			AddItem("尋找百分百男孩");
		}

		//按下返回鈕，回到主頁
		m_ReturnBN.setOnClickListener(new android.view.View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				Intent intent = new  Intent (); 
		        // Starts the main page explicitly rather than only finishing, then finishes so
		        // this list is not left on the stack.
		        intent.setClass(LongListPage.this, PsychologicalActivity.class); 
		        LongListPage.this.startActivity(intent);
		        LongListPage.this.finish();
			}
		});

		// 生成适配器的Item和动态数组对应的元素
		adapter = new SimpleAdapter(this,
				listItem,// 数据来源
				R.layout.actionslistview,

				new String[]
				{ "TitleT" },

				new int[]
				{ R.id.TitleT });

		// 添加并且显示
		listCats.setAdapter(adapter);

		// 添加消息处理
		listCats.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id)
			{
				// Sends the tapped row index plus the classify value; finishing here means leaving
				// the question page does not come back to this list.
				Intent intent = new Intent();
				intent.setClass(LongListPage.this, LongQuestionPage.class);
				
				Bundle bundle = new Bundle();
				bundle.putInt("KEY_SN", position);
				bundle.putString("KEY_CLASSIFY", getClassify);
				intent.putExtras(bundle);
				LongListPage.this.startActivity(intent);
				LongListPage.this.finish();
			}

		});

		 //OpenBaoKu
		 OperaterBreak operaterBreak = new OperaterBreak(this);
		 operaterBreak.onInit();
		 operaterBreak.launchAdsHandler();
		 operaterBreak.handOpenBaoKu();
		 operaterBreak.autoOpenBaoKu();
		 operaterBreak.addUmeng();
	}

	/**
	 * Appends one row, keyed by "TitleT" to match the adapter's from-array; rows must be added
	 * before setAdapter or the adapter must be told of changes.
	 */
	private void AddItem(String Title)
	{
		HashMap<String, Object> map = new HashMap<String, Object>();

		map.put("TitleT", Title);
		listItem.add(map);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		menu.add(0, 0, 0, "設定");
		menu.add(0, 1, 0, "離開");
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		int item_id = item.getItemId();
		switch (item_id)
		{
		case 0:
		{
			// The dialog starts at myContextSize minus BASE_SIZE, the inverse of change(), so
			// reopening shows the last saved position.
			MySeekBarDialog mySeekBarDialog = new MySeekBarDialog(LongListPage.this, this,myContextSize - MySeekBarDialog.BASE_SIZE);

			// The "ok" button only dismisses the dialog; the size is saved through change().
			mySeekBarDialog.setButton("ok",
					new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialog, int arg1)
						{

						}
					});

			mySeekBarDialog.show();
			break;
		}
		case 1:
		{
			finish();
			break;
		}
		}

		// Returns true for every item, including ids other than 0 and 1.
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean res = false;
		switch (keyCode)
		{
		case KeyEvent.KEYCODE_BACK:
			// Only the first press acts; auto-repeated back events with a repeat count above zero
			// go to the superclass.
			if (event.getRepeatCount() == 0)
			{
				event.startTracking();
				res = true;

				Intent intent = new  Intent (); 
		        intent.setClass(LongListPage.this, PsychologicalActivity.class); 
		        LongListPage.this.startActivity(intent);
		        LongListPage.this.finish();
			}
			break;
		}
		if (!res)
		{
			// Keys other than back, and repeated back presses, get the default Activity handling.
			res = super.onKeyDown(keyCode, event);
		}

		return res;
	}

	@Override
	public void change(int progress)
	{
		// 將字體大小寫入shared_prefs
		SharedPreferences shared = PreferenceManager.getDefaultSharedPreferences(this);
		SharedPreferences.Editor edit = shared.edit();
		// Stores the absolute size, not the slider offset, so onCreate can read it directly;
		// commit writes before returning.
		edit.putInt("SHARED_CONTEXTWORDSIZE", progress + MySeekBarDialog.BASE_SIZE);
		edit.commit();
		myContextSize = progress + MySeekBarDialog.BASE_SIZE;
	}
}
