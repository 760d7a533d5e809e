/*
 * Shows the text of one chosen answer to one question, then offers ways back to the question list
 * and a way to resize the text. onCreate reads three intent extras: KEY_CLASSIFY and KEY_SN pick
 * an answer table in CheckChooseS, and KEY_ANSWER picks a row of that table in ShowAnswer, so the
 * two must run in that order. The return button and the back key both reopen LongListPageS with
 * the same classify value and close this page. The settings menu opens MySeekBarDialog, which
 * calls back into change(); change() stores the size under SHARED_CONTEXTWORDSIZE in the default
 * SharedPreferences, where onCreate reads it on the next launch.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import oms.mmc.tools.OperaterBreak;

/**
 * Implements IChange so that MySeekBarDialog can hand the chosen size offset back through
 * change().
 */
public class LongAnswerPageS extends Activity implements IChange{

	private ImageView m_ReturnBN;
	private TextView m_AnswerT;
	
	/**
	 * Answer table picked by CheckChooseS. ShowAnswer reads only column 1 of the row that the
	 * answer letter selects.
	 */
	private String[][] MyAnswer; 
	/**
	 * Question index taken from KEY_SN. Only 0 to 18 match a table in CheckChooseS.
	 */
	private int SelectedPos = 0;
	private String GetAnswer = "";
	/**
	 * "long1" selects MyQuestionS and "long2" selects MyQuestionS1; any other value, null
	 * included, falls through to MyQuestionS2. The value is also passed back to the list page so
	 * it reopens on the same category.
	 */
	private String getClassify = "";
	/**
	 * Current text size, in the same units as the value given to setTextSize. change() keeps it
	 * equal to the stored preference, so the dialog opens at the current offset.
	 */
	public int myContextSize = 12;
	
	QuestionArrayS MyQuestionS;
	QuestionArrayS1 MyQuestionS1;
	QuestionArrayS2 MyQuestionS2;
	
	/** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features have to be requested before setContentView adds content, so this call
        // must stay above it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		//系统全屏窗口
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        //防止窗口睡眠
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        
        setContentView(R.layout.longanswerpage);
        

        // 获取控件
        m_AnswerT = (TextView) findViewById(R.id.AnswerT);
        m_ReturnBN = (ImageView) findViewById(R.id.ReturnBN);
        
        
        // 获取默认的SharedPreferences对象
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
        // A size never saved through change() reads as 12 here, and that value goes straight into
        // setTextSize.
        myContextSize =  settings.getInt("SHARED_CONTEXTWORDSIZE", 12);
        
        m_AnswerT.setTextSize(myContextSize);
        
        
        // The caller is expected to put all three keys. Bundle.getInt gives 0 for a missing
        // KEY_SN, which shows the first question's answers.
        Bundle bundle = this.getIntent().getExtras();
        SelectedPos = bundle.getInt("KEY_SN");
        GetAnswer = bundle.getString("KEY_ANSWER");
        getClassify = bundle.getString("KEY_CLASSIFY");
    
        //得到屏幕的分辨率，按照分辨率设置TextView的宽度
        DisplayMetrics dm = new DisplayMetrics();  
        // The display metrics give the screen width in pixels, and the answer text view is sized
        // from it below.
        getWindowManager().getDefaultDisplay().getMetrics(dm);    
        int vWidth = dm.widthPixels;  
        int vHeight = dm.heightPixels;    
       
        ViewGroup.LayoutParams lp = m_AnswerT.getLayoutParams(); 
        lp.width = vWidth;//宽度为屏幕的宽
		
        // Setting lp.width alone does not relayout the view; setLayoutParams applies the change.
        m_AnswerT.setLayoutParams(lp);
       
		
        /*检测用户是选择的哪个题目，并载入相应的答案*/
        CheckChooseS(); 
        ShowAnswer();
        
		//设置返回按钮
		m_ReturnBN.setOnClickListener(new View.OnClickListener(){			
			// Rebuilds the list page intent with the same classify value, then finishes this page
			// so it is not left on the back stack under the new list page.
			public void onClick(View v) {								
				 Intent intent = new Intent();
	                intent.setClass(LongAnswerPageS.this, LongListPageS.class); 
	                Bundle bundle = new Bundle();
	                bundle.putString("KEY_CLASSIFY", getClassify);
	                intent.putExtras(bundle);
	                //启动LongListPageS Activity
	                startActivity(intent);
	                //结束当前Activity
	                LongAnswerPageS.this.finish();				        
			}    		
    	});
		
		
		
		
		//Google广告代码发布位置//Add Google Ad
        LinearLayout layout = (LinearLayout)findViewById(R.id.linearLayout); 
        // Creates a banner view, appends it to the linearLayout container from the layout and
        // starts an ad request for it.
        AdView adView = new AdView(this, AdSize.BANNER, "YOUR_AD_UNIT_ID");
        layout.addView(adView);
        AdRequest request = new AdRequest(); 
        adView.loadAd(request);
		//Google广告代码发布位置
		
		
		OperaterBreak vOperaterBreak = new OperaterBreak(this);
    	vOperaterBreak.onInit();
    	vOperaterBreak.launchAdsHandler();
		vOperaterBreak.handOpenBaoKu();
	    	
		vOperaterBreak.autoOpenBaoKu();
		
		vOperaterBreak.addUmeng();
        
    }
    
    /*用于显示答案*/
    private void ShowAnswer()
    {
    	// Letters map to rows in order: "A" is row 0 and "G" is row 6, so an answer of "C" shows
    	// MyAnswer[2][1]. The comparison is case-sensitive, so "c" or any letter past G shows the
    	// fixed "error!!" text.
    	if( GetAnswer.equals("A") )
		{
			m_AnswerT.setText( MyAnswer[0][1] ); 
		}
		else if( GetAnswer.equals("B") )
		{
			m_AnswerT.setText( MyAnswer[1][1] ); 
		}
		else if( GetAnswer.equals("C") )
		{
			m_AnswerT.setText( MyAnswer[2][1] ); 
		}
		else if( GetAnswer.equals("D") )
		{
			m_AnswerT.setText( MyAnswer[3][1] ); 
		}
		else if( GetAnswer.equals("E") )
		{
			m_AnswerT.setText( MyAnswer[4][1] ); 
		}
		else if( GetAnswer.equals("F") )
		{
			m_AnswerT.setText( MyAnswer[5][1] ); 
		}
		else if( GetAnswer.equals("G") )
		{
			m_AnswerT.setText( MyAnswer[6][1] ); 
		}
		else
		{
			m_AnswerT.setText( "error!!" ); 
		}
    }
    
	/*用于识别是哪道题目（题目编号19题）*/
    private void CheckChooseS()
    {
    	/*根据不同的类型，切换到不同的答案数组中*/
    	if("long1".equals(getClassify))
    	{
    		// Position n selects table AnswerN+1; for example, SelectedPos 4 selects Answer5. The
    		// tests are separate ifs, but since the values differ, at most one of them matches.
    		if( SelectedPos == 0){
        		MyAnswer = MyQuestionS.Answer1;
        	}
        	if( SelectedPos == 1){
        		MyAnswer = MyQuestionS.Answer2;
        	}
        	if( SelectedPos == 2){
        		MyAnswer = MyQuestionS.Answer3;
        	}
        	if( SelectedPos == 3){
        		MyAnswer = MyQuestionS.Answer4;
        	}
        	if( SelectedPos == 4){
        		MyAnswer = MyQuestionS.Answer5;
        	}
        	if( SelectedPos == 5){
        		MyAnswer = MyQuestionS.Answer6;
        	}
        	if( SelectedPos == 6){
        		MyAnswer = MyQuestionS.Answer7;
        	}
        	if( SelectedPos == 7){
        		MyAnswer = MyQuestionS.Answer8;
        	}
        	if( SelectedPos == 8){
        		MyAnswer = MyQuestionS.Answer9;
        	}
        	if( SelectedPos == 9){
        		MyAnswer = MyQuestionS.Answer10;
        	}
        	if( SelectedPos == 10){
        		MyAnswer = MyQuestionS.Answer11;
        	}
        	if( SelectedPos == 11){
        		MyAnswer = MyQuestionS.Answer12;
        	}
        	if( SelectedPos == 12){
        		MyAnswer = MyQuestionS.Answer13;
        	}
        	if( SelectedPos == 13){
        		MyAnswer = MyQuestionS.Answer14;
        	}
        	if( SelectedPos == 14){
        		MyAnswer = MyQuestionS.Answer15;
        	}
        	if( SelectedPos == 15){
        		MyAnswer = MyQuestionS.Answer16;
        	}
        	if( SelectedPos == 16){
        		MyAnswer = MyQuestionS.Answer17;
        	}
        	if( SelectedPos == 17){
        		MyAnswer = MyQuestionS.Answer18;
        	}
        	if( SelectedPos == 18){
        		MyAnswer = MyQuestionS.Answer19;
        	}
    	}
    	
    	else if("long2".equals(getClassify))
    	{
    		// Same position-to-table mapping as the "long1" branch, read from MyQuestionS1.
    		if( SelectedPos == 0){
        		MyAnswer = MyQuestionS1.Answer1;
        	}
        	if( SelectedPos == 1){
        		MyAnswer = MyQuestionS1.Answer2;
        	}
        	if( SelectedPos == 2){
        		MyAnswer = MyQuestionS1.Answer3;
        	}
        	if( SelectedPos == 3){
        		MyAnswer = MyQuestionS1.Answer4;
        	}
        	if( SelectedPos == 4){
        		MyAnswer = MyQuestionS1.Answer5;
        	}
        	if( SelectedPos == 5){
        		MyAnswer = MyQuestionS1.Answer6;
        	}
        	if( SelectedPos == 6){
        		MyAnswer = MyQuestionS1.Answer7;
        	}
        	if( SelectedPos == 7){
        		MyAnswer = MyQuestionS1.Answer8;
        	}
        	if( SelectedPos == 8){
        		MyAnswer = MyQuestionS1.Answer9;
        	}
        	if( SelectedPos == 9){
        		MyAnswer = MyQuestionS1.Answer10;
        	}
        	if( SelectedPos == 10){
        		MyAnswer = MyQuestionS1.Answer11;
        	}
        	if( SelectedPos == 11){
        		MyAnswer = MyQuestionS1.Answer12;
        	}
        	if( SelectedPos == 12){
        		MyAnswer = MyQuestionS1.Answer13;
        	}
        	if( SelectedPos == 13){
        		MyAnswer = MyQuestionS1.Answer14;
        	}
        	if( SelectedPos == 14){
        		MyAnswer = MyQuestionS1.Answer15;
        	}
        	if( SelectedPos == 15){
        		MyAnswer = MyQuestionS1.Answer16;
        	}
        	if( SelectedPos == 16){
        		MyAnswer = MyQuestionS1.Answer17;
        	}
        	if( SelectedPos == 17){
        		MyAnswer = MyQuestionS1.Answer18;
        	}
        	if( SelectedPos == 18){
        		MyAnswer = MyQuestionS1.Answer19;
        	}
    	}
    	else
    	{
    		// Same mapping again, read from MyQuestionS2. This branch serves every classify value
    		// other than "long1" and "long2".
    		if( SelectedPos == 0){
        		MyAnswer = MyQuestionS2.Answer1;
        	}
        	if( SelectedPos == 1){
        		MyAnswer = MyQuestionS2.Answer2;
        	}
        	if( SelectedPos == 2){
        		MyAnswer = MyQuestionS2.Answer3;
        	}
        	if( SelectedPos == 3){
        		MyAnswer = MyQuestionS2.Answer4;
        	}
        	if( SelectedPos == 4){
        		MyAnswer = MyQuestionS2.Answer5;
        	}
        	if( SelectedPos == 5){
        		MyAnswer = MyQuestionS2.Answer6;
        	}
        	if( SelectedPos == 6){
        		MyAnswer = MyQuestionS2.Answer7;
        	}
        	if( SelectedPos == 7){
        		MyAnswer = MyQuestionS2.Answer8;
        	}
        	if( SelectedPos == 8){
        		MyAnswer = MyQuestionS2.Answer9;
        	}
        	if( SelectedPos == 9){
        		MyAnswer = MyQuestionS2.Answer10;
        	}
        	if( SelectedPos == 10){
        		MyAnswer = MyQuestionS2.Answer11;
        	}
        	if( SelectedPos == 11){
        		MyAnswer = MyQuestionS2.Answer12;
        	}
        	if( SelectedPos == 12){
        		MyAnswer = MyQuestionS2.Answer13;
        	}
        	if( SelectedPos == 13){
        		MyAnswer = MyQuestionS2.Answer14;
        	}
        	if( SelectedPos == 14){
        		MyAnswer = MyQuestionS2.Answer15;
        	}
        	if( SelectedPos == 15){
        		MyAnswer = MyQuestionS2.Answer16;
        	}
        	if( SelectedPos == 16){
        		MyAnswer = MyQuestionS2.Answer17;
        	}
        	if( SelectedPos == 17){
        		MyAnswer = MyQuestionS2.Answer18;
        	}
        	if( SelectedPos == 18){
        		MyAnswer = MyQuestionS2.Answer19;
        	}
    	}
    }
	
	//手机触发打开菜单事件
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {	
        // Item ids 0 and 1 are the values that onOptionsItemSelected switches on. Changing them
        // here means changing the cases there.
        menu.add(0, 0, 0, "設定"); 
        menu.add(0, 1, 0, "離開"); 
        
        return true; 
	}
	
	//手机点击菜单响应事件
	public boolean onOptionsItemSelected(android.view.MenuItem item) {
        int item_id = item.getItemId(); 
        switch(item_id)
        { 
        case 0: 
            // The dialog gets the size as an offset from BASE_SIZE, and change() adds BASE_SIZE
            // back. A size of BASE_SIZE + 4 therefore opens the dialog at 4, and saving 4 restores
            // the same size.
            MySeekBarDialog mySeekBarDialog = new MySeekBarDialog( LongAnswerPageS.this, this, myContextSize - MySeekBarDialog.BASE_SIZE ); 
            // The button handler only returns. The size is applied through change(), not from this
            // button.
            mySeekBarDialog.setButton("ok",
            		new DialogInterface.OnClickListener()
            		{
            			public void onClick(DialogInterface dialog, int which)
            			{
            				return;
            			}
            		});
            
            mySeekBarDialog.show(); 
        	break; 
        // Only finishes this page. Unlike the back key and the return button, it does not open the
        // list page first.
        case 1:         		        	
        	this.finish();         	
        	break; 
        }
        return true; 
    } 
	
	//判定返回键
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{  
		boolean flag = true;
	
        // The repeat-count check reacts only to the first down event of a press, so holding the
        // key does not start the list page again and again. Returning true marks the key as
        // handled.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {  
            event.startTracking();  
            
         // 创建一个Intent对象，参数分别为，源Activity，和目标Activity	        
	        Intent intent = new Intent();
	        intent.setClass(LongAnswerPageS.this, LongListPageS.class); 
	        Bundle bundle = new Bundle();
            bundle.putString("KEY_CLASSIFY", getClassify);
            intent.putExtras(bundle);
	        //启动LongListPageS Activity
	        startActivity(intent);
	        //结束当前Activity
	        this.finish();
                      
	        flag =  true;
        } else {  
            // *** Call super ***  
        	flag = super.onKeyDown(keyCode, event);  
        }  
		return flag;  
    } 
	
	/**
	 * IChange callback from MySeekBarDialog with the offset above BASE_SIZE. It stores, caches and
	 * applies the same sum; for example, an increase of 3 becomes BASE_SIZE + 3 in the preference,
	 * in myContextSize and on the text view.
	 */
	public void change(int increase) 
	{
		// 获取默认的SharedPreferences对象
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
        
        // 通过对象中的edit方法返回SharedPreferences.Editor对象
        SharedPreferences.Editor editor = settings.edit();
        
        editor.putInt("SHARED_CONTEXTWORDSIZE",  MySeekBarDialog.BASE_SIZE + increase );
        
        // commit writes to storage before returning, so a relaunch right after this reads the new
        // size. Its boolean result is not checked.
        editor.commit();
        myContextSize = increase + MySeekBarDialog.BASE_SIZE;
        
        //更改字体内容大小
        m_AnswerT.setTextSize(MySeekBarDialog.BASE_SIZE + increase);        
	}
}
