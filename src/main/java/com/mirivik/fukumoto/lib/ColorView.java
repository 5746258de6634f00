/*
 * Plain view that shows one color swatch by painting its whole background with the ARGB color
 * given to setColor, so a zero alpha leaves it transparent.
 */
package com.mirivik.fukumoto.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/*
 * 色見本を表示するView
 */
public class ColorView extends View {

	// コンストラクタ
	public ColorView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	// 色の設定
	public void setColor(int color) {
		setBackgroundColor(color);
	}
}
