package com.demo.android.psychological;

import static com.demo.android.psychological.Screens.back;
import static com.demo.android.psychological.Screens.follow;
import static com.demo.android.psychological.Screens.next;
import static com.demo.android.psychological.Screens.open;
import static com.demo.android.psychological.Screens.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Jobs 2 (category list), 3 (question) and 4 (answer); "最新" against a category; the list position. */
@RunWith(RobolectricTestRunner.class)
public class ListTest {

	@Before
	public void setUp() {
		Screens.prepare();
	}

	private static ActionsPsy list(String classify, int pos) {
		return open(ActionsPsy.class, new Intent().putExtra("KEY_DATABASE", "newp1015")
				.putExtra("KEY_CLASSIFY", classify).putExtra("KEY_NOSLISTPOS", pos));
	}

	private static List<String> rows(ActionsPsy screen) {
		ListView list = (ListView) screen.findViewById(R.id.ListView01);
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			rows.add(((Map<?, ?>) list.getAdapter().getItem(i)).get("TitleT").toString());
		}
		return rows;
	}

	private static String home(Intent intent) {
		return intent.getComponent().getClassName();
	}

	/** A card the database can't be copied to (a file stands where its folder goes): each screen that reads it says so and closes. */
	@Test
	public void aScreenWhoseDatabaseCantBeOpenedSaysSoAndCloses() throws Exception {
		// A file with the folder's name stops the database from being copied there.
		assertTrue(new File(Environment.getExternalStorageDirectory(), "psychological").createNewFile());
		Class<?>[] screens = { ActionsPsy.class, QuestionPage.class, AnswerPage.class, RandomTest.class, RandomTestContext.class,
				ActionsPsyS.class, QuestionPageS.class, AnswerPageS.class, RandomTestS.class, RandomTestContextS.class };
		for (Class<?> screen : screens) {
			// Screens whose names end in S use the simplified database, category and message.
			boolean s = screen.getSimpleName().endsWith("S");
			Intent intent = Screens.intent(screen, "KEY_DATABASE", s ? "newps1015" : "newp1015", "KEY_CLASSIFY", s ? "爱情1" : "愛情1",
					"KEY_SN", 1, "KEY_SELECTED_CLASSIFY", "ALL", "KEY_RETURN", "no");
			// Only create() runs, because the screen finishes inside onCreate.
			Activity activity = Robolectric.buildActivity(screen.asSubclass(Activity.class), intent).create().get();
			assertTrue(screen.getSimpleName(), activity.isFinishing());
			assertEquals(s ? "无法开启测验资料，请确认记忆卡可以使用" : "無法開啟測驗資料，請確認記憶卡可以使用", ShadowToast.getTextOfLatestToast());
		}
	}

	@Test
	public void cellsOpenTheirCategoryListWhichLeadsHome() {
		PsychologicalActivity home = open(PsychologicalActivity.class, new Intent());
		GridView grid = (GridView) home.findViewById(R.id.myGridView);
		List<String> sent = new ArrayList<String>();
		// Cells 0 to 21 without cell 1, which opens the random test dialog, give 21 categories.
		for (int cell = 0; cell <= 21; cell++) {
			if (cell == 1) {
				continue;
			}
			grid.performItemClick(null, cell, cell);
			Intent intent = next(home);
			assertEquals(ActionsPsy.class.getName(), intent.getComponent().getClassName());
			sent.add(intent.getStringExtra("KEY_CLASSIFY"));
		}
		assertEquals(Arrays.asList("最新", "愛情1", "愛情2", "愛情3", "情人1", "情人2", "情人3", "分手", "婚姻", "人際", "個性",
				"內心", "情緒", "小動作", "小動作2", "金錢", "職場", "職場2", "人生", "sex", "其他"), sent);

		// Cell 2 is 愛情1, the second entry of sent because cell 1 was skipped.
		grid.performItemClick(null, 2, 2);
		ActionsPsy list = follow(home, ActionsPsy.class);
		assertEquals(Arrays.asList("(愛情1)雨天的傘", "(愛情1)約會的甜點"), rows(list));
		list.findViewById(R.id.ReturnBN).performClick();
		assertTrue(list.isFinishing());
		assertEquals(PsychologicalActivity.class.getName(), home(next(list)));
		// The back key leads home as well.
		list = list("愛情1", 0);
		back(list);
		assertEquals(PsychologicalActivity.class.getName(), home(next(list)));
	}

	@Test
	public void newestListsTheNewRowsAndACategoryOnlyItsOwn() {
		List<String> newest = rows(list("最新", 0));
		// "最新" lists 11 rows, each titled with its category in brackets.
		assertEquals(11, newest.size());
		assertEquals("(愛情1)雨天的傘", newest.get(0));
		assertEquals("(愛情3)花園裡的花", newest.get(1));
		assertEquals("(其他)選一隻寵物", newest.get(10));
		assertEquals(Arrays.asList("(小動作)說話時的手", "(小動作)等人的時候"), rows(list("小動作", 0)));
	}

	@Test
	public void aRowOpensItsQuestionWhoseButtonOpensTheAnswer() {
		ActionsPsy list = list("最新", 0);
		((ListView) list.findViewById(R.id.ListView01)).performItemClick(null, 1, 1);
		QuestionPage question = follow(list, QuestionPage.class);
		// List position 1 is passed as KEY_SN 1 and shows database row 5.
		assertEquals(1, question.getIntent().getIntExtra("KEY_SN", -1));
		// The question text ends with an added newline.
		assertEquals(row(5, "Question") + "\n", ((TextView) question.findViewById(R.id.QuestionT)).getText().toString());
		assertEquals(row(5, "Choose"), ((TextView) question.findViewById(R.id.ChooseT)).getText().toString());

		// Both the return button and the back key go back to the list of the same category.
		question.findViewById(R.id.ReturnBN).performClick();
		assertEquals("最新", follow(question, ActionsPsy.class).getIntent().getStringExtra("KEY_CLASSIFY"));
		question = open(QuestionPage.class, question.getIntent());
		back(question);
		assertEquals("最新", follow(question, ActionsPsy.class).getIntent().getStringExtra("KEY_CLASSIFY"));

		question = open(QuestionPage.class, question.getIntent());
		question.findViewById(R.id.GoAnswerBN).performClick();
		AnswerPage answer = follow(question, AnswerPage.class);
		assertEquals(row(5, "Answer"), ((TextView) answer.findViewById(R.id.AnswerT)).getText().toString());
	}

	@Test
	public void answerTabsLeadToTheQuestionAndTheList() {
		Intent intent = new Intent().putExtra("KEY_DATABASE", "newp1015").putExtra("KEY_CLASSIFY", "婚姻")
				.putExtra("KEY_SN", 1).putExtra("KEY_NOSLISTPOS", 0);
		// In 婚姻, KEY_SN 1 is database row 16, and the page opens on the Parse tab.
		AnswerPage answer = open(AnswerPage.class, intent);
		TabHost tabs = (TabHost) answer.findViewById(R.id.tabhost);
		assertEquals("Parse", tabs.getCurrentTabTag());
		assertEquals(row(16, "Answer"), ((TextView) answer.findViewById(R.id.AnswerT)).getText().toString());

		// Choosing a tab starts the other screen instead of showing its page.
		tabs.setCurrentTabByTag("PrePage");
		QuestionPage question = follow(answer, QuestionPage.class);
		assertEquals(row(16, "Question") + "\n", ((TextView) question.findViewById(R.id.QuestionT)).getText().toString());

		answer = open(AnswerPage.class, intent);
		((TabHost) answer.findViewById(R.id.tabhost)).setCurrentTabByTag("ListPage");
		assertEquals("婚姻", follow(answer, ActionsPsy.class).getIntent().getStringExtra("KEY_CLASSIFY"));

		answer = open(AnswerPage.class, intent);
		back(answer);
		question = follow(answer, QuestionPage.class);
		assertEquals(row(16, "Question") + "\n", ((TextView) question.findViewById(R.id.QuestionT)).getText().toString());
	}

	@Test
	public void theListReopensWhereTheUserLeftIt() {
		ActionsPsy screen = list("最新", 0);
		ListView list = (ListView) screen.findViewById(R.id.ListView01);
		// Scrolls 250 pixels over 100 ms; idling for 2 seconds lets the scroll finish before the
		// position is read.
		list.smoothScrollBy(250, 100);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		int pos = list.getFirstVisiblePosition();
		assertTrue("scrolled to " + pos, pos > 0);

		// Clicking position pos + 1 sends KEY_SN pos + 1; after the question and the answer, the
		// list reopens with pos first.
		list.performItemClick(null, pos + 1, pos + 1);
		QuestionPage question = follow(screen, QuestionPage.class);
		assertEquals(pos + 1, question.getIntent().getIntExtra("KEY_SN", -1));
		question.findViewById(R.id.GoAnswerBN).performClick();
		AnswerPage answer = follow(question, AnswerPage.class);
		((TabHost) answer.findViewById(R.id.tabhost)).setCurrentTabByTag("ListPage");
		screen = follow(answer, ActionsPsy.class);
		assertEquals(pos, ((ListView) screen.findViewById(R.id.ListView01)).getFirstVisiblePosition());
	}
}
