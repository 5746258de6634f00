/*
 * Custom view that draws a calculator expression of left number, operator, right number and
 * optional equals sign over a background bitmap. Drawing is done in a fixed 640×80 coordinate
 * space scaled to the view's real size. Setters store the parts of the expression for the next
 * onDraw.
 */
package com.mirivik.fukumoto.HistoryCalcPay;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

public class ExpressionView extends View {
		
	/* 定数 */
	private static final int BACKGROUND_WIDTH = 640;
	private static final int BACKGROUND_HEIGHT = 80;
	private static final int PADDING_LEFT = 30;
	private static final int PADDING_TOP = 30;
	private static final int PADDING_MARK = 16;
	private static final int NUMBER_WIDTH = 410;
	private static final int NUMBER_HEIGHT = CalcNumberView.NUMBER_HEIGHT;
	private static final float NUMBER_SCALE = 0.65f;
	
	/* 計算式(左の項） */
	private CalcNumber mCalcNumberLeft;
	/* 符号 */
	private CalcData.MARK mMark = CalcData.MARK.NONE;
	/* 計算式(右の項） */
	private CalcNumber mCalcNumberRight;
	/* 等号 */
	private boolean mHasEqual = false;
	
	/* カンマ設定 */
	private boolean mShowComma = false;
	
	/**
	 * コンストラクタ
	 * @param context
	 */
	public ExpressionView(Context context) {
		super(context);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		// Keeps the 640:80 background ratio. For example, width 480 gives ceil(480 × 80 / 640) =
		// 60.
		int height = (int)Math.ceil(width * (double)BACKGROUND_HEIGHT / BACKGROUND_WIDTH);
		
		setMinimumWidth(width);
		setMinimumHeight(height);
		
		super.onMeasure(width, height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		int width = getWidth();
	    int height = getHeight();
	    
	    canvas.save();
	    {
	    	float scaleWidth = width / (float)BACKGROUND_WIDTH;
	    	float scakeHeight = height / (float)BACKGROUND_HEIGHT;
	    	// From here on, coordinates are in 640×80 background units, whatever the view's actual
	    	// pixel size.
	    	canvas.scale(scaleWidth, scakeHeight);
	    	
	    	Resources res = getResources();
	    	
	    	/*背景を表示*/
	    	NonscaleBitmap bitmapDraw = new NonscaleBitmap(res);
	    	bitmapDraw.loadBitmap(R.drawable.disp_ex320);
	    	bitmapDraw.drawBitmapLeft(canvas, 0, 0);
	    	
	    	/* 表示準備をする */
	    	float posX = PADDING_LEFT;
	    	float posY = PADDING_TOP;
	    	
	    	/* 数字と符号の表示倍率 */
	    	canvas.scale(NUMBER_SCALE, NUMBER_SCALE);
	    	
	    	/* 左の数字を表示 */
	    	Bitmap imgNumLeft;
	    	imgNumLeft = CalcNumberView.createBitmap(res, mCalcNumberLeft, NUMBER_WIDTH, NUMBER_HEIGHT, mShowComma);
	    	bitmapDraw.setBitmap(imgNumLeft);
	    	// The value drawBitmapLeft returns, plus PADDING_MARK, becomes the x position of the
	    	// next item, so the items are laid out left to right.
	    	posX = bitmapDraw.drawBitmapLeft(canvas, posX, posY) + PADDING_MARK;
	    	
	    	/* 符号を表示 */
	    	int idMark = R.drawable.sign_bk;
	    	// NONE uses the same blank sign drawable as the default.
	    	switch(mMark) {
	    	case NONE:
	    		idMark = R.drawable.sign_bk;
	    		break;
	    	case PLUS:
	    		idMark = R.drawable.sign_add;
	    		break;
	    	case MINUS:
	    		idMark = R.drawable.sign_sub;
	    		break;
	    	case MULTI:
	    		idMark = R.drawable.sign_malti;
	    		break;
	    	case DIVIDE:
	    		idMark = R.drawable.sign_div;
	    		break;
	    	}
	    	bitmapDraw.loadBitmap(idMark);
	    	posX = bitmapDraw.drawBitmapLeft(canvas, posX, posY) + PADDING_MARK;
	    	
	    	/* 右の数字を表示 */
	    	Bitmap imgNumRight;
	    	imgNumRight = CalcNumberView.createBitmap(res, mCalcNumberRight, NUMBER_WIDTH, NUMBER_HEIGHT, mShowComma);
	    	bitmapDraw.setBitmap(imgNumRight);
	    	posX = bitmapDraw.drawBitmapLeft(canvas, posX, posY) + PADDING_MARK;
	    	
	    	/* 等号を表示 */
	    	int idEqual;
	    	if (mHasEqual) {
	    		 idEqual = R.drawable.eq_eq;
	 		} else {
	 			 idEqual = R.drawable.eq_bk;
	 		}
	    	bitmapDraw.loadBitmap(idEqual);
	    	posX = bitmapDraw.drawBitmapLeft(canvas, posX, posY) + PADDING_MARK;
	    }
	    canvas.restore();
		
	}
	
	/**
	 * 左の数値を設定
	 * @param value
	 */
	protected void setNumberLeft(CalcNumber value) {
		mCalcNumberLeft = value;
		invalidate();
	}
	
	/**
	 * 右の数値を設定
	 * @param value
	 */
	protected void setNumberRight(CalcNumber value) {
		mCalcNumberRight = value;
		invalidate();
	}
	
	/**
	 * 計算符号を設定
	 * @param mark
	 */
	protected void setMark(CalcData.MARK mark) {
		// No invalidate here, so the new sign appears only on the next redraw, such as one
		// triggered by setNumberLeft or setNumberRight.
		mMark = mark;
	}
	
	/**
	 * イコール符号を設定
	 * @param value
	 */
	protected void setHasEqual(boolean value) {
		mHasEqual = value;
	}
	
	/**
	 * カンマ表示の設定
	 * @param value
	 */
	protected void setShowComma(boolean value) {
		// Redraws only when the setting actually changes.
		if(mShowComma != value) {
			mShowComma = value;
			invalidate();
		}
	}
	
}
