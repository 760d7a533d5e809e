package com.demo.android.psychological;

import static com.demo.android.psychological.Screens.back;
import static com.demo.android.psychological.Screens.choose;
import static com.demo.android.psychological.Screens.click;
import static com.demo.android.psychological.Screens.clickItem;
import static com.demo.android.psychological.Screens.follow;
import static com.demo.android.psychological.Screens.itemText;
import static com.demo.android.psychological.Screens.start;
import static com.demo.android.psychological.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 7, the long tests, and the walk through a test's rows that they rest on. */
@RunWith(RobolectricTestRunner.class)
public class LongTestTest {

	@Before
	public void setUp() {
		Screens.prepare();
	}

	@Test
	public void homeCellsListTheLongTestsWhoseChoicesLeadToAResultAndBackToTheList() {
		String[] sets = { "long1", "long2", "long3" };
		String[] firstTitles = { "吃火鍋測你的真個性", "你身上還存在著多少孩子氣？", "你會在什麼時候出軌" };
		LongListPage list = null;
		for (int i = 0; i < 3; i++) {
			PsychologicalActivity home = start(PsychologicalActivity.class);
			// Cells 22, 23 and 24 open long1, long2 and long3, 19 tests each.
			clickItem(home, R.id.myGridView, 22 + i);
			list = follow(home, LongListPage.class);
			assertEquals(sets[i], list.getIntent().getStringExtra("KEY_CLASSIFY"));
			assertEquals(19, ((ListView) list.findViewById(R.id.ListView01)).getCount());
			assertEquals(firstTitles[i], itemText(list, R.id.ListView01, 0, R.id.TitleT));
		}

		// After the loop, list is long3.
		clickItem(list, R.id.ListView01, 0);
		LongQuestionPage question = follow(list, LongQuestionPage.class);
		back(question);
		list = follow(question, LongListPage.class);
		assertEquals("long3", list.getIntent().getStringExtra("KEY_CLASSIFY"));
		clickItem(list, R.id.ListView01, 0);
		question = follow(list, LongQuestionPage.class);
		// The test's intro, a blank line, then "●" and the question of row 0.
		assertEquals("測測你會在什麼年齡出軌。\n\n●" + QuestionArray2.Choose1[0][0], text(question, R.id.QuestionT));
		assertEquals(QuestionArray2.Choose1[0][1], text(question, R.id.ChooseRB1));

		// Two picks through long3 test 1 end on result B, Answer1[1].
		choose(question, R.id.ChooseRB1, R.id.ChooseRB2);
		LongAnswerPage answer = follow(question, LongAnswerPage.class);
		assertEquals(QuestionArray2.Answer1[1][1], text(answer, R.id.AnswerT));
		back(answer);
		assertEquals("long3", follow(answer, LongListPage.class).getIntent().getStringExtra("KEY_CLASSIFY"));
	}

	@Test
	public void aNumberLeadsToItsRowZeroHidesChoiceThreeALetterEndsOnItsResult() {
		// KEY_SN 6 selects Choose7 and Answer7.
		LongQuestionPage question = start(LongQuestionPage.class, "KEY_CLASSIFY", "long1", "KEY_SN", 6);
		String[][] rows = QuestionArray.Choose7;
		assertTrue(text(question, R.id.QuestionT).startsWith("想知道自己是什麼樣的天使嗎？"));
		assertEquals(View.VISIBLE, question.findViewById(R.id.ChooseRB3).getVisibility());
		// With nothing chosen, the button starts nothing.
		click(question, R.id.GoToNextBN);
		assertNull("確定 with nothing chosen", shadowOf(question).getNextStartedActivity());

		// The third choice of row 0 leads to row 1, whose third choice is "0", so RB3 is hidden
		// and unchecked.
		choose(question, R.id.ChooseRB3);
		assertTrue(text(question, R.id.QuestionT).endsWith("●" + rows[1][0]));
		assertEquals(rows[1][3], text(question, R.id.ChooseRB2));
		assertEquals(View.GONE, question.findViewById(R.id.ChooseRB3).getVisibility());
		assertFalse(((RadioButton) question.findViewById(R.id.ChooseRB3)).isChecked());
		click(question, R.id.GoToNextBN);
		assertNull("the new row starts with nothing chosen", shadowOf(question).getNextStartedActivity());
		assertFalse(question.isFinishing());

		// The second choice of row 1 ends on letter C, Answer7[2].
		choose(question, R.id.ChooseRB2);
		LongAnswerPage answer = follow(question, LongAnswerPage.class);
		assertEquals("C", answer.getIntent().getStringExtra("KEY_ANSWER"));
		assertEquals(6, answer.getIntent().getIntExtra("KEY_SN", -1));
		assertEquals(QuestionArray.Answer7[2][1], text(answer, R.id.AnswerT));
		click(answer, R.id.ReturnBN);
		assertEquals("long1", follow(answer, LongListPage.class).getIntent().getStringExtra("KEY_CLASSIFY"));
	}

	/** The pages compare with ==, so every target and "0" must be the literal; each must lead to a row or a result. */
	@Test
	public void everyTargetOfEveryLongTestLeadsToARowOrAResult() throws Exception {
		Class<?>[] sets = { QuestionArray.class, QuestionArray1.class, QuestionArray2.class,
				QuestionArrayS.class, QuestionArrayS1.class, QuestionArrayS2.class };
		String letters = "ABCDEFG";
		for (Class<?> set : sets) {
			for (int n = 1; n <= 19; n++) {
				// Six sets of 19 tests, read by field name: Choose1..19 and Answer1..19.
				String[][] rows = (String[][]) set.getField("Choose" + n).get(null);
				String[][] answers = (String[][]) set.getField("Answer" + n).get(null);
				String where = set.getSimpleName() + " test " + n;
				// Each row holds the question in column 0, then choice text and target in pairs
				// 1/2, 3/4 and 5/6.
				assertTrue(where, rows.length >= 2 && answers.length >= 2);
				for (int k = 0; k < answers.length; k++)
					assertEquals(where, letters.substring(k, k + 1), answers[k][0]);
				for (String[] row : rows) {
					for (int c = 2; c <= 6; c += 2) {
						String target = row[c];
						// When column 5 is "0", there is no third choice and column 6 is not
						// checked.
						if (c == 6 && "0".equals(row[5])) {
							assertSame(where, "0", row[5]);
							continue;
						}
						int letter = letters.indexOf(target);
						if (target.length() == 1 && letter >= 0) {
							// A letter target must be the interned literal itself, not an equal
							// string.
							assertSame(where, letters.substring(letter, letter + 1).intern(), target);
							assertTrue(where + " result " + target, letter < answers.length);
						} else {
							// Any other target must be a row index of the same test; parseInt
							// throws on anything else.
							assertTrue(where + " row " + target, Integer.parseInt(target) < rows.length);
						}
					}
				}
			}
		}
	}
}
