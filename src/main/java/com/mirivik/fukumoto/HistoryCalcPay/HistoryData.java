/*
 * Holds one calculation from the history: its operator and its left, right and result numbers, any
 * of which may be null. It is built either from a CalcData, wrapping each present number in a new
 * CalcNumber, or from four strings. The strings use the same symbols that getMarkString and
 * getNumberString return, so a saved row can be read back in the same form. Callers pick one of
 * the three numbers with the VALUE enum.
 */
package com.mirivik.fukumoto.HistoryCalcPay;

import com.mirivik.fukumoto.HistoryCalcPay.CalcData.MARK;

//! 履歴のデータ
public class HistoryData {

	private static final String MARK_PLUS = "+" ;
	private static final String MARK_MINUS = "-" ;
	private static final String MARK_MULTI = "*" ;
	private static final String MARK_DIVIDE = "/" ;

	/**
	 * Selects one of the three number slots. HistoryDataView maps its display columns 0, 1 and 2
	 * to LEFT, RIGHT and RESULT.
	 */
	public enum VALUE {
		LEFT,
		RIGHT,
		RESULT
	}

	private MARK mMark = MARK.NONE;
	private CalcNumber mLeftNumber = null;
	private CalcNumber mRightNumber = null;
	private CalcNumber mResultNumber = null;

	protected HistoryData() {
	}

	/**
	 * Null numbers in the source stay null here, so a calculation without a right term or a result
	 * keeps those slots empty.
	 */
	protected HistoryData(CalcData data) {
		mMark = data.getMark();

		CalcNumber leftNumber = data.getLeftNumber();
		if (leftNumber != null) {
			mLeftNumber = new CalcNumber(leftNumber);
		}

		CalcNumber rightNumber = data.getRightNumber();
		if (rightNumber != null) {
			mRightNumber = new CalcNumber(rightNumber);
		}

		CalcNumber resultNumber = data.getResultNumber();
		if (resultNumber != null) {
			mResultNumber = new CalcNumber(resultNumber);
		}
	}

	/**
	 * The mark goes through setMarkString, so an unknown or null symbol becomes MARK.NONE instead
	 * of failing.
	 */
	protected HistoryData(String mark,
					      String leftNumber,
					      String rightNumber,
					      String resultNumber) {
		setMarkString(mark);

		if (leftNumber != null) {
			mLeftNumber = new CalcNumber(leftNumber);
		}

		if (rightNumber != null) {
			mRightNumber = new CalcNumber(rightNumber);
		}

		if (resultNumber != null) {
			mResultNumber = new CalcNumber(resultNumber);
		}

	}

	protected CalcNumber getCalcNumber(VALUE value) {
		CalcNumber number = null;
		switch (value) {
		case LEFT:
			number = mLeftNumber;
			break;

		case RIGHT:
			number = mRightNumber;
			break;

		case RESULT:
			number = mResultNumber;
			break;
		}
		return number;
	}

	/**
	 * Passes false to getString, where the view passes its comma setting, so stored text has no
	 * separator commas; an empty slot gives null.
	 */
	protected String getNumberString(VALUE value) {
		switch (value) {
		case LEFT:
			if (mLeftNumber == null) {
				return null;
			} else {
				return mLeftNumber.getString(false);
			}

		case RIGHT:
			if (mRightNumber == null) {
				return null;
			} else {
				return mRightNumber.getString(false);
			}

		case RESULT:
			if (mResultNumber == null) {
				return null;
			} else {
				return mResultNumber.getString(false);
			}

		}
		return null;
	}

	/**
	 * MARK.NONE has no case and yields null, which is the same value setMarkString turns back into
	 * NONE.
	 */
	protected String getMarkString() {
		String markString = null;
		switch (mMark) {
		case PLUS:
			markString = MARK_PLUS;
			break;

		case MINUS:
			markString = MARK_MINUS;
			break;

		case MULTI:
			markString = MARK_MULTI;
			break;

		case DIVIDE:
			markString = MARK_DIVIDE;
			break;

		}
		return markString;
	}

	protected void setMarkString(String markString) {
		// The constant comes first in each comparison, so a null argument gives false and falls
		// through to NONE.
		if (MARK_PLUS.equals(markString)) {
			mMark = MARK.PLUS;
		} else if (MARK_MINUS.equals(markString)) {
			mMark = MARK.MINUS;
		} else if (MARK_MULTI.equals(markString)) {
			mMark = MARK.MULTI;
		} else if (MARK_DIVIDE.equals(markString)) {
			mMark = MARK.DIVIDE;
		} else {
			mMark = MARK.NONE;
		}

	}

}
