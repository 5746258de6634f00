/*
 * Declares four lifecycle hooks with no default bodies, so every concrete ad frame layout must
 * supply its own pause, resume, destroy and restart handling.
 */
package com.mirivik.fukumoto.adlib;

import android.content.Context;
import android.widget.FrameLayout;

/*
 * 広告表示ビューの基底クラス
 * Activityのライフサイクルに合わせて各メソッドが呼び出される。
 */
public abstract class AdBaseView extends FrameLayout {

	// コンストラクタ
	public AdBaseView(Context context) {
		super(context);
	}

	public abstract void onPause();

	public abstract void onResume();

	public abstract void onDestroy();

	public abstract void onRestart();
}
