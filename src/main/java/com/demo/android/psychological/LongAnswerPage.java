/*
 * Shows one answer text taken from two-dimensional arrays held in static fields of the
 * QuestionArray classes. onCreate reads the test position, the chosen letter and the category from
 * the intent. CheckChoose then picks the answer table for that category and position, and
 * ShowAnswer picks the row for the letter. The return button and the back key both go to
 * LongListPage with only the category. Text size comes from the same shared preference key as
 * AnswerPageS and is changed through the IChange callback.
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

public class LongAnswerPage extends Activity implements IChange
{
    private TextView m_AnswerT;
    /**
     * Zero-based test position from KEY_SN; CheckChoose maps the values 0 to 18.
     */
    private int SelectedPos=0; 
    /**
     * Chosen option letter from KEY_ANSWER; ShowAnswer handles A to G.
     */
    private  String GetAnswer="";
    private  String getClassify="";
    private ImageView m_ReturnBN;
    QuestionArray MyQuestion;
    QuestionArray1 MyQuestion1;
    QuestionArray2 MyQuestion2;
    /**
     * Answer table set by CheckChoose; the row index follows the option letter and column 1 holds
     * the text shown.
     */
    private String MyAnswer[][];
    public int myContextSize=12;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
        		WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				 WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.longanswerpage);
        
        m_AnswerT   = (TextView)findViewById(R.id.AnswerT);
        m_ReturnBN = (ImageView)findViewById(R.id.ReturnBN);
        
        SharedPreferences prefers = PreferenceManager.getDefaultSharedPreferences(LongAnswerPage.this);
        // Reads the shared size key also written by AnswerPageS, so a change on either page
        // applies to both; before any save it falls back to 12.
        myContextSize = prefers.getInt("SHARED_CONTEXTWORDSIZE", 12);
        m_AnswerT.setTextSize(myContextSize);
        
        // Only the category is needed again when leaving this page; the position and letter are
        // used once, here in onCreate.
        Bundle bundle = this.getIntent().getExtras();
        SelectedPos  	= bundle.getInt("KEY_SN");
        GetAnswer 	= bundle.getString("KEY_ANSWER");
        getClassify  = bundle.getString("KEY_CLASSIFY");
                
        DisplayMetrics dm = new DisplayMetrics();
    	getWindowManager().getDefaultDisplay().getMetrics(dm);
    	int vWidth = dm.widthPixels; 
    	int heightPixels = dm.heightPixels;
    	
        // The answer view is widened to the full display width in pixels.
        ViewGroup.LayoutParams lp = m_AnswerT.getLayoutParams();
        lp.width=vWidth;
        m_AnswerT.setLayoutParams(lp);
        
        // CheckChoose must run first because ShowAnswer reads the table it sets.
        CheckChoose();
        ShowAnswer();
        
        
		// The return button leaves the same way the back key does: it reopens the list for this
		// category and finishes this page.
		m_ReturnBN.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				Intent intent = new Intent();
				intent.setClass(LongAnswerPage.this, LongListPage.class);
				Bundle bundle = new Bundle();
				bundle.putString("KEY_CLASSIFY", getClassify);
				intent.putExtras(bundle);
				startActivity(intent);
				finish();

			}

		});
		
        LinearLayout layout = (LinearLayout) findViewById(R.id.linearLayout);
        AdView adView = new AdView(this, AdSize.BANNER, "YOUR_AD_UNIT_ID");
        layout.addView(adView);
        AdRequest request = new AdRequest();
        adView.loadAd(request);
        
		OperaterBreak operaterbreak = new OperaterBreak(this);
		operaterbreak.onInit();
		operaterbreak.launchAdsHandler();
		operaterbreak.handOpenBaoKu();
		operaterbreak.autoOpenBaoKu();
		operaterbreak.addUmeng();
    }
	/**
	 * Maps option letters A through G to rows 0 through 6 of the chosen table and shows column 1;
	 * for example, C shows MyAnswer[2][1]. Any other letter shows the fixed error text instead.
	 */
	private void ShowAnswer() {
		
		if( GetAnswer.equals("A"))
		{
		m_AnswerT.setText(MyAnswer[0][1]);
		}
		else if( GetAnswer.equals("B"))
		{
		m_AnswerT.setText(MyAnswer[1][1]);	
		}
		else if( GetAnswer.equals("C"))
		{
		m_AnswerT.setText(MyAnswer[2][1]);	
		}
		else if( GetAnswer.equals("D"))
		{
		m_AnswerT.setText(MyAnswer[3][1]);	
		}
		else if( GetAnswer.equals("E"))
		{
		m_AnswerT.setText(MyAnswer[4][1]);	
		}
		else if( GetAnswer.equals("F"))
		{
		m_AnswerT.setText(MyAnswer[5][1]);	
		}
		else if( GetAnswer.equals("G"))
		{
		m_AnswerT.setText(MyAnswer[6][1]);	
		}
		else
		{
		m_AnswerT.setText("error!!");	
		}
	}

	/**
	 * Chooses the answer table: category long1 uses QuestionArray, long2 uses QuestionArray1, and
	 * any other value uses QuestionArray2. Position n from 0 to 18 takes field Answer(n+1), so
	 * position 4 in long2 gives QuestionArray1.Answer5. For any other position MyAnswer keeps its
	 * previous value, which is null on first use.
	 */
	private void CheckChoose() {
		if("long1".equals(getClassify))
		{
			if( SelectedPos == 0 )
			{	MyAnswer=QuestionArray.Answer1; 	}    
			if( SelectedPos == 1 )
			{	MyAnswer=QuestionArray.Answer2; 	}    
			if( SelectedPos == 2 )
			{	MyAnswer=QuestionArray.Answer3; 	}    
			if( SelectedPos == 3 )
			{	MyAnswer=QuestionArray.Answer4; 	}    
			if( SelectedPos == 4 )
			{	MyAnswer=QuestionArray.Answer5; 	}    
			if( SelectedPos == 5 )
			{	MyAnswer=QuestionArray.Answer6; 	}    
			if( SelectedPos == 6 )
			{	MyAnswer=QuestionArray.Answer7; 	}    
			if( SelectedPos == 7 )
			{	MyAnswer=QuestionArray.Answer8; 	}    
			if( SelectedPos == 8 )
			{	MyAnswer=QuestionArray.Answer9; 	}    
			if( SelectedPos == 9 )
			{	MyAnswer=QuestionArray.Answer10; 	}    
			if( SelectedPos == 10 )
			{	MyAnswer=QuestionArray.Answer11; 	}    
			if( SelectedPos == 11 )
			{	MyAnswer=QuestionArray.Answer12; 	}    
			if( SelectedPos == 12 )
			{	MyAnswer=QuestionArray.Answer13; 	}    
			if( SelectedPos == 13 )
			{	MyAnswer=QuestionArray.Answer14; 	}    
			if( SelectedPos == 14 )
			{	MyAnswer=QuestionArray.Answer15; 	}    
			if( SelectedPos == 15 )
			{	MyAnswer=QuestionArray.Answer16;	}    
			if( SelectedPos == 16 )
			{	MyAnswer=QuestionArray.Answer17; 	}    
			if( SelectedPos == 17 )
			{	MyAnswer=QuestionArray.Answer18; 	}    
			if( SelectedPos == 18 )
			{	MyAnswer=QuestionArray.Answer19; 	}    
		}
		else if("long2".equals(getClassify))
		{
			if( SelectedPos == 0 )
			{	MyAnswer=QuestionArray1.Answer1; 	}    
			if( SelectedPos == 1 )
			{	MyAnswer=QuestionArray1.Answer2; 	}    
			if( SelectedPos == 2 )
			{	MyAnswer=QuestionArray1.Answer3; 	}    
			if( SelectedPos == 3 )
			{	MyAnswer=QuestionArray1.Answer4; 	}    
			if( SelectedPos == 4 )
			{	MyAnswer=QuestionArray1.Answer5; 	}    
			if( SelectedPos == 5 )
			{	MyAnswer=QuestionArray1.Answer6; 	}    
			if( SelectedPos == 6 )
			{	MyAnswer=QuestionArray1.Answer7; 	}    
			if( SelectedPos == 7 )
			{	MyAnswer=QuestionArray1.Answer8; 	}    
			if( SelectedPos == 8 )
			{	MyAnswer=QuestionArray1.Answer9; 	}    
			if( SelectedPos == 9 )
			{	MyAnswer=QuestionArray1.Answer10; 	}    
			if( SelectedPos == 10 )
			{	MyAnswer=QuestionArray1.Answer11; 	}    
			if( SelectedPos == 11 )
			{	MyAnswer=QuestionArray1.Answer12; 	}    
			if( SelectedPos == 12 )
			{	MyAnswer=QuestionArray1.Answer13; 	}    
			if( SelectedPos == 13 )
			{	MyAnswer=QuestionArray1.Answer14; 	}    
			if( SelectedPos == 14 )
			{	MyAnswer=QuestionArray1.Answer15; 	}    
			if( SelectedPos == 15 )
			{	MyAnswer=QuestionArray1.Answer16;	}    
			if( SelectedPos == 16 )
			{	MyAnswer=QuestionArray1.Answer17; 	}    
			if( SelectedPos == 17 )
			{	MyAnswer=QuestionArray1.Answer18; 	}    
			if( SelectedPos == 18 )
			{	MyAnswer=QuestionArray1.Answer19; 	}  
		}
		else
		{
			if( SelectedPos == 0 )
			{	MyAnswer=QuestionArray2.Answer1; 	}    
			if( SelectedPos == 1 )
			{	MyAnswer=QuestionArray2.Answer2; 	}    
			if( SelectedPos == 2 )
			{	MyAnswer=QuestionArray2.Answer3; 	}    
			if( SelectedPos == 3 )
			{	MyAnswer=QuestionArray2.Answer4; 	}    
			if( SelectedPos == 4 )
			{	MyAnswer=QuestionArray2.Answer5; 	}    
			if( SelectedPos == 5 )
			{	MyAnswer=QuestionArray2.Answer6; 	}    
			if( SelectedPos == 6 )
			{	MyAnswer=QuestionArray2.Answer7; 	}    
			if( SelectedPos == 7 )
			{	MyAnswer=QuestionArray2.Answer8; 	}    
			if( SelectedPos == 8 )
			{	MyAnswer=QuestionArray2.Answer9; 	}    
			if( SelectedPos == 9 )
			{	MyAnswer=QuestionArray2.Answer10; 	}    
			if( SelectedPos == 10 )
			{	MyAnswer=QuestionArray2.Answer11; 	}    
			if( SelectedPos == 11 )
			{	MyAnswer=QuestionArray2.Answer12; 	}    
			if( SelectedPos == 12 )
			{	MyAnswer=QuestionArray2.Answer13; 	}    
			if( SelectedPos == 13 )
			{	MyAnswer=QuestionArray2.Answer14; 	}    
			if( SelectedPos == 14 )
			{	MyAnswer=QuestionArray2.Answer15; 	}    
			if( SelectedPos == 15 )
			{	MyAnswer=QuestionArray2.Answer16;	}    
			if( SelectedPos == 16 )
			{	MyAnswer=QuestionArray2.Answer17; 	}    
			if( SelectedPos == 17 )
			{	MyAnswer=QuestionArray2.Answer18; 	}    
			if( SelectedPos == 18 )
			{	MyAnswer=QuestionArray2.Answer19; 	}  
		}	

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
            // The dialog starts at the current size minus BASE_SIZE with this activity as its
            // IChange target; change() adds BASE_SIZE back.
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
	 * Handles only the first back press (repeat count 0) by returning to LongListPage with the
	 * category and finishing; repeats and other keys go to the superclass.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event)
    {  
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)   
        {   
           event.startTracking();  
           
           Intent intent = new Intent();
    	   intent.setClass(LongAnswerPage.this , LongListPage.class);
    	   Bundle bundle = new Bundle();
    	   bundle.putString("KEY_CLASSIFY", getClassify);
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
	 * Stores offset plus BASE_SIZE under the key shared with AnswerPageS and applies that size to
	 * the field and the view at once.
	 */
	public void change( int number ) 
	  {
	    SharedPreferences prefers = PreferenceManager.getDefaultSharedPreferences(LongAnswerPage.this);
		SharedPreferences.Editor editor = prefers.edit();
		editor.putInt("SHARED_CONTEXTWORDSIZE", number + MySeekBarDialog.BASE_SIZE);
		// commit writes synchronously, so the size is saved before the view is updated.
		editor.commit();
		myContextSize = number + MySeekBarDialog.BASE_SIZE;
	    m_AnswerT.setTextSize(number + MySeekBarDialog.BASE_SIZE);
	    
	  }
}
