/*
 * Drives the library's colour preferences, number input and file-name helper through Robolectric
 * and prints what each shows, while its static helpers are reused by LibraryTest. run builds one
 * preference screen first. Every dialog step then goes through open, which puts a single
 * preference on that screen and clicks it, and close, which presses a dialog button and drains the
 * main looper. shown reads the colour swatch, label reads a seek bar's drawn text, and state and
 * hex turn values into the printed lines.
 */
package com.mirivik.fukumoto.lib;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.view.View;
import android.widget.EditText;

import com.mirivik.fukumoto.HistoryCalcPay.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCanvas;

import java.io.File;

/**
 * The library's controls used once each as a caller would (not a test of the default run):
 *   mvn -q test -Dtest=LibraryExample
 */
@RunWith(RobolectricTestRunner.class)
public class LibraryExample {
	/** 色のPreferenceを置く画面 */
	public static class Host extends PreferenceActivity {
	}

	/**
	 * Taken by run from the screen's activity; every private step builds its views with it.
	 */
	private Context mContext;
	/**
	 * The one screen that open reuses for each dialog; run sets it before any step calls open.
	 */
	private PreferenceScreen mScreen;

	@Test
	public void run() throws Exception {
		// The screen comes first because the context is taken from it and screen() registers the
		// NumberInputView IDs.
		mScreen = screen();
		mContext = mScreen.getContext();

		colorNumber();
		colorSeekBar();
		numberInput();
		fileData();
	}

	// 画面を開き、NumberInputViewのIDを設定する
	static PreferenceScreen screen() {
		// Robolectric creates, starts and resumes the Host activity, which gives the preferences a
		// real context.
		PreferenceActivity activity = Robolectric.setupActivity(Host.class);
		PreferenceScreen screen = activity.getPreferenceManager().createPreferenceScreen(activity);
		activity.setPreferenceScreen(screen);
		// Registers the layout and child view IDs on NumberInputView through a static call, so
		// this is done before any dialog or NumberInputView is built here.
		NumberInputView.setId(R.layout.view_number_input, R.id.number_decrease, R.id.number_increase, R.id.number_value);
		return screen;
	}

	// 保存された色で数値入力の色Preferenceを作る
	static ColorNumberBasePreference colorNumber(Context context, int color) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		// commit writes synchronously, so the value is already stored when it is read back below.
		prefs.edit().putInt("number_color", color).commit();
		ColorNumberBasePreference preference = new ColorNumberBasePreference(context, null);
		preference.setKey("number_color");
		preference.setDialogLayoutResource(R.layout.view_color_number);
		preference.setId(R.id.color_view, R.id.color_alpha, R.id.color_red, R.id.color_green, R.id.color_blue);
		// The dialog opens on the colour read back from the preferences, e.g. 0xFF102030 when
		// called from colorNumber().
		preference.setColor(prefs.getInt("number_color", 0));
		return preference;
	}

	// シークバーの色Preferenceを作る
	static ColorSeekBarBasePreference colorSeekBar(Context context, int color) {
		// Unlike colorNumber, nothing is written to the preferences first; the starting colour
		// comes only from setColor.
		ColorSeekBarBasePreference preference = new ColorSeekBarBasePreference(context, null);
		preference.setKey("seekbar_color");
		preference.setDialogLayoutResource(R.layout.view_color_seekbar);
		preference.setId(R.id.color_view, R.id.color_alpha, R.id.color_red, R.id.color_green, R.id.color_blue);
		// String resources for the four bar labels; LibraryTest expects labels such as Red(128).
		preference.setMessage(R.string.message_alpha, R.string.message_red, R.string.message_green, R.string.message_blue);
		preference.setColor(color);
		return preference;
	}

	private void colorNumber() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mContext);
		ColorNumberBasePreference preference = colorNumber(mContext, 0xFF102030);

		AlertDialog dialog = open(preference);
		System.out.println("colour (number inputs) opens on   " + hex(shown(dialog)));
		// Presses + on the red input, so red 0x10 becomes 0x11; green typed as 200 then shows as
		// 0xC8.
		dialog.findViewById(R.id.color_red).findViewById(R.id.number_increase).performClick();
		((EditText)dialog.findViewById(R.id.color_green).findViewById(R.id.number_value)).setText("200");
		System.out.println("red +1, green typed 200 shows     " + hex(shown(dialog)));
		close(dialog, DialogInterface.BUTTON_POSITIVE);
		System.out.println("OK persists                       " + hex(prefs.getInt("number_color", 0)));

		dialog = open(preference);
		((EditText)dialog.findViewById(R.id.color_blue).findViewById(R.id.number_value)).setText("999");
		// LibraryTest shows 999 is clamped to 0xFF in the blue channel.
		System.out.println("blue typed 999 (clamped) shows    " + hex(shown(dialog)));
		close(dialog, DialogInterface.BUTTON_NEGATIVE);
		// After Cancel the preference keeps the colour saved by OK, 0xFF11C830 in LibraryTest's
		// run.
		System.out.println("Cancel restores                   " + hex(preference.getColor())
			+ ", persisted " + hex(prefs.getInt("number_color", 0)));

		// With alpha fixed, LibraryTest expects the alpha input to be INVISIBLE, so this prints
		// false.
		preference.setAlphaFix();
		dialog = open(preference);
		System.out.println("setAlphaFix: alpha input visible  " + (dialog.findViewById(R.id.color_alpha).getVisibility() == View.VISIBLE));
		close(dialog, DialogInterface.BUTTON_NEGATIVE);
	}

	private void colorSeekBar() {
		ColorSeekBarBasePreference preference = colorSeekBar(mContext, 0xFF000000);

		AlertDialog dialog = open(preference);
		((MessageZoomBar)dialog.findViewById(R.id.color_red)).setProgress(128);
		((MessageZoomBar)dialog.findViewById(R.id.color_blue)).setProgress(64);
		System.out.println("colour (seek bars) red 128, blue 64 " + hex(shown(dialog)));
		StringBuilder labels = new StringBuilder();
		// Reads the drawn label of all four bars in alpha, red, green, blue order.
		for (int id : new int[] { R.id.color_alpha, R.id.color_red, R.id.color_green, R.id.color_blue }) {
			labels.append(' ').append(label((MessageZoomBar)dialog.findViewById(id)));
		}
		System.out.println("bar labels                        " + labels);
		close(dialog, DialogInterface.BUTTON_POSITIVE);
		System.out.println("OK persists                       " + hex(PreferenceManager.getDefaultSharedPreferences(mContext).getInt("seekbar_color", 0)));
	}

	private void numberInput() {
		// Built on its own with null attributes, outside any dialog; the layout IDs set in
		// screen() are already registered.
		NumberInputView input = new NumberInputView(mContext, null);
		input.setId(R.id.color_red);
		input.setOnValueChangedListener(new NumberInputView.OnValueChangedListener() {
			@Override
			public void valueChanged(int id, int value) {
				System.out.println("  listener: id " + (id == R.id.color_red ? "color_red" : Integer.toString(id)) + " value " + value);
			}
		});
		// In range 1..9, setValue(12) clamps to 9 and setValue(0) to 1, and each is reported to
		// the listener with the view's ID.
		input.setValueRange(1, 9);
		input.setValue(12);
		System.out.println("NumberInputView 1..9, set 12:     " + state(input));
		input.setValue(0);
		System.out.println("set 0:                            " + state(input));
		input.findViewById(R.id.number_increase).performClick();
		System.out.println("+ pressed:                        " + state(input));
		((EditText)input.findViewById(R.id.number_value)).setText("7");
		System.out.println("typed 7:                          " + state(input));
	}

	private void fileData() throws Exception {
		// Relative to the working directory; a.b is created as a directory so FileData reports it
		// as a folder.
		File folder = new File("target", "filedata");
		new File(folder, "a.b").mkdirs();
		String path = folder.getPath();
		// Names chosen for edge cases: a directory with a dot, a leading dot, two dots and a
		// trailing dot; only x.tar.gz gets an extension, .gz, split at the last dot.
		for (String name : new String[] { "a.b", ".profile", "x.tar.gz", "a." }) {
			FileData data = new FileData(path, name);
			System.out.println("FileData \"" + name + "\": name " + data.getFileName() + ", extension " + data.getExtension()
				+ ", folder " + data.isFolder() + ", full " + data.getFullName());
		}
		// isSame needs folder, name and extension to match, so x.tar.gz equals (x.tar, .gz) but
		// not x.tar.
		System.out.println("isSame x.tar.gz / (x.tar, .gz):   " + new FileData(path, "x.tar.gz").isSame(new FileData(path, "x.tar", ".gz"))
			+ ", / x.tar: " + new FileData(path, "x.tar.gz").isSame(new FileData(path, "x.tar")));
		// A file URI is split into folder /sdcard, name a and extension .txt.
		FileData intent = FileData.getIntentFileName(mContext, new Intent(Intent.ACTION_VIEW, Uri.parse("file:///sdcard/a.txt")));
		System.out.println("Intent file:///sdcard/a.txt:      folder " + intent.getFolderName() + ", name " + intent.getFileName()
			+ ", extension " + intent.getExtension());
	}

	private AlertDialog open(ColorBasePreference preference) {
		return open(mScreen, preference);
	}

	// 画面のPreferenceを押してダイアログを開く
	static AlertDialog open(PreferenceScreen screen, ColorBasePreference preference) {
		// Clearing the screen leaves this preference at position 0, which the click below targets.
		screen.removeAll();
		screen.addPreference(preference);
		// Idling the main looper runs work posted while adding the preference before the click.
		shadowOf(Looper.getMainLooper()).idle();
		screen.onItemClick(null, null, 0, 0);
		// Runs the queued work that shows the dialog, so its views can be found once it is
		// returned.
		shadowOf(Looper.getMainLooper()).idle();
		// The cast relies on the preference building its dialog as an AlertDialog.
		return (AlertDialog)preference.getDialog();
	}

	static void close(AlertDialog dialog, int button) {
		// Pressing OK or Cancel and then idling lets the button and dismiss handling finish before
		// the caller reads the preferences or colour.
		dialog.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	static int shown(AlertDialog dialog) {
		// The swatch's background is expected to be a ColorDrawable whose colour is the one the
		// dialog currently shows.
		return ((ColorDrawable)dialog.findViewById(R.id.color_view).getBackground()).getColor();
	}

	static String label(MessageZoomBar bar) {
		// The 200 by 40 bitmap is only a drawing surface; Robolectric's ShadowCanvas records text
		// draws rather than pixels.
		Canvas canvas = new Canvas(Bitmap.createBitmap(200, 40, Bitmap.Config.ARGB_8888));
		bar.draw(canvas);
		ShadowCanvas shadow = Shadow.extract(canvas);
		// Takes the last text drawn as the bar's label, for example Red(128).
		return shadow.getDrawnTextEvent(shadow.getTextHistoryCount() - 1).text;
	}

	private static String state(NumberInputView input) {
		// Reports the value, the field text and whether - and + are enabled, e.g. - on and + off
		// after setValue(12) in 1..9.
		return "value " + input.getValue() + ", text \"" + ((EditText)input.findViewById(R.id.number_value)).getText()
			+ "\", - " + (input.findViewById(R.id.number_decrease).isEnabled() ? "on" : "off")
			+ ", + " + (input.findViewById(R.id.number_increase).isEnabled() ? "on" : "off");
	}

	private static String hex(int color) {
		// Eight upper-case hex digits with alpha first, so a negative int such as 0xFF102030
		// prints as #FF102030.
		return String.format("#%08X", color);
	}
}
