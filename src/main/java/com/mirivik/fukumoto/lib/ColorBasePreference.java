/*
 * Holds an ARGB color for a dialog preference, keeps edits in mColor while the dialog is open, and
 * writes the color to storage only when the dialog closes with OK. setId must supply the view IDs
 * before the dialog is bound, because onBindDialogView looks up the color sample by mIdColorView
 * and changeColor matches incoming IDs against the channel IDs. Subclasses bind the channel
 * controls and pass their changes to changeColor, which rebuilds the color and refreshes the
 * sample.
 */
package com.mirivik.fukumoto.lib;

import android.content.Context;
import android.graphics.Color;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.View;

/*
 * 色を表す共通パラメータを使うPreference
 * 使用する場合はsetId()でIDを設定する必要があります。
 */
public class ColorBasePreference extends DialogPreference
{
	/**
	 * Working color, which differs from the persisted value until the dialog is confirmed.
	 */
	protected int mColor;
	
	protected int mIdColorView;
	protected ColorView mColorView;
	
	protected int mIdViewAlpha;
	protected View mViewAlpha;
	protected boolean mFixAlpha = false;
	
	protected int mIdViewRed;
	protected int mIdViewGreen;
	protected int mIdViewBlue;

	
	// コンストラクタ
	public ColorBasePreference(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	// IDの設定
	public void setId(int idColorView,
			int idViewAlpha, int idViewRed, int idViewGreen, int idViewBlue)
	{
		mIdColorView = idColorView;

		mIdViewAlpha = idViewAlpha;
		mIdViewRed = idViewRed;
		mIdViewGreen = idViewGreen;
		mIdViewBlue = idViewBlue;
	}
	
	// 透過の設定を変更出来なくする
	public void setAlphaFix() {
		mFixAlpha = true;
		if (mViewAlpha != null) {
			mViewAlpha.setVisibility(View.INVISIBLE);
		}
	}
	
	// 色の取得
	public int getColor() {
		return mColor;
	}
	
	// 色の設定
	public void setColor(int color) {
		mColor = color;
		if (mColorView != null) {
			mColorView.setColor(color);
		}
	}
	
	// 開いた直後
	@Override
	protected void onBindDialogView(View view) {
		super.onBindDialogView(view);			
		
		// 色の設定
		int color = mColor;

		// 色見本の初期化
		mColorView = (ColorView)view.findViewById(mIdColorView);
		mColorView.setColor(color);
		
		// 透過
		mViewAlpha = view.findViewById(mIdViewAlpha);
	}
	
	// 閉じた直後
	@Override
	protected void onDialogClosed(boolean positiveResult) {
		// On cancel, reverts to the stored value, falling back to mColor if nothing has been
		// persisted yet.
		if (positiveResult == false) {
			// キャンセルなら色の状態を元に戻す
			int oldColor = getPersistedInt(mColor);
			setColor(oldColor);
		} else {
			// OKなら色を保存する
			int newColor = getColor();
			persistInt(newColor);
			mColor = newColor;
		}
	}
	
	// 値が変わった
	protected void changeColor(int id, int value) {
		// Only the channel whose ID matches is replaced: 0xFF102030 with id == mIdViewRed and
		// value 255 becomes 0xFFFF2030, and an unmatched ID leaves the color unchanged.
		int baseColor = mColor;
		
		// 各色の初期値
		int alpha = Color.alpha(baseColor);
		int red   = Color.red(baseColor);
		int green = Color.green(baseColor);
		int blue  = Color.blue(baseColor);
		
		// 変更された色を適用
		if (id == mIdViewAlpha) { alpha = value; }
		else if (id == mIdViewRed) { red   = value; }
		else if (id == mIdViewGreen) { green = value; }
		else if (id == mIdViewBlue) { blue  = value; }

		// 色の作成
		int color = Color.argb(alpha, red, green, blue);
		
		// 色の保存
		mColor = color;
		
		// UIの変更
		if (mColorView != null) {
			mColorView.setColor(color);
		}
	}

}
