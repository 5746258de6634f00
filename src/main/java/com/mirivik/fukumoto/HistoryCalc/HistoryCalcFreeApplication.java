/*
 * Application subclass that only calls the HistoryCalcApplication constructor with true.
 */
package com.mirivik.fukumoto.HistoryCalc;

import com.mirivik.fukumoto.HistoryCalcPay.HistoryCalcApplication;

public class HistoryCalcFreeApplication extends HistoryCalcApplication {
	
	public HistoryCalcFreeApplication() {
		super(true);
	}
}
