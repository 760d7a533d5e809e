/*
 * Runs one multi-step quiz. The list screen passes a category and a position, and CheckChoose maps
 * them to an intro text and a table of rows. StartTest shows one row as a question with two or
 * three radio options. Choosing an option stores that option's target in TempGotoFlag; the confirm
 * button then either copies a numeric target into GotoFlag and shows that row, or, for a letter A
 * to G, opens the answer screen with that letter. GotoFlag and TempGotoFlag are the state shared
 * between the listeners, and they rely on UserChoose having been filled by CheckChoose first. Text
 * size is read from shared preferences and updated through change.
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

public class LongQuestionPage extends Activity implements IChange
{
	private ImageView m_ReturnBN;
	private RadioButton m_ChooseRB1;
	private RadioButton m_ChooseRB2;
	private RadioButton m_ChooseRB3;
	private RadioButton m_ChooseRB4;
	private Button m_GoToNextBN;
	private TextView m_QuestionT;
	private RadioGroup m_radiogroup;
	/**
	 * Index of the row now shown, kept as a decimal string and parsed with Integer.valueOf each
	 * time a row is looked up; the quiz starts at row 0.
	 */
	private String GotoFlag = "0";
	/**
	 * Target taken from the last chosen option: either a row index such as "3" or a letter A to G
	 * that ends the quiz.
	 */
	private String TempGotoFlag = "0";
	QuestionArray MyQuestion;
	QuestionArray1 MyQuestion1;
	QuestionArray2 MyQuestion2;
	/**
	 * Rows of the current quiz: column 0 is the question, columns 1, 3 and 5 are option texts, and
	 * columns 2, 4 and 6 are their targets; column 5 holds "0" when the row has only two options.
	 */
	private String [][] UserChoose;
	private String UserQuestion = "0";
	private int SelectedPos = 0;
	private String getClassify = "";
	public int myContextSize = 12;
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
			WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, 
			WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.longquestionpage);   
        m_ChooseRB1=(RadioButton)this.findViewById(R.id.ChooseRB1);
        m_ChooseRB2=(RadioButton)this.findViewById(R.id.ChooseRB2);
        m_ChooseRB3=(RadioButton)this.findViewById(R.id.ChooseRB3);
        m_ChooseRB4=(RadioButton)this.findViewById(R.id.ChooseRB4);
        m_GoToNextBN=(Button)this.findViewById(R.id.GoToNextBN);
        m_QuestionT=(TextView)this.findViewById(R.id.QuestionT);
        m_ReturnBN=(ImageView)this.findViewById(R.id.ReturnBN);
        m_radiogroup=(RadioGroup)this.findViewById(R.id.radiogroup1);
        //取得字體大小
		SharedPreferences prefs;
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		// The saved size defaults to 12 when nothing has been stored yet; change rewrites the same
		// key.
		myContextSize = prefs.getInt("SHARED_CONTEXTWORDSIZE", 12);
		 m_QuestionT.setTextSize(myContextSize);
		m_ChooseRB1.setTextSize(myContextSize);
		m_ChooseRB2.setTextSize(myContextSize);
		m_ChooseRB3.setTextSize(myContextSize);
		m_ChooseRB4.setTextSize(myContextSize);
		m_GoToNextBN.setTextSize(myContextSize);
		
        Bundle bundle = this.getIntent().getExtras();
		// Position picked on the list screen; together with the category it selects the quiz in
		// CheckChoose.
		SelectedPos=	bundle.getInt("KEY_SN");
		
		// 得到分類
		getClassify = bundle.getString("KEY_CLASSIFY");
		
		DisplayMetrics dm = new DisplayMetrics();  
	    getWindowManager().getDefaultDisplay().getMetrics(dm);  
	    int vWidth = dm.widthPixels;  
	    int heightPixels = dm.heightPixels; 
 
        ViewGroup.LayoutParams lp = m_QuestionT.getLayoutParams();    
        // Stretches the question text to the full screen width in pixels.
        lp.width = vWidth;  
       m_QuestionT.setLayoutParams(lp);
       
       // CheckChoose must run before StartTest, because it fills UserQuestion and UserChoose,
       // which StartTest and the radio listener read; the first row shown is row 0.
       CheckChoose();		//檢查分類
       StartTest(UserQuestion,UserChoose,0);
		   
       //(按下)返回清單
       m_ReturnBN.setOnClickListener(new View.OnClickListener()
        {public void onClick(View v) 
        	{Intent intent = new Intent();
	 			// Passes the category back to the list screen, and finishes this screen so it is
	 			// not left on the back stack.
	 			intent.setClass ( LongQuestionPage.this ,  LongListPage.class);
				Bundle bundle = new Bundle() ;
				bundle.putString("KEY_CLASSIFY", getClassify);
				intent.putExtras(bundle);
	      		LongQuestionPage.this .startActivity(intent);
	      		LongQuestionPage.this .finish();
        	}});

       m_GoToNextBN.setOnClickListener(new View.OnClickListener()
       {public void onClick(View v) {
       // Only the first three options count as a choice; while the fourth button is checked
       // nothing has been picked, so the click does nothing.
       if ((m_ChooseRB1.isChecked() == true)||(m_ChooseRB2.isChecked() == true)||(m_ChooseRB3.isChecked() == true))
    	   {
    	   // A letter A to G is a final result; any other value is taken as the index of the next
    	   // row.
    	   if ((TempGotoFlag !="A")&&(TempGotoFlag !="B")&&(TempGotoFlag !="C")&&(TempGotoFlag !="D")&&
    			   (TempGotoFlag !="E")&&(TempGotoFlag !="F")&&(TempGotoFlag !="G"))
    		   {
    		   GotoFlag=TempGotoFlag;
    		  // Example: if option two of row 0 holds "3" in column 4, TempGotoFlag is "3",
    		  // GotoFlag becomes "3" and row 3 is displayed.
    		  StartTest(UserQuestion,UserChoose,Integer.valueOf(GotoFlag));
    		  // Checking the fourth button clears the other three in the group, so the next row
    		  // needs a fresh pick before confirm acts again; the radio listener ignores this
    		  // change because no branch matches that id.
    		  m_ChooseRB4.setChecked(true);
    		  TempGotoFlag="GotoFlag";
    		   }
    	   else 
    		   {//將答案頁輸出
    		   Intent intent = new Intent();
	 			intent.setClass ( LongQuestionPage.this ,  LongAnswerPage.class);
				Bundle bundle = new Bundle() ;
				// The result letter is passed along with the category and list position.
				bundle.putString("KEY_ANSWER", TempGotoFlag);
				bundle.putString("KEY_CLASSIFY", getClassify);
				bundle.putInt("KEY_SN", SelectedPos);
				intent.putExtras(bundle);
	      		LongQuestionPage.this .startActivity(intent);
	      		LongQuestionPage.this .finish();
			       }}}});
       //選取答案後將答案設定如TempGotoFlag
       m_radiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
    		 {
      		   public void onCheckedChanged(RadioGroup group, int checkedId) 
      		   {      		      
      		      if (checkedId == m_ChooseRB1.getId()) 
      		      {
      		    	// Reads the target for option one from column 2 of the current row; options
      		    	// two and three use columns 4 and 6.
      		    	TempGotoFlag=UserChoose[Integer.valueOf(GotoFlag)][2];
      		    	m_GoToNextBN.setText("確定 ");	
   		       } 
              else if (checkedId == m_ChooseRB2.getId()) 
              {
            	  TempGotoFlag=UserChoose[Integer.valueOf(GotoFlag)][4];
            	  m_GoToNextBN.setText("確定 ");
  		       }       
              else if(checkedId == m_ChooseRB3.getId()) 
                 {
            	  TempGotoFlag=UserChoose[Integer.valueOf(GotoFlag)][6];
            	  m_GoToNextBN.setText("確定 ");
   		       }      		       
      		     }});

	  // 放廣告
	  		LinearLayout layout = (LinearLayout)findViewById(R.id.linearLayout);
	  		AdView adView = new AdView(this, AdSize.BANNER, "YOUR_ADMOB_PUBLISHER_ID");
	  		// A banner ad view is added to the layout and then loaded with a default request.
	  		layout.addView(adView);
	  		AdRequest request = new AdRequest();
	  		adView.loadAd(request);
	  		
			// 初始化 OperaterBreak 工具
			OperaterBreak operaterBreak = new OperaterBreak(this);
			// onInit runs before the other helper calls made on the same instance.
			operaterBreak.onInit();
			
			operaterBreak.launchAdsHandler();
				
			operaterBreak.handOpenBaoKu();
			
			operaterBreak.autoOpenBaoKu();
		
			operaterBreak.addUmeng();
	}

    
    /**
     * Picks the intro text and choice table from the category and list position. "long1" uses
     * QuestionArray, "long2" uses QuestionArray1, and any other category, null included, uses
     * QuestionArray2, each with positions 0 to 18. A position outside that range leaves both
     * fields unchanged, so on the first call UserChoose stays null and StartTest then fails.
     */
    private void CheckChoose()
    {if ("long1".equals(getClassify))
    { 	if (SelectedPos==0){
		UserQuestion="吃火鍋測你的真個性";
		UserChoose=QuestionArray.Choose1;  }
	else  if (SelectedPos==1){
		UserQuestion="看你的大腦偏男性還是女性(女)";
		UserChoose=QuestionArray.Choose2;  }
	else if (SelectedPos==2){
		UserQuestion="看你的大腦偏男性還是女性(男)";
		UserChoose=QuestionArray.Choose3;  }
	else if (SelectedPos==3){
		UserQuestion="人人期盼桃花運降臨到自己的頭上，可是桃花運也是有很多種類型的，無論未婚還是已婚，一個人一生至少會經歷幾次，那麼你將遇到的桃花運是哪種類型的呢?";
		UserChoose=QuestionArray.Choose4;  }
	else if (SelectedPos==4){
		UserQuestion="將來的愛情(單身的人請進)";
		UserChoose=QuestionArray.Choose5;  }
    else  if (SelectedPos==5) {
		UserQuestion="10條問題測出你的專長";
		UserChoose=QuestionArray.Choose6;  }
	else if  (SelectedPos==6) {
		UserQuestion="想知道自己是什麼樣的天使嗎？受人歡迎的愛心天使，獨特性格的典雅天使，還有最可愛的純潔天使......測測就知道拉～";
		UserChoose=QuestionArray.Choose7;  }	
	else if  (SelectedPos==7) {
		UserQuestion="想知道自己性感魅力嗎~測一下就知道~";
		UserChoose=QuestionArray.Choose8;  }
	else  if (SelectedPos==8) {
		UserQuestion="想知道自己身上的特質......測測就知道拉～";
		UserChoose=QuestionArray.Choose9;  }
	else  if (SelectedPos==9) {
		UserQuestion="你的性格，是更像一位溫柔純情的公主呢，還是像位機靈活潑的公主？你的行事，是像一位刁蠻公主那樣古靈精怪，還是像位冷血公主那樣鐵面無情？想知道自己是那種公主的翻版的話，就快來測測吧。";
		UserChoose=QuestionArray.Choose10;}
	else if  (SelectedPos==10){
		UserQuestion="用直覺來回答下列問題，轉瞬間便知道自己在別人心中是怎樣的一個人了。";
		UserChoose=QuestionArray.Choose11; }
	else if  (SelectedPos==11){
		UserQuestion="果子商店心理測驗";
		UserChoose=QuestionArray.Choose12; }
	else if  (SelectedPos==12){
		UserQuestion="妳是哪一類型的花";
		UserChoose=QuestionArray.Choose13; }
	else if  (SelectedPos==13){
		UserQuestion="有沒有朋友說你﹝妳﹞是雙重個性，難以捉摸.....";
		UserChoose=QuestionArray.Choose14; }
	else if  (SelectedPos==14){
		UserQuestion="你是苦戀型的人嗎";
		UserChoose=QuestionArray.Choose15; }
	else if  (SelectedPos==15){
		UserQuestion="網戀就像盒子裡的巧克力糖，什麼滋味？充滿想像。在嘗了這塊糖後，有人幸福滿懷，有人遍體鱗傷。你是最終贏得美滿？還是難免遭殃？你是童話中的灰姑娘？還是最終會悲劇收場？也許你只能運用想像，帶著期盼和迷茫的目光。但是不用著急，做做下面的心理測試，你就知道自己的方向。";
		UserChoose=QuestionArray.Choose16; }
	else if  (SelectedPos==16){
		UserQuestion="有些人常常為小事操心，總是煩惱著；還有些人是樂天派，過著無憂無慮的生活。無論你的情緒是怎樣的，都可以反映出你的生活態度";
		UserChoose=QuestionArray.Choose17; }
	else if  (SelectedPos==17){
		UserQuestion="有些人常常為小事操心，總是煩惱著；還有些人是樂天派，過著無憂無慮的生活。無論你的情緒是怎樣的，都可以反映出你的生活態度";
		UserChoose=QuestionArray.Choose18; }
	else if  (SelectedPos==18){
		UserQuestion="你的魅力在哪裡";
		UserChoose=QuestionArray.Choose19; }
	}
    else if ("long2".equals(getClassify))
    { 	if (SelectedPos==0){
		UserQuestion="你知道自己身上還存在著多少孩子氣嗎？一起來看看你有多童心未泯吧。";
		UserChoose=QuestionArray1.Choose1;  }
	else  if (SelectedPos==1){
		UserQuestion="競爭劇烈的社會，每個人幾乎都快被忙碌的工作所淹沒，但你是否仔細問過自已，是否是個不折不扣的工作狂？";
		UserChoose=QuestionArray1.Choose2;  }
	else if (SelectedPos==2){
		UserQuestion="你的談吐能力";
		UserChoose=QuestionArray1.Choose3;  }
	else if (SelectedPos==3){
		UserQuestion="有的人說「距離產生美」，也有人說「距離是愛情的殺手」，究竟距離對妳來說是催化劑還是摧毀劑呢？";
		UserChoose=QuestionArray1.Choose4;  }
	else if (SelectedPos==4){
		UserQuestion="妳給異性的第一印象";
		UserChoose=QuestionArray1.Choose5;  }
	else if (SelectedPos==5){
		UserQuestion="婚期何時來";
		UserChoose=QuestionArray1.Choose6;  }
    else  if (SelectedPos==6) {
		UserQuestion="有的女性雖然長得不特別漂亮，異性緣卻很好，有的則長得很漂亮，卻沒什麼男人緣，這就是所謂的桃花運，透過下列測驗可以讓妳了解妳是屬於前者或後者？";
		UserChoose=QuestionArray1.Choose7;  }
	else if  (SelectedPos==7) {
		UserQuestion="和愛的人在一起，通常會有感傷及失落的情緒，那是你(妳)並不確定是否最終能夠擁有他(她)，和(他)她共度一生，據說這就是愛與喜歡的差別。那麼，妳能最終擁有深愛的他嗎?";
		UserChoose=QuestionArray1.Choose8;  }
	else if  (SelectedPos==8) {
		UserQuestion="找出阻礙你幸福的障礙石";
		UserChoose=QuestionArray1.Choose9;  }
	else  if (SelectedPos==9) {
		UserQuestion="你是社交場上的“笑面虎”嗎";
		UserChoose=QuestionArray1.Choose10;  }
	else if  (SelectedPos==10){
		UserQuestion="肉乎乎且開朗向上的胖美眉也很招人喜愛哦！想知道你的男朋友偏愛胖美眉嗎？";
		UserChoose=QuestionArray1.Choose11; }
	else if  (SelectedPos==11){
		UserQuestion="“女人的氣質才是永遠不老的臉”。若你自認為是個氣質美女，那不妨來測測!!";
		UserChoose=QuestionArray1.Choose12; }
	else if  (SelectedPos==12){
		UserQuestion="如今的時尚早已沒有了當初的專屬性，它可以屬於你，也可以屬於她，不分國度，不分年齡，也不分性別。測測你是哪個領域的時尚達人。";
		UserChoose=QuestionArray1.Choose13; }
	else if  (SelectedPos==13){
		UserQuestion="雖然減肥方法層出不窮，但只有適合你的才是最好的，測測屬於你的最佳減肥法吧，用適合自己的方式減肥。";
		UserChoose=QuestionArray1.Choose14; }
	else if  (SelectedPos==14){
		UserQuestion="手機掛飾可不是隨便買一款就能體現出你的個性，那絕對需要精挑細選，不妨先來測測哪種手機掛飾最符合你的獨特氣質，然後再做決斷。";
		UserChoose=QuestionArray1.Choose15; }
	else if  (SelectedPos==15){
		UserQuestion="人最終走上犯罪的道路是有誘因的，或是貪婪作祟，或是利欲熏心。那對於你來說，你心中的那個罪惡之火會因何而起呢？";
		UserChoose=QuestionArray1.Choose16; }
	else if  (SelectedPos==16){
		UserQuestion="測測是什麼正在殘食你的美麗吧，這會讓你擺脫變醜危機。";
		UserChoose=QuestionArray1.Choose17; }
	else if  (SelectedPos==17){
		UserQuestion="你會這麼倒霉把損友當死黨，最後遭遇無情的背叛嗎？做一個小測試吧。";
		UserChoose=QuestionArray1.Choose18; }
	else if  (SelectedPos==18){
		UserQuestion="愛一個人需要理由麼，答案是不需要，可是愛下去需要理由呢，需要，只有這樣才有不離不棄的動力。";
		UserChoose=QuestionArray1.Choose19; }
	}
    else 	
    { 	if (SelectedPos==0){
		UserQuestion="測測你會在什麼年齡出軌。";
		UserChoose=QuestionArray2.Choose1;  }
	else  if (SelectedPos==1){
		UserQuestion="出國留學、讀研、工作無成……這些都成了男人要求女人「等待」的理由，你的男人值得你等嗎？";
		UserChoose=QuestionArray2.Choose2;  }
	else if (SelectedPos==2){
		UserQuestion="親密中總是會穿插一些亦真亦假的敷衍，說多了，也就成了謊言。你的戀情裡，有多少這樣不可避免的謊言呢？";
		UserChoose=QuestionArray2.Choose3;  }
	else if (SelectedPos==3){
		UserQuestion="要麼驕縱如小公主/王子，要對方對他千依百順。你是哪一種情人類型呢？對他來說又夠不夠稱職呢？?";
		UserChoose=QuestionArray2.Choose4;  }
	else if (SelectedPos==4){
		UserQuestion="我們的靈魂生存在哪里呢？來一起估算一下你的靈魂生存的位置吧。";
		UserChoose=QuestionArray2.Choose5;  }
	else if (SelectedPos==5){
		UserQuestion="氣質大測驗";
		UserChoose=QuestionArray2.Choose6;  }
    else if  (SelectedPos==6) {
		UserQuestion="你是哪類型的人氣王";
		UserChoose=QuestionArray2.Choose7;  }
	else if  (SelectedPos==7) {
		UserQuestion="試你外表的好感度有多少";
		UserChoose=QuestionArray2.Choose8;  }
	else if  (SelectedPos==8) {
		UserQuestion="內在美洩露妳的潛在性格";
		UserChoose=QuestionArray2.Choose9;  }
	else  if (SelectedPos==9) {
		UserQuestion="不景氣加畢業及失業的競爭壓力，上班族的你，到底如何保住飯碗，增加自己在工作上的戰鬥力呢？";
		UserChoose=QuestionArray2.Choose10;  }
	else if  (SelectedPos==10){
		UserQuestion="你知道自己的魅力所在嗎？看一看你究竟屬於哪一類的男人殺手？";
		UserChoose=QuestionArray2.Choose11; }
	else if  (SelectedPos==11){
		UserQuestion="在如今這個社交時代，你該如何改掉自身缺點，定制一套社交學習方案呢?";
		UserChoose=QuestionArray2.Choose12; }
	else if  (SelectedPos==12){
		UserQuestion="食物有保鮮期，拍拖亦都有保鮮期，你與情人的保鮮期有多久呢？";
		UserChoose=QuestionArray2.Choose13; }
	else if  (SelectedPos==13){
		UserQuestion="你夠不夠狠?";
		UserChoose=QuestionArray2.Choose14; }
	else if  (SelectedPos==14){
		UserQuestion="尋找你理想的情人";
		UserChoose=QuestionArray2.Choose15; }
	else if  (SelectedPos==15){
		UserQuestion="男孩眼中的妳";
		UserChoose=QuestionArray2.Choose16; }
	else if  (SelectedPos==16){
		UserQuestion="每個人都有外在和內在兩種血型性格，潛在的血型性格尤其會在你的感情生活中表現的淋漓盡致噢！";
		UserChoose=QuestionArray2.Choose17; }
	else if  (SelectedPos==17){
		UserQuestion="我們對於自己喜歡什麼類型的男生都很清楚，但是說到什麼樣的男生會喜歡自己卻好像不清楚耶~";
		UserChoose=QuestionArray2.Choose18; }
	else if  (SelectedPos==18){
		UserQuestion="你知道哪一種男孩子適合你嗎？只要找到適合你的男孩，再主動向他進攻，成功的機率就會大幅提高，也許適合你的他就在你的身邊喔！";
		UserChoose=QuestionArray2.Choose19; }}	
	 }


	/**
	 * Fills the question text from column 0 and the option texts from columns 1, 3 and 5 of the
	 * given row; WhereQuestion must be a valid row index of Choose.
	 */
	private void StartTest(String Question,String [][]  Choose,int WhereQuestion)

{
		m_QuestionT.setText(Question+"\n\n●"+Choose[WhereQuestion][0]);
		m_ChooseRB1.setText(Choose[WhereQuestion][1]);
		m_ChooseRB2.setText(Choose[WhereQuestion][3]);
		// The third option is hidden with GONE, so it takes no space, when column 5 holds the "0"
		// marker.
		if (Choose[WhereQuestion][5]!="0")
		{m_ChooseRB3.setVisibility(View.VISIBLE );
		m_ChooseRB3.setText(Choose[WhereQuestion][5]);}		
		else
		{ m_ChooseRB3.setVisibility(View.GONE);}		
	  m_GoToNextBN.setText("確定 ");		
} 
	
	


	// 增加设定及离开选单
	public boolean onCreateOptionsMenu(Menu menu) {
		// Item ids 0 and 1 are the two cases handled in onOptionsItemSelected.
		menu.add(0,0,0,"設定");
		menu.add(0,1,0,"離開");
		return true;
		
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		switch(item.getItemId()) {
		case 0:
			// The slider starts at the current size minus BASE_SIZE, the inverse of the sum that
			// change stores; this activity, which implements IChange, is passed as the second
			// argument.
			MySeekBarDialog mySeekBarDialog = new MySeekBarDialog(LongQuestionPage.this,LongQuestionPage.this, myContextSize - MySeekBarDialog.BASE_SIZE);

			// The ok button's listener body is empty.
			mySeekBarDialog.setButton("ok",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialoginterface,
								int i) {
						}
					});
			mySeekBarDialog.show();
			break;
		case 1:
			// Leaving only finishes this screen; unlike the return button and the back key, it
			// starts no list screen.
			finish();
		}
		return true;
	}


  public boolean onKeyDown(int keyCode, KeyEvent event) {
	  boolean result = false;
	  // Only the first press is handled, so holding the back key, which repeats, does not start
	  // the list screen again; the event is tracked and reported as consumed by returning true.
	  if (keyCode == KeyEvent.KEYCODE_BACK&& event.getRepeatCount() == 0)
      {
          event.startTracking();
          result = true;
          
          Intent intent = new Intent();
	 			intent.setClass ( LongQuestionPage.this ,  LongListPage.class);
				Bundle bundle = new Bundle() ;
				bundle.putString("KEY_CLASSIFY", getClassify);
				intent.putExtras(bundle);
	      		LongQuestionPage.this .startActivity(intent);
	      		LongQuestionPage.this .finish();

      }
      else
      {
          // Other keys keep the default handling.
          result = super.onKeyDown(keyCode, event);
      }


      return result;
}

	// 改變字體大小
	@Override
	public void change(int progress) {
		SharedPreferences prefs;
		prefs = PreferenceManager.getDefaultSharedPreferences(this);

		// 往SharedPreferences寫資料
		SharedPreferences.Editor myeditor = prefs.edit();
		// Stores the absolute size, progress plus BASE_SIZE, so onCreate can apply it directly on
		// the next launch.
		myeditor.putInt("SHARED_CONTEXTWORDSIZE", (progress + MySeekBarDialog.BASE_SIZE));
		myeditor.commit();
		// Keeps the field in step so the next dialog opens at the same slider position.
		myContextSize = progress + MySeekBarDialog.BASE_SIZE;
		// 改變字體
		m_QuestionT.setTextSize(progress + MySeekBarDialog.BASE_SIZE);
		m_ChooseRB1.setTextSize(progress + MySeekBarDialog.BASE_SIZE);
		m_ChooseRB2.setTextSize(progress + MySeekBarDialog.BASE_SIZE);
		m_ChooseRB3.setTextSize(progress + MySeekBarDialog.BASE_SIZE);
		m_ChooseRB4.setTextSize(progress + MySeekBarDialog.BASE_SIZE);
		m_GoToNextBN.setTextSize(progress + MySeekBarDialog.BASE_SIZE);
		
	}
}
