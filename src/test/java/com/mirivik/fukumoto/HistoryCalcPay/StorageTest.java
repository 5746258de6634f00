/*
 * Robolectric tests for HistoryData parsing, DatabaseHelper row order and deletion, and
 * PreferenceData defaults, all against the test application context. The database test expects to
 * start empty, and the preference test writes values of the wrong kind to check that reads fall
 * back rather than fail.
 */
package com.mirivik.fukumoto.HistoryCalcPay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StorageTest {
	private final Context mContext = RuntimeEnvironment.getApplication();

	/**
	 * Joins the left value, mark, right value and result with spaces; a missing part prints as
	 * "null" through string concatenation.
	 */
	private static String row(HistoryData data) {
		return data.getNumberString(HistoryData.VALUE.LEFT) + " " + data.getMarkString() + " "
			+ data.getNumberString(HistoryData.VALUE.RIGHT) + " " + data.getNumberString(HistoryData.VALUE.RESULT);
	}

	@Test
	public void historyDataReadsMarksAndKeepsMissingNumbers() {
		String[] marks = { "+", "-", "*", "/" };
		for (String mark : marks) {
			assertEquals(mark, new HistoryData(mark, "1", "2", "3").getMarkString());
		}
		// An unknown mark yields null rather than an error.
		assertNull(new HistoryData("x", "1", null, "1").getMarkString());
		// A missing right value stays null instead of becoming zero, while an error name as the
		// result parses to an error number.
		HistoryData data = new HistoryData(null, "1234.5", null, "ZeroDivide");
		assertEquals("1234.5 null null ZeroDivide", row(data));
		assertNull(data.getCalcNumber(HistoryData.VALUE.RIGHT));
		assertTrue(data.getCalcNumber(HistoryData.VALUE.RESULT).isError());
	}

	@Test
	public void databaseKeepsRowsInOrderUntilDeleted() {
		DatabaseHelper helper = new DatabaseHelper(mContext);
		assertEquals(0, helper.getDataNum());
		String[][] rows = { { "+", "12", "3", "15" }, { null, "7", null, "7" }, { "/", "5", "0", "ZeroDivide" } };
		for (String[] r : rows) {
			assertTrue(helper.addHistory(new HistoryData(r[0], r[1], r[2], r[3])));
		}
		assertEquals(3, helper.getDataNum());
		// Rows are indexed from zero in insertion order, so index 1 is the second row and index 3,
		// past the end, gives null.
		assertEquals("7 null null 7", row(helper.getData(1)));
		assertNull(helper.getData(3));
		List<String> all = new ArrayList<String>();
		for (HistoryData data : helper.getAllData()) {
			all.add(row(data));
		}
		assertEquals("[12 + 3 15, 7 null null 7, 5 / 0 ZeroDivide]", all.toString());
		helper.deleteAllData();
		assertEquals(0, helper.getDataNum());
		assertTrue(helper.getAllData().isEmpty());
	}

	@Test
	public void preferencesFallBackToDefaults() {
		PreferenceData data = new PreferenceData(mContext);
		assertFalse(data.getShowComma());
		assertFalse(data.getShowDoubleZero());
		assertTrue(data.getUseSound());
		assertFalse(data.getShowAnimation());
		assertEquals(2, data.getHistoryHeight());

		PreferenceManager.getDefaultSharedPreferences(mContext).edit()
			.putString("historyheight", "tall").putString("usesound", "yes").putBoolean("showcomma", true).commit();
		assertEquals(2, data.getHistoryHeight());
		assertTrue(data.getUseSound());
		assertTrue(data.getShowComma());
		// A numeric string is parsed, so "16" reads back as 16.
		PreferenceManager.getDefaultSharedPreferences(mContext).edit().putString("historyheight", "16").commit();
		assertEquals(16, data.getHistoryHeight());
	}
}
