/*
 * Runs one multiple-choice personality test picked on a list page and sends the user to a result
 * page. onCreate reads the category key and test position from the launching intent. CheckChooseS
 * then picks the title and question table, and StartTest draws one row of that table. Checking a
 * radio button stores that choice's target, and the next button either draws the target row or,
 * for a letter A to G, opens LongAnswerPageS. GotoFlag, TempGotoFlag and UserChoose are shared by
 * these listeners, and the text size is shared with a seek-bar dialog through change and the
 * default shared preferences.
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import oms.mmc.tools.OperaterBreak;

/**
 * Implements IChange so that MySeekBarDialog, which gets this activity as its second constructor
 * argument, can pass a new slider offset to change.
 */
public class LongQuestionPageS extends Activity implements IChange{
	private TextView m_QuestionT;
	private RadioButton m_ChooseRB1,m_ChooseRB2,m_ChooseRB3,m_ChooseRB4;
	private Button m_GoToNextBN;
	private ImageView m_ReturnBN;
	private RadioGroup m_radiogroup;
	QuestionArrayS MyQuestionS;
	QuestionArrayS1 MyQuestionS1;
	QuestionArrayS2 MyQuestionS2;
	/**
	 * Row of UserChoose now on screen, kept as a decimal string; it starts at row 0 and is parsed
	 * with Integer.valueOf each time a choice is read.
	 */
	private String GotoFlag = "0";
	/**
	 * Target of the checked choice: a row index as a string, or one of the letters A to G that
	 * ends the test. It is copied into GotoFlag only when the next button advances.
	 */
	private String TempGotoFlag="0";
	private String UserQuestion = "0";//測驗的問題
	/**
	 * Position of the test on the list page, taken from the KEY_SN extra; CheckChooseS handles 0
	 * to 18.
	 */
	private int SelectedPos=0;
	/**
	 * Each row holds its prompt in column 0, then choice text and target in pairs: columns 1 and
	 * 2, 3 and 4, 5 and 6. A row whose column 5 is "0" has only two choices.
	 */
	private String[][] UserChoose;//測驗的問題的回答
	/**
	 * Category key from KEY_CLASSIFY; it selects the question table and is passed back to the list
	 * and answer pages.
	 */
	private String getClassify="";
	/**
	 * Size in the default units of TextView.setTextSize, scaled pixels, kept in step with the
	 * value saved in shared preferences.
	 */
	public int myContextSize=12;
@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // The no-title feature has to be requested before setContentView, or Android throws. The
        // two window flags hide the status bar and keep the screen on while the test is open.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    	getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    	getWindow().setFlags (WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.longquestionpage);
		m_ChooseRB1 = (RadioButton)findViewById(R.id.ChooseRB1);
		m_ChooseRB2 = (RadioButton)findViewById(R.id.ChooseRB2);
		m_ChooseRB3 = (RadioButton)findViewById(R.id.ChooseRB3);
		m_ChooseRB4 = (RadioButton)findViewById(R.id.ChooseRB4);
		m_GoToNextBN = (Button)findViewById(R.id.GoToNextBN);
		m_QuestionT = (TextView) findViewById(R.id.QuestionT);
		m_ReturnBN = (ImageView) findViewById(R.id.ReturnBN);
		m_radiogroup = (RadioGroup) findViewById(R.id.radiogroup1);        
		// The stored value is the full text size: the slider offset plus 12. Before anything has
		// been saved, getInt returns the default 12.
		myContextSize =PreferenceManager.getDefaultSharedPreferences(this).
				getInt("SHARED_CONTEXTWORDSIZE", 12);
        // Applies the saved size to the same six views that change resizes later, so both paths
        // give the same look.
        m_QuestionT.setTextSize(myContextSize);
        m_ChooseRB1.setTextSize(myContextSize);
        m_ChooseRB2.setTextSize(myContextSize);
        m_ChooseRB3.setTextSize(myContextSize);        
        m_ChooseRB4.setTextSize(myContextSize);
        m_GoToNextBN.setTextSize(myContextSize);
		// The launching intent must carry extras with KEY_SN and KEY_CLASSIFY; both are read
		// before any question is drawn.
		Bundle bundle=this.getIntent().getExtras();
		SelectedPos = bundle.getInt("KEY_SN");
		getClassify = bundle.getString("KEY_CLASSIFY");
		DisplayMetrics dm = new DisplayMetrics();
	    getWindowManager().getDefaultDisplay().getMetrics(dm);
	    int vWidth = dm.widthPixels;
	    int heightPixels = dm.heightPixels;
	    // Stretches the question view to the full display width in pixels, for example 480 on a
	    // 480 by 800 screen.
	    ViewGroup.LayoutParams lp = m_QuestionT.getLayoutParams();
	    lp.width = vWidth;
	    m_QuestionT.setLayoutParams(lp);
        // The table and title have to be set before the first StartTest, which indexes UserChoose.
        // Each test opens at row 0.
        CheckChooseS();
		StartTest(UserQuestion,UserChoose,0);
		
		// Leaves the test without a result and reopens the list for the same category; finish
		// removes this page from the back stack.
		m_ReturnBN.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(LongQuestionPageS.this, LongListPageS.class);
				Bundle bundle=new Bundle();
				bundle.putString("KEY_CLASSIFY", getClassify);
				intent.putExtras(bundle);
				startActivity(intent);
				finish();				
			}			
		});
		m_GoToNextBN.setOnClickListener(new View.OnClickListener() {       		
    		@Override
		public void onClick(View v) {								
    			// A tap does nothing until one of the first three choices is checked. The fourth
    			// button never counts as an answer, which is why it is checked below to clear a
    			// pick.
    			if(m_ChooseRB1.isChecked() || m_ChooseRB2.isChecked() || m_ChooseRB3.isChecked())
		    	{
		    		// A letter target means the chosen answer ends the test. The letter, category
		    		// and test position go to LongAnswerPageS as KEY_ANSWER, KEY_CLASSIFY and
		    		// KEY_SN, and this page finishes.
		    		if(TempGotoFlag=="A" ||
		    			TempGotoFlag=="B" ||
		    			TempGotoFlag=="C" ||
		    			TempGotoFlag=="D" ||
		    			TempGotoFlag=="E" ||
		    			TempGotoFlag=="F" ||
		    			TempGotoFlag=="G"	                				
		    				) 
		    		{		    		    	
		    			Intent intent = new Intent();
		    			intent.setClass(LongQuestionPageS.this, LongAnswerPageS.class);
		    			Bundle bundle=new Bundle();
		    			bundle.putString("KEY_ANSWER", TempGotoFlag);
		    			bundle.putString("KEY_CLASSIFY", getClassify);
		    			bundle.putInt("KEY_SN", SelectedPos);
		    			intent.putExtras(bundle);
		    			startActivity(intent);
		    			finish();		    				    			
		    		}
		    		else
		    		{
		    			// Any other target is read as a row index. For example, with row 0 shown,
		    			// a choice whose target is "3" sets GotoFlag to "3" and StartTest draws
		    			// row 3. Checking the fourth button then clears the old pick, so the user
		    			// has to choose again before the next tap can advance.
		    			GotoFlag = TempGotoFlag;
		    			StartTest(UserQuestion, UserChoose, Integer.valueOf(GotoFlag));
		    			m_ChooseRB4.setChecked(true);
		    			TempGotoFlag ="GotoFlag";
		    		}
		    	}		    		
		    }
		});
      //按鈕選擇變換監聽
		m_radiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener(){
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Each of the first three buttons copies its target column from the row in
				// GotoFlag: column 2, 4 or 6. For example, on row 2 the second button stores
				// UserChoose[2][4]. Checking the fourth button matches no branch and leaves
				// TempGotoFlag unchanged.
				if (checkedId == m_ChooseRB1.getId()) 
				{
					TempGotoFlag=UserChoose[Integer.valueOf(GotoFlag)][2];						
					m_GoToNextBN.setText("确定 ");						
	        	} 					
				else if (checkedId == m_ChooseRB2.getId()) 
				{
					TempGotoFlag=UserChoose[Integer.valueOf(GotoFlag)][4];					
					m_GoToNextBN.setText("确定  ");	    				
		        } 
				else if (checkedId == m_ChooseRB3.getId()) 
		        {
					TempGotoFlag=UserChoose[Integer.valueOf(GotoFlag)][6];					
					m_GoToNextBN.setText("确定 ");	    				
				}
			}     			 
    	 });
	
	      //admob広告
	      LinearLayout layout = (LinearLayout)findViewById(R.id.linearLayout);
	      // Creates a banner ad view, adds it to the linearLayout container and starts loading it
	      // with a default request.
	      AdView adView = new AdView(this, AdSize.BANNER, "YOUR_AD_UNIT_ID");
	      layout.addView(adView);	      
        AdRequest request = new AdRequest();
        adView.loadAd(request);
 
	      //打開寶庫
	      OperaterBreak operaterBreak= new OperaterBreak(this);
	      operaterBreak.onInit();
	      operaterBreak.launchAdsHandler();
	      operaterBreak.handOpenBaoKu();
	      operaterBreak.autoOpenBaoKu();
	      operaterBreak.addUmeng();
	      
	}//end of OnCreate	
/**
 * Maps category and position to a title and a question table. "long1" uses QuestionArrayS and
 * "long2" uses QuestionArrayS1; any other key, null included, uses QuestionArrayS2, because the
 * key is the argument of equals. In each table, position n selects Choose(n+1), so position 4 in
 * "long2" gives QuestionArrayS1.Choose5. A position outside 0 to 18 sets nothing, leaving
 * UserQuestion at "0" and UserChoose unset, so callers must stay in that range.
 */
private void CheckChooseS()
{
	if("long1".equals(getClassify))
	{	
		if(SelectedPos==0) {
			// Each branch sets only the title and the table. The first prompt comes from column 0
			// of row 0 when StartTest runs.
			UserQuestion ="\u5403\u706b\u9505\u6d4b\u4f60\u7684\u771f\u4e2a\u6027";
			UserChoose = QuestionArrayS.Choose1;
		}else if(SelectedPos==1)
		{
			UserQuestion ="\u770b\u4f60\u7684\u5927\u8111\u504f\u7537\u6027\u8fd8\u662f\u5973\u6027(\u5973)";
			UserChoose = QuestionArrayS.Choose2;
		}else if(SelectedPos==2)
		{
			UserQuestion ="\u770b\u4f60\u7684\u5927\u8111\u504f\u7537\u6027\u8fd8\u662f\u5973\u6027(\u7537)";
			UserChoose = QuestionArrayS.Choose3;
		}else if(SelectedPos==3)
		{
			UserQuestion ="\u4eba\u4eba\u671f\u76fc\u6843\u82b1\u8fd0\u964d\u4e34\u5230\u81ea\u5df1\u7684\u5934\u4e0a\uff0c\u53ef\u662f\u6843\u82b1\u8fd0\u4e5f\u662f\u6709\u5f88\u591a\u79cd\u7c7b\u578b\u7684\uff0c\u65e0\u8bba\u672a\u5a5a\u8fd8\u662f\u5df2\u5a5a\uff0c\u4e00\u4e2a\u4eba\u4e00\u751f\u81f3\u5c11\u4f1a\u7ecf\u5386\u51e0\u6b21\uff0c\u90a3\u4e48\u4f60\u5c06\u9047\u5230\u7684\u6843\u82b1\u8fd0\u662f\u54ea\u79cd\u7c7b\u578b\u7684\u5462?";
			UserChoose = QuestionArrayS.Choose4;
		}else if(SelectedPos==4)
		{
			UserQuestion ="\u5c06\u6765\u7684\u7231\u60c5(\u5355\u8eab\u7684\u4eba\u8bf7\u8fdb)";
			UserChoose = QuestionArrayS.Choose5;
		}else if(SelectedPos==5)
		{
			UserQuestion ="10\u6761\u95ee\u9898\u6d4b\u51fa\u4f60\u7684\u4e13\u957f";
			UserChoose = QuestionArrayS.Choose6;
		}
		else if(SelectedPos==6)
		{
			UserQuestion ="\u60f3\u77e5\u9053\u81ea\u5df1\u662f\u4ec0\u4e48\u6837\u7684\u5929\u4f7f\u5417\uff1f\u53d7\u4eba\u6b22\u8fce\u7684\u7231\u5fc3\u5929\u4f7f\uff0c\u72ec\u7279\u6027\u683c\u7684\u5178\u96c5\u5929\u4f7f\uff0c\u8fd8\u6709\u6700\u53ef\u7231\u7684\u7eaf\u6d01\u5929\u4f7f......\u6d4b\u6d4b\u5c31\u77e5\u9053\u62c9\uff5e ";
			UserChoose = QuestionArrayS.Choose7;
		}
		else if(SelectedPos==7)
		{
			UserQuestion ="\u60f3\u77e5\u9053\u81ea\u5df1\u6027\u611f\u9b45\u529b\u5417~\u6d4b\u4e00\u4e0b\u5c31\u77e5\u9053~";
			UserChoose = QuestionArrayS.Choose8;
		}
		else if(SelectedPos==8)
		{
			UserQuestion ="\u60f3\u77e5\u9053\u81ea\u5df1\u8eab\u4e0a\u7684\u7279\u8d28......\u6d4b\u6d4b\u5c31\u77e5\u9053\u62c9\uff5e";
			UserChoose = QuestionArrayS.Choose9;
		}
		else if(SelectedPos==9)
		{
			UserQuestion ="\u4f60\u7684\u6027\u683c\uff0c\u662f\u66f4\u50cf\u4e00\u4f4d\u6e29\u67d4\u7eaf\u60c5\u7684\u516c\u4e3b\u5462\uff0c\u8fd8\u662f\u50cf\u4f4d\u673a\u7075\u6d3b\u6cfc\u7684\u516c\u4e3b\uff1f\u4f60\u7684\u884c\u4e8b\uff0c\u662f\u50cf\u4e00\u4f4d\u5201\u86ee\u516c\u4e3b\u90a3\u6837\u53e4\u7075\u7cbe\u602a\uff0c\u8fd8\u662f\u50cf\u4f4d\u51b7\u8840\u516c\u4e3b\u90a3\u6837\u94c1\u9762\u65e0\u60c5\uff1f\u60f3\u77e5\u9053\u81ea\u5df1\u662f\u90a3\u79cd\u516c\u4e3b\u7684\u7ffb\u7248\u7684\u8bdd\uff0c\u5c31\u5feb\u6765\u6d4b\u6d4b\u5427\u3002";
			UserChoose = QuestionArrayS.Choose10;
		}
		else if(SelectedPos==10)
		{
			UserQuestion ="\u7528\u76f4\u89c9\u6765\u56de\u7b54\u4e0b\u5217\u95ee\u9898\uff0c\u8f6c\u77ac\u95f4\u4fbf\u77e5\u9053\u81ea\u5df1\u5728\u522b\u4eba\u5fc3\u4e2d\u662f\u600e\u6837\u7684\u4e00\u4e2a\u4eba\u4e86\u3002";
			UserChoose = QuestionArrayS.Choose11;
		}
		else if(SelectedPos==11)
		{
			UserQuestion ="\u679c\u5b50\u5546\u5e97\u5fc3\u7406\u6d4b\u9a8c";
			UserChoose = QuestionArrayS.Choose12;
		}
		else if(SelectedPos==12)
		{
			UserQuestion ="\u59b3\u662f\u54ea\u4e00\u7c7b\u578b\u7684\u82b1";
			UserChoose = QuestionArrayS.Choose13;
		}
		else if(SelectedPos==13)
		{
			UserQuestion ="\u6709\u6ca1\u6709\u670b\u53cb\u8bf4\u4f60\ufe5d\u59b3\ufe5e\u662f\u53cc\u91cd\u4e2a\u6027\uff0c\u96be\u4ee5\u6349\u6478.....";
			UserChoose = QuestionArrayS.Choose14;
		}
		else if(SelectedPos==14)
		{
			UserQuestion ="\u4f60\u662f\u82e6\u604b\u578b\u7684\u4eba\u5417";
			UserChoose = QuestionArrayS.Choose15;
		}
		else if(SelectedPos==15)
		{
			UserQuestion ="\u7f51\u604b\u5c31\u50cf\u76d2\u5b50\u91cc\u7684\u5de7\u514b\u529b\u7cd6\uff0c\u4ec0\u4e48\u6ecb\u5473\uff1f\u5145\u6ee1\u60f3\u50cf\u3002\u5728\u5c1d\u4e86\u8fd9\u5757\u7cd6\u540e\uff0c\u6709\u4eba\u5e78\u798f\u6ee1\u6000\uff0c\u6709\u4eba\u904d\u4f53\u9cde\u4f24\u3002\u4f60\u662f\u6700\u7ec8\u8d62\u5f97\u7f8e\u6ee1\uff1f\u8fd8\u662f\u96be\u514d\u906d\u6b83\uff1f\u4f60\u662f\u7ae5\u8bdd\u4e2d\u7684\u7070\u59d1\u5a18\uff1f\u8fd8\u662f\u6700\u7ec8\u4f1a\u60b2\u5267\u6536\u573a\uff1f\u4e5f\u8bb8\u4f60\u53ea\u80fd\u8fd0\u7528\u60f3\u50cf\uff0c\u5e26\u7740\u671f\u76fc\u548c\u8ff7\u832b\u7684\u76ee\u5149\u3002\u4f46\u662f\u4e0d\u7528\u7740\u6025\uff0c\u505a\u505a\u4e0b\u9762\u7684\u5fc3\u7406\u6d4b\u8bd5\uff0c\u4f60\u5c31\u77e5\u9053\u81ea\u5df1\u7684\u65b9\u5411\u3002";
			UserChoose = QuestionArrayS.Choose16;
		}
		else if(SelectedPos==16)
		{
			UserQuestion ="\u6709\u4e9b\u4eba\u5e38\u5e38\u4e3a\u5c0f\u4e8b\u64cd\u5fc3\uff0c\u603b\u662f\u70e6\u607c\u7740\uff1b\u8fd8\u6709\u4e9b\u4eba\u662f\u4e50\u5929\u6d3e\uff0c\u8fc7\u7740\u65e0\u5fe7\u65e0\u8651\u7684\u751f\u6d3b\u3002\u65e0\u8bba\u4f60\u7684\u60c5\u7eea\u662f\u600e\u6837\u7684\uff0c\u90fd\u53ef\u4ee5\u53cd\u6620\u51fa\u4f60\u7684\u751f\u6d3b\u6001\u5ea6";
			UserChoose = QuestionArrayS.Choose17;
		}
		else if(SelectedPos==17)
		{
			UserQuestion ="\u6709\u4e9b\u4eba\u5e38\u5e38\u4e3a\u5c0f\u4e8b\u64cd\u5fc3\uff0c\u603b\u662f\u70e6\u607c\u7740\uff1b\u8fd8\u6709\u4e9b\u4eba\u662f\u4e50\u5929\u6d3e\uff0c\u8fc7\u7740\u65e0\u5fe7\u65e0\u8651\u7684\u751f\u6d3b\u3002\u65e0\u8bba\u4f60\u7684\u60c5\u7eea\u662f\u600e\u6837\u7684\uff0c\u90fd\u53ef\u4ee5\u53cd\u6620\u51fa\u4f60\u7684\u751f\u6d3b\u6001\u5ea6";
			UserChoose = QuestionArrayS.Choose18;
		}
		else if(SelectedPos==18)
		{
			UserQuestion ="\u4f60\u7684\u9b45\u529b\u5728\u54ea\u91cc";
			UserChoose = QuestionArrayS.Choose19;
		}
	}
	else if("long2".equals(getClassify))
	{	
		if(SelectedPos==0) {
			UserQuestion ="\u4f60\u77e5\u9053\u81ea\u5df1\u8eab\u4e0a\u8fd8\u5b58\u5728\u7740\u591a\u5c11\u5b69\u5b50\u6c14\u5417\uff1f\u4e00\u8d77\u6765\u770b\u770b\u4f60\u6709\u591a\u7ae5\u5fc3\u672a\u6cef\u5427\u3002";
			UserChoose = QuestionArrayS1.Choose1;
		}else if(SelectedPos==1)
		{
			UserQuestion ="\u7ade\u4e89\u5267\u70c8\u7684\u793e\u4f1a\uff0c\u6bcf\u4e2a\u4eba\u51e0\u4e4e\u90fd\u5feb\u88ab\u5fd9\u788c\u7684\u5de5\u4f5c\u6240\u6df9\u6ca1\uff0c\u4f46\u4f60\u662f\u5426\u4ed4\u7ec6\u95ee\u8fc7\u81ea\u5df2\uff0c\u662f\u5426\u662f\u4e2a\u4e0d\u6298\u4e0d\u6263\u7684\u5de5\u4f5c\u72c2\uff1f";
			UserChoose = QuestionArrayS1.Choose2;
		}else if(SelectedPos==2)
		{
			UserQuestion ="\u4f60\u7684\u8c08\u5410\u80fd\u529b";
			UserChoose = QuestionArrayS1.Choose3;
		}else if(SelectedPos==3)
		{
			UserQuestion ="\u6709\u7684\u4eba\u8bf4\u300c\u8ddd\u79bb\u4ea7\u751f\u7f8e\u300d\uff0c\u4e5f\u6709\u4eba\u8bf4\u300c\u8ddd\u79bb\u662f\u7231\u60c5\u7684\u6740\u624b\u300d\uff0c\u7a76\u7adf\u8ddd\u79bb\u5bf9\u59b3\u6765\u8bf4\u662f\u50ac\u5316\u5242\u8fd8\u662f\u6467\u6bc1\u5242\u5462\uff1f";
			UserChoose = QuestionArrayS1.Choose4;
		}else if(SelectedPos==4)
		{
			UserQuestion ="\u59b3\u7ed9\u5f02\u6027\u7684\u7b2c\u4e00\u5370\u8c61";
			UserChoose = QuestionArrayS1.Choose5;
		}else if(SelectedPos==5)
		{
			UserQuestion ="\u5a5a\u671f\u4f55\u65f6\u6765";
			UserChoose = QuestionArrayS1.Choose6;
		}
		else if(SelectedPos==6)
		{
			UserQuestion ="\u6709\u7684\u5973\u6027\u867d\u7136\u957f\u5f97\u4e0d\u7279\u522b\u6f02\u4eae\uff0c\u5f02\u6027\u7f18\u5374\u5f88\u597d\uff0c\u6709\u7684\u5219\u957f\u5f97\u5f88\u6f02\u4eae\uff0c\u5374\u6ca1\u4ec0\u4e48\u7537\u4eba\u7f18\uff0c\u8fd9\u5c31\u662f\u6240\u8c13\u7684\u6843\u82b1\u8fd0\uff0c\u900f\u8fc7\u4e0b\u5217\u6d4b\u9a8c\u53ef\u4ee5\u8ba9\u59b3\u4e86\u89e3\u59b3\u662f\u5c5e\u4e8e\u524d\u8005\u6216\u540e\u8005\uff1f";
			UserChoose = QuestionArrayS1.Choose7;
		}
		else if(SelectedPos==7)
		{
			UserQuestion ="\u548c\u7231\u7684\u4eba\u5728\u4e00\u8d77\uff0c\u901a\u5e38\u4f1a\u6709\u611f\u4f24\u53ca\u5931\u843d\u7684\u60c5\u7eea\uff0c\u90a3\u662f\u4f60(\u59b3)\u5e76\u4e0d\u786e\u5b9a\u662f\u5426\u6700\u7ec8\u80fd\u591f\u62e5\u6709\u4ed6(\u5979)\uff0c\u548c(\u4ed6)\u5979\u5171\u5ea6\u4e00\u751f\uff0c\u636e\u8bf4\u8fd9\u5c31\u662f\u7231\u4e0e\u559c\u6b22\u7684\u5dee\u522b\u3002\u90a3\u4e48\uff0c\u59b3\u80fd\u6700\u7ec8\u62e5\u6709\u6df1\u7231\u7684\u4ed6\u5417?";
			UserChoose = QuestionArrayS1.Choose8;
		}
		else if(SelectedPos==8)
		{
			UserQuestion ="\u627e\u51fa\u963b\u788d\u4f60\u5e78\u798f\u7684\u969c\u788d\u77f3";
			UserChoose = QuestionArrayS1.Choose9;
		}
		else if(SelectedPos==9)
		{
			UserQuestion ="\u4f60\u662f\u793e\u4ea4\u573a\u4e0a\u7684\u201c\u7b11\u9762\u864e\u201d\u5417";
			UserChoose = QuestionArrayS1.Choose10;
		}
		else if(SelectedPos==10)
		{
			UserQuestion ="\u8089\u4e4e\u4e4e\u4e14\u5f00\u6717\u5411\u4e0a\u7684\u80d6\u7f8e\u7709\u4e5f\u5f88\u62db\u4eba\u559c\u7231\u54e6\uff01\u60f3\u77e5\u9053\u4f60\u7684\u7537\u670b\u53cb\u504f\u7231\u80d6\u7f8e\u7709\u5417\uff1f";
			UserChoose = QuestionArrayS1.Choose11;
		}
		else if(SelectedPos==11)
		{
			UserQuestion ="\u201c\u5973\u4eba\u7684\u6c14\u8d28\u624d\u662f\u6c38\u8fdc\u4e0d\u8001\u7684\u8138\u201d\u3002\u82e5\u4f60\u81ea\u8ba4\u4e3a\u662f\u4e2a\u6c14\u8d28\u7f8e\u5973\uff0c\u90a3\u4e0d\u59a8\u6765\u6d4b\u6d4b!!";
			UserChoose = QuestionArrayS1.Choose12;
		}
		else if(SelectedPos==12)
		{
			UserQuestion ="\u5982\u4eca\u7684\u65f6\u5c1a\u65e9\u5df2\u6ca1\u6709\u4e86\u5f53\u521d\u7684\u4e13\u5c5e\u6027\uff0c\u5b83\u53ef\u4ee5\u5c5e\u4e8e\u4f60\uff0c\u4e5f\u53ef\u4ee5\u5c5e\u4e8e\u5979\uff0c\u4e0d\u5206\u56fd\u5ea6\uff0c\u4e0d\u5206\u5e74\u9f84\uff0c\u4e5f\u4e0d\u5206\u6027\u522b\u3002\u6d4b\u6d4b\u4f60\u662f\u54ea\u4e2a\u9886\u57df\u7684\u65f6\u5c1a\u8fbe\u4eba\u3002";
			UserChoose = QuestionArrayS1.Choose13;
		}
		else if(SelectedPos==13)
		{
			UserQuestion ="\u867d\u7136\u51cf\u80a5\u65b9\u6cd5\u5c42\u51fa\u4e0d\u7a77\uff0c\u4f46\u53ea\u6709\u9002\u5408\u4f60\u7684\u624d\u662f\u6700\u597d\u7684\uff0c\u6d4b\u6d4b\u5c5e\u4e8e\u4f60\u7684\u6700\u4f73\u51cf\u80a5\u6cd5\u5427\uff0c\u7528\u9002\u5408\u81ea\u5df1\u7684\u65b9\u5f0f\u51cf\u80a5\u3002";
			UserChoose = QuestionArrayS1.Choose14;
		}
		else if(SelectedPos==14)
		{
			UserQuestion ="\u624b\u673a\u6302\u9970\u53ef\u4e0d\u662f\u968f\u4fbf\u4e70\u4e00\u6b3e\u5c31\u80fd\u4f53\u73b0\u51fa\u4f60\u7684\u4e2a\u6027\uff0c\u90a3\u7edd\u5bf9\u9700\u8981\u7cbe\u6311\u7ec6\u9009\uff0c\u4e0d\u59a8\u5148\u6765\u6d4b\u6d4b\u54ea\u79cd\u624b\u673a\u6302\u9970\u6700\u7b26\u5408\u4f60\u7684\u72ec\u7279\u6c14\u8d28\uff0c\u7136\u540e\u518d\u505a\u51b3\u65ad\u3002";
			UserChoose = QuestionArrayS1.Choose15;
		}
		else if(SelectedPos==15)
		{
			UserQuestion ="\u4eba\u6700\u7ec8\u8d70\u4e0a\u72af\u7f6a\u7684\u9053\u8def\u662f\u6709\u8bf1\u56e0\u7684\uff0c\u6216\u662f\u8d2a\u5a6a\u4f5c\u795f\uff0c\u6216\u662f\u5229\u6b32\u718f\u5fc3\u3002\u90a3\u5bf9\u4e8e\u4f60\u6765\u8bf4\uff0c\u4f60\u5fc3\u4e2d\u7684\u90a3\u4e2a\u7f6a\u6076\u4e4b\u706b\u4f1a\u56e0\u4f55\u800c\u8d77\u5462\uff1f";
			UserChoose = QuestionArrayS1.Choose16;
		}
		else if(SelectedPos==16)
		{
			UserQuestion ="\u6d4b\u6d4b\u662f\u4ec0\u4e48\u6b63\u5728\u6b8b\u98df\u4f60\u7684\u7f8e\u4e3d\u5427\uff0c\u8fd9\u4f1a\u8ba9\u4f60\u6446\u8131\u53d8\u4e11\u5371\u673a\u3002";
			UserChoose = QuestionArrayS1.Choose17;
		}
		else if(SelectedPos==17)
		{
			UserQuestion ="\u4f60\u4f1a\u8fd9\u4e48\u5012\u9709\u628a\u635f\u53cb\u5f53\u6b7b\u515a\uff0c\u6700\u540e\u906d\u9047\u65e0\u60c5\u7684\u80cc\u53db\u5417\uff1f\u505a\u4e00\u4e2a\u5c0f\u6d4b\u8bd5\u5427\u3002";
			UserChoose = QuestionArrayS1.Choose18;
		}
		else if(SelectedPos==18)
		{
			UserQuestion ="\u7231\u4e00\u4e2a\u4eba\u9700\u8981\u7406\u7531\u4e48\uff0c\u7b54\u6848\u662f\u4e0d\u9700\u8981\uff0c\u53ef\u662f\u7231\u4e0b\u53bb\u9700\u8981\u7406\u7531\u5462\uff0c\u9700\u8981\uff0c\u53ea\u6709\u8fd9\u6837\u624d\u6709\u4e0d\u79bb\u4e0d\u5f03\u7684\u52a8\u529b\u3002";
			UserChoose = QuestionArrayS1.Choose19;
		}
	}
	else 
	{	
		if(SelectedPos==0) {
			UserQuestion ="\u6d4b\u6d4b\u4f60\u4f1a\u5728\u4ec0\u4e48\u5e74\u9f84\u51fa\u8f68\u3002";
			UserChoose = QuestionArrayS2.Choose1;
		}else if(SelectedPos==1)
		{
			UserQuestion ="\u51fa\u56fd\u7559\u5b66\u3001\u8bfb\u7814\u3001\u5de5\u4f5c\u65e0\u6210\u2026\u2026\u8fd9\u4e9b\u90fd\u6210\u4e86\u7537\u4eba\u8981\u6c42\u5973\u4eba\u300c\u7b49\u5f85\u300d\u7684\u7406\u7531\uff0c\u4f60\u7684\u7537\u4eba\u503c\u5f97\u4f60\u7b49\u5417\uff1f ";
			UserChoose = QuestionArrayS2.Choose2;
		}else if(SelectedPos==2)
		{
			UserQuestion ="\u4eb2\u5bc6\u4e2d\u603b\u662f\u4f1a\u7a7f\u63d2\u4e00\u4e9b\u4ea6\u771f\u4ea6\u5047\u7684\u6577\u884d\uff0c\u8bf4\u591a\u4e86\uff0c\u4e5f\u5c31\u6210\u4e86\u8c0e\u8a00\u3002\u4f60\u7684\u604b\u60c5\u91cc\uff0c\u6709\u591a\u5c11\u8fd9\u6837\u4e0d\u53ef\u907f\u514d\u7684\u8c0e\u8a00\u5462\uff1f";
			UserChoose = QuestionArrayS2.Choose3;
		}else if(SelectedPos==3)
		{
			UserQuestion ="\u8981\u4e48\u9a84\u7eb5\u5982\u5c0f\u516c\u4e3b/\u738b\u5b50\uff0c\u8981\u5bf9\u65b9\u5bf9\u4ed6\u5343\u4f9d\u767e\u987a\u3002\u4f60\u662f\u54ea\u4e00\u79cd\u60c5\u4eba\u7c7b\u578b\u5462\uff1f\u5bf9\u4ed6\u6765\u8bf4\u53c8\u591f\u4e0d\u591f\u79f0\u804c\u5462\uff1f?";
			UserChoose = QuestionArrayS2.Choose4;
		}else if(SelectedPos==4)
		{
			UserQuestion ="\u6211\u4eec\u7684\u7075\u9b42\u751f\u5b58\u5728\u54ea\u91cc\u5462\uff1f\u6765\u4e00\u8d77\u4f30\u7b97\u4e00\u4e0b\u4f60\u7684\u7075\u9b42\u751f\u5b58\u7684\u4f4d\u7f6e\u5427\u3002";
			UserChoose = QuestionArrayS2.Choose5;
		}else if(SelectedPos==5)
		{
			UserQuestion ="\u6c14\u8d28\u5927\u6d4b\u9a8c";
			UserChoose = QuestionArrayS2.Choose6;
		}
		else if(SelectedPos==6)
		{
			UserQuestion ="\u4f60\u662f\u54ea\u7c7b\u578b\u7684\u4eba\u6c14\u738b";
			UserChoose = QuestionArrayS2.Choose7;
		}
		else if(SelectedPos==7)
		{
			UserQuestion ="\u8bd5\u4f60\u5916\u8868\u7684\u597d\u611f\u5ea6\u6709\u591a\u5c11";
			UserChoose = QuestionArrayS2.Choose8;
		}
		else if(SelectedPos==8)
		{
			UserQuestion ="\u5185\u5728\u7f8e\u6cc4\u9732\u59b3\u7684\u6f5c\u5728\u6027\u683c";
			UserChoose = QuestionArrayS2.Choose9;
		}
		else if(SelectedPos==9)
		{
			UserQuestion ="\u4e0d\u666f\u6c14\u52a0\u6bd5\u4e1a\u53ca\u5931\u4e1a\u7684\u7ade\u4e89\u538b\u529b\uff0c\u4e0a\u73ed\u65cf\u7684\u4f60\uff0c\u5230\u5e95\u5982\u4f55\u4fdd\u4f4f\u996d\u7897\uff0c\u589e\u52a0\u81ea\u5df1\u5728\u5de5\u4f5c\u4e0a\u7684\u6218\u6597\u529b\u5462\uff1f";
			UserChoose = QuestionArrayS2.Choose10;
		}
		else if(SelectedPos==10)
		{
			UserQuestion ="\u4f60\u77e5\u9053\u81ea\u5df1\u7684\u9b45\u529b\u6240\u5728\u5417\uff1f\u770b\u4e00\u770b\u4f60\u7a76\u7adf\u5c5e\u4e8e\u54ea\u4e00\u7c7b\u7684\u7537\u4eba\u6740\u624b\uff1f";
			UserChoose = QuestionArrayS2.Choose11;
		}
		else if(SelectedPos==11)
		{
			UserQuestion ="\u5728\u5982\u4eca\u8fd9\u4e2a\u793e\u4ea4\u65f6\u4ee3\uff0c\u4f60\u8be5\u5982\u4f55\u6539\u6389\u81ea\u8eab\u7f3a\u70b9\uff0c\u5b9a\u5236\u4e00\u5957\u793e\u4ea4\u5b66\u4e60\u65b9\u6848\u5462?";
			UserChoose = QuestionArrayS2.Choose12;
		}
		else if(SelectedPos==12)
		{
			UserQuestion ="\u98df\u7269\u6709\u4fdd\u9c9c\u671f\uff0c\u62cd\u62d6\u4ea6\u90fd\u6709\u4fdd\u9c9c\u671f\uff0c\u4f60\u4e0e\u60c5\u4eba\u7684\u4fdd\u9c9c\u671f\u6709\u591a\u4e45\u5462\uff1f";
			UserChoose = QuestionArrayS2.Choose13;
		}
		else if(SelectedPos==13)
		{
			UserQuestion ="\u4f60\u591f\u4e0d\u591f\u72e0?";
			UserChoose = QuestionArrayS2.Choose14;
		}
		else if(SelectedPos==14)
		{
			UserQuestion ="\u5bfb\u627e\u4f60\u7406\u60f3\u7684\u60c5\u4eba";
			UserChoose = QuestionArrayS2.Choose15;
		}
		else if(SelectedPos==15)
		{
			UserQuestion ="\u7537\u5b69\u773c\u4e2d\u7684\u59b3";
			UserChoose = QuestionArrayS2.Choose16;
		}
		else if(SelectedPos==16)
		{
			UserQuestion ="\u6bcf\u4e2a\u4eba\u90fd\u6709\u5916\u5728\u548c\u5185\u5728\u4e24\u79cd\u8840\u578b\u6027\u683c\uff0c\u6f5c\u5728\u7684\u8840\u578b\u6027\u683c\u5c24\u5176\u4f1a\u5728\u4f60\u7684\u611f\u60c5\u751f\u6d3b\u4e2d\u8868\u73b0\u7684\u6dcb\u6f13\u5c3d\u81f4\u5662\uff01";
			UserChoose = QuestionArrayS2.Choose17;
		}
		else if(SelectedPos==17)
		{
			UserQuestion ="\u6211\u4eec\u5bf9\u4e8e\u81ea\u5df1\u559c\u6b22\u4ec0\u4e48\u7c7b\u578b\u7684\u7537\u751f\u90fd\u5f88\u6e05\u695a\uff0c\u4f46\u662f\u8bf4\u5230\u4ec0\u4e48\u6837\u7684\u7537\u751f\u4f1a\u559c\u6b22\u81ea\u5df1\u5374\u597d\u50cf\u4e0d\u6e05\u695a\u8036~";
			UserChoose = QuestionArrayS2.Choose18;
		}
		else if(SelectedPos==18)
		{
			UserQuestion ="\u4f60\u77e5\u9053\u54ea\u4e00\u79cd\u7537\u5b69\u5b50\u9002\u5408\u4f60\u5417\uff1f\u53ea\u8981\u627e\u5230\u9002\u5408\u4f60\u7684\u7537\u5b69\uff0c\u518d\u4e3b\u52a8\u5411\u4ed6\u8fdb\u653b\uff0c\u6210\u529f\u7684\u673a\u7387\u5c31\u4f1a\u5927\u5e45\u63d0\u9ad8\uff0c\u4e5f\u8bb8\u9002\u5408\u4f60\u7684\u4ed6\u5c31\u5728\u4f60\u7684\u8eab\u8fb9\u5594\uff01 ";
			UserChoose = QuestionArrayS2.Choose19;
		}
	}
}
/**
 * Draws row UserInt of UserC. The question view gets the title, a blank line, a bullet and the
 * row's prompt, and columns 1 and 3 label the first two buttons. The third button shows column 5
 * only when that cell is not the "0" marker; otherwise it is set to GONE, so it takes no space and
 * cannot be checked. The method reads UserC only and leaves GotoFlag, TempGotoFlag and the checked
 * button to its callers.
 */
private void StartTest(String UserQ,String[][]UserC,int UserInt)
{   			
    m_QuestionT.setText(UserQ+"\n"+"\n"+"●"+UserC[UserInt][0]);
    m_ChooseRB1.setText(UserC[UserInt][1]);
    m_ChooseRB2.setText(UserC[UserInt][3]);
    if(UserC[UserInt][5] !="0") {
    	m_ChooseRB3.setVisibility(View.VISIBLE);
    	m_ChooseRB3.setText(UserC[UserInt][5]);
    }else{
    	m_ChooseRB3.setVisibility(View.GONE);
    }
    m_GoToNextBN.setText("确定 ");
    }	
	/**
	 * Menu id 0 opens the text-size dialog and id 1 closes the page; onOptionsItemSelected
	 * switches on these ids.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
	    menu.add(0,0, 0, "設定");
	    menu.add(0,1, 0, "離開");
		return true;
	}
	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		switch(item.getItemId()){
		case 0:
		    // The dialog starts from the current offset, the saved size minus BASE_SIZE. If
		    // BASE_SIZE is 12, a size of 20 opens it at 8. This activity goes in as the IChange
		    // callback.
		    MySeekBarDialog mySeekBarDialog=new MySeekBarDialog(LongQuestionPageS.this, this, myContextSize - MySeekBarDialog.BASE_SIZE);
			mySeekBarDialog.setButton("ok", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				}
			});
			mySeekBarDialog.show();
			break;
		// Exit only finishes this page. Unlike the back key and the return image, it does not
		// reopen the list.
		case 1:
			finish();
			break;
		}
		return true;
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {		
		boolean result = false ;  		     
        // Back works like the return image: it reopens the list for the same category and finishes
        // this page. Only the first event of a press, where getRepeatCount() is 0, is handled
        // here, so holding the key does not start one list page per repeat. Repeats and other keys
        // go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK  
                && event.getRepeatCount() == 0) { 
        	event.startTracking(); 
        	Intent intent = new Intent();
        	intent.setClass(LongQuestionPageS.this, LongListPageS.class);
			Bundle bundle=new Bundle();
			bundle.putString("KEY_CLASSIFY", getClassify);
			intent.putExtras(bundle);
			startActivity(intent);
			finish();	             
            result = true ;  
        }  
        else  
        {  
            result = super.onKeyDown(keyCode, event) ;  
        }           
        return result;
	}

	@Override
	public void change(int offset) {
        SharedPreferences my_preferences=PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor my_editor = my_preferences.edit();  
        my_editor.putInt("SHARED_CONTEXTWORDSIZE",offset + MySeekBarDialog.BASE_SIZE);
        // commit writes to storage synchronously before the views change, so a page created right
        // after this reads the new size.
        my_editor.commit();
        // Keeping myContextSize current makes the next dialog open at this offset instead of the
        // size from onCreate.
        myContextSize = offset + MySeekBarDialog.BASE_SIZE;
        m_QuestionT.setTextSize(offset + MySeekBarDialog.BASE_SIZE);
        m_ChooseRB1.setTextSize(offset + MySeekBarDialog.BASE_SIZE);
        m_ChooseRB2.setTextSize(offset + MySeekBarDialog.BASE_SIZE);
        m_ChooseRB3.setTextSize(offset + MySeekBarDialog.BASE_SIZE);        
        m_ChooseRB4.setTextSize(offset + MySeekBarDialog.BASE_SIZE);
        m_GoToNextBN.setTextSize(offset + MySeekBarDialog.BASE_SIZE);
	}
}
