/*
 * Shows only the answer text of one test entry, picked by the serial number in the launching
 * intent, from a second SQLite database copied from a raw resource onto external storage on first
 * use. onCreate reads the text size, opens the database, shows the answer through GetDBData and
 * wires a return button. The return button and the back key both go to RandomTestS with the same
 * extras. The options menu changes the text size through MySeekBarDialog and change(), using the
 * same preference key as RandomTestContext, so both screens share one size.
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
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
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

/**
 * Implements IChange so that MySeekBarDialog can report a new slider position back through
 * change().
 */
public class RandomTestContextS extends Activity  implements IChange{
	
	private TextView m_AnswerT;
	private ImageView m_ReturnBN;
	/**
	 * Same directory as the other test screen; the two databases differ only by file name.
	 */
	private final String DATABASE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + 
            "/psychological";  
    /** Database name */  
    private String DATABASE_FILENAME = "newps1015.db";   
    SQLiteDatabase database = null;
    int getSN=0;
    private String getClass="";
    private String getDatabase="";
    private String getClassify="";
    private String getAnswer="";
    private String getTitle="";
    private int NowListPos=0;
    private String getMySelectedClassify="";
    /**
     * Mirrors the SHARED_CONTEXTWORDSIZE preference and is the size applied to AnswerT.
     */
    public int myContextSize = 12;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState); 
        // Window features must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);  
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   
        		WindowManager.LayoutParams.FLAG_FULLSCREEN); 
		//螢幕恆亮
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,    
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); 
        
        setContentView(R.layout.randomtestcontexts);
        m_AnswerT=(TextView) findViewById(R.id.AnswerT);
        m_ReturnBN=(ImageView) findViewById(R.id.ReturnBN);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
			  myContextSize = prefs.getInt("SHARED_CONTEXTWORDSIZE", 12);
		      m_AnswerT.setTextSize(myContextSize);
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
        // Either branch opens the same file; getDatabase is kept only to hand back to RandomTestS.
        if ("newps1015".equals(getDatabase))
		{
			DATABASE_FILENAME = "newps1015.db"; 
		}
		else
		{
			DATABASE_FILENAME = "newps1015.db";
		}
        // A null result means the copy or the open failed, and finishing here stops before
        // GetDBData would use the database.
        database = openDatabase(); 
        if (database == null) {
            Toast.makeText(this, R.string.str_db_errors, Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        
        GetDBData();
        // Sends the same extras as the back key, with KEY_NOSLISTPOS set to getSN, so RandomTestS
        // can restore its list position.
        m_ReturnBN.setOnClickListener(new View.OnClickListener()
        {

			@Override
			public void onClick(View v) {
	        	  Intent intent=new Intent();
	        	  intent.setClass(RandomTestContextS.this, RandomTestS.class);
	        	  Bundle bundle=new Bundle();
   				bundle.putString("KEY_DATABASE", getDatabase);
   				bundle.putString("KEY_SELECTED_CLASSIFY", getMySelectedClassify);
   				bundle.putString("KEY_RETURN","yes");
	        	bundle.putInt("KEY_NOSLISTPOS", getSN);
	        	intent.putExtras(bundle);
	        	startActivity(intent);
				RandomTestContextS.this.finish();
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
     * Copies the raw resource on first use through a .tmp file renamed only after a full copy,
     * then opens it; any exception gives null.
     */
    SQLiteDatabase openDatabase() { 
        try { 
            String databaseFilename = DATABASE_PATH + "/" + DATABASE_FILENAME; 
            File dir = new File(DATABASE_PATH); 
            if (!dir.exists()) 
                dir.mkdir(); 
            if (!(new File(databaseFilename)).exists()) { 
                // 既然是二进制档案就用 IO stream 读写吧 
                InputStream is = getResources().openRawResource( 
                R.raw.newps1015); 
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
            return SQLiteDatabase.openOrCreateDatabase(databaseFilename, null); 
        } 
        catch (Exception e) 
        { } 
        return null; 
    }
    
    /**
     * Shows the answer of the last pdata row whose SN equals getSN; with no match AnswerT keeps
     * its layout text.
     */
    private void GetDBData() {
        String sql = "select * from pdata where SN = '"+getSN+"' order by SN asc";
        Cursor cursor = database.rawQuery(sql, null);
        while (cursor.moveToNext()) {
            // 以欄位名取得欄位的索引值
            int indexAnswer = cursor.getColumnIndex("Answer");
            // 然後，透過該索引值得到欄位內的資料
            String answer = cursor.getString(indexAnswer);
            m_AnswerT.setText(answer);
        }
        cursor.close();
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
		int item_id=item.getItemId();
		switch(item_id)
		{
		case 0:
			 // Starting progress is myContextSize minus BASE_SIZE; change() adds BASE_SIZE back
			 // before storing.
			 MySeekBarDialog mySeekBarDialog = new MySeekBarDialog(RandomTestContextS.this, RandomTestContextS.this, myContextSize - MySeekBarDialog.BASE_SIZE);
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
		// Only the first back press, with repeat count 0, leaves for RandomTestS; other keys go to
		// the default handling.
		boolean bool = false;
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getRepeatCount() == 0)) {
			event.startTracking();
	        	  Intent intent=new Intent();
	        	 intent.setClass(RandomTestContextS.this, RandomTestS.class);
	        	 Bundle bundle=new Bundle();
					bundle.putString("KEY_DATABASE", getDatabase);
					bundle.putString("KEY_SELECTED_CLASSIFY", getMySelectedClassify);
		        	bundle.putString("KEY_RETURN","yes");
		        	bundle.putInt("KEY_NOSLISTPOS", getSN);
		        	intent.putExtras(bundle);
	        	 startActivity(intent);
	        	 RandomTestContextS.this.finish();
				bool=true;
		} else {
			bool = super.onKeyDown(keyCode, event);
		}
		return bool;
	}
	 /**
	  * Stores progress plus BASE_SIZE under the shared key and applies it to AnswerT right away.
	  */
	 @Override
 public void change(int progress) {
  SharedPreferences prefs = PreferenceManager
    .getDefaultSharedPreferences(RandomTestContextS.this);
  SharedPreferences.Editor editor = prefs.edit();
  editor.putInt("SHARED_CONTEXTWORDSIZE", progress + MySeekBarDialog.BASE_SIZE);
  editor.commit();
  myContextSize = progress + MySeekBarDialog.BASE_SIZE;
  m_AnswerT.setTextSize(progress + MySeekBarDialog.BASE_SIZE);
 }

    @Override
    protected void onDestroy() {
        // The database stays open while the screen is shown and is closed here.
        super.onDestroy();
        // The database opened in onCreate is closed with the screen.
        if (database != null)
            database.close();
    }
}
