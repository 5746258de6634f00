/*
 * Renders a calculator value as a seven-segment style bitmap. createBitmap allocates the bitmap
 * and canvas, then drawCalcNumber paints glyphs right to left from the right edge: decimal digits,
 * then integer digits with a period or comma slot beside each, then blank cells up to nine
 * positions. The sign cell is drawn at the left edge. An overflow or zero-divide error replaces
 * everything with one right-aligned image.
 */
package com.mirivik.fukumoto.HistoryCalcPay;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.DisplayMetrics;

public class CalcNumberView {

	/**
	 * Integer arithmetic gives 66.
	 */
	protected static final int NUMBER_HEIGHT = 44 * 3 / 2;
	/**
	 * Total digit cells; the blank-filling loop pads digits plus blanks up to this count.
	 */
	private static final int DRAW_NUMBER_NUM = 9;
	private static final int PADDING_PERIOD = 1;
	private static final int PADDING_NUMBER = 1;

	protected static Bitmap createBitmap(
			Resources resources,
			CalcNumber calcData,
			int width, int height,
			boolean isDispComma) {
		// 表示ビットマップ作成
		Bitmap bitmap = null;
		try {
			bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		} catch (OutOfMemoryError e) {
			e.fillInStackTrace();
			// Callers receive null when allocation fails and must handle it.
			return null;
		}
		Canvas canvas = new Canvas(bitmap);

		// 表示
		canvas.setDensity(DisplayMetrics.DENSITY_DEFAULT);
		// Height is not passed on; every glyph is drawn with its top at y = 0.
		drawCalcNumber(canvas, calcData, resources, width, isDispComma);

    	return bitmap;
	}

	private static void drawCalcNumber(
			Canvas canvas,
			CalcNumber calcData,
			Resources resources,
			int width,
			boolean isDispComma) {

		//----------------------------
		// 初期化
		//----------------------------
		boolean firstPeriod = false ;
		String intPart = null;
		String decPart = null;
		boolean isMinus = false;
		int exceptionResId = 0;
		NonscaleBitmap bmp = new NonscaleBitmap(resources);
		NonscaleBitmap bmpDot = new NonscaleBitmap(resources);
		int comma;
		float x = 0;
		float y = 0;

		//----------------------------
		// データ取得
		//----------------------------
		if(calcData != null) {
			switch (calcData.getError()) {
			case OVERFLOW:
				exceptionResId = R.drawable.overflow;
				break;
			case ZERODIVIDE:
				exceptionResId = R.drawable.zerodivide;
				break;
			default:
				isMinus = calcData.isMinus();
				firstPeriod = calcData.hasPeriod();
				intPart = calcData.getInteger(false);
				decPart = calcData.getDecimal();
				break;
			}
			// Error images are right-aligned at the full width, and the sign and digits are
			// skipped.
			if(exceptionResId != 0) {
				// 例外処理
				x = width;
				bmp.loadBitmap(exceptionResId);
				bmp.drawBitmapRight(canvas, x, y);
				return;
			}
		}

		//----------------------------
		// 符号描画
		//----------------------------
		int signRsc = isMinus
				? R.drawable.seg_num_minus
				: R.drawable.seg_num_bg_minus ;
		bmp.loadBitmap( signRsc );
		bmp.drawBitmapLeft(canvas, x, y);

		//----------------------------
		// 数字描画
		//----------------------------
		x = width;
		// A null calcData leaves both parts null, so only the sign background and nine blank cells
		// are drawn.
		int intLength = (intPart != null) ? intPart.length() : 0;
		int decLength = (decPart != null) ? decPart.length() : 0;

		// 小数部描画
		NonscaleBitmap bmpComma = new NonscaleBitmap(resources, R.drawable.seg_comma_bg);
		// Each decimal digit gets a blank separator image on its right; characters for which
		// charToId returns 0 take no space.
		for (int i = decLength - 1; i >= 0; --i) {
			// 数字描画
			char c = decPart.charAt(i);
			int rsc = charToId(c);
			if (rsc != 0) {
				x = bmpComma.drawBitmapRight(canvas, x, y) - PADDING_NUMBER;
				bmp.loadBitmap(rsc);
				x = bmp.drawBitmapRight(canvas, x, y) - PADDING_NUMBER;
			}
		}

		// 整数部描画
		comma = isDispComma ? 3 : -1 ;

		// noPos counts integer digits drawn. With commas on, "1234567" reaches noPos 3 before the
		// 4 and gets a comma, then comma becomes 6 for the 1. With commas off, -1 never matches.
		int noPos = 0;
		for (int i = intLength -1; i >= 0; --i) {
			// 数字描画
			char c = intPart.charAt(i);
			int rsc = charToId(c);
			if (rsc != 0) {

				// ピリオド描画
				if (firstPeriod) {
					// The period fills the separator slot right of the lowest integer digit;
					// clearing the flag draws it once.
					bmpDot.loadBitmap(R.drawable.seg_dot);
					x = bmpDot.drawBitmapRight(canvas, x, y);
					firstPeriod = false;
				}

				// カンマ描画
				else if( noPos == comma ) {
					bmpDot.loadBitmap(R.drawable.seg_comma);
					x = bmpDot.drawBitmapRight(canvas, x, y);
					comma += 3;
				}
				else {
					x = bmpComma.drawBitmapRight(canvas, x, y);
				}
				x -= PADDING_PERIOD;

				// 数字描画
				bmp.loadBitmap(rsc);
				x = bmp.drawBitmapRight(canvas, x, y) - PADDING_PERIOD;
				++noPos;
			}
		}

		// 空描画
		NonscaleBitmap bmpNull = new NonscaleBitmap(resources, R.drawable.seg_num_bg8);
		// For 3 integer and 2 decimal digits, i runs 9 down to 6, giving four blank cells. A
		// pending period lands in the first blank's slot.
		for (int i = DRAW_NUMBER_NUM; i > (intLength + decLength); --i) {

			// ピリオド描画
			if (firstPeriod) {
				bmpDot.loadBitmap(R.drawable.seg_dot);
				x = bmpDot.drawBitmapRight(canvas, x, y);
				firstPeriod = false;
			}

			// カンマ描画
			else {
				x = bmpComma.drawBitmapRight(canvas, x, y);
			}
			x -= PADDING_PERIOD;
			x = bmpNull.drawBitmapRight(canvas, x, y) - PADDING_PERIOD;
		}
	}

	/**
	 * Non-digit characters map to 0, which the drawing loops skip.
	 */
	private static int charToId(char c) {
		switch (c) {
		case '1':
			return R.drawable.seg_num1;
		case '2':
			return R.drawable.seg_num2;
		case '3':
			return R.drawable.seg_num3;
		case '4':
			return R.drawable.seg_num4;
		case '5':
			return R.drawable.seg_num5;
		case '6':
			return R.drawable.seg_num6;
		case '7':
			return R.drawable.seg_num7;
		case '8':
			return R.drawable.seg_num8;
		case '9':
			return R.drawable.seg_num9;
		case '0':
			return R.drawable.seg_num0;
		}
		return 0;
	}

}
