/*
 * Unit tests for CalcNumber that cover key entry, deletion, conversion from double, arithmetic
 * with missing or error operands, and text round-trips. The helpers type a key string into a fresh
 * number, or format a double through setValue, so each assertion reads as an input paired with its
 * expected display text.
 */
package com.mirivik.fukumoto.HistoryCalcPay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class CalcNumberTest {

	/**
	 * '.' maps to setPeriod, 'S' maps to reverseSign, and any other character becomes a digit by
	 * its offset from '0'.
	 */
	private static CalcNumber type(String keys) {
		CalcNumber number = new CalcNumber();
		for (char c : keys.toCharArray()) {
			if (c == '.') {
				number.setPeriod();
			} else if (c == 'S') {
				number.reverseSign();
			} else {
				number.addNumber(c - '0');
			}
		}
		return number;
	}

	private static String value(double value) {
		CalcNumber number = new CalcNumber();
		number.setValue(value);
		return number.getString(false);
	}

	@Test
	public void entryKeepsEightDigitsAndOnePoint() {
		CalcNumber number = type("12345678");
		assertFalse(number.addNumber(9));
		assertEquals("12345678", number.getString(false));
		// The eight-digit cap counts digits on both sides of the point: "1234567.8" already has
		// eight, so a ninth is refused.
		assertFalse(type("12345678.").addNumber(1));
		assertFalse(type("1234567.8").addNumber(1));
		// A leading point gives a zero integer part that is shown but not counted, so eight
		// fraction digits still fit.
		assertEquals("0.12345678", type(".12345678").getString(false));
		assertFalse(type(".12345678").addNumber(1));

		assertTrue(type("").addNumber(0));
		assertEquals("0", type("000").getString(false));
		assertEquals("0.05", type("0.05").getString(false));
		CalcNumber point = type("1.");
		// A second point is refused, and the trailing point stays in the display.
		assertFalse(point.setPeriod());
		assertEquals("1.", point.getString(false));
		assertEquals("-1.5", type("1.5S").getString(false));
		assertEquals("1.5", type("1.5SS").getString(false));
	}

	@Test
	public void deleteRemovesDecimalPointIntegerThenSign() {
		CalcNumber number = type("12.5S");
		// Each delete removes one character from the right until "-0" is left; the final call
		// clears the sign yet returns false.
		String[] steps = { "-12.", "-12", "-1", "-0" };
		for (String step : steps) {
			assertTrue(number.deleteNumber());
			assertEquals(step, number.getString(false));
		}
		assertFalse(number.deleteNumber());
		assertEquals("0", number.getString(false));
	}

	@Test
	public void setValueFillsEightDigitsAndRoundsOrOverflows() {
		assertEquals("123.4", value(123.4));
		assertEquals("5", value(5));
		assertEquals("-0.5", value(-0.5));
		assertEquals("0.33333333", value(1 / 3.0));
		// Results keep eight significant digits, rounded in the last one, so 2/3 shows as
		// 0.66666667.
		assertEquals("0.66666667", value(2 / 3.0));
		// 12345678.9 has nine significant digits, so it rounds to the integer 12345679.
		assertEquals("12345679", value(12345678.9));
		assertEquals("99999999", value(99999999));
		assertEquals("1", value(0.999999999));
		CalcNumber number = new CalcNumber();
		// One hundred million needs nine integer digits, so setValue refuses it, records overflow,
		// and the value reads as zero.
		assertFalse(number.setValue(100000000));
		assertEquals("OverFlow", number.getString(true));
		assertEquals(0, number.getValue(), 0);
	}

	@Test
	public void operationsTreatMissingAndErrorOperandsAsZero() {
		CalcNumber result = new CalcNumber();
		assertTrue(result.calcMinus(null, new CalcNumber("2.5")));
		assertEquals("-2.5", result.getString(false));
		// An error operand counts as zero, so OverFlow times 3 gives 0 without an error.
		assertTrue(result.calcMulti(new CalcNumber("OverFlow"), new CalcNumber("3")));
		assertEquals("0", result.getString(false));
		// "0." divides by zero just as "0" does; the next successful division clears the recorded
		// ZERODIVIDE.
		assertFalse(result.calcDivide(new CalcNumber("1"), new CalcNumber("0.")));
		assertEquals(CalcNumber.ERROR.ZERODIVIDE, result.getError());
		assertTrue(result.calcDivide(new CalcNumber("1"), new CalcNumber("8")));
		assertEquals("0.125", result.getString(false));
		assertFalse(result.isError());
	}

	@Test
	public void stringsRoundTripWithCommasAndErrorNames() {
		String[] same = { "-12.5", "0.5", "5.", "0.", "12345678", "OverFlow", "ZeroDivide" };
		for (String text : same) {
			assertEquals(text, new CalcNumber(text).getString(false));
		}
		assertEquals("0.5", new CalcNumber(".5").getString(false));
		CalcNumber point = new CalcNumber("0.");
		point.addNumber(5);
		assertEquals("0.5", point.getString(false));
		assertEquals(CalcNumber.ERROR.OVERFLOW, new CalcNumber("OverFlow").getError());
		// getString(true) groups only the integer part by thousands and keeps the sign and the
		// fraction.
		assertEquals("-1,234,567.25", new CalcNumber("-1234567.25").getString(true));
		assertEquals("123", new CalcNumber("123").getString(true));
		assertEquals("1,000", new CalcNumber("1000").getString(true));
	}
}
