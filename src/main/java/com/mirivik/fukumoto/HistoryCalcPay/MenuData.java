/*
 * Collects constants for the menu: item ids, icons from the platform's drawable resources, and
 * title string resources. COPY has an id and a title but no icon, so callers must handle that item
 * without one.
 */
package com.mirivik.fukumoto.HistoryCalcPay;

//! メニューデータクラス
@SuppressWarnings("unused") 
public class MenuData {

	// アイテムのId
	protected static class Id {
		protected static final int PREFERENCE = 1;
		protected static final int CLEARHISTORY = 2;
		protected static final int COPY = 3;
	}

	// アイコン
	protected static class Icon {
		protected static final int PREFERENCE = android.R.drawable.ic_menu_preferences;
		protected static final int CLEARHISTORY = android.R.drawable.ic_menu_close_clear_cancel;
	}

	// タイトル
	protected static class Title {
		protected static final int PREFERENCE = R.string.menu_preference;
		protected static final int CLEARHISTORY = R.string.menu_clearmemo;
		protected static final int COPY = R.string.menu_copy;
	}
	
}
