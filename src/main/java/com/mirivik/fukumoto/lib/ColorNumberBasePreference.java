/*
 * Edits the color through four NumberInputView fields, one per channel, on top of the shared color
 * preference. onBindDialogView finds each field by its channel ID, limits it to 0..255, fills it
 * from mColor and registers this class, so each edit returns through valueChanged into
 * changeColor. getColor reads the four fields rather than mColor, so it relies on the dialog
 * having been bound.
 */
package com.mirivik.fukumoto.lib;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

/*
 * NumberInputViewを使ってRGBAを扱う場合の共有情報
 */
public class ColorNumberBasePreference extends ColorBasePreference
  implements NumberInputView.OnValueChangedListener
{
	private NumberInputView mNumberInputAlpha;
	private NumberInputView mNumberInputRed;
	private NumberInputView mNumberInputGreen;
	private NumberInputView mNumberInputBlue;

	
	// コンストラクタ
	public ColorNumberBasePreference(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	// 色の取得
	@Override
	public int getColor() {
		int alpha = mNumberInputAlpha.getValue();
		int red   = mNumberInputRed.getValue();
		int green = mNumberInputGreen.getValue();
		int blue  = mNumberInputBlue.getValue();

		int color = Color.argb(alpha, red, green, blue);
		return color;
	}
	
	// 色の設定
	@Override
	public void setColor(int color) {
		// The base class updates mColor and the sample, and any bound fields are then set to
		// match; for example, 0x80FF0000 gives alpha 128, red 255, green 0 and blue 0.
		super.setColor(color);
		
		int alpha = Color.alpha(color);
		int red   = Color.red(color);
		int green = Color.green(color);
		int blue  = Color.blue(color);
		
		if (mNumberInputAlpha != null) { mNumberInputAlpha.setValue(alpha); }
		if (mNumberInputRed   != null) { mNumberInputRed.setValue(red); }
		if (mNumberInputGreen != null) { mNumberInputGreen.setValue(green); }
		if (mNumberInputBlue  != null) { mNumberInputBlue.setValue(blue); }
	}
	
	// 開いた直後
	@Override
	protected void onBindDialogView(View view) {
		super.onBindDialogView(view);			
		
		// 色の設定
		int color = mColor;

		int alpha = Color.alpha(color);
		int red   = Color.red(color);
		int green = Color.green(color);
		int blue  = Color.blue(color);

		// 各色の初期化
		// 最大値の設定
		NumberInputView numberInput;

		numberInput = (NumberInputView)view.findViewById(mIdViewAlpha);
		// Because the listener is attached first, the setValue below reports the starting channel
		// value to changeColor, which leaves mColor unchanged because it already holds that value.
		numberInput.setOnValueChangedListener(this);
		numberInput.setValueRange(0, 255);
		numberInput.setValue(alpha);
		mNumberInputAlpha = numberInput;
		
		// A fixed alpha field is hidden but still supplies its value to getColor.
		if (mFixAlpha) {
			mNumberInputAlpha.setVisibility(View.INVISIBLE);
		}

		numberInput = (NumberInputView)view.findViewById(mIdViewRed);
		numberInput.setOnValueChangedListener(this);
		numberInput.setValueRange(0, 255);
		numberInput.setValue(red);
		mNumberInputRed = numberInput;

		numberInput = (NumberInputView)view.findViewById(mIdViewGreen);
		numberInput.setOnValueChangedListener(this);
		numberInput.setValueRange(0, 255);
		numberInput.setValue(green);
		mNumberInputGreen = numberInput;

		numberInput = (NumberInputView)view.findViewById(mIdViewBlue);
		numberInput.setOnValueChangedListener(this);
		numberInput.setValueRange(0, 255);
		numberInput.setValue(blue);
		mNumberInputBlue = numberInput;
	}
	

	// 値が変わった
	@Override
	public void valueChanged(int id, int value) {
		changeColor(id, value);
	}

}
