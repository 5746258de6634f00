/*
 * Launches the paid or free activity under Robolectric and presses the keys given in the keys
 * system property on the on-screen buttons. It then prints the expression, result and history rows
 * read through reflection, and saves a PNG of the whole window. press and settle are shared with
 * HistoryCalcActivityTest.
 */
package com.mirivik.fukumoto.HistoryCalcPay;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.mirivik.fukumoto.HistoryCalc.HistoryCalcFreeApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.List;

/**
 * Starts the app under Robolectric, the host here, as Android would (not a test of the default run):
 *   mvn -q test -Dtest=HistoryCalcStart#paid -Dkeys="12+3="
 *   mvn -q test -Dtest=HistoryCalcStart#free -Dkeys="12+3="
 * keys: 0-9 . + - * / = and A (AC), C (C), D (Del), S (+/-).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h800dp")
public class HistoryCalcStart {
	/**
	 * A character's index here selects the button id at the same index in IDS, so both must keep
	 * the same order and length.
	 */
	private static final String KEYS = "0123456789.+-*/=ACDS";
	private static final int[] IDS = {
		R.integer.mIdButton0, R.integer.mIdButton1, R.integer.mIdButton2, R.integer.mIdButton3,
		R.integer.mIdButton4, R.integer.mIdButton5, R.integer.mIdButton6, R.integer.mIdButton7,
		R.integer.mIdButton8, R.integer.mIdButton9, R.integer.mIdButtonPeriod, R.integer.mIdButtonPlus,
		R.integer.mIdButtonMinus, R.integer.mIdButtonMulti, R.integer.mIdButtonDivide,
		R.integer.mIdButtonEqual, R.integer.mIdButtonAllClear, R.integer.mIdButtonClear,
		R.integer.mIdButtonDelete, R.integer.mIdButtonSign };

	@Test
	public void paid() throws Exception {
		run("paid");
	}

	@Test
	@Config(application = HistoryCalcFreeApplication.class)
	public void free() throws Exception {
		run("free");
	}

	/**
	 * The qualifiers fix the window at 480 by 800 dp, so every screenshot has the same size.
	 */
	private void run(String name) throws Exception {
		HistoryCalcActivity activity = Robolectric.setupActivity(HistoryCalcActivity.class);
		settle();
		press(activity, System.getProperty("keys", ""));
		settle();

		ExpressionView expression = (ExpressionView)activity.findViewById(R.integer.mIdExpressionView);
		CalcData.MARK mark = (CalcData.MARK)field(expression, "mMark");
		System.out.println("build:      " + name + (activity.findViewById(R.integer.mIdAdView) != null ? " (ad view above the history)" : ""));
		System.out.println("expression: " + text(field(expression, "mCalcNumberLeft"))
			+ " " + " +-*/".charAt(mark.ordinal())
			+ " " + text(field(expression, "mCalcNumberRight")) + ((Boolean)field(expression, "mHasEqual") ? " =" : ""));
		ResultView result = (ResultView)activity.findViewById(R.integer.mIdResultView);
		System.out.println("result:     " + text(result.getResult()));
		HistoryDataView history = (HistoryDataView)activity.findViewById(R.integer.mIdHistoryView);
		// Reads the private list of rows directly, since only the count and single numbers are
		// exposed elsewhere in these tests.
		for (Object row : (List<?>)field(history, "mHistoryDataList")) {
			HistoryData data = (HistoryData)row;
			System.out.println("history:    " + data.getNumberString(HistoryData.VALUE.LEFT) + " "
				+ (data.getMarkString() == null ? "" : data.getMarkString()) + " "
				+ text(data.getCalcNumber(HistoryData.VALUE.RIGHT)) + " = " + data.getNumberString(HistoryData.VALUE.RESULT));
		}

		View decor = activity.getWindow().getDecorView();
		// The bitmap matches the decor view's laid-out size, and native graphics mode gives draw
		// real pixels to write.
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		// Each run writes under target with its own name, so the paid and free screenshots do not
		// overwrite each other.
		File file = new File("target", name + ".png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screenshot: " + file.getAbsolutePath());
	}

	// キーパッドのボタンを押す
	static void press(Activity activity, String keys) {
		for (char c : keys.toCharArray()) {
			// Characters outside KEYS are skipped, so spaces or other text in the keys string have
			// no effect.
			int index = KEYS.indexOf(c);
			if (index >= 0) {
				activity.findViewById(IDS[index]).performClick();
			}
		}
	}

	private static String text(Object number) {
		return (number == null) ? "" : ((CalcNumber)number).getString(false);
	}

	/**
	 * Looks only at fields declared on the object's own class, not at inherited ones.
	 */
	private static Object field(Object owner, String name) throws Exception {
		Field field = owner.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(owner);
	}

	// 履歴の追加（別スレッド）と読み込み（AsyncTask）が落ち着くまで待つ
	static void settle() throws InterruptedException {
		// Idles the looper twenty times with 25 ms sleeps, about half a second, so background
		// history threads can post their results; the last idle runs anything posted during the
		// final sleep.
		for (int i = 0; i < 20; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(25);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}
}
