package com.demo.android.psychological;

import static com.demo.android.psychological.Screens.choose;
import static com.demo.android.psychological.Screens.click;
import static com.demo.android.psychological.Screens.clickItem;
import static com.demo.android.psychological.Screens.follow;
import static com.demo.android.psychological.Screens.idle;
import static com.demo.android.psychological.Screens.itemText;
import static com.demo.android.psychological.Screens.start;
import static com.demo.android.psychological.Screens.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.widget.TabHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Job 10: the Simplified home and its twins, on the Simplified database and content. */
@RunWith(RobolectricTestRunner.class)
public class SimplifiedTest {

	@Before
	public void setUp() {
		Screens.prepare();
	}

	@Test
	public void cell25SwitchesHomesAndTheSimplifiedListLeadsToAnAnswerWithoutFacebook() {
		PsychologicalActivity home = start(PsychologicalActivity.class);
		// Cell 25 is the switch between the two homes. On the Simplified home it reads 繁体 and
		// leads back.
		clickItem(home, R.id.myGridView, 25);
		PsychologicalSActivity homeS = follow(home, PsychologicalSActivity.class);
		assertEquals("繁体", itemText(homeS, R.id.myGridView, 25, R.id.GVContextT));

		clickItem(homeS, R.id.myGridView, 2);
		ActionsPsyS list = follow(homeS, ActionsPsyS.class);
		// Simplified screens read newps1015, never newp1015.
		assertEquals("newps1015", list.getIntent().getStringExtra("KEY_DATABASE"));
		assertEquals("(爱情1)约会的甜点", itemText(list, R.id.ListView01, 1, R.id.TitleT));
		clickItem(list, R.id.ListView01, 1);
		QuestionPageS question = follow(list, QuestionPageS.class);
		assertTrue(text(question, R.id.QuestionT).contains("第一次约会"));
		click(question, R.id.GoAnswerBN);
		AnswerPageS answer = follow(question, AnswerPageS.class);
		assertTrue(text(answer, R.id.AnswerT).startsWith("A：你重视甜蜜的气氛"));
		TabHost tabs = (TabHost) answer.findViewById(R.id.tabhost);
		assertNotNull(shadowOf(tabs).getSpecByTag("ListPage"));
		// The Simplified answer has a ListPage tab but no PostToFB tab.
		assertNull(shadowOf(tabs).getSpecByTag("PostToFB"));
		tabs.setCurrentTabByTag("ListPage");
		idle();
		// The list opened from the answer is the category of the test, 爱情1.
		assertEquals("爱情1", follow(answer, ActionsPsyS.class).getIntent().getStringExtra("KEY_CLASSIFY"));

		homeS = start(PsychologicalSActivity.class);
		clickItem(homeS, R.id.myGridView, 25);
		follow(homeS, PsychologicalActivity.class);
	}

	@Test
	public void everySimplifiedRandomCategoryDrawsFromItsRowsAndTheAnswerLeadsBackToTheSameTest() {
		// Every category the random dialog offers is tried in turn. Item 0 stands for all
		// categories, so its question may come from any list.
		String[] items = RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.items_randons_dialog);
		PsychologicalSActivity homeS = start(PsychologicalSActivity.class);
		RandomTestS random = null;
		for (int i = 0; i < items.length; i++) {
			clickItem(homeS, R.id.myGridView, 1);
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			assertArrayEquals(items, shadowOf(dialog).getItems());
			shadowOf(dialog).clickOnItem(i);
			idle();
			AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals("你选择的类别是：" + items[i], shadowOf(confirm).getMessage().toString());
			// The neutral button is the one that confirms the category and starts RandomTestS.
			confirm.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
			idle();
			random = follow(homeS, RandomTestS.class);
			assertEquals(items[i], random.getIntent().getStringExtra("KEY_SELECTED_CLASSIFY"));
			String shown = text(random, R.id.QuestionT);
			// Shown questions start with "(category)", as in the list titles. The check that the
			// category is in the text is skipped only for item 0.
			assertTrue(items[i] + ": " + shown, shown.startsWith("(") && (i == 0 || shown.contains(items[i])));
		}

		String shown = text(random, R.id.QuestionT);
		click(random, R.id.GoAnswerBN);
		RandomTestContextS answer = follow(random, RandomTestContextS.class);
		// The answer screen is looked up by the SN it was sent, straight from the copied
		// Simplified database.
		int sn = answer.getIntent().getIntExtra("KEY_SN", -1);
		SQLiteDatabase db = SQLiteDatabase.openDatabase(Environment.getExternalStorageDirectory() + "/psychological/newps1015.db", null, SQLiteDatabase.OPEN_READONLY);
		Cursor row = db.rawQuery("select Question, Answer from pdata where SN = ?", new String[] { String.valueOf(sn) });
		assertTrue(row.moveToFirst());
		assertTrue(shown.contains(row.getString(0)));
		assertEquals(row.getString(1), text(answer, R.id.AnswerT));
		db.close();
		click(answer, R.id.ReturnBN);
		random = follow(answer, RandomTestS.class);
		// Returning from the answer shows the same question again, not a new draw.
		assertEquals(shown, text(random, R.id.QuestionT));
	}

	/** LongQuestionPageS sends KEY_CLASSIFY, so the result is of the list the test came from, and so is the list it returns to. */
	@Test
	public void aSimplifiedLongTestShowsTheResultOfItsOwnListAndReturnsToIt() {
		PsychologicalSActivity homeS = start(PsychologicalSActivity.class);
		clickItem(homeS, R.id.myGridView, 22);
		LongListPageS list = follow(homeS, LongListPageS.class);
		assertEquals("你是一个怎样的天使", itemText(list, R.id.ListView01, 6, R.id.TitleT));
		clickItem(list, R.id.ListView01, 6);
		LongQuestionPageS question = follow(list, LongQuestionPageS.class);
		assertTrue(text(question, R.id.QuestionT).startsWith("想知道自己是什么样的天使吗？"));
		// The page opens on the first question, with its first choice shown last.
		assertTrue(text(question, R.id.QuestionT).endsWith("●" + QuestionArrayS.Choose7[0][0]));
		choose(question, R.id.ChooseRB1, R.id.ChooseRB2);
		LongAnswerPageS answer = follow(question, LongAnswerPageS.class);
		// RB1 then RB2 on this test leads to Answer7[2][1].
		assertEquals(QuestionArrayS.Answer7[2][1], text(answer, R.id.AnswerT));
		click(answer, R.id.ReturnBN);
		list = follow(answer, LongListPageS.class);
		// The list returned to is long1, taken from the KEY_CLASSIFY the question page passed on.
		assertEquals("long1", list.getIntent().getStringExtra("KEY_CLASSIFY"));
		click(list, R.id.ReturnBN);
		follow(list, PsychologicalSActivity.class);
	}
}
