/*
 * Shows the stored answer for one question of a psychological test, read from a SQLite database
 * that is copied out of the app resources onto external storage. onCreate takes the serial number,
 * database name, category and list position from the launching intent. It then opens the database,
 * selects the category's rows ordered by SN and shows the Answer column of the row at that index.
 * The same extras are passed on when the user leaves, either back to the question page by tab or
 * back key, or on to the list page. Text size is kept in default shared preferences and updated
 * through the IChange callback from the size dialog.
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
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import oms.mmc.tools.OperaterBreak;

public class AnswerPageS extends Activity implements IChange 
{
	
	
	
	private TextView m_AnswerT;
	
	/**
	 * Folder under the external storage root that holds the copied database; openDatabase creates
	 * it when it is absent.
	 */
	private final String DATABASE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath()+ "/psychological"; 
 	private String 		 DATABASE_FILENAME = "newps1015.db";
 	SQLiteDatabase 		 database = null;
 	
    /**
     * getSN is used in GetDBData as a zero-based row index within the category's result set, not
     * as an SN column value; NowListPos is only carried back out to the list page.
     */
    int getSN=0;
    private String getClass="";
    private String getDatabase="";
    private String getClassify="";
    private String getAnswer="";
    private String getTitle = "";
    private int NowListPos=0;
    
    /**
     * Current text size: it starts at 12, is replaced by the stored preference in onCreate and is
     * updated by change().
     */
    public int myContextSize=12;
    
    private TabHost mTabHost=null;
    public static TabHost  tab_host=null;
    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
                
        // Window features must be requested before setContentView, so these calls come first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
        		WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
							 WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.answerpage);
        
        m_AnswerT   = (TextView)findViewById(R.id.AnswerT);
        
        SharedPreferences prefers = PreferenceManager.getDefaultSharedPreferences(AnswerPageS.this);
        // The stored size is written only by change() as seek value plus 12, so a saved value is
        // at least 12 when the seek value is non-negative; before any save this falls back to 12.
        myContextSize = prefers.getInt("SHARED_CONTEXTWORDSIZE", 12);
        m_AnswerT.setTextSize(myContextSize);
        
		// getExtras() must return a bundle from the launching intent; each key read here is passed
		// forward again whenever this page is left.
		Bundle bundle = this.getIntent().getExtras();
        getSN       = bundle.getInt("KEY_SN");
        getDatabase  = bundle.getString("KEY_DATABASE");
        getClassify = bundle.getString("KEY_CLASSIFY");
        NowListPos   =  bundle.getInt("KEY_NOSLISTPOS");
        
        
        DisplayMetrics dm = new DisplayMetrics();
    	getWindowManager().getDefaultDisplay().getMetrics(dm);
    	int vWidth = dm.widthPixels; 
    	int heightPixels = dm.heightPixels;
    	
        // The answer view is widened to the full display width in pixels, taken from the default
        // display metrics.
        ViewGroup.LayoutParams lp = m_AnswerT.getLayoutParams();
        lp.width=vWidth;
        m_AnswerT.setLayoutParams(lp);
        
        LinearLayout layout = (LinearLayout) findViewById(R.id.linearLayout);
        AdView adView = new AdView(this, AdSize.BANNER, "YOUR_AD_UNIT_ID");
        layout.addView(adView);
        AdRequest request = new AdRequest();
        adView.loadAd(request);
        
        if("newps1015".equals(getDatabase) ){
       	    DATABASE_FILENAME = "newps1015.db";
       	}else{
       		DATABASE_FILENAME = "newps1015.db";
       	}
        
        // openDatabase returns null when any step of the copy or open throws, so the page reports
        // the error and closes before GetDBData can touch the database.
        database = openDatabase();
        if (database == null) {
            Toast.makeText(this, R.string.str_db_errors, Toast.LENGTH_LONG).show();
            finish();
            return;
        }

        GetDBData();
        
        
        // Three tabs are added; Parse, the first one, is selected on setup and has no handler,
        // while selecting PrePage or ListPage leaves this page.
        TabHost mTabHost = (TabHost)findViewById(R.id.tabhost);
        mTabHost.setup();
		TabHost.TabSpec spec = mTabHost.newTabSpec("Parse");
		spec.setIndicator(null, getResources().getDrawable(R.drawable.parsebn));
		spec.setContent(R.id.tab1);
		mTabHost.addTab(spec);
		TabHost.TabSpec spec2 = mTabHost.newTabSpec("PrePage");
		spec2.setIndicator(null, getResources().getDrawable(R.drawable.prepagebn));
		spec2.setContent(R.id.tab2);
		mTabHost.addTab(spec2);
		TabHost.TabSpec spec3 = mTabHost.newTabSpec("ListPage");
		spec3.setIndicator(null, getResources().getDrawable(R.drawable.listbn));
		spec3.setContent(R.id.tab3);
		mTabHost.addTab(spec3);
		
		// Each navigation branch starts the target activity and then finishes this one, so the
		// answer page does not stay on the back stack.
		mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
		    public void onTabChanged(String tabId) {

                // ListPage goes to the category list with the database, category and list
                // position, but without the serial number.
                if(tabId.equals("ListPage")) {
                	
                	
                	Intent intent = new Intent();
                	intent.setClass(AnswerPageS.this , ActionsPsyS.class);
                	Bundle bundle = new Bundle();
                	bundle.putString("KEY_DATABASE",getDatabase);
                	bundle.putString("KEY_CLASSIFY",getClassify);
                	bundle.putInt("KEY_NOSLISTPOS", NowListPos);
                	intent.putExtras(bundle);
                	startActivity(intent);
                	finish();
                	}
                // PrePage reopens the question page for the same serial number, with the same
                // extras that the back key handler sends.
                if(tabId.equals("PrePage")) {
                	Intent intent = new Intent();
                	intent.setClass(AnswerPageS.this , QuestionPageS.class);
                	Bundle bundle = new Bundle();
                	bundle.putInt("KEY_SN", getSN);
                	bundle.putString("KEY_DATABASE",getDatabase);
                	bundle.putString("KEY_CLASSIFY",getClassify);
                	bundle.putString("KEY_DATABASE",getDatabase);
                	bundle.putInt("KEY_NOSLISTPOS", NowListPos);
                	intent.putExtras(bundle);
                	startActivity(intent);
    		 
                	
                	
                	finish();
		    }
		    
		    
		}
		});
		
		OperaterBreak operaterbreak = new OperaterBreak(this);
		operaterbreak.onInit();
		operaterbreak.launchAdsHandler();
		operaterbreak.handOpenBaoKu();
		operaterbreak.autoOpenBaoKu();
		operaterbreak.addUmeng();
	}
	
    /**
     * Returns an open handle to the copied database, or null if anything throws. A file that
     * already exists at the target path is opened as is and is not copied again.
     */
    SQLiteDatabase openDatabase()
    {
    	SQLiteDatabase database = null;
        
    	try{
    		String databaseFilename = DATABASE_PATH + "/" + DATABASE_FILENAME;
    		File dir = new File(DATABASE_PATH);
    		if (!dir.exists())
    			dir.mkdir();
    		// copy the bundled database to external storage on first use
    		if (!(new File(databaseFilename)).exists()){
    		
    			InputStream is = this.getResources().openRawResource(R.raw.newps1015);

    			// Copying into a .tmp file and renaming it afterwards means an interrupted copy
    			// never leaves a partial file under the final name, which the exists check would
    			// otherwise accept.
    			FileOutputStream fos = new FileOutputStream(databaseFilename + ".tmp");
    			byte[] buffer = new byte[8192];
    			int count = 0;
    			try {
    				// read returns -1 at end of stream, which ends the loop; each pass writes only
    				// the count bytes that were actually read.
    				while((count = is.read(buffer)) > 0)
    				{
    					fos.write(buffer, 0, count);
    				}
    			} finally {
    				// These closes sit in finally, so both streams are closed even when a read or
    				// write throws.
    				fos.close();
    				is.close();
    			}
    			new File(databaseFilename + ".tmp").renameTo(new File(databaseFilename));
    		}
			// Opens the copied file for reading and writing; an empty database would be created
			// only if the file were missing at this point.
			database = SQLiteDatabase.openOrCreateDatabase(databaseFilename, null);
			return database;
			
    	} catch(Exception e){}
    	return database;
    }

	/**
	 * Shows the answer of the getSN-th row of the category. For example, getSN 2 sets the Answer
	 * column of the third row in ascending SN order. If fewer rows come back, setText is never
	 * called and the view keeps its layout text.
	 */
	private void GetDBData ()
	{
		String sql;
		String[] args = null;
		// One classify literal selects rows flagged IsNew = 1 instead of matching the Classify
		// column; any other value is bound as the query parameter.
		if("最新".equals(getClassify))
		{
			sql="select * from pdata where IsNew = 1 order by SN asc";
		} else{
			sql="select * from pdata where Classify = ? order by SN asc";
			args = new String[]{ String.valueOf(getClassify) };
		}
		Cursor cursor = database.rawQuery(sql, args);
		int i = 0;
		
	    // Walks every row even after the match, then closes the cursor.
	    for( i = 0;cursor.moveToNext(); i++)	    
	    { 
	    	if( i == getSN )
	    	{ 
	    		String answer = cursor.getString(cursor.getColumnIndex("Answer"));
	    		m_AnswerT.setText( answer );
	    	}
	    }
	    cursor.close();
	}
	
	/**
	 * Item ids 0 and 1 added here are the two cases handled in onOptionsItemSelected.
	 */
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		menu.add(0,0,0,"設定");
		menu.add(0,1,0,"離開");

		return true;
	}
	
	public boolean onOptionsItemSelected(MenuItem item)
	{
        int item_id = item.getItemId();
        switch(item_id)
        {

        case 0:
            // The dialog starts at the current size minus BASE_SIZE and gets this activity as its
            // IChange target; change() adds BASE_SIZE back, so leaving the setting untouched keeps
            // the same size.
            MySeekBarDialog mySeekBarDialog = new MySeekBarDialog(this,this,myContextSize - MySeekBarDialog.BASE_SIZE);
            // The ok listener does nothing itself; size updates arrive through change().
            mySeekBarDialog.setButton("ok",new DialogInterface.OnClickListener()
                      {
                public void onClick(DialogInterface dialoginterface, int i)
                {
                 
                }
            });
            mySeekBarDialog.show();
            break;

        case 1:
        	finish();
            break;
        }
        return true;
   }
	
	/**
	 * Handles only the first back press (repeat count 0), replacing the default back behaviour: it
	 * starts the question page for the same serial number and finishes. Key repeats and all other
	 * keys go to the superclass.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event)
    {  
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)   
        {   
           event.startTracking();  
           
           Intent intent = new Intent();
    	   intent.setClass(AnswerPageS.this , QuestionPageS.class);
    	   Bundle bundle = new Bundle();
    	   bundle.putInt("KEY_SN", getSN);
    	   bundle.putString("KEY_DATABASE",getDatabase);
    	   bundle.putString("KEY_CLASSIFY",getClassify);
    	   bundle.putString("KEY_DATABASE",getDatabase);
    	   bundle.putInt("KEY_NOSLISTPOS", NowListPos);
    	   intent.putExtras(bundle);
    	   startActivity(intent);
		 
    	   finish();
    	   
    	   return true;
        }
        else
        { 
        	return super.onKeyDown(keyCode, event); 
        } 
	 }
	
	/**
	 * Called with the seek offset. The stored value, the field and the view all get offset plus
	 * BASE_SIZE, so the next onCreate of this page or of LongAnswerPage reads the same size.
	 */
	public void change( int number ) 
	  {
	    SharedPreferences prefers = PreferenceManager.getDefaultSharedPreferences(AnswerPageS.this);
		SharedPreferences.Editor editor = prefers.edit();
		editor.putInt("SHARED_CONTEXTWORDSIZE", number + MySeekBarDialog.BASE_SIZE);
		// commit writes synchronously, so the new size is saved before the view is updated.
		editor.commit();
		myContextSize = number + MySeekBarDialog.BASE_SIZE;
	    m_AnswerT.setTextSize(number + MySeekBarDialog.BASE_SIZE);
	    
	  }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The database opened in onCreate is closed with the screen.
        if (database != null)
            database.close();
    }
}
