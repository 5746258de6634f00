/*
 * Stands in for an ad view without loading any ad: the activity constructor fills the frame with
 * one AdImageView, and the four lifecycle overrides do nothing.
 */
package com.mirivik.fukumoto.adlib;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/*
 * 広告なし（ダミー）を使う場合
 */
public class AdDummyView extends AdBaseView {
	private static final int FILL_PARENT = ViewGroup.LayoutParams.FILL_PARENT;
	
	private AdImageView mAdImageView = null;
	
	// コンストラクタ
	public AdDummyView(Activity activity, String siteId, String zoneId, String clickURL) {
		super(activity);
		
		mAdImageView = new AdImageView(activity);
		FrameLayout.LayoutParams viewLayoutParams = new FrameLayout.LayoutParams(FILL_PARENT, FILL_PARENT);
		addView(mAdImageView, viewLayoutParams);
	}

	
	/**
	 * Unlike the activity constructor, this one adds no child view, so the frame stays empty.
	 */
	public AdDummyView(Context context) {
		super(context);
	}

	
	@Override
	public void onPause() {
		// 何もしない
	}

	@Override
	public void onResume() {
		// 何もしない
	}

	@Override
	public void onDestroy() {
		// 何もしない
	}

	@Override
	public void onRestart() {
		// 何もしない
	}
}
