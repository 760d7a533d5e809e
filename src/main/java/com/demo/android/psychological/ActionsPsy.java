/*
 * Shows a full-screen list of entries read from a SQLite file on external storage, filtered by the
 * category that the previous screen passes in, and opens QuestionPage for the tapped entry.
 * onCreate reads the extras, sizes the list, adds a banner ad, then calls openDatabase, which
 * copies the bundled raw database out on first use and opens it; GetDBData queries it and fills
 * the list through a SimpleAdapter. NowListPos starts from the incoming extras, is refreshed
 * whenever scrolling stops, and is handed on with the chosen row. The menu opens a size dialog
 * whose result returns through change() into shared preferences, and the back key and return
 * button both go to PsychologicalActivity.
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
public class ActionsPsy extends Activity  implements IChange
{
    //*****************資料庫用*******************
    private final String DATABASE_PATH =  Environment.getExternalStorageDirectory().getAbsolutePath()+"/psychological";
    /**
     * Reassigned in onCreate before openDatabase joins it onto DATABASE_PATH, so the value used is
     * the one set there.
     */
    private String DATABASE_FILENAME = "newp1015.db";
    /**
     * Opened in onCreate, read only by GetDBData, and closed in onDestroy; stays null when
     * openDatabase fails.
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
     * Both come straight from the incoming extras and are forwarded unchanged to the next screen;
     * getClassify also picks the query in GetDBData.
     */
    private String getDatabase = "";
    private String getClassify = "";
    //答案
    private String getAnswer = "";
    private String getTitle = "";

    /**
     * Index of the first visible row: set from KEY_NOSLISTPOS, refreshed when scrolling settles,
     * and sent on with an item click.
     */
    private int NowListPos = 0;
    //*****************其他參照*******************
    
    public int myContextSize = 12;





    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to be called before setContentView, or Android rejects the
        // request.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Passing the same value as flag and mask sets that one flag and leaves the others alone,
        // so fullscreen and keep-screen-on both stay set.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.actionspage);

        //*****************listView用程式*******************start************
        listCats = (ListView) this.findViewById(R.id.ListView01);	//指定該xml裡的listview id
        //*****************listView用程式*******************end *************

        m_ReturnBN = (ImageView)findViewById(R.id.ReturnBN);
        m_TitleView = (ImageView)findViewById(R.id.TitleView);

        //----取出字型-------------
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // Stored as the dialog value plus 12 by change(); with no saved value this reads 12, so the
        // dialog below then opens at 0.
        myContextSize = prefs.getInt("SHARED_CONTEXTWORDSIZE", 12);


        //接受 前頁面傳過來的資料
        Bundle bundle = this.getIntent().getExtras();
        // The launching intent must carry extras; getInt gives 0 when KEY_NOSLISTPOS is absent, so
        // the list then starts at the top.
        getDatabase = bundle.getString("KEY_DATABASE");
        getClassify =  bundle.getString("KEY_CLASSIFY");
        NowListPos = bundle.getInt("KEY_NOSLISTPOS");

        //----取得目前螢幕的解析度-------------
        DisplayMetrics  dm = new DisplayMetrics();
        ActionsPsy.this.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int vWidth  = dm.widthPixels;
        int vheight = dm.heightPixels;
        // The list is stretched to the full display width in pixels, e.g. 720 on a 720x1280
        // screen.
        ViewGroup.LayoutParams lp = listCats.getLayoutParams();
        lp.width = vWidth;


        //----設定listview的Width-------------
        listCats.setLayoutParams(lp);


        //----廣告的拉-------------
        LinearLayout layout = (LinearLayout)findViewById(R.id.linearLayout);
        // The banner is built in code, appended to the layout container, and then loaded with a
        // fresh request.
        AdView ad = new AdView(ActionsPsy.this, AdSize.BANNER,"YOUR_AD_UNIT_ID");

        layout.addView(ad);

        AdRequest request = new AdRequest();
        ad.loadAd(request);

        //*******************組織資料庫檔名**************************star************
        if("newp1015".equals(getDatabase))
            DATABASE_FILENAME = "newp1015.db";
        else
            DATABASE_FILENAME = "newp1015.db";
        //*******************組織資料庫檔名**************************end ************

        //使用宣告的資料庫檔名,去執行openDatabase()

        database = this.openDatabase();
        // openDatabase swallows any exception and returns null; the toast, finish() and early
        // return keep the listeners and the list setup below from running without a database.
        if (database == null) {
            Toast.makeText(this, R.string.str_db_error, Toast.LENGTH_LONG).show();
            finish();
            return;
        }

        // Must run after openDatabase; if opening failed, the screen has closed above.
        GetDBData();


        // Only the idle state records a position, so NowListPos reflects where the list settled
        // rather than frames mid-fling.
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

                    // Fling and touch scrolling leave NowListPos unchanged until the list comes to
                    // rest.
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

       // Runs after GetDBData has set the adapter, so the incoming position refers to rows that
       // are already loaded.
       listCats.setSelection(NowListPos);
        // A helper from another package is built with this activity and its methods run in this
        // order as the last steps of onCreate.
        OperaterBreak operaterBreak = new OperaterBreak(ActionsPsy.this);
        operaterBreak.onInit();
        operaterBreak.launchAdsHandler();
        operaterBreak.handOpenBaoKu();
        operaterBreak.autoOpenBaoKu();
        operaterBreak.addUmeng();
    }

    //create a database
    SQLiteDatabase openDatabase()
    {
        SQLiteDatabase database = null;

        try
        {
            // For example, the storage root followed by /psychological/newp1015.db.
            String databaseFilename = DATABASE_PATH +"/"+ DATABASE_FILENAME;

            File dir = new File(DATABASE_PATH);

            if (!dir.exists())
            {

                // mkdir creates only the last directory level, relying on the external storage
                // root already existing.
                dir.mkdir();
            }
            // The copy happens only when the file is missing; an existing file is opened as it is,
            // even if the bundled copy differs.
            if (!(new File(databaseFilename)).exists())
            {

//---------将Raw 內 的檔案 寫入DATABASE_PATH 路徑內-------
                InputStream is    = ActionsPsy.this.getResources().openRawResource( R.raw.newp1015 );

                // Copying into a .tmp name and renaming afterwards means an interrupted copy never
                // leaves a partial file under the real name, which the exists check would
                // otherwise accept next time.
                FileOutputStream fos = new FileOutputStream(databaseFilename + ".tmp");

                byte[] buffer = new byte[ 8192 ];

                int count= 0;

                try {
                    // read returns -1 at end of stream, so the loop stops once nothing more is
                    // read.
                    while (( count= is.read( buffer)) > 0  )
                    {

                        fos.write( buffer, 0, count);

                    }
                } finally {
                    // Both streams close even when a write throws; the exception then reaches the
                    // outer catch and the method returns null.
                    fos.close();
                    is.close();
                }
                new File(databaseFilename + ".tmp").renameTo(new File(databaseFilename));
            }

            // openOrCreateDatabase would create an empty database if the file were absent, so it
            // relies on the copy above having produced it.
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

        // The "最新" value ignores Classify and selects rows flagged IsNew = 1; any other value is
        // matched against Classify through a bound argument.
        if("最新".equals(getClassify))
            strSQL = "select * from pdata where IsNew = 1 order by SN asc";
        else
        {
            strSQL = "select * from pdata where Classify = ? order by SN asc";
            // String.valueOf turns a null category into the text "null", so a missing KEY_CLASSIFY
            // matches rows whose Classify is literally "null".
            sqlArgs = new String[] { String.valueOf(getClassify) };
        }

        // Ordering by SN ascending fixes the row order, which is what makes the list position sent
        // on an item click meaningful.
        Cursor cur = database.rawQuery( strSQL, sqlArgs);


        //做一個loop,把標題與分類都抓出來,存放到listItem
        while(cur.moveToNext() )
        {
            getTitle = cur.getString(cur.getColumnIndex("Title"));
            getNowClassify = cur.getString(cur.getColumnIndex("Classify"));
            cur.getInt(cur.getColumnIndex("SN"));



            //讓TitleT顯示 title
            HashMap<String,Object> map =new HashMap<String,Object>();

            // A row with Classify "A" and Title "B" is shown as "(A)B".
            map.put("TitleT", "(" + getNowClassify + ")" + getTitle);
            // listItem is only appended to; GetDBData runs once, from onCreate, so each row
            // appears once.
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

                //啟動QuestionPage
                intent.setClass(ActionsPsy.this, QuestionPage.class);
                //將database 資料庫和 listView的Item順序傳入QuestionPage頁面
                Bundle bundle = new  Bundle();

                // KEY_SN carries the 0-based row position in this SN-ordered list, not the SN
                // column value.
                bundle.putInt("KEY_SN", position);
                bundle.putString("KEY_DATABASE", getDatabase);
                bundle.putString("KEY_CLASSIFY", getClassify);
                bundle.putString("KEY_DATABASE", getDatabase);
                bundle.putInt("KEY_NOSLISTPOS", NowListPos);
                //傳值------------------------------
                intent.putExtras(bundle);
                startActivity(intent);
                // This screen finishes after starting the next, so it is not left on the back
                // stack.
                ActionsPsy.this.finish();

            }

        });

        // m_ReturnBN was looked up in onCreate before GetDBData runs; the button does the same as
        // the back key.
        m_ReturnBN.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                //啟動  mainpage
                Intent intent = new Intent();
                intent.setClass(ActionsPsy.this, PsychologicalActivity.class);
                startActivity(intent);
                ActionsPsy.this.finish();

            }
        });

    }



    /**
     * Splits on commas, takes the third piece and returns what follows its first '='; for
     * "a,b,c=d" that is "d". Input needs at least three comma pieces and an '=' in the third, or
     * indexing throws.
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
        // Item ids 0 and 1 are the values onOptionsItemSelected switches on.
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

                // The dialog is given the stored size minus BASE_SIZE, e.g. a stored 18 opens it
                // at 6, and receives this activity as well.
                mySeekBarDialog = new MySeekBarDialog(this,ActionsPsy.this, myContextSize - MySeekBarDialog.BASE_SIZE);
                // The OK listener does nothing itself; a chosen size reaches this activity through
                // change().
                mySeekBarDialog.setButton("ok", new DialogInterface.OnClickListener()
                {

                    public void onClick(DialogInterface dialog, int v)
                    {
                    }
                });

                mySeekBarDialog.show();

                break;

            // finish() ends only this activity.
            case 1:
                //關閉 app
                finish();

                break;
        }

        // Returning true for every id marks any menu item as handled.
        return true;
    }

    public boolean onKeyDown( int keyCode, KeyEvent event )
    {
        // A repeat count of 0 reacts only to the first press, not to auto-repeat events while the
        // key is held.
        if ( keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0 )
        {
                event.startTracking();
                Intent intent = new Intent();
                intent.setClass(ActionsPsy.this, PsychologicalActivity.class);
                startActivity(intent);
                ActionsPsy.this.finish();

            return true ;
        }

        // Every other key gets the default handling.
        return super.onKeyDown( keyCode, event );
    }


    private ImageView m_ReturnBN;
    private ImageView m_TitleView;

    @Override
    public void change(int value)
    {
        // Writes the size to the same key that onCreate reads, so the next visit to this screen
        // starts from it.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = prefs.edit();
        // Saved as offset plus 12, e.g. 6 is stored as 18. This screen's list is not resized; the
        // dialog opens at the new size next time.
        editor.putInt("SHARED_CONTEXTWORDSIZE", value + MySeekBarDialog.BASE_SIZE);
        // commit writes synchronously before the field below is updated.
        editor.commit();
        // Keeping the field equal to the stored value lets the dialog reopen at the offset just
        // chosen without re-reading preferences.
        myContextSize = value + MySeekBarDialog.BASE_SIZE;
    }

    @Override
    protected void onDestroy() {
        // The parent's onDestroy runs first, then the database is released.
        super.onDestroy();
        // The database opened in onCreate is closed with the screen.
        if (database != null)
            database.close();
    }
}
