/*
 * Lists entries from a second SQLite file, newps1015.db, kept in the same external directory as
 * the other list screen, filtered by the category that the caller passes in, and opens
 * QuestionPageS for the tapped row. onCreate reads the extras, widens the list, adds a banner ad,
 * then openDatabase copies the bundled raw resource out on first use and opens it, after which
 * GetDBData runs the query and binds the rows through a SimpleAdapter. NowListPos starts from the
 * extras, follows the list when scrolling stops, and travels on with the selection. The size
 * dialog saves to the same preference key as ActionsPsy, so a size chosen here also applies there;
 * back and the return button go to PsychologicalSActivity.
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
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

import oms.mmc.tools.OperaterBreak;

//讀取資料庫的資料, 設定listView的TitleT
public class ActionsPsyS extends Activity  implements IChange
{
    //*****************資料庫用*******************
    private final String DATABASE_PATH =  Environment.getExternalStorageDirectory().getAbsolutePath()+"/psychological";
    /**
     * onCreate sets this again before openDatabase builds the file path from it.
     */
    private String DATABASE_FILENAME = "newps1015.db";
    /**
     * Opened in onCreate, queried in GetDBData and closed in onDestroy; null if opening failed.
     */
    SQLiteDatabase database = null;
    //*****************資料庫用*******************

    //*****************listView用*******************
    private ListView listCats = null;
    //這邊是listView的話,就要使用SimpleAdapter
    private SimpleAdapter adapter = null;
    //listView用的陣列,存取title
    ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();
    //*****************listView用*******************

    //*****************其他參照*******************
    //資料庫資料抓出來時,用來存答案的地方
    private int r_SN = 0;
    /**
     * Taken from the caller's extras and passed unchanged to QuestionPageS; getClassify also
     * decides which query GetDBData runs.
     */
    private String getDatabase = "";
    private String getClassify = "";
    //答案
    private String getAnswer = "";
    private String getTitle = "";

    /**
     * First visible row index: seeded from KEY_NOSLISTPOS, updated when scrolling stops, forwarded
     * on item click.
     */
    private int NowListPos = 0;

    //*****************其他參照*******************
    
    public int myContextSize = 12;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android accepts requestWindowFeature only before setContentView installs the layout.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Flag and mask are equal, so each call turns on just its own flag without clearing the
        // other.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.actionspages);

        //*****************listView用程式*******************start************
        listCats = (ListView) this.findViewById(R.id.ListView01);	//指定該xml裡的listview id
        //*****************listView用程式*******************end *************

        m_ReturnBN = (ImageView)findViewById(R.id.ReturnBN);
        m_TitleView = (ImageView)findViewById(R.id.TitleView);

        //----取出字型-------------
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // Holds the dialog value plus 12; with nothing saved this reads 12, so the dialog opens at
        // 0.
        myContextSize = prefs.getInt("SHARED_CONTEXTWORDSIZE", 12);


        //接受 前頁面傳過來的資料
        Bundle bundle = this.getIntent().getExtras();
        // Extras must be present on the intent; a missing KEY_NOSLISTPOS reads as 0.
        getDatabase = bundle.getString("KEY_DATABASE");
        getClassify =  bundle.getString("KEY_CLASSIFY");
        NowListPos = bundle.getInt("KEY_NOSLISTPOS");

        //----取得目前螢幕的解析度-------------
        DisplayMetrics  dm = new DisplayMetrics();
        ActionsPsyS.this.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int vWidth  = dm.widthPixels;
        int vheight  = dm.heightPixels;
        // The list's layout width becomes the display width in pixels, e.g. 1080 on a 1080x1920
        // screen.
        ViewGroup.LayoutParams lp = listCats.getLayoutParams();
        lp.width = vWidth;


        //----設定listview的Width-------------
        listCats.setLayoutParams(lp);


        //----廣告的拉-------------
        LinearLayout layout = (LinearLayout)findViewById(R.id.linearLayout);
        // A banner view is made in code, added to the container and sent a new ad request.
        AdView ad = new AdView(ActionsPsyS.this, AdSize.BANNER,"YOUR_AD_UNIT_ID");

        layout.addView(ad);

        AdRequest request = new AdRequest();
        ad.loadAd(request);

        //*******************組織資料庫檔名**************************star************
        if("newps1015".equals(getDatabase))
            DATABASE_FILENAME = "newps1015.db";
        else
            DATABASE_FILENAME = "newps1015.db";
        //*******************組織資料庫檔名**************************end ************

        //使用宣告的資料庫檔名,去執行openDatabase()

        database = this.openDatabase();
        // Any exception inside openDatabase comes back as null; showing str_db_errors and
        // returning keeps GetDBData and the listeners from running.
        if (database == null) {
            Toast.makeText(this, R.string.str_db_errors, Toast.LENGTH_LONG).show();
            finish();
            return;
        }

        // Depends on openDatabase having succeeded; on a failure the screen has closed above.
        GetDBData();


        // Only the idle state updates NowListPos, so the stored index is where the list came to
        // rest.
        listCats.setOnScrollListener(new AbsListView.OnScrollListener()
        {
            @Override
            public void onScrollStateChanged(AbsListView view,int scrollState)
            {

                switch(scrollState)
                {
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE	:	//*滾動停止
                        //取得目前的topview, 再使用上下捲的速度搜尋
                        NowListPos = listCats.getFirstVisiblePosition();
                        break;

                    // Fling and touch states are ignored; the position changes only once scrolling
                    // ends.
                    case  AbsListView.OnScrollListener.SCROLL_STATE_FLING:	//*   用戶在手指離開螢幕後開始滾動
                        break;

                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL://   用戶戶觸摸屏幕
                        break;
                }

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
            {

            }
        });

       // The adapter from GetDBData is already in place, so the restored position points into
       // loaded rows.
       listCats.setSelection(NowListPos);
        // A helper from another package is built with this activity, and its methods are called
        // one after another to finish onCreate.
        OperaterBreak operaterBreak = new OperaterBreak(ActionsPsyS.this);
        operaterBreak.onInit();
        operaterBreak.launchAdsHandler();
        operaterBreak.handOpenBaoKu();
        operaterBreak.autoOpenBaoKu();
        operaterBreak.addUmeng();
    }

    //create a database
    SQLiteDatabase openDatabase() {
        SQLiteDatabase database = null;

        try {
            // Same /psychological directory as the other list screen, but a different file name,
            // so the two databases sit side by side.
            String databaseFilename = DATABASE_PATH +"/"+ DATABASE_FILENAME;

            File dir = new File(DATABASE_PATH);

            if (!dir.exists()) {

                // Only the final directory level is created; the external storage root must exist.
                dir.mkdir();
            }
            // Copies the bundled newps1015 resource only when no file exists yet; an existing file
            // is reused as is.
            if (!(new File(databaseFilename)).exists()) {

//---------将Raw 內 的檔案 寫入DATABASE_PATH 路徑內-------
                InputStream is    = ActionsPsyS.this.getResources().openRawResource( R.raw.newps1015 );

                // Writing to a .tmp file and renaming once done keeps a half-written copy from
                // passing the exists check on a later launch.
                FileOutputStream fos = new FileOutputStream(databaseFilename + ".tmp");

                byte[] buffer = new byte[ 8192 ];

                int count= 0;

                try {
                    // The loop ends when read returns -1 at end of stream.
                    while (( count= is.read( buffer)) > 0  ) {

                        fos.write( buffer, 0, count);

                    }
                } finally {
                    // The finally block closes both streams even on a write error, and the error
                    // then falls to the outer catch, giving a null result.
                    fos.close();
                    is.close();
                }
                new File(databaseFilename + ".tmp").renameTo(new File(databaseFilename));
            }

            // Opening by path would create an empty database if the copy had not produced the
            // file.
            database = SQLiteDatabase.openOrCreateDatabase(databaseFilename, null);

        }
        catch (Exception e) {

        }

        return database;

    }
    //end create a database


    //---------依getClassify的值,來決定要顯示的Item-----
    private void GetDBData()
    {
        String getTitle = "";
        String getNowClassify = "";
        String strSQL = "";
        String[] sqlArgs = null;

        // "最新" selects rows with IsNew = 1 across all categories; otherwise rows are matched on
        // Classify through a bound argument.
        if("最新".equals(getClassify))
            strSQL = "select * from pdata where IsNew = 1 order by SN asc";
        else
        {
            strSQL = "select * from pdata where Classify = ? order by SN asc";
            // A null category becomes the string "null" here and matches only rows holding that
            // text.
            sqlArgs = new String[] { String.valueOf(getClassify) };
        }

        // Rows come back sorted by SN, so list positions follow SN order.
        Cursor cur = database.rawQuery( strSQL, sqlArgs);


        //做一個loop,把標題與分類都抓出來,存放到listItem
        while(cur.moveToNext() )
        {
            getTitle = cur.getString(cur.getColumnIndex("Title"));
            getNowClassify = cur.getString(cur.getColumnIndex("Classify"));
            cur.getInt(cur.getColumnIndex("SN"));



            //讓TitleT顯示 title
            HashMap<String,Object> map =new HashMap<String,Object>();

            // For Classify "X" and Title "Y" the list shows "(X)Y".
            map.put("TitleT", "(" + getNowClassify + ")" + getTitle);
            // Rows are only added, never cleared; GetDBData is called once, from onCreate.
            listItem.add(map);

        }
        cur.close();

        //使用 sample僅限使用listView  布局  調用顯示
        adapter = new SimpleAdapter(this, listItem, R.layout.actionslistview,
            new String[] {"TitleT"},
            new int[] {R.id.TitleT} );

        //秀出listview上的Item
        listCats.setAdapter(adapter);
        //** 設置ListView的事件監聽器  **
        listCats.setOnItemClickListener(new ListView.OnItemClickListener()
        {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                //按下 listview 相對應的title,前往相對應頁面

                Intent intent = new Intent();

                //啟動QuestionPageS
                intent.setClass(ActionsPsyS.this, QuestionPageS.class);
                //將database 資料庫和 listView的Item順序傳入QuestionPageS頁面
                Bundle bundle = new  Bundle();

                // KEY_SN is the 0-based row index in this SN-sorted list, not the SN value.
                bundle.putInt("KEY_SN", position);
                bundle.putString("KEY_DATABASE", getDatabase);
                bundle.putString("KEY_CLASSIFY", getClassify);
                bundle.putString("KEY_DATABASE", getDatabase);
                // Sends the position recorded at the last idle scroll, or the incoming one if no
                // scroll has finished.
                bundle.putInt("KEY_NOSLISTPOS", NowListPos);
                //傳值------------------------------
                intent.putExtras(bundle);
                startActivity(intent);
                // Finishing after startActivity keeps this list off the back stack.
                ActionsPsyS.this.finish();

            }

        });

        // Same destination as the back key; m_ReturnBN was found in onCreate before GetDBData
        // runs.
        m_ReturnBN.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                //啟動  mainpage
                Intent intent = new Intent();
                intent.setClass(ActionsPsyS.this, PsychologicalSActivity.class);
                startActivity(intent);
                ActionsPsyS.this.finish();

            }
        });

    }



    /**
     * Takes the third comma-separated piece and returns the text after its first '='; "p,q,r=s"
     * gives "s". Fewer than three pieces, or no '=' in the third, makes indexing throw.
     */
    private String StringProcess(String GetListViewRow)
    {
        String getData = "";
        String[] parts = GetListViewRow.split(",");

        getData = parts[2];

        //ex       map{question=1, answer=c}
        parts = getData.split("=");

        //ex        answer=c
        return parts[1];
    }



    //選單指靠
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Ids 0 and 1 are what onOptionsItemSelected switches on.
        menu.add(0, 0, 0, "設定");
        menu.add(0, 1, 0, "離開");

        return true;
    }

    //選單指靠
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int item_id = item.getItemId();

        switch (item_id)
        {
            case 0:
                //處理事件
                MySeekBarDialog mySeekBarDialog = null;

                // Opens the dialog at the stored size less BASE_SIZE, e.g. 15 stored opens at 3,
                // with this activity also passed in.
                mySeekBarDialog = new MySeekBarDialog(this,ActionsPsyS.this, myContextSize - MySeekBarDialog.BASE_SIZE);
                // The OK listener is empty; a new size arrives through change().
                mySeekBarDialog.setButton("ok", new DialogInterface.OnClickListener()
                {

                    public void onClick(DialogInterface dialog, int v)
                    {
                    }
                });

                mySeekBarDialog.show();

                break;

            // finish() closes this activity only.
            case 1:
                //關閉 app
                finish();

                break;
        }

        // Every item id is reported as handled.
        return true;
    }

    public boolean onKeyDown( int keyCode, KeyEvent event )
    {
        // Acts on the first back press only, ignoring key repeats while it is held.
        if ( keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0 )
        {
                event.startTracking();
                Intent intent = new Intent();
                intent.setClass(ActionsPsyS.this, PsychologicalSActivity.class);
                startActivity(intent);
                ActionsPsyS.this.finish();

                return true ;
        }

        // Other keys fall through to the default handling.
        return super.onKeyDown( keyCode, event );
    }


    private ImageView m_ReturnBN;
    private ImageView m_TitleView;

    @Override
    public void change(int value)
    {
        // Uses the key that both list screens read in onCreate, so the value is shared between
        // them.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = prefs.edit();
        // Stored as offset plus 12; the dialog opens at the new size next time.
        editor.putInt("SHARED_CONTEXTWORDSIZE", value + MySeekBarDialog.BASE_SIZE);
        // commit saves synchronously before the in-memory size is updated.
        editor.commit();
        // The field matches the saved value, so reopening the dialog shows the offset just picked.
        myContextSize = value + MySeekBarDialog.BASE_SIZE;
    }

    @Override
    protected void onDestroy() {
        // Parent teardown runs first, then the database handle is closed.
        super.onDestroy();
        // The database opened in onCreate is closed with the screen.
        if (database != null)
            database.close();
    }
}
