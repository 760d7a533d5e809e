package com.demo.android.psychological;

import static com.demo.android.psychological.Screens.choose;
import static com.demo.android.psychological.Screens.follow;
import static com.demo.android.psychological.Screens.prefs;
import static com.demo.android.psychological.Screens.start;
import static com.demo.android.psychological.Screens.textSizeBar;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 8: the size set in 設定 is stored as offset + 12, applied where change() does so, and read by every screen it opens. */
@RunWith(RobolectricTestRunner.class)
public class TextSizeTest {

	@Before
	public void setUp() {
		Screens.prepare();
	}

	@Test
	public void sizeSetOnAScreenResizesItsTextsAndIsReadByTheNextScreen() {
		LongQuestionPage question = start(LongQuestionPage.class, "KEY_CLASSIFY", "long1", "KEY_SN", 0);
		// prepare() stored 16.
		assertSizes(question, 16, R.id.QuestionT);
		SeekBar bar = textSizeBar(question);
		// Progress is the stored size less 12: 16 − 12 = 4.
		assertEquals(4, bar.getProgress());
		// Setting progress stores and applies at once: 8 + 12 = 20, on every text of the page.
		bar.setProgress(8);
		assertEquals(20, prefs().getInt("SHARED_CONTEXTWORDSIZE", 0));
		assertSizes(question, 20, R.id.QuestionT, R.id.ChooseRB1, R.id.ChooseRB2, R.id.ChooseRB3, R.id.ChooseRB4, R.id.GoToNextBN);

		// Two questions, each answered with RB1, end the test.
		choose(question, R.id.ChooseRB1, R.id.ChooseRB1);
		LongAnswerPage answer = follow(question, LongAnswerPage.class);
		assertSizes(answer, 20, R.id.AnswerT);
		// The answer page reads the stored 20 back as progress 8.
		assertEquals(8, textSizeBar(answer).getProgress());
	}

	/** Each kind of change(): storing only, or storing and resizing one or several texts; each screen opens at the stored size. */
	@Test
	public void eachScreenOpensAtTheStoredSizeAndItsChangeResizesItsOwnTexts() {
		// Each call stores one size up, and the next screen opens at it: 16, 17, 18, 19, 20. The
		// calls must stay in this order. Empty text lists are screens that only store.
		changeFrom(16, new int[0], PsychologicalActivity.class);
		changeFrom(17, new int[0], ActionsPsy.class, "KEY_DATABASE", "newp1015", "KEY_CLASSIFY", "愛情1", "KEY_NOSLISTPOS", 0);
		changeFrom(18, new int[] { R.id.AnswerT, R.id.FBT }, AnswerPage.class,
				"KEY_DATABASE", "newp1015", "KEY_CLASSIFY", "愛情1", "KEY_SN", 0, "KEY_NOSLISTPOS", 0);
		changeFrom(19, new int[] { R.id.QuestionT, R.id.ChooseT, R.id.GoAnswerBN, R.id.ReGetBN }, RandomTest.class,
				"KEY_DATABASE", "newp1015", "KEY_SELECTED_CLASSIFY", "ALL", "KEY_RETURN", "no", "KEY_NOSLISTPOS", 0);
		changeFrom(20, new int[] { R.id.AnswerT }, RandomTestContextS.class,
				"KEY_DATABASE", "newps1015", "KEY_SELECTED_CLASSIFY", "ALL", "KEY_SN", 1);
	}

	/** With no size stored yet, every screen shows its texts at the base size 12; the home's first run stores 16 and its dialog starts there. */
	@Test
	public void withNoSizeStoredScreensShowTheBaseSizeAndTheHomesFirstRunStartsAt16() {
		// With the key gone, screens fall back to the base size 12.
		prefs().edit().remove("SHARED_CONTEXTWORDSIZE").commit();
		Object[] list = { "KEY_DATABASE", "newp1015", "KEY_CLASSIFY", "愛情1", "KEY_SN", 0, "KEY_NOSLISTPOS", 0,
				"KEY_SELECTED_CLASSIFY", "ALL", "KEY_RETURN", "no" };
		Object[] listS = { "KEY_DATABASE", "newps1015", "KEY_CLASSIFY", "爱情1", "KEY_SN", 0, "KEY_NOSLISTPOS", 0,
				"KEY_SELECTED_CLASSIFY", "ALL", "KEY_RETURN", "no" };
		Object[] longTest = { "KEY_CLASSIFY", "long1", "KEY_SN", 0, "KEY_ANSWER", "A" };
		assertSizes(start(AnswerPage.class, list), 12, R.id.AnswerT, R.id.FBT);
		assertSizes(start(AnswerPageS.class, listS), 12, R.id.AnswerT);
		assertSizes(start(QuestionPage.class, list), 12, R.id.QuestionT, R.id.ChooseT, R.id.GoAnswerBN);
		assertSizes(start(QuestionPageS.class, listS), 12, R.id.QuestionT, R.id.ChooseT, R.id.GoAnswerBN);
		assertSizes(start(RandomTest.class, list), 12, R.id.QuestionT, R.id.ChooseT, R.id.GoAnswerBN, R.id.ReGetBN);
		assertSizes(start(RandomTestS.class, listS), 12, R.id.QuestionT, R.id.ChooseT, R.id.GoAnswerBN, R.id.ReGetBN);
		assertSizes(start(RandomTestContext.class, list), 12, R.id.AnswerT, R.id.FBT);
		assertSizes(start(RandomTestContextS.class, listS), 12, R.id.AnswerT);
		assertSizes(start(LongQuestionPage.class, longTest), 12, R.id.QuestionT, R.id.ChooseRB1, R.id.GoToNextBN);
		assertSizes(start(LongQuestionPageS.class, longTest), 12, R.id.QuestionT, R.id.ChooseRB1, R.id.GoToNextBN);
		assertSizes(start(LongAnswerPage.class, longTest), 12, R.id.AnswerT);
		assertSizes(start(LongAnswerPageS.class, longTest), 12, R.id.AnswerT);

		// Without firstTime, the home runs its first run, which stores 16.
		prefs().edit().remove("firstTime").commit();
		SeekBar bar = textSizeBar(start(PsychologicalActivity.class));
		assertEquals(16, prefs().getInt("SHARED_CONTEXTWORDSIZE", 0));
		assertEquals(4, bar.getProgress());
	}

	/** Opens the screen (the size stored being size), checks it, and moves its bar one step up. */
	private static void changeFrom(int size, int[] texts, Class<? extends Activity> screen, Object... extras) {
		Activity activity = start(screen, extras);
		assertSizes(activity, size, texts);
		SeekBar bar = textSizeBar(activity);
		// The screen's name labels a failure.
		assertEquals(screen.getSimpleName(), size - 12, bar.getProgress());
		// One step up: for size 18, progress 7 stores 19.
		bar.setProgress(size - 11);
		assertEquals(size + 1, prefs().getInt("SHARED_CONTEXTWORDSIZE", 0));
		assertSizes(activity, size + 1, texts);
	}

	private static void assertSizes(Activity activity, float size, int... ids) {
		for (int id : ids)
			assertEquals(activity.getResources().getResourceName(id), size, ((TextView) activity.findViewById(id)).getTextSize(), 0.01f);
	}
}
