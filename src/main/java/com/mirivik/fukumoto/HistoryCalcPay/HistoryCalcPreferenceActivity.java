/*
 * Preference screen built from an XML resource. Its contact entry is wired to open a URL from the
 * string resources in a viewer through ACTION_VIEW.
 */
package com.mirivik.fukumoto.HistoryCalcPay;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;

/**
 * 環境設定画面用Activity
 */
public class HistoryCalcPreferenceActivity extends PreferenceActivity {
	
	/* (非 Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		/* xmlを初期化 */
		addPreferencesFromResource(R.layout.preferences);
		
		/* 連絡先のURLを設定 */
		CharSequence key = getText(R.string.key_contact);
		// The resource must hold a PreferenceScreen under key_contact; otherwise the cast fails or
		// setIntent is called on null.
		PreferenceScreen preference = 
			(PreferenceScreen) findPreference(key);
		String url = getString(R.string.contact_url);
		Uri uri = Uri.parse(url);
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		preference.setIntent(intent);
	}
	
}
