/*
 * Unit tests that drive CalcData through simulated key presses and check both the held expression
 * and each computation reported to the listener. The listener records every doCalc call as a line
 * of text, so tests can tell chained results from equal results. press maps characters to button
 * handlers, and expression renders the left operand, the mark and the right operand, with "_" for
 * a missing one.
 */
package com.mirivik.fukumoto.HistoryCalcPay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class CalcDataTest {
	private final List<String> mCalcs = new ArrayList<String>();
	/**
	 * mData is read through the enclosing instance each time doCalc runs, so the callback sees the
	 * fully built object.
	 */
	private final CalcData mData = new CalcData(new CalcData.DoCalcListener() {
		@Override
		public void doCalc(boolean doEqual) {
			// " = " marks a result triggered by the equal key, and " -> " marks one computed
			// because a new mark was chained onto a pending one.
			mCalcs.add(expression() + (doEqual ? " = " : " -> ") + mData.getResultNumber().getString(false));
		}
	});

	private void press(String keys) {
		for (char c : keys.toCharArray()) {
			int index = "+-*/".indexOf(c);
			if (index >= 0) {
				// The offset of one skips the first MARK value, which the expected strings show as
				// NONE; e.g. '*' has index 2 and selects values()[3], shown as MULTI.
				mData.onClick_ButtonMark(CalcData.MARK.values()[index + 1]);
			} else if (c == '=') {
				mData.onClick_ButtonEqual();
			} else if (c == '.') {
				mData.onClick_ButtonPeriod();
			} else if (c == 'S') {
				mData.onClick_ButtonSign();
			} else {
				// Any other character is taken as a digit by its distance from '0', so only 0-9
				// give meaningful input.
				mData.onClick_ButtonNumber(c - '0');
			}
		}
	}

	private static String text(CalcNumber number) {
		return (number == null) ? "_" : number.getString(false);
	}

	private String expression() {
		return text(mData.getLeftNumber()) + " " + mData.getMark() + " " + text(mData.getRightNumber());
	}

	@Test
	public void everyComputationIsReportedChainedOrEqual() {
		press("2+3*4=");
		assertEquals("[2 PLUS 3 -> 5, 5 MULTI 4 = 20]", mCalcs.toString());
		press("=");
		assertEquals("20 MULTI 4 = 80", mCalcs.get(2));
		// "*=" with an empty right operand squares the left value: 80 times 80.
		press("*=");
		assertEquals("80 MULTI 80 = 6400", mCalcs.get(3));
		press("7=");
		// After an equal, a fresh digit followed by equal reports the lone number with no mark and
		// no right operand.
		assertEquals("7 NONE _ = 7", mCalcs.get(4));
	}

	@Test
	public void entryShowsAsRightOnlyAfterAMark() {
		press("12");
		assertEquals("12 NONE _", expression());
		press("+3");
		assertEquals("12 PLUS 3", expression());
		mData.onClick_ButtonAllClear();
		press("+");
		// All clear leaves a zero left operand, so a mark pressed right after it builds on 0
		// rather than on nothing.
		assertEquals("0 PLUS _", expression());
		assertTrue(mCalcs.isEmpty());
	}

	@Test
	public void allClearReportsWhetherAnythingWasHeld() {
		assertTrue(mData.onClick_ButtonAllClear());
		assertFalse(mData.onClick_ButtonAllClear());
		assertFalse(mData.onClick_ButtonClear());
		assertFalse(mData.onClick_ButtonDelete());
		assertFalse(mData.onClick_ButtonEqual());
		assertTrue(mCalcs.isEmpty());
	}

	@Test
	public void clearAndDeleteStepBackThroughTheExpression() {
		press("12+3=");
		assertTrue(mData.onClick_ButtonClear());
		assertEquals("12 PLUS 3", expression());
		// The first clear drops only the result and keeps the whole expression visible.
		assertNull(mData.getResultNumber());
		assertTrue(mData.onClick_ButtonClear());
		assertEquals("12 PLUS _", expression());
		assertTrue(mData.onClick_ButtonClear());
		assertEquals("12 NONE _", expression());

		mData.onClick_ButtonAllClear();
		press("5=");
		// After a single-number result, delete first drops the result, then the number, and
		// returns false once nothing is left.
		assertTrue(mData.onClick_ButtonDelete());
		assertEquals("5 NONE _", expression());
		assertTrue(mData.onClick_ButtonDelete());
		assertEquals("_ NONE _", expression());
		assertFalse(mData.onClick_ButtonDelete());
		press("7+");
		assertTrue(mData.onClick_ButtonDelete());
		assertEquals("7 NONE _", expression());
	}

	@Test
	public void signOrADigitAfterAResultStartsANewCalculation() {
		press("2+3=S");
		assertEquals("-5 NONE _", expression());
		assertFalse(mData.hasResult());
		mData.onClick_ButtonAllClear();
		press("2+3=9");
		assertEquals("9 NONE _", expression());
		mData.onClick_ButtonAllClear();
		press("5/0=");
		assertTrue(mData.isError());
		CalcNumber picked = new CalcNumber("8");
		// The test expects the entry to stay 8 after the caller changes its own object, so
		// CalcData must not share that instance.
		mData.setEntryNumber(picked);
		picked.addNumber(1);
		assertEquals("8 NONE _", expression());
		assertFalse(mData.isError());
	}
}
