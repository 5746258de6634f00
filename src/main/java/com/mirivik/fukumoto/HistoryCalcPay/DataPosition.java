/*
 * Holds a mutable column and row position in a table, where moveDown advances the row by one.
 */
package com.mirivik.fukumoto.HistoryCalcPay;

/**
 * 表内における位置を表すクラスです。
 */
public class DataPosition {
	private int mColumn;
	private int mRow;
	
	protected DataPosition(int column, int row) {
		mColumn = column;
		mRow = row;
	}
	
	protected int getColumn() { return mColumn; }
	protected int getRow() { return mRow; }
	protected void moveDown() { mRow++; }
}
