/*
 * Shows one psychological test question and its choices, read from an SQLite file that is copied
 * from a raw resource to external storage the first time it is missing. onCreate reads the
 * category, mode and list position from the intent extras, applies the saved text size, adds a
 * banner ad, opens the database and calls GetDBData. GetDBData either picks a random row of the
 * chosen category or loads the row whose SN was passed in, fills the two text views and wires the
 * return and answer buttons; the redraw button calls it again in random mode. The answer button
 * hands the shown row's SN, the category and the database key to RandomTestContextS. Text size
 * changes arrive through change, which saves them to default shared preferences and resizes all
 * four text widgets.
 */
package com.demo.android.psychological;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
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
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import oms.mmc.tools.OperaterBreak;

public class RandomTestS extends Activity implements IChange  {
	
	/**
	 * Built once per instance: a folder directly under the external storage root that holds the
	 * copied database file.
	 */
	private final String DATABASE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() +"/psychological";
	/**
	 * onCreate may reassign this before openDatabase reads it, so it must be set before
	 * openDatabase is called.
	 */
	private String DATABASE_FILENAME = "newps1015.db";
	SQLiteDatabase database=null;
	private TextView m_QuestionT,m_ChooseT;
	private Button m_GoAnswerBN,m_ReGetBN;
	private ImageView m_ReturnBN,m_TitleView;
	private ScrollView m_MySW;
	
	/**
	 * Holds "no" for a random draw or "yes" to show the row numbered NowListPos; GetDBData and the
	 * answer button both branch on it.
	 */
	private String getDatabase="";
	private String getReturn="";
	private String getAnswer="";
	private String getTitle="";
	/**
	 * SN of the row to show in "yes" mode; a missing KEY_NOSLISTPOS extra gives 0.
	 */
	private int NowListPos=0;
    
	/**
	 * "ALL" means no filter; every other accepted value is matched against the Classify column
	 * with LIKE.
	 */
	private String getMySelectedClassify="";
	/**
	 * Holds the 1-based random row index while GetDBData runs, then the SN of the shown row, which
	 * the answer button sends.
	 */
	int getPos=0;
	int getSN=0;
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);   
		
		// The window feature must be requested before setContentView, so it comes first.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);    
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,    
        		WindowManager.LayoutParams.FLAG_FULLSCREEN);    
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
        		WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.randomtest);
        
        m_QuestionT=(TextView)findViewById(R.id.QuestionT);
        m_ChooseT=(TextView)findViewById(R.id.ChooseT);
        
        m_ReturnBN=(ImageView)findViewById(R.id.ReturnBN);
        m_GoAnswerBN=(Button)findViewById(R.id.GoAnswerBN);
        m_ReGetBN=(Button)findViewById(R.id.ReGetBN);
        
        m_TitleView=(ImageView)findViewById(R.id.TitleView);
        m_MySW=(ScrollView)findViewById(R.id.mySW);
  
		SharedPreferences settings=PreferenceManager.getDefaultSharedPreferences(RandomTestS.this);
	    // The stored value is already the final text size (progress+12, see change). A missing key
	    // gives 12.
	    myContextSize=settings.getInt("SHARED_CONTEXTWORDSIZE", 12);//載入記憶中的字型大小設定
		m_QuestionT.setTextSize(myContextSize);
		m_ChooseT.setTextSize(myContextSize);
		m_GoAnswerBN.setTextSize(myContextSize);
		m_ReGetBN.setTextSize(myContextSize);
        
        // The starting intent must carry these extras, because the bundle is read without a check.
        Bundle getBundle=this.getIntent().getExtras();      
        getDatabase=getBundle.getString("KEY_DATABASE"); 
        getReturn=getBundle.getString("KEY_RETURN");
        NowListPos = getBundle.getInt("KEY_NOSLISTPOS");
        
        getMySelectedClassify=getBundle.getString("KEY_SELECTED_CLASSIFY"); 
        
        DisplayMetrics dm = new DisplayMetrics();
		RandomTestS.this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		int vWidth=dm.widthPixels;
		int vHeigth=dm.heightPixels;
		
		 // Stretches the question view to the full screen width in pixels.
		 ViewGroup.LayoutParams params = m_QuestionT.getLayoutParams();
         
 		/** 設定view的寬 */
 		params.width =vWidth;
 		m_QuestionT.setLayoutParams(params);
		
		LinearLayout layout = (LinearLayout)findViewById(R.id.linearLayout);
		// The banner is appended to the end of linearLayout, and loadAd starts fetching its
		// content.
		AdView adView = new AdView(RandomTestS.this, AdSize.BANNER, "YOUR_AD_UNIT_ID");

		layout.addView(adView);     //加入Adview
		AdRequest request = new AdRequest();
		adView.loadAd(request);
		
		
		// Both branches set the same file name, so the KEY_DATABASE value does not change which
		// file opens.
		if("newps1015".equals(getDatabase)){
			DATABASE_FILENAME = "newps1015.db";
		}else{
			DATABASE_FILENAME = "newps1015.db";
		}
		
		// A null result means the copy or open failed, so the screen closes instead of querying.
		database=openDatabase();
		if (database == null) {
			Toast.makeText(this, R.string.str_db_errors, Toast.LENGTH_LONG).show();
			finish();
			return;
		}
		GetDBData(); 
		
		/** 重新抽取 */
		m_ReGetBN.setOnClickListener(new OnClickListener(){
			public void onClick(View v){
				// Forcing "no" makes every redraw random even when the screen opened for one SN,
				// and the answer button then sends getPos.
				getReturn="no";
				
				GetDBData(); 
				// Each new question starts at the top of the scroll view.
				m_MySW.fullScroll(ScrollView.FOCUS_UP);// 滑至頂部
			}
		});
		
		// onInit runs before the other OperaterBreak calls, all on this one instance.
		OperaterBreak operaterBreak = new OperaterBreak(this);

		operaterBreak.onInit();
		// 启动广告
		operaterBreak.launchAdsHandler();
		// 打开爆库
		operaterBreak.handOpenBaoKu();
		// 自动打开爆库
		operaterBreak.autoOpenBaoKu();

		// 调用 友盟 统计数据
		operaterBreak.addUmeng();
	}          
	
   	/** 開啟資料庫檔案，不存在時先從資源複製 */
	SQLiteDatabase openDatabase() {
		SQLiteDatabase database = null; 
		try {
			String databaseFilename = DATABASE_PATH + "/" + DATABASE_FILENAME;
			File dir = new File(DATABASE_PATH);
			// mkdir creates only this last folder level; its parent is the external storage root.
			if (!dir.exists())
				dir.mkdir();
			// The copy runs only when the final file is absent, so an existing file is reused
			// unchanged on later runs.
			if (!(new File(databaseFilename)).exists()) {
				InputStream is = getResources().openRawResource(R.raw.newps1015);
				// Writing to a .tmp name and renaming afterward means the final name appears only
				// after a full copy; an interrupted copy leaves just the .tmp file, which the next
				// copy overwrites.
				FileOutputStream fos = new FileOutputStream(databaseFilename + ".tmp");
				byte[] buffer = new byte[8192];
				int count = 0;
				try {
					while ((count = is.read(buffer)) > 0) {
						fos.write(buffer, 0, count);
					}
				} finally {
					fos.close();
					is.close();
				}
				new File(databaseFilename + ".tmp").renameTo(new File(databaseFilename));
			}
			// Any exception in this block skips the open and leaves database null for the caller.
			database = SQLiteDatabase.openOrCreateDatabase(databaseFilename, null);
		   } catch (Exception e) {
			
	    }  
	     return database;
		}  
	
	/**
	 * Only the branch whose string equals getMySelectedClassify runs; it counts that category's
	 * rows to draw getPos and leaves SearchTable set for the display query. With no matching
	 * branch, cursor stays null and getPos keeps its old value.
	 */
	private void GetDBData(){
    	 String sql = "";
    	 String SearchTable="";
    	 
    	  Cursor cursor = null;
    	  	if(("ALL").equals(getMySelectedClassify)){
    			sql = "select * from pdata order by SN asc";
    	        cursor = database.rawQuery(sql, null);
    	        /**cursor.getCount()為資料筆數*/
    	        getPos=(int)(Math.random()*cursor.getCount())+1;
				cursor.getCount();
			}	
			// LIKE with % on both sides matches the word anywhere in Classify, so a row tagged
			// with several categories counts in each of them.
			if(("爱情").equals(getMySelectedClassify)){
				SearchTable="Classify like '%爱情%'";
				sql = "select * from pdata where "+SearchTable+" order by SN asc";
				cursor=database.rawQuery(sql, null);
				// This draw gives 1 to count: with 5 rows and Math.random() returning 0.73,
				// (int)3.65 is 3, plus 1 gives row 4. A count of 0 still gives 1.
				getPos=(int)(Math.random()*cursor.getCount())+1;
				cursor.getCount();
				}	
			if(("情人").equals(getMySelectedClassify)){
				SearchTable="Classify like '%情人%'";
				sql = "select * from pdata where "+SearchTable+" order by SN asc";
				cursor=database.rawQuery(sql, null);
				getPos=(int)(Math.random()*cursor.getCount())+1;
				cursor.getCount();
			}	
			if(("分手").equals(getMySelectedClassify)){
				SearchTable="Classify like '%分手%'";
				sql = "select * from pdata where "+SearchTable+" order by SN asc";
				cursor=database.rawQuery(sql, null);
				getPos=(int)(Math.random()*cursor.getCount())+1;
				cursor.getCount();
			}	
			if(("婚姻").equals(getMySelectedClassify)){
				SearchTable="Classify like '%婚姻%'";
				sql = "select * from pdata where "+SearchTable+" order by SN asc";
				cursor=database.rawQuery(sql, null);
				getPos=(int)(Math.random()*cursor.getCount())+1;
				cursor.getCount();
			}	
			if(("人际").equals(getMySelectedClassify)){
				SearchTable="Classify like '%人际%'";
				sql = "select * from pdata where "+SearchTable+" order by SN asc";
				cursor=database.rawQuery(sql, null);
				getPos=(int)(Math.random()*cursor.getCount())+1;
				cursor.getCount();
			}	
			if(("个性").equals(getMySelectedClassify)){	
				SearchTable="Classify like '%个性%'";
				sql = "select * from pdata where "+SearchTable+" order by SN asc";
				cursor=database.rawQuery(sql, null);
				getPos=(int)(Math.random()*cursor.getCount())+1;
				cursor.getCount();
				}	
			if(("内心").equals(getMySelectedClassify)){
				SearchTable="Classify like '%内心%'";
				sql = "select * from pdata where "+SearchTable+" order by SN asc";
				cursor=database.rawQuery(sql, null);
				getPos=(int)(Math.random()*cursor.getCount())+1;
				cursor.getCount();
			}
			if(("情绪").equals(getMySelectedClassify)){
				SearchTable="Classify like '%情绪%'";
				sql = "select * from pdata where "+SearchTable+" order by SN asc";
				cursor=database.rawQuery(sql, null);
				getPos=(int)(Math.random()*cursor.getCount())+1;
				cursor.getCount();
			}
			if(("小动作").equals(getMySelectedClassify)){
				SearchTable="Classify like '%小动作%'";
				sql = "select * from pdata where "+SearchTable+" order by SN asc";
				cursor=database.rawQuery(sql, null);
				getPos=(int)(Math.random()*cursor.getCount())+1;
				cursor.getCount();
			}
			if(("金钱").equals(getMySelectedClassify)){
				SearchTable="Classify like '%金钱%'";
				sql = "select * from pdata where "+SearchTable+" order by SN asc";
				cursor=database.rawQuery(sql, null);
				getPos=(int)(Math.random()*cursor.getCount())+1;
				cursor.getCount();
			}
			if(("职场").equals(getMySelectedClassify)){
				SearchTable="Classify like '%职场%'";
				sql = "select * from pdata where "+SearchTable+" order by SN asc";
				cursor=database.rawQuery(sql, null);
				getPos=(int)(Math.random()*cursor.getCount())+1;
				cursor.getCount();
			}
			if(("人生").equals(getMySelectedClassify)){
				SearchTable="Classify like '%人生%'";
				sql = "select * from pdata where "+SearchTable+" order by SN asc";
				cursor=database.rawQuery(sql, null);
				
				getPos=(int)(Math.random()*cursor.getCount())+1;
				cursor.getCount();
			}	
			if(("sex").equals(getMySelectedClassify)){
				SearchTable="Classify like '%sex%'";
				sql = "select * from pdata where "+SearchTable+" order by SN asc";
				cursor=database.rawQuery(sql, null);
				
				getPos=(int)(Math.random()*cursor.getCount())+1;
				cursor.getCount();
			}	
			if(("其他").equals(getMySelectedClassify)){
				SearchTable="Classify like '%其他%'";
				sql = "select * from pdata where "+SearchTable+" order by SN asc";
				cursor=database.rawQuery(sql, null);
				
				getPos=(int)(Math.random()*cursor.getCount())+1;
				cursor.getCount();
			}		    	  
    	  	
        // getReturn decides the mode. With "no", a random row of the category is shown. With
        // "yes", the single row whose SN equals NowListPos is shown, and getPos is not used.
        if(("no").equals(getReturn)){//無類別
	         // The display query uses the same filter and SN ordering as the count query, so the
	         // i-th row here is the row that was counted.
	         if(("ALL").equals(getMySelectedClassify)){
	        	 sql = "select * from pdata order by SN asc"; 
	        	 
	         }else{
	        	 sql = "select * from pdata where "+SearchTable+" order by SN asc";
	         }           
    	  }else if(("yes").equals(getReturn)){//有類別
    		  sql = "select * from pdata where SN = '" + NowListPos + "' order by SN asc";
    	 
    	  }
    	  	
    	  	// i starts at 1 to match the 1-based getPos.
    	  	int i=1;
    	  	int getSearchSN=0;
    	  	
    	  	 if (cursor != null) cursor.close(); // the count's cursor
    	  	 cursor = database.rawQuery(sql, null);
	          
	        while (cursor.moveToNext()) {
	         
	            if(("no").equals(getReturn)){
	              // Only the row where i equals getPos fills the views; for getPos 4 the first
	              // three rows just advance i.
	              if(i==getPos){
	               String getQuestion=cursor.getString(cursor.getColumnIndex("Question"));
	               String getChoose=cursor.getString(cursor.getColumnIndex("Choose"));
	               String getClassifyT=cursor.getString(cursor.getColumnIndex("Classify"));
	               
	               getSearchSN=cursor.getInt(cursor.getColumnIndex("SN"));
	           	
		            m_QuestionT.setText("("+getClassifyT+")"+getQuestion+"\n");
					m_ChooseT.setText(getChoose);
									  
		          	i=i+1;
	              }else{
	              	i=i+1;
	              }
	            }else{
	               // In "yes" mode every returned row is written to the views, so the last row
	               // returned is the one shown.
	               String getQuestion=cursor.getString(cursor.getColumnIndex("Question"));
	               String getChoose=cursor.getString(cursor.getColumnIndex("Choose"));
	               String getClassifyT=cursor.getString(cursor.getColumnIndex("Classify"));
	               getSearchSN=cursor.getInt(cursor.getColumnIndex("SN"));
	            	
		           		 
		            m_QuestionT.setText("("+getClassifyT+")"+getQuestion+"\n");
					m_ChooseT.setText(getChoose);
	            }
	        }   
	        cursor.close();
	        // getPos now holds the shown row's SN; if no row matched, getSearchSN stays 0 and so
	        // does getPos.
	        getPos=getSearchSN;
	        
	   		/** 返回*/
			m_ReturnBN.setOnClickListener(new OnClickListener(){
		    	public void onClick(View v){
		    		
		    		//設定跳頁面
		        	Intent intent = new Intent();
		        	// The main list is started and this screen finished, so this screen does not
		        	// stay on the back stack.
		        	intent.setClass(RandomTestS.this, PsychologicalSActivity.class);
		        	startActivity(intent);
		        	
		        	RandomTestS.this.finish();
		        }
		    });	   
				    
		    /** 前往解答*/
			m_GoAnswerBN.setOnClickListener(new OnClickListener(){
		    	public void onClick(View v){
		    		//設定跳頁面
		        	Intent intent = new Intent();
		        	intent.setClass(RandomTestS.this, RandomTestContextS.class);
		        	
		        	 Bundle bundle= new Bundle();
		        	// If getReturn is neither "no" nor "yes", no KEY_SN is put in the bundle.
		        	if(("no").equals(getReturn)){
	    	    		bundle.putInt("KEY_SN", getPos);
	    	    	}else if(("yes").equals(getReturn)){
	    	    		bundle.putInt("KEY_SN", NowListPos);
	    	    	
	    	    	}	        	
		    		bundle.putString("KEY_SELECTED_CLASSIFY", getMySelectedClassify);
		    		bundle.putString("KEY_DATABASE", getDatabase);
	    	    	
	    	    	intent.putExtras(bundle);
		        	
		        	//呼叫Activity
		        	startActivity(intent);
		        	RandomTestS.this.finish();
		        }
		    });	   
	}   
	
   
    public boolean onCreateOptionsMenu(Menu menu) {
    	// The item ids 0 and 1 are the cases handled in onOptionsItemSelected.
    	menu.add(0, 0, 0, "設定");
		menu.add(0, 1, 0, "離開");
		return true;
    }
    public boolean onOptionsItemSelected(MenuItem item){
		int item_id=item.getItemId();
		switch(item_id){
		case 0:
			// The activity is passed to the dialog along with the current size minus BASE_SIZE;
			// with size 16 and the base of 12 that is 4.
			MySeekBarDialog mySeekBarDialog= new MySeekBarDialog(RandomTestS.this,this,myContextSize - MySeekBarDialog.BASE_SIZE);// -12原始大小
			
			// The ok button has no action of its own here.
			mySeekBarDialog.setButton("ok", new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface arg0, int arg1) {                          
					
				}
			});			
			mySeekBarDialog.show();	
			break;
		case 1:
			RandomTestS.this.finish();		
			break;
		}

		return true;
	}
 	// 內文字型大小
 	public int myContextSize=12;  	
   	

	/** 返回鍵回到主畫面 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	 // Only the first key-down of back is handled; key repeats from a held button go to the
	 // default handler.
	 if (keyCode == KeyEvent.KEYCODE_BACK
	     && event.getRepeatCount() == 0) {
	  event.startTracking();
	  
	  	Intent intent = new Intent();
	  	// Back opens the main list and finishes this screen.
	  	intent.setClass(RandomTestS.this, PsychologicalSActivity.class);
	  	startActivity(intent);
	  	
	  	RandomTestS.this.finish();
	  
	  return true;
	 } else {
	  return super.onKeyDown(keyCode, event);
	 }
	}



	//設定字型大小
	public void change(int progress) {
		
		//記憶字型大小設定
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(RandomTestS.this);
		// The editor collects the change, and commit writes it.
		SharedPreferences.Editor editor=settings.edit();//更新SharedPreferences
		// Stored as progress + 12 so the base size is 12. Seek bar progress 4 gives text size 16,
		// which onCreate and the settings dialog read back.
		editor.putInt("SHARED_CONTEXTWORDSIZE", progress + MySeekBarDialog.BASE_SIZE);//記錄字型大小的設定
		editor.commit();//確認並送出存檔
		// Updating myContextSize lets the dialog start from the new offset the next time the menu
		// opens it.
		myContextSize = progress + MySeekBarDialog.BASE_SIZE;
		m_QuestionT.setTextSize(progress + MySeekBarDialog.BASE_SIZE);
		m_ChooseT.setTextSize(progress + MySeekBarDialog.BASE_SIZE);
		m_GoAnswerBN.setTextSize(progress + MySeekBarDialog.BASE_SIZE);
		m_ReGetBN.setTextSize(progress + MySeekBarDialog.BASE_SIZE);
	}	

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The database opened in onCreate is closed with the screen.
		if (database != null)
			database.close();
	}
}
