/*
 * Shows the answer to one psychological quiz item, read from an SQLite file that is copied once
 * from a raw resource onto external storage. onCreate reads the intent extras and saved
 * preferences, opens the database with openDatabase, loads the chosen row with GetDBData, builds
 * the wall-post text and wires four tabs: the answer itself, posting to Facebook, back to the
 * question and back to the list. Text size is shared with a seek-bar dialog through the IChange
 * callback change(), which stores it in the default SharedPreferences for the next onCreate to
 * read. Facebook authorization stores its token in the same preferences, and the wall post itself
 * runs on a background thread.
 */
package com.demo.android.psychological;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TabHost.OnTabChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.android.AsyncFacebookRunner;
import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.Facebook.DialogListener;
import com.facebook.android.FacebookError;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import oms.mmc.tools.OperaterBreak;

public class AnswerPage extends Activity implements IChange{
	
	public static TabHost tab_host = null;
	
	private TextView m_AnswerT;//答案
	private TextView m_FBT;//FB Po文
	  
    /**
     * Computed when the activity object is constructed; this folder on external storage holds the
     * copied database file.
     */
    private final String DATABASE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/psychological";
    private String DATABASE_FILENAME="newp1015.db";
    SQLiteDatabase database = null;
   
    /**
     * Zero-based position of the row within the GetDBData query result, not the value of the SN
     * column.
     */
    int getSN=0;//取得標號
    private String getClass="";
    private String getDatabase="";
    private String getClassify="";
    private String getAnswer="";  
    private String getTitle="";
    private String getQuestion="";
    private String getChoose="";
    
    /**
     * Not used on this screen; it is passed back unchanged to the list and question screens.
     */
    private int NowListPos=0;
    
    /**
     * Current text size in the default unit of TextView.setTextSize (sp); the settings menu turns
     * it into a seek-bar offset and change() sets it again.
     */
    public int myContextSize = 12;
    
    private TabHost mTabHost = null;
    
//	FB 相關
    private Facebook facebook = new Facebook("YOUR_FACEBOOK_APP_ID");
    String access_token = "";
	Long expires = 0L;
	String message = "last time!!";
	
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // requestWindowFeature must come before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, 
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        
        setContentView(R.layout.answerpage);
      
        m_AnswerT=(TextView)findViewById(R.id.AnswerT);
        m_FBT=(TextView)findViewById(R.id.FBT);
      
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		// Both stay null and -1 until an authorization has been saved; the PostToFB handler checks
		// for null and for 0 before giving them to the Facebook object.
		access_token = prefs.getString("access_token", null);
		expires = prefs.getLong("access_expires", -1);
        
        // The size saved by change() is read back here. Before anything has been saved it is 12.
        myContextSize = prefs.getInt("SHARED_CONTEXTWORDSIZE", 12);
        m_AnswerT.setTextSize(myContextSize);
        m_FBT.setTextSize(myContextSize);
        
        Bundle bundle=this.getIntent().getExtras();
        // The extras bundle is required here; callers must send KEY_SN, KEY_DATABASE, KEY_CLASSIFY
        // and KEY_NOSLISTPOS, or a null bundle fails at this line.
        getSN=bundle.getInt("KEY_SN");
        getDatabase=bundle.getString("KEY_DATABASE");
        getClassify=bundle.getString("KEY_CLASSIFY");  
        NowListPos=bundle.getInt("KEY_NOSLISTPOS");

        // 設置螢幕適應 文字適應
        DisplayMetrics dm=new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int vWidth = dm.widthPixels;  // 螢幕寬
		int vHeight = dm.heightPixels;  // 螢幕長
		// Stretches the answer text to the full screen width in pixels, as measured just above.
		ViewGroup.LayoutParams lp = m_AnswerT.getLayoutParams();
		lp.width = vWidth;
		m_AnswerT.setLayoutParams(lp);
      
        //廣告
		LinearLayout layout = (LinearLayout)findViewById(R.id.linearLayout);
		// A banner ad is added to linearLayout at runtime and requested at once.
		AdView adView = new AdView(this, AdSize.BANNER, "YOUR_AD_UNIT_ID");
		layout.addView(adView);

		AdRequest request = new AdRequest();
		adView.loadAd(request);
      	
        if("newp1015".equals(getDatabase)){
        	DATABASE_FILENAME="newp1015.db";
        }else{
        	DATABASE_FILENAME="newp1015.db";
        }
        database = openDatabase();
        // openDatabase returns null on any failure; the early return keeps GetDBData from querying
        // a null database.
        if (database == null) {
            Toast.makeText(this, R.string.str_db_error, Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        //取得標題及內容
        GetDBData();
        // Post body: title, question and choice, then dotted spacer lines, then the answer and the
        // store link, so the answer sits below the fold of the post.
        message=getTitle+"\n"+getQuestion+"\n"+getChoose+"\n . \n . \n . \n . \n . \n . \n . \n"+getAnswer+"\n"+"\nhttps://play.google.com/store/apps/details?id=com.demo.android.psychological";
        
        //--------------------------------------------- TabSet ---------------------------------------------
        TabHost tbh=(TabHost)findViewById(R.id.tabhost);
        // setup() is required before adding tabs when the TabHost is looked up by id rather than
        // hosted by a TabActivity.
        tbh.setup();
      
        // The first tab added becomes the current one, so the Parse tab shows the answer at start
        // and has no branch in the listener.
        TabHost.TabSpec parseTab=tbh.newTabSpec("Parse");
        parseTab.setIndicator(null, getResources().getDrawable(R.drawable.parsebn));
        parseTab.setContent(R.id.tab1);
        tbh.addTab(parseTab);
        
        TabHost.TabSpec postToFbTab=tbh.newTabSpec("PostToFB");
        postToFbTab.setIndicator(null, getResources().getDrawable(R.drawable.fbbn));
        postToFbTab.setContent(R.id.tab2);
        tbh.addTab(postToFbTab);
        
        TabHost.TabSpec prePageTab=tbh.newTabSpec("PrePage");
        prePageTab.setIndicator(null, getResources().getDrawable(R.drawable.prepagebn));
        prePageTab.setContent(R.id.tab3);
        tbh.addTab(prePageTab);
      
        TabHost.TabSpec listPageTab=tbh.newTabSpec("ListPage");
        listPageTab.setIndicator(null, getResources().getDrawable(R.drawable.listbn));
        listPageTab.setContent(R.id.tab4);
        tbh.addTab(listPageTab);
         
        // ListPage and PrePage each start another screen and finish this one; PostToFB only opens
        // a confirmation dialog.
        tbh.setOnTabChangedListener(new OnTabChangeListener(){
			@Override
			public void onTabChanged(String tabId) {
				
				if(tabId.equals("ListPage")){
					Intent intent=new Intent();
					intent.setClass(AnswerPage.this,ActionsPsy.class);
					Bundle bundle=new Bundle();
					// The same keys that onCreate reads are sent back, so the list screen can
					// restore its category and position.
					bundle.putString("KEY_DATABASE", getDatabase);
					bundle.putString("KEY_CLASSIFY", getClassify);
					bundle.putInt("KEY_NOSLISTPOS", NowListPos);
					intent.putExtras(bundle);
					startActivity(intent);
					finish();
				}
				
				if(tabId.equals("PrePage")){
					Intent intent=new Intent();
					intent.setClass(AnswerPage.this,QuestionPage.class);
					Bundle bundle=new Bundle();
					bundle.putInt("KEY_SN", getSN);
					bundle.putString("KEY_DATABASE", getDatabase);
					bundle.putString("KEY_CLASSIFY", getClassify);
					bundle.putString("KEY_DATABASE",getDatabase);
					bundle.putInt("KEY_NOSLISTPOS", NowListPos);
	                intent.putExtras(bundle);
					startActivity(intent);
					finish();
				}
				if(tabId.equals("PostToFB")){
					new AlertDialog.Builder(AnswerPage.this)
					.setTitle("Notice")
					.setMessage("facebook\u5857\u9d09\u7246po\u6587!!")
					.setPositiveButton("\u78ba\u5b9a", new DialogInterface.OnClickListener() { 
						@Override
						public void onClick(DialogInterface dialoginterface, int i) {    	 	
							//連線
							if(isNetworkAvailable()){
								if (access_token != null) {
									facebook.setAccessToken(access_token);
								}
			
								if (expires != 0) {
									facebook.setAccessExpires(expires);
								}

								// authorize shows a login dialog; its result comes back through
								// onActivityResult, which hands it to authorizeCallback so this
								// listener gets called.
								if (!facebook.isSessionValid()) {
									facebook.authorize(AnswerPage.this,
											new String[] { "user_photos," +
													"publish_checkins," +
													"publish_actions," +
													"publish_stream"
											}, 
											Facebook.FORCE_DIALOG_AUTH, 
									
											new DialogListener() {
					
									        	@Override
									        	public void onComplete(Bundle values) {
									        		// Saving the token and expiry lets the next onCreate
									        		// restore the session without logging in again.
									        		SharedPreferences mPrefs = PreferenceManager
									        				.getDefaultSharedPreferences(getApplicationContext());
									        		SharedPreferences.Editor editor = mPrefs.edit();
									        		editor.putString("access_token",
									        				facebook.getAccessToken());
									        		editor.putLong("access_expires",
									        				facebook.getAccessExpires());
									        		editor.commit(); 
					
									        		m_FBT.setText("\u5df2\u5c07\u300c"+getTitle+"\u300d\u9019\u7bc7\u5fc3\u7406\u6e2c\u9a57\u767c\u4f48\u5728\u60a8\u7684FB\u5857\u9d09\u7246\u4e0a\u3002");
													postToWall(message);
									        	}
					
									        	@Override
									        	public void onFacebookError(FacebookError error) {
									        		Log.e("Facebook-Authorize", "FacebookError Error: " + error.getMessage());
									        	}
											
									        	@Override
									            public void onError(DialogError e) {
									                Log.e("Facebook-Authorize", "DialogError Error: " + e.getMessage());
									            }
					
									        	@Override
									            public void onCancel() {
									                Log.w("Facebook-Authorize", "Cancelled.");
									            }
									    	}
									);//end of new DialogListener
								}else{
									// With a valid session the post is sent at once with no login
									// step; the status text is set before the background post
									// finishes, whatever its outcome.
									m_FBT.setText("\u5df2\u5c07\u300c"+getTitle+"\u300d\u9019\u7bc7\u5fc3\u7406\u6e2c\u9a57\u767c\u4f48\u5728\u60a8\u7684FB\u5857\u9d09\u7246\u4e0a\u3002");
									postToWall(message);
								}
							}else{
								m_FBT.setText("\u5c1a\u672a\u9023\u4e0a\u7db2\u8def\uff0c\u8acb\u78ba\u8a8d\u6709\u4e0a\u7db2\u529f\u80fd\u5f8c\u518d\u8a66!!");
							}//end of if(isNetworkAvailable())
						}//end of click OK
					})
					.setNegativeButton("\u53d6\u6d88", new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialog, int whichButton)
						{
							m_FBT.setText("\u60a8\u5df2\u53d6\u6d88po\u6587!!");
						}
					}).show();
	            }
			}
        });
      
        OperaterBreak operaterBreak = new OperaterBreak(this);
        operaterBreak.onInit();
        operaterBreak.launchAdsHandler();
        operaterBreak.handOpenBaoKu();
        operaterBreak.autoOpenBaoKu();
        operaterBreak.addUmeng();
    }
    
    //--------------------------------------------- 開Database ---------------------------------------------
    SQLiteDatabase openDatabase(){
		// Stays null if any step throws, because the catch below swallows the exception; the
		// caller relies on that null.
		SQLiteDatabase database=null;
		try{
			String databaseFilename=DATABASE_PATH+"/"+DATABASE_FILENAME;
			// 判斷 DB 是否存在
			File dir=new File(DATABASE_PATH);
			// mkdir creates only the last folder, so the external storage root must already exist.
			if(!dir.exists()){
				dir.mkdir();
			}
			// The resource is copied only when the file is missing, so an existing copy is never
			// refreshed from the raw resource.
			if(!(new File(databaseFilename)).exists()){
				// 如果 DB 不在，要從 Raw 中取出
				InputStream is=getResources().openRawResource(R.raw.newp1015);
				// Writing to a .tmp name and renaming afterwards means a copy cut off partway
				// never sits under the final name and is never opened as the database.
				FileOutputStream fos=new FileOutputStream(databaseFilename + ".tmp");
				byte[] buffer=new byte[8192];
				int count=0;
				try {
					// read returns -1 at end of stream, which ends the loop; each chunk is at most
					// 8192 bytes.
					while((count=is.read(buffer))>0){
						fos.write(buffer,0,count);
					}
				} finally {
					fos.close();
					is.close();
				}
				new File(databaseFilename + ".tmp").renameTo(new File(databaseFilename));
			}
			// 開啟 Database
			database=SQLiteDatabase.openOrCreateDatabase(databaseFilename,null);
		}catch(Exception e){}
		return database;
    }
   
    //--------------------------------------------- 取得內容 ---------------------------------------------
    private void GetDBData(){
      String Temp_getSQL="";
      String[] Temp_args=null;
      // One fixed category name selects the rows flagged IsNew = 1; any other category is bound as
      // the Classify parameter. Both queries sort by SN, so a given position always lands on the
      // same row.
      if("\u6700\u65b0".equals(getClassify)){
        Temp_getSQL="select * from pdata where IsNew = 1 order by SN asc";
      }else{
        Temp_getSQL="select * from pdata where Classify = ? order by SN asc";
        Temp_args=new String[]{String.valueOf(getClassify)};}

      Cursor cursor=database.rawQuery(Temp_getSQL,Temp_args);
      int Temp_n=0;
      // Counts rows in order and copies the fields of the row whose count equals getSN; for
      // example getSN = 2 takes the third row. If getSN is past the last row the fields stay empty
      // and the answer text is left unset.
      while(cursor.moveToNext()){
        // 用SN找出資料
        if(Temp_n==getSN){
          getAnswer=cursor.getString(cursor.getColumnIndex("Answer"));
          getTitle=cursor.getString(cursor.getColumnIndex("Title"));
          getQuestion=cursor.getString(cursor.getColumnIndex("Question"));
          getChoose=cursor.getString(cursor.getColumnIndex("Choose"));
          m_AnswerT.setText(getAnswer);
        }
        Temp_n++;
      }
      cursor.close();
    }
    
    public boolean isNetworkAvailable(){

		ConnectivityManager cManager = 
				(ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo info = cManager.getActiveNetworkInfo();

		// A null result means there is no active network at all; either case reports false.
		if (info == null || !info.isAvailable()) {
			return false;
		} else {
			return true;
		}
	}
    
    //Po文用//
    private AsyncFacebookRunner mAsyncRunner;
    @Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	    super.onActivityResult(requestCode, resultCode, data);
	    // Without this forward, the DialogListener passed to authorize would not get its
	    // onComplete call after the login activity returns.
	    facebook.authorizeCallback(requestCode, resultCode, data);
	}
    
    public void postToWall(String msg){
    	
    	// The anonymous Thread can only use a final local, so the message is copied into one.
    	final String temp=msg;
    	// The Graph API calls run off the UI thread because network calls on the main thread are
    	// refused on newer Android; failures are only logged.
    	Thread t = new Thread() {
			public void run() {
			    Log.d("Tests", "Testing graph API wall post");
			    try {
			        String response = facebook.request("me");
			    
			        Bundle parameters = new Bundle();
			        parameters.putString("message", temp);
			        response = facebook.request("me/feed", parameters, 
			                                    "POST");
			        Log.d("Tests", "got response: " + response);
			        // An empty or "false" body is logged as an error; no retry is made and the
			        // screen is not told.
			        if (response == null || response.equals("") || 
			                response.equals("false")){
			            Log.v("Error", "Blank response");
			        }
			    } catch(Exception e) {
			        e.printStackTrace();
			    }
			}
    	};
    	t.start();
    }

    //選單
    @Override
    public boolean onCreateOptionsMenu(Menu menu){
      // Item id 0 opens the text-size dialog and id 1 closes this screen; onOptionsItemSelected
      // switches on these ids.
      menu.add(0,0,0,"\u8a2d\u5b9a");
      menu.add(0,1,0,"\u96e2\u958b");
      return true;
    }
    
    //選單選擇
    public boolean onOptionsItemSelected(MenuItem item){//處理按鈕事件
      int item_id=item.getItemId();
      switch(item_id){
      	case 0:
      		// The dialog gets the offset above BASE_SIZE: with size 12 it starts at 12 -
      		// BASE_SIZE, and change() adds BASE_SIZE back to whatever offset it receives.
      		MySeekBarDialog mySeekBarDialog = new MySeekBarDialog(AnswerPage.this, AnswerPage.this, myContextSize - MySeekBarDialog.BASE_SIZE);
  			mySeekBarDialog.setButton("ok", new DialogInterface.OnClickListener() {
  				public void onClick(DialogInterface dialoginterface, int i) {

  				}
  			});
  			mySeekBarDialog.show();
      		break;
      	case 1:
      		finish();
      		break;
      	default:
      		break;
      }
      return true;
    }
    
    //按返回鍵
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	boolean result;
    	// Only the first press of Back (repeat count 0) is handled; it goes to the question screen
    	// with the same extras as the PrePage tab and consumes the event, while every other key
    	// keeps the default behaviour.
    	if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
    		event.startTracking();
    		
    		Intent intent = new Intent();
    		intent.setClass(AnswerPage.this, QuestionPage.class);
    		Bundle bundle = new Bundle();
    		bundle.putInt("KEY_SN", getSN);
    		bundle.putString("KEY_DATABASE", getDatabase);
    		bundle.putString("KEY_CLASSIFY", getClassify);
    		bundle.putString("KEY_DATABASE", getDatabase);
    		bundle.putInt("KEY_NOSLISTPOS", NowListPos);
    		intent.putExtras(bundle);
    		startActivity(intent);
    		finish();
    		
    		result = true;
    	} else {
    		result = super.onKeyDown(keyCode, event);
    	}
    	return result;
    }

	@Override
	public void change(int yourChoice) {
		// Stores BASE_SIZE plus the chosen offset, then updates myContextSize so the next time the
		// menu opens the dialog starts from this value, and applies the size to both text views at
		// once.
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(AnswerPage.this);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("SHARED_CONTEXTWORDSIZE", yourChoice + MySeekBarDialog.BASE_SIZE);
		editor.commit();
		myContextSize = yourChoice + MySeekBarDialog.BASE_SIZE;
		
		m_AnswerT.setTextSize(yourChoice + MySeekBarDialog.BASE_SIZE);
		m_FBT.setTextSize(yourChoice + MySeekBarDialog.BASE_SIZE);
	}
    

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The database opened in onCreate is closed with the screen.
        if (database != null)
            database.close();
    }
}
