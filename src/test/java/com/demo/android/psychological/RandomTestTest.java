package com.demo.android.psychological;

import static com.demo.android.psychological.Screens.back;
import static com.demo.android.psychological.Screens.follow;
import static com.demo.android.psychological.Screens.idle;
import static com.demo.android.psychological.Screens.next;
import static com.demo.android.psychological.Screens.open;
import static com.demo.android.psychological.Screens.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.GridView;
import android.widget.TabHost;
import android.widget.TextView;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Job 6: the random test; the draw stays in its category and "ALL" draws from all. */
@RunWith(RobolectricTestRunner.class)
public class RandomTestTest {

	@Before
	public void setUp() {
		Screens.prepare();
	}

	private static String question(Activity screen) {
		return ((TextView) screen.findViewById(R.id.QuestionT)).getText().toString();
	}

	private static String home(Activity screen) {
		return next(screen).getComponent().getClassName();
	}

	/** Home, cell 1, the item, then the confirm dialog's button. */
	private static PsychologicalActivity choose(int item, int button) {
		PsychologicalActivity home = open(PsychologicalActivity.class, new Intent());
		((GridView) home.findViewById(R.id.myGridView)).performItemClick(null, 1, 1);
		AlertDialog list = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(Arrays.asList("ALL", "愛情", "情人", "分手", "婚姻", "人際", "個性", "內心", "情緒", "小動作", "金錢",
				"職場", "人生", "sex", "其他"), Arrays.asList(shadowOf(list).getItems()));
		shadowOf(list).clickOnItem(item);
		idle();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("確定", confirm.getButton(AlertDialog.BUTTON_NEUTRAL).getText().toString());
		assertEquals("取消", confirm.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
		// The confirm message is str_alert_body followed by the chosen category.
		assertEquals(home.getString(R.string.str_alert_body) + shadowOf(list).getItems()[item],
				shadowOf(confirm).getMessage().toString());
		confirm.getButton(button).performClick();
		idle();
		return home;
	}

	@Test
	public void aChosenCategoryGivesARandomTestAndItsAnswer() {
		// Item 3 is 分手; the negative button starts nothing.
		assertNull(next(choose(3, AlertDialog.BUTTON_NEGATIVE)));
		PsychologicalActivity home = choose(3, AlertDialog.BUTTON_NEUTRAL);
		assertTrue(home.isFinishing());
		RandomTest random = follow(home, RandomTest.class);
		assertEquals("分手", random.getIntent().getStringExtra("KEY_SELECTED_CLASSIFY"));
		assertTrue(question(random), question(random).startsWith("(分手)"));
		random.findViewById(R.id.ReGetBN).performClick();
		String shown = question(random);
		assertTrue(shown, shown.startsWith("(分手)"));

		random.findViewById(R.id.GoAnswerBN).performClick();
		RandomTestContext answer = follow(random, RandomTestContext.class);
		int sn = answer.getIntent().getIntExtra("KEY_SN", 0);
		// A shown question is "(category)", the row's question and a newline; KEY_SN is the
		// database row.
		assertEquals("(分手)" + row(sn, "Question") + "\n", shown);
		assertEquals(row(sn, "Answer"), ((TextView) answer.findViewById(R.id.AnswerT)).getText().toString());

		((TabHost) answer.findViewById(R.id.tabhost)).setCurrentTabByTag("PrePage");
		// Going back from the answer shows the same draw, not a new one.
		random = follow(answer, RandomTest.class);
		assertEquals(shown, question(random));
		random.findViewById(R.id.GoAnswerBN).performClick();
		answer = follow(random, RandomTestContext.class);
		assertEquals(sn, answer.getIntent().getIntExtra("KEY_SN", 0));
		back(answer);
		random = follow(answer, RandomTest.class);
		assertEquals(shown, question(random));

		random.findViewById(R.id.ReturnBN).performClick();
		assertEquals(PsychologicalActivity.class.getName(), home(random));
		back(random);
		assertEquals(PsychologicalActivity.class.getName(), home(random));
		answer = open(RandomTestContext.class, answer.getIntent());
		((TabHost) answer.findViewById(R.id.tabhost)).setCurrentTabByTag("ListPage");
		assertEquals(PsychologicalActivity.class.getName(), home(answer));
	}

	/** The categories of 40 draws. */
	private static Set<String> draws(RandomTest random) {
		Set<String> seen = new HashSet<String>();
		for (int i = 0; i < 40; i++) {
			random.findViewById(R.id.ReGetBN).performClick();
			String shown = question(random);
			// Takes the category from the brackets: "(分手)..." gives "分手".
			seen.add(shown.substring(1, shown.indexOf(')')));
		}
		return seen;
	}

	@Test
	public void drawsStayInTheCategoryAndAllDrawsFromEvery() {
		// Item 9, 小動作, draws from both 小動作 and 小動作2.
		RandomTest random = follow(choose(9, AlertDialog.BUTTON_NEUTRAL), RandomTest.class);
		assertEquals(new HashSet<String>(Arrays.asList("小動作", "小動作2")), draws(random));
		random = follow(choose(0, AlertDialog.BUTTON_NEUTRAL), RandomTest.class);
		assertEquals("ALL", random.getIntent().getStringExtra("KEY_SELECTED_CLASSIFY"));
		// 40 draws from ALL should cover more than 5 categories.
		assertTrue(draws(random).size() > 5);
	}
}
