/*
 * Draws a seek bar with its current value printed centred over it, prefixed by a label from a
 * string resource when one is set. setMin here only adds an offset to the number that is
 * displayed.
 */
package com.mirivik.fukumoto.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.SeekBar;

/*
 * 自身の値をSeekBarに表示するクラス
 */
public class MessageZoomBar extends SeekBar {
	private String mMessage;
	private int mColorText = 0xFFFF2020;
	private int mMinProgress = 0;
	
	// 表示クラスの作成
	public MessageZoomBar(Context context, int msgId)
	{
		super(context);
		
		// 文字列の取得
		mMessage = context.getString(msgId);
	}

	public MessageZoomBar(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	// 取得したメッセージの設定
	public void setMessage(int msg) {
		Context context = getContext();
		mMessage = context.getString(msg);
	}

	// 文字色の設定
	public void setTextColor(int color) {
		mColorText = color;
	}

	// 処理の最小値を設定する
	@Override
	public void setMin(int min) {
		mMinProgress = min;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		// 色の設定
		Paint paint = new Paint();
		paint.setColor(mColorText);
		
		// フォント情報
		Paint.FontMetrics metrics = paint.getFontMetrics();
		
		// メッセージの作成
		int value = getProgress() + mMinProgress;
		// The displayed value is the progress plus the offset: progress 10 with setMin(5) shows
		// "label(15)", or just "15" when no label is set.
		StringBuilder builder = new StringBuilder();
		if (mMessage != null) {
			builder.append(mMessage);
			builder.append("(");
			builder.append(Integer.toString(value));
			builder.append(")");
		} else {
			// 数字をそのまま表示
			builder.append(Integer.toString(value));
		}
		String message = builder.toString();

		// 表示位置の計算(中心合わせ)
		float msgWidth = paint.measureText(message);
		float msgHeight = metrics.bottom - metrics.top;
		float msgX = (getWidth() - msgWidth) / 2;
		// Centres the text box vertically, then subtracts the negative ascent to move from the top
		// of the box down to the baseline.
		float msgY = (getHeight() - msgHeight) / 2 - metrics.ascent;
		canvas.drawText(message, msgX, msgY, paint);
	}
}
