/*
 * Reads the calculator's user settings from the app's default SharedPreferences, with each getter
 * returning a built-in default when the value is absent or cannot be read. Preference keys are
 * string resources, resolved through the stored Context on every call. The defaults come from the
 * Default holder, so Key and Default entries must be kept in pairs. Every getter catches any
 * exception, so callers never see a failure, only the default.
 */
package com.mirivik.fukumoto.HistoryCalcPay;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * 設定データを表すクラス
 *
 */
public class PreferenceData {
	/**
	 * Holds resource ids, not key strings; each one becomes the real key through Context.getString
	 * at read time.
	 */
	private static class Key {
		private static final int SHOWCOMMA					= R.string.key_showcomma;
		private static final int SHOWDOUBLEZERO				= R.string.key_showdoublezero;
		private static final int USESOUND					= R.string.key_usesound;
		private static final int SHOWANIMATION				= R.string.key_showanimation;
		private static final int HISTORYHEIGHT				= R.string.key_historyheight;
	}
	
	private static class Default {
		private static final boolean SHOWCOMMA				= false;
		private static final boolean SHOWDOUBLEZERO			= false;
		private static final boolean USESOUND				= true;
		private static final boolean SHOWANIMATION			= false;
		/**
		 * Fallback history height, used when nothing is stored or the stored text is not an
		 * integer.
		 */
		private static final int HISTORYHEIGHT				= 2;
	}
	
	private Context mContext;							/** メインコンテキスト */

	/**
	 * コンストラクタ
	 * @param context コンテキスト
	 */
	public PreferenceData(Context context) {

		mContext = context;
		
	}

	/**
	 * プロパティの取得
	 * @return カンマ表示の有無
	 */
	protected boolean getShowComma() {
		// Starting from the default means that value survives when the read below throws, e.g. a
		// ClassCastException when the key holds a non-boolean value.
		boolean		result = PreferenceData.Default.SHOWCOMMA;
		
		try {
			String		key = mContext.getString(PreferenceData.Key.SHOWCOMMA);
			SharedPreferences	s = getPreferences();
			result = s.getBoolean(key, result);
		}
		catch (Exception e) {
			e.fillInStackTrace();
		}

		return result;
	}
	
	/**
	 * プロパティの取得
	 * @return 00キー表示の有無
	 */
	protected boolean getShowDoubleZero() {
		boolean		result = PreferenceData.Default.SHOWDOUBLEZERO;
		
		try {
			String		key = mContext.getString(PreferenceData.Key.SHOWDOUBLEZERO);
			SharedPreferences	s = getPreferences();
			result = s.getBoolean(key, result);
		}
		catch (Exception e) {
			e.fillInStackTrace();
		}

		return result;
	}
	
	/**
	 * プロパティの取得
	 * @return サウンド使用の有無
	 */
	protected boolean getUseSound() {
		boolean		result = PreferenceData.Default.USESOUND;
		
		try {
			String		key = mContext.getString(PreferenceData.Key.USESOUND);
			SharedPreferences	s = getPreferences();
			result = s.getBoolean(key, result);
		}
		catch (Exception e) {
			e.fillInStackTrace();
		}

		return result;
	}
	
	/**
	 * プロパティの取得
	 * @return アニメーション表示の有無
	 */
	protected boolean getShowAnimation() {
		boolean		result = PreferenceData.Default.SHOWANIMATION;
		
		try {
			String		key = mContext.getString(PreferenceData.Key.SHOWANIMATION);
			SharedPreferences	s = getPreferences();
			result = s.getBoolean(key, result);
		}
		catch (Exception e) {
			e.fillInStackTrace();
		}

		return result;
	}
	
	/**
	 * プロパティの取得
	 * @return 履歴の高さ
	 */
	protected int getHistoryHeight() {
		int		result = PreferenceData.Default.HISTORYHEIGHT;
		
		try {
			String		key = mContext.getString(PreferenceData.Key.HISTORYHEIGHT);
			SharedPreferences	s = getPreferences();
			// The height is stored as a string, so "3" becomes 3, while "abc" makes parseInt throw
			// and the default 2 is returned.
			String		value = s.getString(key, null); 
			if (value != null) {
				result = Integer.parseInt(value);
			}
		}
		catch (Exception e) {
			e.fillInStackTrace();
		}

		return result;
	}
	
	/**
	 * プロパティの取得
	 * @return プロパティ
	 */
	private SharedPreferences getPreferences() {
		// Fetched again on each read, so values changed elsewhere are seen by the next getter
		// call.
		return PreferenceManager.getDefaultSharedPreferences(mContext);		
	}


}
