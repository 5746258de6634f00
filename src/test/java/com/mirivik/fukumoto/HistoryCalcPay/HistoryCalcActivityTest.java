/*
 * Robolectric tests that launch the calculator activity and check its layout, keypad and
 * hardware-key input, saved history, touch scrolling, copy menus, preferences, sounds and
 * animations. Helpers find views by their R.integer ids and drive keys through
 * HistoryCalcStart.press. They wait with settle or waitHistory, because history rows are added and
 * loaded off the main thread and then posted to the main looper. Some checks read private state by
 * reflection, such as the sound pool held by the history view's parent. RecordingActivity logs
 * progress-bar calls into a static list that a test clears before launching.
 */
package com.mirivik.fukumoto.HistoryCalcPay;

import static com.mirivik.fukumoto.HistoryCalcPay.HistoryCalcStart.press;
import static com.mirivik.fukumoto.HistoryCalcPay.HistoryCalcStart.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;

import com.mirivik.fukumoto.HistoryCalc.HistoryCalcFreeApplication;
import com.mirivik.fukumoto.IMobile.IMobileView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowSystemClock;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HistoryCalcActivityTest {

	/** プログレスバーの呼び出しを記録するActivity */
	public static class RecordingActivity extends HistoryCalcActivity {
		/**
		 * Shared by every instance and kept across activity launches, so the test clears it before
		 * starting the activity it inspects.
		 */
		static final List<String> sCalls = new ArrayList<String>();

		@Override
		public void startProgressBar() {
			sCalls.add("start");
			super.startProgressBar();
		}

		@Override
		public void drawProgressBar(int cur, int max) {
			sCalls.add(cur + "/" + max);
			super.drawProgressBar(cur, max);
		}

		@Override
		public void endProgressBar() {
			sCalls.add("end");
			super.endProgressBar();
		}
	}

	/**
	 * setupActivity runs create, start and resume; settle then drains the background history work
	 * so that assertions see a stable screen.
	 */
	private HistoryCalcActivity start() throws Exception {
		HistoryCalcActivity activity = Robolectric.setupActivity(HistoryCalcActivity.class);
		settle();
		return activity;
	}

	/**
	 * Returns null when the result view holds no number, and otherwise the plain text without
	 * commas.
	 */
	private static String result(Activity activity) {
		CalcNumber result = ((ResultView)activity.findViewById(R.integer.mIdResultView)).getResult();
		return (result == null) ? null : result.getString(false);
	}

	private static HistoryDataView history(Activity activity) {
		return (HistoryDataView)activity.findViewById(R.integer.mIdHistoryView);
	}

	/**
	 * Polls for up to five seconds and idles the main looper between sleeps so posted row
	 * insertions run; the final assert fails if the count was not reached.
	 */
	private static void waitHistory(Activity activity, int count) throws Exception {
		long end = System.currentTimeMillis() + 5000;
		while (history(activity).getHistoryNum() < count && System.currentTimeMillis() < end) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		settle();
		assertEquals(count, history(activity).getHistoryNum());
	}

	private static void touch(View view, int action, float x, float y, long downTime, long eventTime) {
		// Builds one event at the given point and times and sends it through the view's normal
		// touch dispatch rather than calling handlers directly.
		view.dispatchTouchEvent(MotionEvent.obtain(downTime, eventTime, action, x, y, 0));
	}

	private static void tap(View view, float x, float y) {
		long now = SystemClock.uptimeMillis();
		touch(view, MotionEvent.ACTION_DOWN, x, y, now, now);
		// The up event comes 50 ms after the down, so it is a tap and not a long press; idling
		// afterwards runs any click work posted to the looper.
		touch(view, MotionEvent.ACTION_UP, x, y, now, now + 50);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String selected(Activity activity) {
		CalcNumber number = history(activity).getSelectedCalcNumber();
		return (number == null) ? null : number.getString(false);
	}

	private static ShadowSoundPool sounds(Activity activity) throws Exception {
		// Reads CalcView's private sound pool by reflection; the history view's parent is expected
		// to be that CalcView.
		Field field = CalcView.class.getDeclaredField("mSoundPool");
		field.setAccessible(true);
		return shadowOf((android.media.SoundPool)field.get(history(activity).getParent()));
	}

	@Test
	public void paidStartShowsTheCalculatorWithoutAd() throws Exception {
		HistoryCalcActivity activity = start();
		// The default test application is the paid build, so isFree must be false and no ad view
		// may exist.
		assertFalse(((HistoryCalcApplication)activity.getApplication()).isFree());
		for (int id : new int[] { R.integer.mIdHistoryView, R.integer.mIdExpressionView, R.integer.mIdResultView, R.integer.mIdButtonView }) {
			View view = activity.findViewById(id);
			assertTrue(view.isShown() && view.getWidth() > 0 && view.getHeight() > 0);
		}
		assertNull(activity.findViewById(R.integer.mIdAdView));
	}

	@Test
	@Config(application = HistoryCalcFreeApplication.class)
	public void freeStartShowsTheAdViewAboveTheHistoryThroughItsLifecycle() throws Exception {
		ActivityController<HistoryCalcActivity> controller = Robolectric.buildActivity(HistoryCalcActivity.class).setup();
		settle();
		HistoryCalcActivity activity = controller.get();
		View ad = activity.findViewById(R.integer.mIdAdView);
		assertTrue(ad instanceof IMobileView);
		// The ad must have a real height and sit entirely above the top edge of the history view.
		assertTrue(ad.getHeight() > 0 && ad.getBottom() <= history(activity).getTop());
		// Walks the activity through pause, stop, restart, resume and destroy; the test passes if
		// none of these throws.
		controller.pause().stop().restart().start().resume().pause().stop().destroy();
	}

	@Test
	public void keypadCalculates() throws Exception {
		HistoryCalcActivity activity = start();
		// Each case starts from a cleared state; e.g. "12+3=C4=" expects 46 because C drops only
		// the result and the 4 extends the right operand to 34, and "99999999+.5=" rounds up to
		// nine digits and overflows.
		String[][] cases = {
			{ "12+3=", "15" }, { "2+3*4=", "20" }, { "2+3==", "8" }, { "4*=", "16" }, { "1.5+2S=", "-0.5" },
			{ "99999999*10=", "OverFlow" }, { "5/0=", "ZeroDivide" },
			{ "123D+1=", "13" }, { "12+3C5=", "17" }, { "12+3=C4=", "46" }, { "12+3A4=", "4" },
			{ "45*=DD=", "180" }, { "5=C7=", "57" }, { "9.9999999+.00000009=", "10" }, { "99999999+.5=", "OverFlow" },
		};
		for (String[] c : cases) {
			// Prefixing A (all clear) resets state so each case is independent of the one before
			// it.
			press(activity, "A" + c[0]);
			assertEquals(c[0], c[1], result(activity));
		}
	}

	@Test
	public void hardwareKeysCalculateAndBackDeletes() throws Exception {
		HistoryCalcActivity activity = start();
		// Back deletes the 3, Star multiplies and Enter acts as equal, so 12 times 2.5 gives 30.
		int[] keys = { KeyEvent.KEYCODE_1, KeyEvent.KEYCODE_2, KeyEvent.KEYCODE_3, KeyEvent.KEYCODE_BACK, KeyEvent.KEYCODE_STAR,
			KeyEvent.KEYCODE_2, KeyEvent.KEYCODE_PERIOD, KeyEvent.KEYCODE_5, KeyEvent.KEYCODE_ENTER };
		for (int key : keys) {
			activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
			activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, key));
		}
		assertEquals("30", result(activity));
	}

	@Test
	public void historyIsSavedAndReloadedInOrderWithTheProgressBar() throws Exception {
		// The controller is kept so this first activity can be torn down before a second one
		// reloads the database.
		ActivityController<HistoryCalcActivity> first = Robolectric.buildActivity(HistoryCalcActivity.class).setup();
		press(first.get(), "1");
		// Each "+1" after the first chains a computation, giving 19 rows, and the final equal adds
		// the twentieth.
		for (int i = 0; i < 20; i++) {
			press(first.get(), "+1");
		}
		press(first.get(), "=");
		waitHistory(first.get(), 20);
		assertEquals(20, new DatabaseHelper(first.get()).getDataNum());
		first.pause().stop().destroy();

		// 読み込みの別スレッドは表示中の一覧に触れず、UIスレッドで挿入される
		RecordingActivity.sCalls.clear();
		List<Runnable> background = new ArrayList<Runnable>();
		// Captures AsyncTask background work instead of running it, so the test chooses the thread
		// on which loading happens.
		ShadowPausedAsyncTask.overrideExecutor(background::add);
		RecordingActivity activity = Robolectric.setupActivity(RecordingActivity.class);
		// The worker finishes before the looper is idled, so any row already in the view would
		// have been added by the worker itself; the zero count checks that none was.
		Thread worker = new Thread(background.get(0));
		worker.start();
		worker.join();
		assertEquals(0, history(activity).getHistoryNum());
		waitHistory(activity, 20);
		View spinner = activity.getWindow().getDecorView().findViewById(activity.getResources().getIdentifier("progress_circular", "id", "android"));
		// Once loading ends, the title-bar progress spinner must no longer be visible.
		assertTrue(spinner.getVisibility() != View.VISIBLE);
		// Expects one start, one step per row from 1/20 to 20/20, then end, 22 calls in all.
		assertEquals("start", RecordingActivity.sCalls.get(0));
		assertEquals("1/20", RecordingActivity.sCalls.get(1));
		assertEquals("20/20", RecordingActivity.sCalls.get(20));
		assertEquals("end", RecordingActivity.sCalls.get(21));
		for (int i = 0; i < 20; i++) {
			// The stored running totals must come back in order, 2 for the first row up to 21 for
			// the twentieth.
			assertEquals(Integer.toString(i + 2), history(activity).getCalcNumber(i * 3 + 2, 3).getString(false));
		}
	}

	@Test
	@Config(qualifiers = "xhdpi")
	public void tappingAHistoryNumberMakesItTheEntry() throws Exception {
		HistoryCalcActivity activity = start();
		// After "12+3=", the digit 5 starts a new calculation, so this makes two rows: 15, then a
		// division by zero.
		press(activity, "12+3=5/0=");
		waitHistory(activity, 2);
		HistoryDataView history = history(activity);
		int width = history.getWidth();
		// Two pixels above the bottom lands inside the last history row.
		int bottom = history.getHeight() - 2;

		// The right sixth of the last row selects nothing, while the left sixth selects its left
		// operand 5.
		tap(history, width * 5 / 6, bottom);
		assertNull(selected(activity));
		tap(history, width / 6, bottom);
		assertEquals("5", selected(activity));
		// Selecting a number plays the move sound.
		assertTrue(sounds(activity).wasResourcePlayed(R.raw.move));
		// The selected 5 becomes the entry, so +1= gives 6.
		press(activity, "+1=");
		assertEquals("6", result(activity));
		waitHistory(activity, 3);
		// Three row heights above the bottom row lands above all three rows, where nothing can be
		// selected.
		tap(history, width / 6, bottom + 1 - 3 * rowHeight(history) - 2);
		assertNull(selected(activity));
		// 文字の大きさは画素の幅から決まり、画面密度を掛けない
		assertTrue(rowHeight(history) < 2 * width / 33);
	}

	@Test
	public void longHistoryScrollsAndFlingsBetweenItsEnds() throws Exception {
		HistoryCalcActivity activity = start();
		press(activity, "1+1=");
		// 1+1= gives 2, and each of the 39 repeated equals adds 1, making 40 rows that end at 40.
		for (int i = 0; i < 39; i++) {
			press(activity, "=");
		}
		waitHistory(activity, 40);
		HistoryDataView history = history(activity);
		float x = history.getWidth() / 6;
		int bottom = history.getHeight() - 2;
		tap(history, x, bottom);
		assertEquals("40", selected(activity));

		// 指で下へなぞると古い行へ、上端で止まる
		long now = SystemClock.uptimeMillis();
		touch(history, MotionEvent.ACTION_DOWN, x, 10, now, now);
		for (int i = 1; i <= 40; i++) {
			// The drag covers 4000 px in total, more than the list can scroll, so the view must
			// stop at the oldest row.
			touch(history, MotionEvent.ACTION_MOVE, x, 10 + i * 100, now, now + i * 1000);
		}
		touch(history, MotionEvent.ACTION_UP, x, 4010, now, now + 41000);
		shadowOf(Looper.getMainLooper()).idle();
		tap(history, x, 2);
		assertEquals("1", selected(activity));

		// 上へはじくと（GestureDetectorの速度で）最後の行まで戻る
		history.onFling(null, null, 0, -4000);
		// Advances the clock 16 ms per frame and runs one task at a time so the fling animation
		// progresses, capped at 1000 frames.
		for (int i = 0; i < 1000 && !shadowOf(Looper.getMainLooper()).isIdle(); i++) {
			ShadowSystemClock.advanceBy(Duration.ofMillis(16));
			shadowOf(Looper.getMainLooper()).runOneTask();
		}
		tap(history, x, bottom);
		assertEquals("40", selected(activity));
	}

	/**
	 * Treats the latest alert dialog as the context menu, picks its first item, and checks that
	 * the clipboard now holds the dialog title, which it returns.
	 */
	private static String copyFromContextMenu(Activity activity) {
		AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Copy", menu.getListView().getAdapter().getItem(0).toString());
		shadowOf(menu).clickOnItem(0);
		shadowOf(Looper.getMainLooper()).idle();
		String title = shadowOf(menu).getTitle().toString();
		ClipboardManager clipboard = (ClipboardManager)activity.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals(title, clipboard.getText().toString());
		return title;
	}

	@Test
	public void longPressCopiesAHistoryNumberOrTheResult() throws Exception {
		HistoryCalcActivity activity = start();
		press(activity, "12+3=");
		waitHistory(activity, 1);
		HistoryDataView history = history(activity);
		long now = SystemClock.uptimeMillis();
		touch(history, MotionEvent.ACTION_DOWN, history.getWidth() / 2, history.getHeight() - 2, now, now);
		// Holding the down event for one second of looper time with no up triggers a long press on
		// the middle of the bottom row, which the test expects to copy the right operand 3.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals("3", copyFromContextMenu(activity));

		activity.findViewById(R.integer.mIdResultView).performLongClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("15", copyFromContextMenu(activity));
	}

	@Test
	public void menuClearsTheHistoryAndOpensPreferencesWhoseChangesApplyOnReturn() throws Exception {
		HistoryCalcActivity activity = start();
		RoboMenu menu = new RoboMenu(activity);
		activity.onCreateOptionsMenu(menu);
		// Item id 2 clears the history and Menu.FIRST opens preferences.
		assertEquals("Clear memo", menu.findItem(2).getTitle().toString());
		assertEquals("Preferences", menu.findItem(Menu.FIRST).getTitle().toString());
		press(activity, "5+5=");
		waitHistory(activity, 1);
		HistoryDataView history = history(activity);
		int rowHeight = rowHeight(history);
		assertTrue(shadowOf(activity).clickMenuItem(2));
		// Clearing must empty both the list on screen and the database.
		assertEquals(0, history.getHistoryNum());
		assertEquals(0, new DatabaseHelper(activity).getDataNum());

		assertTrue(shadowOf(activity).clickMenuItem(Menu.FIRST));
		Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
		HistoryCalcPreferenceActivity preferences = Robolectric.buildActivity(HistoryCalcPreferenceActivity.class, intent).setup().get();
		// Position 5 on the preference screen is expected to open the contact address as an
		// ACTION_VIEW intent.
		preferences.getPreferenceScreen().onItemClick(null, null, 5, 0);
		Intent contact = shadowOf(preferences).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, contact.getAction());
		assertEquals(activity.getString(R.string.contact_url), contact.getDataString());
		((CheckBoxPreference)preferences.findPreference("showcomma")).setChecked(true);
		((CheckBoxPreference)preferences.findPreference("showdoublezero")).setChecked(true);
		((CheckBoxPreference)preferences.findPreference("usesound")).setChecked(false);
		((ListPreference)preferences.findPreference("historyheight")).setValue("16");
		// Returning to the calculator with any result, even canceled, must apply the changed
		// preferences.
		shadowOf(activity).receiveResult(intent, Activity.RESULT_CANCELED, null);

		// With double zero on, the 00 key appears and the sign key becomes invisible.
		assertEquals(View.VISIBLE, activity.findViewById(R.integer.mIdButton00).getVisibility());
		assertEquals(View.INVISIBLE, activity.findViewById(R.integer.mIdButtonSign).getVisibility());
		sounds(activity).clearPlayed();
		// 12345 followed by 00 makes 1234500; with sound off, neither the click sound nor the ok
		// sound may play.
		press(activity, "A12345");
		activity.findViewById(R.integer.mIdButton00).performClick();
		press(activity, "=");
		assertFalse(sounds(activity).wasResourcePlayed(R.raw.click));
		assertFalse(sounds(activity).wasResourcePlayed(R.raw.ok));
		activity.findViewById(R.integer.mIdResultView).performLongClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Comma grouping applies to the copied text as well as to the display.
		assertEquals("1,234,500", copyFromContextMenu(activity));
		press(activity, "=");
		waitHistory(activity, 2);
		// Moving the height setting from the default 2 to 16 must add exactly 14 px to a row.
		assertEquals(rowHeight + 14, rowHeight(history));
	}

	// 最後の行の高さ（下端から上へ、選択が最後の行から外れるまで）
	private static int rowHeight(HistoryDataView history) {
		// Taps are made at x = 1 and moved up one pixel at a time; the loop compares by identity,
		// so it relies on the same CalcNumber object being returned while the same row is hit.
		int y = history.getHeight() - 1;
		tap(history, 1, y);
		CalcNumber last = history.getSelectedCalcNumber();
		while (history.getSelectedCalcNumber() == last) {
			tap(history, 1, --y);
		}
		return history.getHeight() - 1 - y;
	}

	@Test
	public void soundsPlayForKeysResultsErrors() throws Exception {
		HistoryCalcActivity activity = start();
		ShadowSoundPool sounds = sounds(activity);
		press(activity, "1");
		// A digit key plays the click sound, and only a finished equal plays ok.
		assertTrue(sounds.wasResourcePlayed(R.raw.click));
		assertFalse(sounds.wasResourcePlayed(R.raw.ok));
		press(activity, "+2=");
		assertTrue(sounds.wasResourcePlayed(R.raw.ok));
		assertFalse(sounds.wasResourcePlayed(R.raw.error));
		press(activity, "/0=");
		// A division by zero plays the error sound.
		assertTrue(sounds.wasResourcePlayed(R.raw.error));
	}

	@Test
	public void animationsRunOnlyWhenEnabled() throws Exception {
		HistoryCalcActivity activity = start();
		press(activity, "1");
		// Animations are off by default, so a key press leaves no animation on the key.
		assertNull(activity.findViewById(R.integer.mIdButton1).getAnimation());

		PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("showanimation", true).commit();
		// A fresh activity is started after the preference is written.
		activity = start();
		press(activity, "1+2+");
		assertNotNull(activity.findViewById(R.integer.mIdButton1).getAnimation());
		assertNotNull(activity.findViewById(R.integer.mIdExpressionView).getAnimation());
		// Chained marks animate the keys and the expression but not the result view; only the
		// equal key does that.
		assertNull(activity.findViewById(R.integer.mIdResultView).getAnimation());
		press(activity, "=");
		assertNotNull(activity.findViewById(R.integer.mIdResultView).getAnimation());
	}

	@Test
	public void portraitStacksTheViewsAboveHalfHeightKeys() throws Exception {
		HistoryCalcActivity activity = start();
		View calc = (View)history(activity).getParent();
		View expression = activity.findViewById(R.integer.mIdExpressionView);
		View result = activity.findViewById(R.integer.mIdResultView);
		View buttons = activity.findViewById(R.integer.mIdButtonView);
		// In portrait, the keys take the bottom half at full width, and the result and expression
		// views stack directly above them.
		assertEquals(calc.getHeight() / 2, buttons.getHeight());
		assertEquals(calc.getWidth(), buttons.getWidth());
		assertEquals(calc.getHeight(), buttons.getBottom());
		assertEquals(buttons.getTop(), result.getBottom());
		assertEquals(result.getTop(), expression.getBottom());
		// A 2 px gap separates the history view from the expression view.
		assertEquals(expression.getTop() - 2, history(activity).getBottom());
		View key = activity.findViewById(R.integer.mIdButton7);
		assertEquals(buttons.getWidth() / 4, key.getWidth());
		// Keys form a grid of 4 columns and 5 rows, with the sign key right of 0 and the top-row
		// keys directly above 7.
		assertEquals(buttons.getHeight() / 5, key.getHeight());
		assertEquals(activity.findViewById(R.integer.mIdButton0).getRight(), activity.findViewById(R.integer.mIdButtonSign).getLeft());
		assertEquals(activity.findViewById(R.integer.mIdButtonAllClear).getBottom(), key.getTop());
	}

	@Test
	@Config(qualifiers = "land")
	public void landscapePutsTheKeysRightOfTheDisplays() throws Exception {
		HistoryCalcActivity activity = start();
		View calc = (View)history(activity).getParent();
		View result = activity.findViewById(R.integer.mIdResultView);
		View buttons = activity.findViewById(R.integer.mIdButtonView);
		int displayHeight = activity.getWindowManager().getDefaultDisplay().getHeight();
		// In landscape, the keys take the calculator width minus the display height, leaving the
		// displays a strip as wide as the display height.
		assertEquals(calc.getWidth() - displayHeight, buttons.getWidth());
		assertEquals(calc.getHeight(), buttons.getHeight());
		assertEquals(buttons.getLeft(), result.getRight());
		assertEquals(calc.getHeight(), result.getBottom());
		assertEquals(activity.findViewById(R.integer.mIdExpressionView).getBottom(), result.getTop());
		// The history view again ends 2 px short of its neighbor, this time on the right.
		assertEquals(buttons.getLeft() - 2, history(activity).getRight());
	}
}
