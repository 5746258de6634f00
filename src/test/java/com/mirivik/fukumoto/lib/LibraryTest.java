/*
 * Checks with assertions the behaviour LibraryExample only prints: colour dialogs with number
 * inputs or seek bars, NumberInputView clamping and listener calls, and FileData name splitting
 * and intent parsing. Each test gets a fresh screen from LibraryExample.screen() through the field
 * initialisers and drives its dialogs with the shared open, close and shown helpers.
 */
package com.mirivik.fukumoto.lib;

import static com.mirivik.fukumoto.lib.LibraryExample.close;
import static com.mirivik.fukumoto.lib.LibraryExample.open;
import static com.mirivik.fukumoto.lib.LibraryExample.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.view.View;
import android.widget.EditText;

import com.mirivik.fukumoto.HistoryCalcPay.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LibraryTest {
	/**
	 * Built for each test instance, so the NumberInputView IDs are registered before each test;
	 * mContext relies on this field being initialised first.
	 */
	private final PreferenceScreen mScreen = LibraryExample.screen();
	private final Context mContext = mScreen.getContext();

	private static NumberInputView input(AlertDialog dialog, int id) {
		// Each colour channel is a NumberInputView found by its channel ID in the dialog.
		return (NumberInputView)dialog.findViewById(id);
	}

	/**
	 * Sets the text of the input's EditText directly instead of calling setValue, so the view's
	 * own text handling decides the value.
	 */
	private static void type(View input, String text) {
		((EditText)input.findViewById(R.id.number_value)).setText(text);
	}

	@Test
	public void colorWithNumberInputsPersistsOnOkAndRestoresOnCancel() {
		ColorNumberBasePreference preference = LibraryExample.colorNumber(mContext, 0xFF102030);
		AlertDialog dialog = open(mScreen, preference);
		// 0x20 is the green byte of 0xFF102030.
		assertEquals(0xFF102030, shown(dialog));
		assertEquals(0x20, input(dialog, R.id.color_green).getValue());
		input(dialog, R.id.color_red).findViewById(R.id.number_increase).performClick();
		type(input(dialog, R.id.color_green), "200");
		// Red 0x10 plus one is 0x11 and 200 is 0xC8, giving 0xFF11C830.
		assertEquals(0xFF11C830, shown(dialog));
		close(dialog, DialogInterface.BUTTON_POSITIVE);
		assertEquals(0xFF11C830, PreferenceManager.getDefaultSharedPreferences(mContext).getInt("number_color", 0));

		dialog = open(mScreen, preference);
		type(input(dialog, R.id.color_blue), "999");
		type(input(dialog, R.id.color_alpha), "16");
		// 999 is clamped to 0xFF and alpha 16 becomes 0x10, giving 0x1011C8FF.
		assertEquals(0x1011C8FF, shown(dialog));
		close(dialog, DialogInterface.BUTTON_NEGATIVE);
		// Cancel discards both edits: the preference and the swatch return to the colour saved by
		// OK.
		assertEquals(0xFF11C830, preference.getColor());
		assertEquals(0xFF11C830, shown(dialog));

		preference.setAlphaFix();
		dialog = open(mScreen, preference);
		// With alpha fixed the alpha input is hidden but still takes its space, and the saved
		// alpha 0xFF is kept.
		assertEquals(View.INVISIBLE, input(dialog, R.id.color_alpha).getVisibility());
		type(input(dialog, R.id.color_red), "0");
		close(dialog, DialogInterface.BUTTON_POSITIVE);
		// Red typed as 0 clears only the red byte: 0xFF11C830 becomes 0xFF00C830.
		assertEquals(0xFF00C830, PreferenceManager.getDefaultSharedPreferences(mContext).getInt("number_color", 0));
	}

	@Test
	public void colorWithSeekBarsLabelsEachBar() {
		// Alpha 0x80 is 128, so the alpha bar's label reads Alpha(128).
		ColorSeekBarBasePreference preference = LibraryExample.colorSeekBar(mContext, 0x80000000);
		AlertDialog dialog = open(mScreen, preference);
		MessageZoomBar red = (MessageZoomBar)dialog.findViewById(R.id.color_red);
		red.setProgress(128);
		// The red bar's progress 128 lands in the red byte: 0x80000000 becomes 0x80800000.
		assertEquals(0x80800000, shown(dialog));
		assertEquals("Red(128)", LibraryExample.label(red));
		assertEquals("Alpha(128)", LibraryExample.label((MessageZoomBar)dialog.findViewById(R.id.color_alpha)));
		close(dialog, DialogInterface.BUTTON_POSITIVE);
		assertEquals(0x80800000, PreferenceManager.getDefaultSharedPreferences(mContext).getInt("seekbar_color", 0));
	}

	@Test
	public void numberInputClampsDisablesAtBoundsAndTellsItsListener() {
		NumberInputView input = new NumberInputView(mContext, null);
		input.setId(R.id.color_red);
		final List<String> told = new ArrayList<String>();
		input.setOnValueChangedListener(new NumberInputView.OnValueChangedListener() {
			@Override
			public void valueChanged(int id, int value) {
				told.add((id == R.id.color_red) + ":" + value);
			}
		});
		View decrease = input.findViewById(R.id.number_decrease);
		View increase = input.findViewById(R.id.number_increase);
		// 12 lies above 9 and clamps to 9, which disables + while - stays enabled.
		input.setValueRange(1, 9);
		input.setValue(12);
		assertEquals(9, input.getValue());
		assertTrue(decrease.isEnabled());
		assertFalse(increase.isEnabled());
		// 0 clamps to the lower bound 1, which disables -.
		input.setValue(0);
		assertFalse(decrease.isEnabled());
		// One press from 1 gives 2, inside the range, so both buttons are enabled.
		increase.performClick();
		assertTrue(decrease.isEnabled() && increase.isEnabled());
		// Non-numeric text stays in the field while getValue reports 1.
		type(input, "x");
		assertEquals(1, input.getValue());
		assertEquals("x", ((EditText)input.findViewById(R.id.number_value)).getText().toString());
		input.setValue(1);
		// Listener entries are in call order; true shows each one carried the view's own ID.
		assertEquals("[true:9, true:1, true:2, true:1]", told.toString());

		// Once the view is disabled, setting a value inside the range still leaves both buttons
		// disabled.
		input.setEnabled(false);
		input.setValue(5);
		assertFalse(decrease.isEnabled() || increase.isEnabled());
	}

	private static String split(FileData data) {
		// Joins folder, name, extension and folder flag with | so one assertion checks all four.
		return data.getFolderName() + "|" + data.getFileName() + "|" + data.getExtension() + "|" + data.isFolder();
	}

	@Test
	public void fileDataSplitsNamesAndReadsIntents() {
		File folder = new File("target", "filedata");
		new File(folder, "a.b").mkdirs();
		String path = folder.getPath();
		// a.b exists as a directory, so it keeps its dot and gets no extension, as do .profile and
		// a. below.
		assertEquals(path + "|a.b|null|true", split(new FileData(path, "a.b")));
		assertEquals(path + "|.profile|null|false", split(new FileData(path, ".profile")));
		assertEquals(path + "|a.|null|false", split(new FileData(path, "a.")));
		FileData tar = new FileData(path, "x.tar.gz");
		// Only the last dot splits the name, giving x.tar and .gz.
		assertEquals(path + "|x.tar|.gz|false", split(tar));
		// The full name joins the folder and the name with the platform separator.
		assertEquals(path + File.separator + "x.tar.gz", tar.getFullName());
		assertEquals("x.tar.gz", tar.getFileWithExtention());

		assertTrue(tar.isSame(new FileData(path, "x.tar", ".gz")));
		// isSame is checked in both directions, and against a different folder and null; all of
		// these give false.
		assertFalse(tar.isSame(new FileData(path, "x.tar")));
		assertFalse(new FileData(path, "x.tar").isSame(tar));
		assertTrue(new FileData(path, "x").isSame(new FileData(path, "x")));
		assertFalse(tar.isSame(new FileData("other", "x.tar.gz")));
		assertFalse(tar.isSame(null));

		FileData intent = FileData.getIntentFileName(mContext, new Intent(Intent.ACTION_VIEW, Uri.parse("file:///sdcard/a.txt")));
		// A file URI is split into folder, name and extension.
		assertEquals("/sdcard|a|.txt|false", split(intent));
		// An intent with no data and one with a mailto URI both give null.
		assertNull(FileData.getIntentFileName(mContext, new Intent()));
		assertNull(FileData.getIntentFileName(mContext, new Intent(Intent.ACTION_VIEW, Uri.parse("mailto:a"))));
	}
}
