/*
 * Shows one of three fixed lists of quiz titles, picked by the KEY_CLASSIFY extra: "long1",
 * "long2", or a third set for any other value. Tapping a row opens LongQuestionPageS with the row
 * position and the same classify value, then finishes this screen. The return button and the back
 * key both start PsychologicalSActivity and finish this one. The options menu opens
 * MySeekBarDialog at the stored text size, and the dialog reports back through change(), which
 * saves the size under SHARED_CONTEXTWORDSIZE. listItem must be filled before the adapter is built
 * from it.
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

public class LongListPageS extends Activity implements IChange{
	private ImageView m_ReturnBN;
	private QuestionArrayS m_QuestionS;
	private QuestionArrayS1 m_QuestionS1;
	private QuestionArrayS2 m_QuestionS2;
	/**
	 * Holds 12 until onCreate reads the saved preference, and change() replaces it after that.
	 */
	public int myContextSize=12;
	private ListView listCats;
	private SimpleAdapter adapter;
	private String getClassify;
	/**
	 * Each map is one row with the single key "TitleT". The row's index is sent on as KEY_SN, so
	 * the order in which rows are added matters.
	 */
	ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();
	
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		// requestFeature has to run before setContentView, or Android throws an exception.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE); 
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, 
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.longlistpage);
		listCats=(ListView)findViewById(R.id.ListView01);       
		m_ReturnBN=(ImageView)findViewById(R.id.ReturnBN);
		
		Bundle CatsBundle=this.getIntent().getExtras();
		// The caller has to supply extras; getExtras() gives no bundle otherwise.
		getClassify=CatsBundle.getString("KEY_CLASSIFY");
		// Falls back to 12 when no size has been saved yet.
		myContextSize = PreferenceManager.getDefaultSharedPreferences(this).getInt("SHARED_CONTEXTWORDSIZE", 12);
		
		
		DisplayMetrics dm = new DisplayMetrics(); 
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		int vWidth = dm.widthPixels; // 屏幕宽度（像素）
		int vHeight = dm.heightPixels;
		// Sets the list's layout width to the screen width in pixels.
		ViewGroup.LayoutParams vl = listCats.getLayoutParams();
		vl.width = vWidth; 
		listCats.setLayoutParams(vl);
		LinearLayout layout=(LinearLayout) findViewById(R.id.linearLayout);
		
		AdView adView = new AdView(this, AdSize.BANNER,"YOUR_AD_UNIT_ID");
	    layout.addView(adView);
	    AdRequest request=new AdRequest();
	    // The literal is the receiver of equals, so a missing classify does not throw; it falls
	    // through to the third list.
	    if("long1".equals(getClassify))
	    {
	    	adView.loadAd(request);
	    	AddItem("吃火锅测你的真个性");
			AddItem("看你的大脑偏男性还是女性(女)");
			AddItem("看你的大脑偏男性还是女性(男)");
			AddItem("想躲都躲不了的桃花缘");
			AddItem("将来的爱情(单身的人请进)");
			AddItem("10条问题测出你的专长");
			AddItem("你是一个怎样的天使");
			AddItem("性感魅力");
			AddItem("你身上的特质");
			AddItem("你是哪种公主的翻版");
			AddItem("你给别人的形象");
			AddItem("果子商店心理测验");
			AddItem("妳是哪一类型的花");
			AddItem("测是否双重个性");
			AddItem("你是苦恋型的人吗");
			AddItem("测你易陷入于哪种网恋");
			AddItem("你是哪种情绪化动物");
			AddItem("妳肯为他付出一切吗");
			AddItem("你的魅力在哪里");
	    }
	    else if("long2".equals(getClassify))
	    {
	    	adView.loadAd(request);
	    	AddItem("你身上还存在着多少孩子气？");
			AddItem("你是工作狂吗");
			AddItem("你的谈吐能力");
			AddItem("妳的恋爱距离");
			AddItem("妳给异性的第一印象");
			AddItem("婚期何时来");
			AddItem("桃花开几朵");
			AddItem("你(妳)能拥有心爱的另一半吗");
			AddItem("找出阻碍你幸福的障碍石");
			AddItem("你是社交场上的“笑面虎”吗");
			AddItem("你的男朋友偏爱胖美眉吗");
			AddItem("你是什么类型的气质美女");
			AddItem("你是哪个领域的时尚达人");
			AddItem("属于你的最佳减肥法");
			AddItem("哪种手机挂饰最符合你的独特气质");
			AddItem("你会因何而犯罪？");
			AddItem("是什么正在残食你的美丽");
			AddItem("今年你会被朋友出卖吗");
			AddItem("是什么理由让你爱下去");
	    }
	    else
	    {
	    	adView.loadAd(request);
			AddItem("你会在什么时候出轨");
			AddItem("他到底最多值得你等多久");
			AddItem("你的他为什么对你说谎");
			AddItem("他觉得你是称职的恋人吗?");
			AddItem("死亡之后你的灵魂去哪里");
			AddItem("气质大测验");
			AddItem("你是哪类型的人气王");
			AddItem("试你外表的好感度有多少");
			AddItem("内在美泄露妳的潜在性格");
			AddItem("上班族四大类型潜质大检测");
			AddItem("你是哪种男人的杀手?(此测验针对女性)");
			AddItem("哪种缺点影响你社交!");
			AddItem("你恋爱的保鲜期有多久？");
			AddItem("你够不够狠?");
			AddItem("寻找你理想的情人");
			AddItem("男孩眼中的妳");
			AddItem("测试你内在血型");
			AddItem("哪种男生会喜欢你");
			AddItem("寻找百分百男孩");
			
	    }
		
		// Starts the home activity again and finishes, rather than relying on the back stack.
		m_ReturnBN.setOnClickListener(new ImageView.OnClickListener(){
			@Override
			public void onClick(View arg0) 
			{
				Intent intent = new Intent();
				intent.setClass(LongListPageS.this, PsychologicalSActivity.class);
				LongListPageS.this.startActivity(intent);
				LongListPageS.this.finish();
			}
		});
		
		// Binds the "TitleT" key of each map to the TitleT view in the row layout.
		adapter = new SimpleAdapter(this, listItem,R.layout.actionslistview, 
				new String[] { "TitleT" }, 
				new int[] { R.id.TitleT});
		
		listCats.setAdapter(adapter);
		listCats.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long index) {
				Intent intent=new Intent();
				intent.setClass(LongListPageS.this, LongQuestionPageS.class);
				Bundle bundle=new Bundle();
				// position counts from zero in listItem, so tapping the third "long2" title sends
				// 2. Together with the classify value, it picks the question set.
				bundle.putInt("KEY_SN", position);
				bundle.putString("KEY_CLASSIFY", getClassify);
				intent.putExtras(bundle);
				startActivity(intent);
				LongListPageS.this.finish();
			} 	
		}); 
		
		OperaterBreak operaterBreak = new OperaterBreak(this);
		operaterBreak.onInit();
		operaterBreak.launchAdsHandler();
		operaterBreak.handOpenBaoKu();
		operaterBreak.autoOpenBaoKu();
		operaterBreak.addUmeng();
	}
	
	/**
	 * Appends one row. The order of calls sets both the display order and the KEY_SN each row
	 * sends.
	 */
	private void AddItem(String Title)
	{		
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("TitleT", Title);
		listItem.add(map);
	}	
	
	
    public boolean onCreateOptionsMenu(Menu menu) 
    {
		// The ids 0 and 1 are the values onOptionsItemSelected switches on.
		menu.add(0, 0, 0,"設定"); 
		menu.add(0, 1, 0,"離開"); 
		return true;
    }
    
    public boolean onOptionsItemSelected(MenuItem item) 
    {
    	int item_id = item.getItemId();
		switch(item_id) 
		{
			case 0:
			{
				// Passes this activity as the IChange target and the size minus BASE_SIZE as the
				// bar position. With BASE_SIZE at 12, a stored 16 opens the bar at 4.
				MySeekBarDialog mySeekBarDialog=new MySeekBarDialog(this, this, myContextSize - MySeekBarDialog.BASE_SIZE);
				mySeekBarDialog.setButton("ok", new DialogInterface.OnClickListener(){
					public void onClick(DialogInterface dialoginterface, int which) {}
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
		// Reports the event as handled for any item id, including ids with no case.
		return true;
    }
    
    public boolean onKeyDown(int keyCode, KeyEvent event) 
    {
		// Acts only on the first press and ignores key repeats. Returning true consumes the key,
		// so the default back handling does not also run.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) 
		{
			event.startTracking();
			Intent intent = new Intent();
			intent.setClass(LongListPageS.this, PsychologicalSActivity.class);
			LongListPageS.this.startActivity(intent);
			LongListPageS.this.finish();
			return true;
		} 
		else 
		{
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * Saves the bar value plus 12, so a bar value of 4 is stored as 16, and keeps it as this
	 * page's size for the next dialog.
	 */
	public void change(int SeekBarValue)
	{
		SharedPreferences settings=PreferenceManager.getDefaultSharedPreferences(this);
		SharedPreferences.Editor editor=settings.edit();
		editor.putInt("SHARED_CONTEXTWORDSIZE", SeekBarValue + MySeekBarDialog.BASE_SIZE);
		// commit writes before it returns, so the next onCreate that reads the key sees the new
		// size.
		editor.commit();
		// Keeps the in-memory copy in step, so the next dialog opens at the new position without
		// reading the preferences again.
		myContextSize = SeekBarValue + MySeekBarDialog.BASE_SIZE;
	}
}
