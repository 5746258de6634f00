package com.mirivik.fukumoto.IMobile;

import android.app.Activity;

import com.mirivik.fukumoto.adlib.AdDummyView;

/*
 * Stand-in for the ad network's view, which is not rebuilt here: it shows AdDummyView's
 * placeholder where the network's ad would be, and its lifecycle does nothing.
 */
public class IMobileView extends AdDummyView {

	// コンストラクタ
	public IMobileView(Activity activity, int mediaId, int spotId) {
		super(activity, Integer.toString(mediaId), Integer.toString(spotId), null);
	}
}
