/*
 * Shows one psychological-test entry, picked by the serial number in the launching intent, from a
 * SQLite database that is copied out of a raw resource onto external storage the first time it is
 * needed. onCreate reads the text size and any saved Facebook token from the default shared
 * preferences. It then opens the database, loads the row into fields through GetDBData, and builds
 * a share message from those fields before setting up four icon tabs. The tabs either leave for
 * the list screen or the previous page, or post the message to the user's Facebook wall,
 * authorizing first when the session is not valid. The options menu opens a seek-bar dialog whose
 * change callback stores and applies a new text size, and onDestroy closes the database.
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
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.android.AsyncFacebookRunner;
import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import oms.mmc.tools.OperaterBreak;

/**
 * Implements IChange so that MySeekBarDialog can report a new slider position back through
 * change().
 */
public class RandomTestContext extends Activity  implements IChange{
	public static TabHost tab_host=null;
	private TextView m_AnswerT,m_FBT;
	/**
	 * Directory on external storage that holds the copied database; openDatabase creates it when
	 * it is missing.
	 */
	private final String DATABASE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + 
            "/psychological";  
    /** Database name */  
    private String DATABASE_FILENAME = "newp1015.db";   
    /**
     * Null until onCreate opens it; it stays open for the life of the screen and onDestroy closes
     * it.
     */
    SQLiteDatabase database = null;
    /**
     * Serial number of the displayed row, taken from KEY_SN and handed back as KEY_NOSLISTPOS when
     * returning to RandomTest.
     */
    int getSN=0;
    private String getClass="";
    private String getDatabase="";
    private String getClassify="";
    private String getAnswer="";
    private String getTitle="";
    private int NowListPos=0;
    private String getQuestion="";
    private String getChoose="";
    private TabHost mTabHost=null;
    /**
     * Placeholder only: onCreate replaces it after GetDBData, and it is the text that postToWall
     * sends.
     */
    String message ="last time!!";
    private String getMySelectedClassify="";
	private Facebook facebook = new Facebook("YOUR_FACEBOOK_APP_ID");
	private AsyncFacebookRunner mAsyncRunner;
	/**
	 * Both are reloaded from preferences in onCreate; the token is null when none was ever stored
	 * and the expiry defaults to -1.
	 */
	String access_token = "";
	Long expires = 0L;
    /**
     * Text size passed to setTextSize for both text views, kept equal to the
     * SHARED_CONTEXTWORDSIZE preference.
     */
    public int myContextSize = 12;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState); 
        // Window features must be requested before setContentView, so this has to stay ahead of
        // it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);  
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   
        		WindowManager.LayoutParams.FLAG_FULLSCREEN); 
		//螢幕恆亮
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,    
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); 
        
        setContentView(R.layout.randomtestcontext);
        m_AnswerT=(TextView) findViewById(R.id.AnswerT);
        m_FBT=(TextView) findViewById(R.id.FBT);
        SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(this);
        access_token=prefs.getString("access_token", null);
        expires=prefs.getLong("access_expires", -1);
        myContextSize = prefs.getInt("SHARED_CONTEXTWORDSIZE", 12);
			  m_AnswerT.setTextSize(myContextSize);
			  m_FBT.setTextSize(myContextSize);
        // Precondition: the launching intent carries extras with KEY_SN, KEY_DATABASE and
        // KEY_SELECTED_CLASSIFY.
        Bundle bundle=getIntent().getExtras();
        getSN=bundle.getInt("KEY_SN");
        getDatabase=bundle.getString("KEY_DATABASE");
        getMySelectedClassify=bundle.getString("KEY_SELECTED_CLASSIFY");
        LinearLayout layout = (LinearLayout)findViewById(R.id.linearLayout);
	    	AdView adView = new AdView(this, AdSize.BANNER, "YOUR_AD_UNIT_ID"); 
	    	layout.addView(adView);
	    	AdRequest request = new AdRequest(); 
	    	adView.loadAd(request); 
        // Either branch opens the same file; getDatabase is still kept so it can be handed back to
        // RandomTest.
        if ("newp1015".equals(getDatabase))
		{
			DATABASE_FILENAME = "newp1015.db"; 
		}
		else
		{
			DATABASE_FILENAME = "newp1015.db"; 
		}
        // openDatabase returns null on any failure, and finishing here stops before GetDBData
        // would use the database.
        database = openDatabase(); 
        if (database == null) {
            Toast.makeText(this, R.string.str_db_error, Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        
        // Must run before the message is built, because it fills getTitle, getQuestion, getChoose
        // and getAnswer.
        GetDBData();
        // Layout of the post: title, question and choices, a column of dots that keeps the answer
        // apart, the answer, then the store link.
        message=getTitle+"\n"+getQuestion+"\n"+getChoose+"\n . \n . \n . \n . \n . \n . \n . \n"+getAnswer+"\n"+"\nhttps://play.google.com/store/apps/details?id=com.demo.android.psychological";
		// A TabHost found by id needs setup() before any addTab call.
		TabHost host = (TabHost) findViewById(R.id.tabhost); 
		host.setup(); 
		// These tab ids are the exact strings the change listener compares against.
		TabHost.TabSpec spec = host.newTabSpec( "Parse" );
		spec.setIndicator( null, getResources().getDrawable( R.drawable.parsebn ) ); 
		spec.setContent(R.id.tab1); 
		host.addTab(spec); 
		spec = host.newTabSpec( "PostToFB" );
		spec.setIndicator( null, getResources().getDrawable( R.drawable.fbbn ) ); 
		spec.setContent(R.id.tab2); 
		host.addTab(spec); 
		spec = host.newTabSpec( "PrePage" );
		spec.setIndicator( null, getResources().getDrawable( R.drawable.prepagebn ) ); 
		spec.setContent(R.id.tab3); 
		host.addTab(spec); 
		spec = host.newTabSpec( "ListPage" );
		spec.setIndicator( null, getResources().getDrawable( R.drawable.listbn ) ); 
		spec.setContent(R.id.tab4); 
		host.addTab(spec); 
		
		// The listener is attached after all tabs are added, so selecting the first tab at startup
		// raises no callback; the Parse tab has no branch and only shows tab1.
		host.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			
			@Override
			public void onTabChanged(String tabId) {
				if(tabId.equals("ListPage"))
				{
					Intent intent=new Intent();
					intent.setClass(RandomTestContext.this, PsychologicalActivity.class);
					startActivity(intent);
					RandomTestContext.this.finish();
				}
				// Same extras as the back key, with KEY_RETURN set to "yes", so RandomTest can
				// restore its list position.
				if(tabId.equals("PrePage"))
				{
					Intent intent=new Intent();
					intent.setClass(RandomTestContext.this, RandomTest.class);
					Bundle bundle=new Bundle();
   					bundle.putString("KEY_DATABASE", getDatabase);
   					bundle.putString("KEY_RETURN","yes");
		        	bundle.putInt("KEY_NOSLISTPOS", getSN);
		        	bundle.putString("KEY_SELECTED_CLASSIFY", getMySelectedClassify);
		        	intent.putExtras(bundle);
					startActivity(intent);
					RandomTestContext.this.finish();
				}
				if(tabId.equals("PostToFB"))
				{
					new AlertDialog.Builder(RandomTestContext.this).setTitle("Notice")
					.setMessage("facebook塗鴉牆po文!!")
					.setPositiveButton("確定",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
													int whichButton) {
									// With no network only the status text changes; nothing is
									// posted.
									if(isNetworkAvailable())
									{
									// Only a stored token or a nonzero expiry is applied to the
									// session; isSessionValid then decides whether a login is
									// needed.
									if (access_token != null) {
										facebook.setAccessToken(access_token);
									}
									if (expires != 0) {
										facebook.setAccessExpires(expires);
									}

									if (!facebook.isSessionValid()) {
										// The permissions travel as one comma-joined string in a
										// single array element; the login result comes back
										// through onActivityResult.
										facebook.authorize(RandomTestContext.this,
												new String[] {
									            "user_photos,publish_checkins,publish_actions,publish_stream"},
									            Facebook.FORCE_DIALOG_AUTH,
												new Facebook.DialogListener() {
										@Override
										public void onComplete(Bundle values) {
											// Storing the new token and expiry lets the next
											// onCreate restore the session without another login.
											SharedPreferences mPrefs = PreferenceManager
													.getDefaultSharedPreferences(getApplicationContext());
											SharedPreferences.Editor editor = mPrefs
													.edit();
											editor.putString("access_token",
													facebook.getAccessToken());
											editor.putLong("access_expires",
													facebook.getAccessExpires());
											editor.commit();
											// The status text is set before the posting thread
											// runs, so it does not reflect the server's response.
											m_FBT.setText("已將「"+getTitle+"」這篇心理測驗發佈在您的FB塗鴉牆上。");
											postToWall(message);
										}

										@Override
										public void onFacebookError(
												FacebookError e) {
											Log.e("Facebook-Authorize",
													"FacebookError Error: "
															+ e.getMessage());
										}

										@Override
										public void onError(DialogError e) {
											Log.e("Facebook-Authorize",
													"DialogError Error: "
															+ e.getMessage());
										}

										@Override
										public void onCancel() {
											Log.w("Facebook-Authorize",
													"Cancelled.");
										}
									});
									} else {
										m_FBT.setText("已將「"+getTitle+"」這篇心理測驗發佈在您的FB塗鴉牆上。");
										postToWall(message);
									}
									}
									else
									{
				      	       		 m_FBT.setText("尚未連上網路，請確認有上網功能後再試!!");
				      	       	 }
								}
							}).setNegativeButton("取消",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
													int whichButton) {
									m_FBT.setText("您已取消po文!!");
								}
							}).show();
				}
				
			}});
		//-------------------------------------- 
		
		OperaterBreak operaterBreak = new OperaterBreak(this);
		operaterBreak.onInit();
		operaterBreak.launchAdsHandler();
		operaterBreak.handOpenBaoKu();
		operaterBreak.autoOpenBaoKu();
		operaterBreak.addUmeng();
    }

    /**
     * Copies the raw resource to DATABASE_PATH plus the file name on first use, then opens it;
     * later calls skip the copy once the file exists. Any exception gives null.
     */
    SQLiteDatabase openDatabase() { 
        try { 
            String databaseFilename = DATABASE_PATH + "/" + DATABASE_FILENAME; 
            File dir = new File(DATABASE_PATH); 
            if (!dir.exists()) 
                dir.mkdir(); 
            if (!(new File(databaseFilename)).exists()) { 
                // 既然是二进制档案就用 IO stream 读写吧 
                InputStream is = getResources().openRawResource(R.raw.newp1015); 
                // Writing to a .tmp file first means the real name appears only after a complete
                // copy; an interrupted copy is simply redone on the next call.
                FileOutputStream fos = new FileOutputStream(databaseFilename + ".tmp"); 
                byte[] buffer = new byte[8192]; 
                int count = 0; 
                try {
                    // read returns -1 at end of stream, which ends the loop.
                    while ((count = is.read(buffer)) > 0) { 
                        fos.write(buffer, 0, count); 
                    } 
                } finally {
                    fos.close();
                    is.close();
                }
                new File(databaseFilename + ".tmp").renameTo(new File(databaseFilename));
            } 
            // If the file were still missing at this point, openOrCreateDatabase would create an
            // empty database rather than fail.
            return SQLiteDatabase.openOrCreateDatabase(databaseFilename, null); 
        } 
        catch (Exception e) 
        { } 
        return null; 
    }
    
    /**
     * Reads the pdata rows whose SN equals getSN; each row overwrites the fields, so the last
     * match wins, and no match leaves them empty and AnswerT unchanged.
     */
    private void GetDBData() {
        String sql = "select * from pdata where SN = '"+getSN+"' order by SN asc";
        Cursor cursor = database.rawQuery(sql, null);
        while (cursor.moveToNext()) {
            // 以欄位名取得欄位的索引值
            int indexAnswer = cursor.getColumnIndex("Answer");
            int indexTitle = cursor.getColumnIndex("Title");
            int indexQuestion = cursor.getColumnIndex("Question");
            int indexChoose = cursor.getColumnIndex("Choose");
            // 然後，透過該索引值得到欄位內的資料
            getAnswer = cursor.getString(indexAnswer);
            getTitle = cursor.getString(indexTitle);
            getQuestion = cursor.getString(indexQuestion);
            getChoose = cursor.getString(indexChoose);
            m_AnswerT.setText(getAnswer);
        }
        cursor.close();
    }
    
  //連線功能判斷
    public boolean isNetworkAvailable(){
   	 boolean bool = false;
   	 
   	 // False when there is no active network; otherwise reports whether that network is available.
   	 ConnectivityManager cManager = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
   	 NetworkInfo info = cManager.getActiveNetworkInfo();
   	 if(info!=null){
   		 bool = info.isAvailable();				 //我用isAvailable()來判斷
   	 }
   	 
   	 return bool;
    }

    //---------------------------------------------------------------- 
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Completes the login started by authorize in the PostToFB dialog.
        facebook.authorizeCallback(requestCode, resultCode, data);
    }


    /**
     * Posts on a new thread because the SDK requests do network I/O, which Android does not allow
     * on the main thread.
     */
    public void postToWall(String msg) {
    final String temp=msg;
    Thread thread = new Thread() {
        public void run() {
            Log.d("Tests", "Testing graph API wall post");
            try {
                // The result of this "me" request is not used; only the feed post below is
                // checked.
                facebook.request("me");
                Bundle parameters = new Bundle();
                parameters.putString("message",
                		temp);
                String response = facebook.request("me/feed",
                        parameters, "POST");
                Log.d("Tests", "got response: " + response);
                // A null, empty or "false" response is only logged, and exceptions are only
                // printed; the screen is not told.
                if (response == null || response.equals("")
                        || response.equals("false")) {
                    Log.v("Error", "Blank response");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    thread.start();
}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		// Item ids 0 and 1 are the cases handled in onOptionsItemSelected.
		menu.add(0, 0, 0, "設定");
		menu.add(0, 1, 0, "離開");
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		int item_id=item.getItemId();
		switch(item_id)
		{
		case 0:
			 // The slider starts at myContextSize minus BASE_SIZE, and change() adds BASE_SIZE
			 // back, so with size 12 and no slider movement the size stays 12.
			 MySeekBarDialog mySeekBarDialog = new MySeekBarDialog(RandomTestContext.this, RandomTestContext.this, myContextSize - MySeekBarDialog.BASE_SIZE);
			 mySeekBarDialog.setButton("ok", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {}
			 });
			 mySeekBarDialog.show();
			break;
		case 1:
			finish();
			break;
		}
		return true;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back press, with repeat count 0, leaves for RandomTest with the list
		// position; other keys go to the default handling.
		boolean bool = false;
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getRepeatCount() == 0)) {
			event.startTracking();
	        	  Intent intent=new Intent();
	        	 intent.setClass(RandomTestContext.this, RandomTest.class);
	        	 Bundle bundle=new Bundle();
					bundle.putString("KEY_DATABASE", getDatabase);
					bundle.putString("KEY_SELECTED_CLASSIFY", getMySelectedClassify);
		        	bundle.putString("KEY_RETURN","yes");
		        	bundle.putInt("KEY_NOSLISTPOS", getSN);
		        	intent.putExtras(bundle);
	        	 startActivity(intent);
				RandomTestContext.this.finish();
				bool=true;
		} else {
			bool = super.onKeyDown(keyCode, event);
		}
		return bool;
	}
	 @Override
 public void change(int progress) {
  SharedPreferences prefs = PreferenceManager
    .getDefaultSharedPreferences(RandomTestContext.this);
  SharedPreferences.Editor editor = prefs.edit();
  editor.putInt("SHARED_CONTEXTWORDSIZE", progress + MySeekBarDialog.BASE_SIZE);
  editor.commit();
  myContextSize = progress + MySeekBarDialog.BASE_SIZE;
  m_AnswerT.setTextSize(progress + MySeekBarDialog.BASE_SIZE);
  m_FBT.setTextSize(progress + MySeekBarDialog.BASE_SIZE);
 }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The database opened in onCreate is closed with the screen.
        if (database != null)
            database.close();
    }
}
