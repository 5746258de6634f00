/*
 * Image view that shows a solid colored rectangle from a shape drawable in place of an ad, with
 * its size given in density-independent units.
 */
package com.mirivik.fukumoto.adlib;

import android.content.Context;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.widget.ImageView;

/*
 * 広告の代わりに表示する画像（単色の帯）
 */
public class AdImageView extends ImageView {
	private static final int BANNER_HEIGHT = 50;		// dip
	private static final int BANNER_COLOR = 0xFF6080C0;

	// コンストラクタ
	public AdImageView(Context context) {
		super(context);

		// 幅は親に合わせ、高さはBANNER_HEIGHTの帯
		ShapeDrawable banner = new ShapeDrawable(new RectShape());
		banner.getPaint().setColor(BANNER_COLOR);
		// Converts the dip height to pixels, e.g. 50 dip at density 2.0 gives 100 px; the int cast
		// drops any fraction.
		int height = (int)(BANNER_HEIGHT * getResources().getDisplayMetrics().density);
		banner.setIntrinsicWidth(height);
		banner.setIntrinsicHeight(height);
		setImageDrawable(banner);
		// FIT_XY stretches the square intrinsic drawable to whatever bounds the layout gives this
		// view.
		setScaleType(ScaleType.FIT_XY);
	}
}
