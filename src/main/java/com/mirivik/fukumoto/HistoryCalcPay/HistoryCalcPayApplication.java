/*
 * Paid application variant: isFree returns false, so no ad view is created.
 */
package com.mirivik.fukumoto.HistoryCalcPay;

public class HistoryCalcPayApplication extends HistoryCalcApplication {
	
	/**
	 * コンストラクタ
	 */
	public HistoryCalcPayApplication() {
		super(false);
	}
}
