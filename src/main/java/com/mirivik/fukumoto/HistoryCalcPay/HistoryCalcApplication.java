/*
 * Application base class that records whether the build is the free, ad-showing variant.
 */
package com.mirivik.fukumoto.HistoryCalcPay;

import android.app.Application;

/**
 * アプリケーションクラス
 */
public class HistoryCalcApplication extends Application {
	
	/**
	 * Overwritten by the constructor; subclasses choose the value.
	 */
	private boolean mIsFree = true;
	
	/**
	 * コンストラクタ
	 * @param isFree
	 */
	public HistoryCalcApplication(boolean isFree) {
		mIsFree = isFree;
	}
	
	/**
	 * 広告表示有効を返す
	 * @return 広告表示有効
	 */
	public boolean isFree() {
		return mIsFree;
	}

}
