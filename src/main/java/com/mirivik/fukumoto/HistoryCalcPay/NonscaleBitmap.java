package com.mirivik.fukumoto.HistoryCalcPay;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.DisplayMetrics;

/**
 * スケールしないビットマップデータを表すクラス
 *
 */
public class NonscaleBitmap {
	// -----------------------------------------------------------------
	// メンバ変数
	/** ビットマップデータ */
	private Bitmap mBitmap = null;
	/* リソースID */
	private int mId;
	/* リソース */
	private Resources mResources;

	/**
	 * コンストラクタの初期化
	 *
	 * @param resources リソース
	 */
	public NonscaleBitmap(Resources resources) {
		// With this constructor no bitmap is held, so the draw methods draw nothing and return x
		// unchanged until a bitmap is loaded or set.
		mResources = resources;
	}

	/**
	 * コンストラクタの初期化
	 *
	 * @param resources リソース
	 * @param id リソースID
	 */
	public NonscaleBitmap(Resources resources, int id) {
		mResources = resources;
        loadBitmap(id);
	}

	/* (非 Javadoc)
	 *
	 * @see java.lang.Object#finalize()
	 */
	@Override
	protected void finalize() {
		mResources = null;
	}

	/**
	 * ビットマップデータを取得する
	 *
	 * @return ビットマップデータ
	 */
	public Bitmap getBitmap() {
		return mBitmap;
	}

	/**
	 * ビットマップデータを設定する
	 *
	 * @param bitmap ビットマップデータ
	 */
	public void setBitmap(Bitmap bitmap) {
		// Any bitmap already held is recycled before being replaced, so callers must not use the
		// previous bitmap after this call.
		if (mBitmap != null) {
			mBitmap.recycle();
			mBitmap = null;
		}

		mBitmap = bitmap;
		mId = 0;
	}

	/**
	 * ビットマップデータを読み込む
	 *
	 * @param id リソースID
	 * @return true:成功、false:失敗
	 */
	public boolean loadBitmap(int id) {
		boolean result = false;

		// An id equal to mId skips decoding and returns true, keeping the current bitmap.
		if (id == mId) {
			result = true;
		}
		else {
			if (mBitmap != null) {
				mBitmap.recycle();
				mBitmap = null;
			}

			BitmapFactory.Options	options;
			options = new BitmapFactory.Options();
			options.inPurgeable = true; // メモリ不足時に解放を許可
			// Equal source and target densities give a scale factor of 1, so the bitmap keeps its
			// pixel size on every screen density.
			options.inDensity = DisplayMetrics.DENSITY_DEFAULT; //基準になる解像度を設定
			options.inTargetDensity = DisplayMetrics.DENSITY_DEFAULT; //スケール後の解像度を設定
			options.inScaled = true; //スケール有効

			try {
				mBitmap = BitmapFactory.decodeResource(mResources, id,
						options);
				result = true;
			}
			catch(OutOfMemoryError e) {
				// On out of memory, mBitmap stays null and false is returned.
				e.fillInStackTrace();
			}
		}

		return result;
	}

	/**
	 * Canvasに左アライメントでドローする
	 *
	 * @param canvas キャンバス
	 * @param x X座標
	 * @param y Y座標
	 * @return 描画後のX座標
	 */
	public float drawBitmapLeft(Canvas canvas, float x, float y) {
		if (mBitmap != null) {
			int width = mBitmap.getWidth();
			int height = mBitmap.getHeight();
			Rect			rectSrc = null;
			RectF			rectDst = null;
			Paint			paint = null;

			paint = new Paint();
			paint.setAntiAlias(true);
			paint.setDither(true);

			rectSrc = new Rect(0, 0, width, height);
			rectDst = new RectF(x, y, x + width, y + height);
			canvas.drawBitmap(mBitmap, rectSrc, rectDst, paint);

			// Returning the advanced x lets calls be chained left to right.
			x += width;
		}

		return x;
	}

	/**
	 * Canvasに右アライメントでドローする
	 *
	 * @param canvas キャンバス
	 * @param x X座標
	 * @param y Y座標
	 * @return 描画後のX座標
	 */
	public float drawBitmapRight(Canvas canvas, float x, float y) {
		if (mBitmap != null) {
			int width = mBitmap.getWidth();
			int height = mBitmap.getHeight();
			Rect			rectSrc = null;
			RectF			rectDst = null;
			Paint			paint = null;

			paint = new Paint();
			paint.setAntiAlias(true);
			paint.setDither(true);

			rectSrc = new Rect(0, 0, width, height);
			// The bitmap ends at x. With x 100 and width 30 it covers 70 to 100, and 70 is
			// returned for the next bitmap to its left.
			rectDst = new RectF(x - width, y, x, y + height);
			canvas.drawBitmap(mBitmap, rectSrc, rectDst, paint);

			x -= width;
		}

		return x;
	}
}
