/*
 * Shows the current calculation result as an image over a background picture. onMeasure keeps the
 * view at the background's 640:100 aspect ratio, and onDraw scales the canvas so all drawing uses
 * that fixed 640x100 coordinate space. setResult and setShowComma trigger a redraw only when their
 * value actually changes. On every draw, the number image is rebuilt by
 * CalcNumberView.createBitmap from the stored result and comma flag.
 */
package com.mirivik.fukumoto.HistoryCalcPay;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

/**
 * 計算結果を表示するビュー
 *
 */
public class ResultView extends View {
	// -----------------------------------------------------------------
	// 定数

	/** 背景画像 幅 */
    private static final int	BACKGROUND_WIDTH = 640;
	/** 背景画像 高さ */
    private static final int	BACKGROUND_HEIGHT = 100;
	/** 計算結果表示 幅 */
    private static final int	RESULT_WIDTH = 560;
	/** 計算結果表示 高さ */
    private static final int	RESULT_HEIGHT = CalcNumberView.NUMBER_HEIGHT;
	/** 計算結果表示 左パティング */
    private static final int	PADDING_LEFT = 40;
	/** 計算結果表示 上パティング */
    private static final int	PADDING_TOP = 22;

	// -----------------------------------------------------------------
	// メンバ変数

	/** 計算式の計算結果 */
	private CalcNumber mCalcNumberResult;

	/** カンマ表示の有無 true:表示、false:非表示 */
	private boolean	mShowComma = false;
	
	/**
	 * コンストラクタの初期化
	 * @param context コンテキスト
	 */
	public ResultView(Context context) {
		super(context);
	}

	/* (非 Javadoc)
	 * @see android.view.View#onMeasure(int, int)
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		// Height follows the 640:100 ratio and rounds up; a width of 320 gives 50, and 321 gives
		// ceil(50.16) = 51.
		int height = (int)Math.ceil((double)width * ResultView.BACKGROUND_HEIGHT / ResultView.BACKGROUND_WIDTH);

		setMinimumWidth(width);
		setMinimumHeight(height);
		super.onMeasure(width, height);
	}

	/* (非 Javadoc)
	 * @see android.view.View#onDraw(android.graphics.Canvas)
	 */
	@Override
	protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int width = getWidth();
        int height = getHeight();

        canvas.save();								// Canvas状態を保存

        // These factors map the 640x100 design space onto the real view size, so the padding and
        // result size constants below are in design units.
        float scaleX = (float)width / ResultView.BACKGROUND_WIDTH;
        float scakeY = (float)height / ResultView.BACKGROUND_HEIGHT;
        canvas.scale(scaleX, scakeY);				// Canvasのスケール変換を設定

		Resources resources = getResources();
        NonscaleBitmap bitmapDraw = new NonscaleBitmap(resources);
        // Decoded with no density scaling, so the image's pixel size is used as-is in design units
        // before the canvas scale applies.
        bitmapDraw.loadBitmap(R.drawable.disp_ans320);
        bitmapDraw.drawBitmapLeft(canvas, 0, 0);

    	float x = PADDING_LEFT;
    	float y = PADDING_TOP;
        Bitmap bitmap = CalcNumberView.createBitmap(resources, mCalcNumberResult,
    			RESULT_WIDTH, RESULT_HEIGHT, mShowComma);
        // setBitmap recycles the background bitmap, so this call must come after the background
        // has been drawn.
        bitmapDraw.setBitmap(bitmap);
        bitmapDraw.drawBitmapLeft(canvas, x, y);

        // Restoring drops the scale so it does not carry into later drawing on the same canvas.
        canvas.restore();							// Canvas状態を復元
	}

	/**
	 * 計算結果を設定する。
	 * @param calcNumberResult 計算結果
	 */
	protected void setResult(CalcNumber calcNumberResult) {
		// Compares references, so passing the same object again, even if its contents changed,
		// does not request a redraw.
		if (mCalcNumberResult != calcNumberResult) {
			mCalcNumberResult = calcNumberResult;
			invalidate();
		}
	}
	
	/**
	 * 計算結果を取得する。
	 * 
	 * @return 計算結果
	 */
	protected CalcNumber getResult() {
		return mCalcNumberResult;
	}

	/**
	 * カンマ表示の有無を設定する
	 *
	 * @param showComma 表示:true,非表示:false
	 */
	protected void setShowComma(boolean showComma) {
		if (mShowComma != showComma) {
			mShowComma = showComma;
			invalidate();
		}
	}
}
