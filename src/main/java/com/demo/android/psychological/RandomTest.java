/*
 * Shows one psychological-test question and its choices, taken from a bundled SQLite database. The
 * row is either picked at random from a category or fetched by its SN. onCreate reads the intent
 * extras and gets the database through openDatabase, which copies it to external storage on first
 * run. It then calls GetDBData, which queries pdata, fills the text views and rebinds the return
 * and answer buttons. After the reload button sets getReturn to "no", each later GetDBData call
 * picks a random row. The chosen SN is kept in getPos so the answer button can pass it to
 * RandomTestContext. Text size is read from shared preferences and applied live through change,
 * which MySeekBarDialog is given this activity to call.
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

/**
 * Implements IChange through change(int), which stores and applies a new text size;
 * onOptionsItemSelected passes this activity to MySeekBarDialog.
 */
public class RandomTest extends Activity implements IChange{
	/**
	 * Directory on external storage that holds the copied database, computed once when the
	 * activity object is built.
	 */
	private final String DATABASE_PATH = android.os.Environment.getExternalStorageDirectory().getAbsolutePath()+"/psychological";
    /**
     * File name inside DATABASE_PATH; openDatabase copies the raw resource to this name when it is
     * absent.
     */
    private String DATABASE_FILENAME = "newp1015.db";
    SQLiteDatabase database=null;
    
    int getSN = 0;
    
    private TextView m_QuestionT;
    private TextView m_ChooseT;
    private ImageView m_ReturnBN;
    private Button m_GoAnswerBN;
    private Button m_ReGetBN;
    private ImageView m_TitleView;
    private ScrollView m_MySW;
    
    
    
    private String getDatabase = "";
    /**
     * "yes" shows the row whose SN is NowListPos, "no" picks a random row from the selected
     * category; GetDBData and the answer button both branch on it.
     */
    private String getReturn = "" ;
    private String getMySelectedClassify = "";
    private String getAnswer = "" ;
    private String getTitle = "" ;
    
    /**
     * SN of the row to show while getReturn is "yes", taken from the KEY_NOSLISTPOS extra.
     */
    private int NowListPos = 0;
    
    
    /**
     * Current size passed to setTextSize, which TextView treats as scaled pixels; change keeps it
     * in step with the stored preference.
     */
    public int myContextSize = 12;
    
    /**
     * Holds two things in turn: inside GetDBData, the 1-based position of the random row;
     * afterwards, the SN of the row shown, which the answer button sends.
     */
    int getPos = 0;
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
	    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
	                         WindowManager.LayoutParams.FLAG_FULLSCREEN);
	    getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	    
	    setContentView(R.layout.randomtest);
	    
	    m_QuestionT = (TextView) findViewById(R.id.QuestionT);
	    m_ChooseT = (TextView) findViewById(R.id.ChooseT);
	    m_ReturnBN = (ImageView) findViewById(R.id.ReturnBN);
	    m_GoAnswerBN = (Button) findViewById(R.id.GoAnswerBN);
	    m_ReGetBN = (Button) findViewById(R.id.ReGetBN);
	    m_TitleView = (ImageView) findViewById(R.id.TitleView);
	    m_MySW = (ScrollView) findViewById(R.id.mySW);
	    
	    SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(RandomTest.this);
        // The stored value is progress + 12, written by change(). Before the first change the
        // default is 12, which is passed to setTextSize unchanged.
        myContextSize = mPrefs.getInt("SHARED_CONTEXTWORDSIZE",12);
        m_QuestionT.setTextSize(myContextSize);
		m_ChooseT.setTextSize(myContextSize);
		m_GoAnswerBN.setTextSize(myContextSize);
		m_ReGetBN.setTextSize(myContextSize);
	    
	    // Requires the launching intent to carry extras; the four keys below decide the database,
	    // the mode, the category and the fixed SN.
	    Bundle bundle = this.getIntent().getExtras();
	    getDatabase = bundle.getString("KEY_DATABASE");
	    getReturn = bundle.getString("KEY_RETURN");
	    getMySelectedClassify = bundle.getString("KEY_SELECTED_CLASSIFY");
	    NowListPos = bundle.getInt("KEY_NOSLISTPOS");
	    
	    DisplayMetrics dm = new DisplayMetrics();
	    getWindowManager().getDefaultDisplay().getMetrics(dm);
	    int vWidth = dm.widthPixels;
        int vHeight = dm.heightPixels;
        
        ViewGroup.LayoutParams lp = m_QuestionT.getLayoutParams();
        // Stretches the question view to the full screen width in pixels.
        lp.width = vWidth;
        m_QuestionT.setLayoutParams(lp);
        
        
        LinearLayout layout = (LinearLayout) findViewById(R.id.linearLayout);
	    AdView adView = new AdView(this, AdSize.BANNER, "YOUR_AD_UNIT_ID");
	    layout.addView(adView);
	    // Initiate a generic request.
	    AdRequest request = new AdRequest();
	    // Load the ad from the ad server.
	    adView.loadAd(request);
	    
	    
	    if("newp1015".equals(getDatabase)){
	    	DATABASE_FILENAME = "newp1015.db";
	    }else{
	    	DATABASE_FILENAME = "newp1015.db";
	    }
	    
	    database = openDatabase();
	    if (database == null) {
	    	Toast.makeText(this, R.string.str_db_error, Toast.LENGTH_LONG).show();
	    	finish();
	    	return;
	    }
	    
	    GetDBData();
	    
	    
	    // Setting getReturn to "no" makes this and every later GetDBData call choose at random,
	    // even when the screen opened on a fixed SN. Scrolling to the top shows the new question
	    // from its start.
	    m_ReGetBN.setOnClickListener(new Button.OnClickListener()  { 
	    	public void onClick(View v) { 

	    		getReturn = "no";
	    		GetDBData();
	    		m_MySW.fullScroll(ScrollView.FOCUS_UP);
	    	}  
        });
	    
	    
	    final OperaterBreak  operaterBreak = new OperaterBreak(this); 
	    // onInit is called before the other OperaterBreak calls, which run in this order once per
	    // onCreate.
	    operaterBreak.onInit();
	    operaterBreak.launchAdsHandler();
	    operaterBreak.handOpenBaoKu();
	    operaterBreak.autoOpenBaoKu();
	    operaterBreak.addUmeng();
	}
	
	/**
	 * Returns null if any step throws, because the exception is swallowed; onCreate then says so
	 * and closes the screen.
	 */
	SQLiteDatabase openDatabase() {
		SQLiteDatabase database = null;
		try {
			String databaseFilename = DATABASE_PATH + "/" + DATABASE_FILENAME;
			File dir = new File(DATABASE_PATH);
			if (!dir.exists())
				dir.mkdir();
			// Copy the bundled database out of the raw resources on first run
			if (!(new File(databaseFilename)).exists()) {
				InputStream is = this.getResources().openRawResource(
						R.raw.newp1015);
				// Copying to a .tmp name and renaming afterwards means an interrupted copy never
				// leaves a partial file under the real name, so the next start copies again.
				FileOutputStream fos = new FileOutputStream(databaseFilename + ".tmp");
				byte[] buffer = new byte[8192];
				int count = 0;
				try {
					// read returns -1 at end of stream, which ends the loop along with a zero
					// count.
					while ((count = is.read(buffer)) > 0) {
						fos.write(buffer, 0, count);
					}
				} finally {
					// The finally block closes both streams even when a write fails; the exception
					// then reaches the outer catch and the method returns null.
					fos.close();
					is.close();
				}
				new File(databaseFilename + ".tmp").renameTo(new File(databaseFilename));
			}
			// A null cursor factory makes queries use the default cursor type.
			database = SQLiteDatabase.openOrCreateDatabase(databaseFilename,
					null);
		} catch (Exception e) {
		}
		return database;
	}
	
	/**
	 * Chooses a row from pdata and shows its question and choices, then rebinds the return and
	 * answer buttons. It assumes the database opened and that getReturn is "yes" or "no"; for
	 * any other value sql is left as whatever the category branch last set.
	 */
	private void GetDBData(){
		String sql="";
		String SearchTable= "" ;
		int i = 1;
		Cursor cursor = null;
		
		
		// "ALL" counts the whole table; the category branches below match Classify by substring
		// with LIKE, so a row whose Classify names several categories counts in each of them.
		if("ALL".equals(getMySelectedClassify)){
			sql = "select * from pdata order by SN asc";
	        cursor = database.rawQuery(sql, null);
	        
	        // Math.random() is in [0,1), so with 5 rows the product lies in [0,5), the cast gives
	        // 0 to 4 and adding 1 gives a position from 1 to 5 matching the counter in the loop
	        // below.
	        getPos = (int)(Math.random()*(cursor.getCount()))+1;
	        i = cursor.getCount();
	        
		}
		
		
		// Each branch differs only in the category word; the text between the percent signs is
		// matched anywhere inside Classify.
		if("愛情".equals(getMySelectedClassify)){
			SearchTable = "Classify like '%愛情%'";
			sql = "select * from pdata where " + SearchTable + " order by SN asc";
	        cursor = database.rawQuery(sql,null);
	        
	        getPos = (int)(Math.random()*(cursor.getCount()))+1;
	        i = cursor.getCount();
	        
		}else if("情人".equals(getMySelectedClassify)){
			SearchTable = "Classify like '%情人%'";
			sql = "select * from pdata where " + SearchTable + " order by SN asc";
			cursor = database.rawQuery(sql,null);
			
			getPos = (int)(Math.random()*(cursor.getCount()))+1;
	        i = cursor.getCount();
	        
		}else if("分手".equals(getMySelectedClassify)){
			SearchTable = "Classify like '%分手%'";
			sql = "select * from pdata where " + SearchTable + " order by SN asc";
	        cursor = database.rawQuery(sql,null);
	        
	        getPos = (int)(Math.random()*(cursor.getCount()))+1;
	        i = cursor.getCount();
	        
		}else if("婚姻".equals(getMySelectedClassify)){
			SearchTable = "Classify like '%婚姻%'";
			sql = "select * from pdata where " + SearchTable + " order by SN asc";
	        cursor = database.rawQuery(sql,null);
	        
	        getPos = (int)(Math.random()*(cursor.getCount()))+1;
	        i = cursor.getCount();
	        
		}else if("人際".equals(getMySelectedClassify)){
			SearchTable = "Classify like '%人際%'";
			sql = "select * from pdata where " + SearchTable + " order by SN asc";
	        cursor = database.rawQuery(sql,null);
	        
	        getPos = (int)(Math.random()*(cursor.getCount()))+1;
	        i = cursor.getCount();
	        
		}else if("個性".equals(getMySelectedClassify)){
			SearchTable = "Classify like '%個性%'";
			sql = "select * from pdata where " + SearchTable + " order by SN asc";
	        cursor = database.rawQuery(sql,null);
	        
	        getPos = (int)(Math.random()*(cursor.getCount()))+1;
	        i = cursor.getCount();
	        
		}else if("內心".equals(getMySelectedClassify)){
			SearchTable = "Classify like '%內心%'";
			sql = "select * from pdata where " + SearchTable + " order by SN asc";
	        cursor = database.rawQuery(sql,null);
	        
	        getPos = (int)(Math.random()*(cursor.getCount()))+1;
	        i = cursor.getCount();
	        
		}else if("情緒".equals(getMySelectedClassify)){
			SearchTable = "Classify like '%情緒%'";
			sql = "select * from pdata where " + SearchTable + " order by SN asc";
	        cursor = database.rawQuery(sql,null);
	        
	        getPos = (int)(Math.random()*(cursor.getCount()))+1;
	        i = cursor.getCount();
	        
		}else if("小動作".equals(getMySelectedClassify)){
			SearchTable = "Classify like '%小動作%'";
			sql = "select * from pdata where " + SearchTable + " order by SN asc";
	        cursor = database.rawQuery(sql,null);
	        
	        getPos = (int)(Math.random()*(cursor.getCount()))+1;
	        i = cursor.getCount();
	        
		}else if("金錢".equals(getMySelectedClassify)){
			SearchTable = "Classify like '%金錢%'";
			sql = "select * from pdata where " + SearchTable + " order by SN asc";
	        cursor = database.rawQuery(sql,null);
	        
	        getPos = (int)(Math.random()*(cursor.getCount()))+1;
	        i = cursor.getCount();
	        
		}else if("職場".equals(getMySelectedClassify)){
			SearchTable = "Classify like '%職場%'";
			sql = "select * from pdata where " + SearchTable + " order by SN asc";
	        cursor = database.rawQuery(sql,null);
	        
	        getPos = (int)(Math.random()*(cursor.getCount()))+1;
	        i = cursor.getCount();
	        
		}else if("人生".equals(getMySelectedClassify)){
			SearchTable = "Classify like '%人生%'";
			sql = "select * from pdata where " + SearchTable + " order by SN asc";
	        cursor = database.rawQuery(sql,null);
	        
	        getPos = (int)(Math.random()*(cursor.getCount()))+1;
	        i = cursor.getCount();
	        
		}else if("sex".equals(getMySelectedClassify)){
			SearchTable = "Classify like '%sex%'";
			sql = "select * from pdata where " + SearchTable + " order by SN asc";
	        cursor = database.rawQuery(sql,null);
	        
	        getPos = (int)(Math.random()*(cursor.getCount()))+1;
	        i = cursor.getCount();
	        
		}else if("其他".equals(getMySelectedClassify)){
			SearchTable = "Classify like '%其他%'";
			sql = "select * from pdata where " + SearchTable + " order by SN asc";
	        cursor = database.rawQuery(sql,null);
	        
	        getPos = (int)(Math.random()*(cursor.getCount()))+1;
	        i = cursor.getCount();
	        
		}
		
		 
		// For "no" the same ordered query runs again, so row positions line up with getPos because
		// both order by SN ascending. For "yes" only the row with SN NowListPos is fetched.
		if("no".equals(getReturn)){
			if("ALL".equals(getMySelectedClassify)){
				sql = "select * from pdata order by SN asc";
			}else{
				sql = "select * from pdata where " + SearchTable + " order by SN asc";
			}	
		}else if("yes".equals(getReturn)){
			sql = "select * from pdata where SN = '"+NowListPos+"' order by SN asc" ;
			
		}
		
        // Restarts the 1-based row counter compared with getPos in the loop.
        i=1;
        
        int getSearchSN = 0;
        if (cursor != null) cursor.close(); // the count's cursor
        cursor = database.rawQuery(sql, null);
        // In random mode only the row at position getPos fills the views. In fixed mode every
        // fetched row does, so with several matches the last one's text stays.
        while (cursor.moveToNext()) {
        	if("no".equals(getReturn)){
        		// Only the randomly picked row is shown
        		if(i==getPos){
        			String getQuestion = cursor.getString(cursor.getColumnIndex("Question"));
        			String getChoose = cursor.getString(cursor.getColumnIndex("Choose"));
        			String getClassify = cursor.getString(cursor.getColumnIndex("Classify"));
        			// Records the SN of the shown row; if no row is shown it stays 0.
        			getSearchSN = cursor.getInt(cursor.getColumnIndex("SN"));
        			m_QuestionT.setText("("+getClassify+")"+getQuestion+"\n");
        			m_ChooseT.setText(getChoose);
        		}
        		i++;
        	}else{
        		String getQuestion = cursor.getString(cursor.getColumnIndex("Question"));
    			String getChoose = cursor.getString(cursor.getColumnIndex("Choose"));
    			String getClassify = cursor.getString(cursor.getColumnIndex("Classify"));
    			getSearchSN = cursor.getInt(cursor.getColumnIndex("SN"));
    			m_QuestionT.setText("("+getClassify+")"+getQuestion+"\n");
    			m_ChooseT.setText(getChoose);
        	}
        }
        cursor.close();
        
        // From here getPos means the shown row's SN. For an empty category the count is 0, getPos
        // becomes 1, no row matches, and getPos ends as 0.
        getPos = getSearchSN;
		
		// Listeners are set on each call and replace the previous ones; they read getReturn,
		// getPos and NowListPos when clicked, not when set.
		m_ReturnBN.setOnClickListener(new Button.OnClickListener()  { 
		    	public void onClick(View v) { 
		    		Intent intent = new Intent();
                	intent.setClass(RandomTest.this, PsychologicalActivity.class);
                	startActivity(intent);
                	finish();
                	
		    	}  
	        });
		
		m_GoAnswerBN.setOnClickListener(new Button.OnClickListener()  { 
		    	public void onClick(View v) { 
		    		Intent intent = new Intent();
                	intent.setClass(RandomTest.this, RandomTestContext.class);
                	Bundle bundle = new Bundle();
                	// The mode at click time decides which SN is sent: the randomly shown row's SN
                	// from getPos, or the fixed NowListPos.
                	if("no".equals(getReturn)){
                		bundle.putInt("KEY_SN", getPos ); 
                	}else if("yes".equals(getReturn)){
                		bundle.putInt("KEY_SN", NowListPos); 
                	}
                	bundle.putString("KEY_SELECTED_CLASSIFY",getMySelectedClassify);
                	bundle.putString("KEY_DATABASE", getDatabase); 
                	intent.putExtras(bundle);
                	startActivity(intent);
                	finish();
		    	}  
	        });
		
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu){
		// Item ids 0 and 1 are the cases handled in onOptionsItemSelected.
		menu.add(Menu.NONE, 0, Menu.NONE, "設定");
		menu.add(Menu.NONE, 1, Menu.NONE, "離開");
		
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item){
		
		int item_id = item.getItemId();
		switch(item_id){
		case 0:
			
			// The dialog gets the current size minus BASE_SIZE, the inverse of change, so a size
			// of BASE_SIZE + 8 starts it at 8.
			MySeekBarDialog msbd = new MySeekBarDialog(RandomTest.this,this,myContextSize - MySeekBarDialog.BASE_SIZE);  
			
			// The listener is empty, so pressing ok runs no code of this activity; the size is
			// applied only through change.
			msbd.setButton("ok", new DialogInterface.OnClickListener(){

				public void onClick(DialogInterface dialoginterface, int i) {
					
				}
				
			});
			
			
			msbd.show();  
	        break;
		case 1:
			finish();
			break;
		}
		return true;
	}
	
	@Override  
    public boolean onKeyDown(int keyCode, KeyEvent event) { 
		boolean isSuper = true;
        // Only the first back press, with a repeat count of 0, is handled here: it starts
        // PsychologicalActivity, finishes this screen and returns true to consume the key. Repeats
        // and other keys go to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
        {
            event.startTracking(); 
            
            Intent intent = new Intent();
            intent.setClass(RandomTest.this, PsychologicalActivity.class);
            startActivity(intent);
            finish();
            
            isSuper = true;
        }
        else
            isSuper = super.onKeyDown(keyCode, event);
        return isSuper; 
    }
	
	@Override
    public void change(int progress) {
        SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(RandomTest.this);  
        SharedPreferences.Editor ed = mPrefs.edit();  
        // Stores the absolute size, not the slider offset, so onCreate can pass the stored value
        // straight to setTextSize; commit writes it synchronously.
        ed.putInt("SHARED_CONTEXTWORDSIZE", progress + MySeekBarDialog.BASE_SIZE);
        ed.commit();
        // Keeps the field in step so the next dialog opens at the new offset.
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
