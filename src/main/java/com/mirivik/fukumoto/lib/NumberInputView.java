/*
 * Provides an integer field with minus and plus buttons whose layout comes from resource IDs
 * shared by all instances. setId must be called before any instance is constructed, because the
 * constructor inflates the layout and looks up the buttons and text box by those IDs. Button
 * clicks, typed text and outside callers all go through setValue, which clamps to the range,
 * notifies the listener on a change, updates the buttons' enabled state and rewrites the text when
 * asked. Until setValueRange is called both bounds are zero, so every value clamps to 0.
 */
package com.mirivik.fukumoto.lib;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

/*
 * 数字入力のView
 * レイアウトの変更を可能にするため、setId()でIDを設定する必要がある。
 *   LayoutID = ボタンの横並び
 *   ButtonDecrease = -ボタン（左側）
 *   ButtonIncrease = +ボタン（右側）
 *   ValueText = 数値の表示用文字列
 */
public class NumberInputView extends FrameLayout implements View.OnClickListener, TextWatcher {
	
	// Layoutのアイテム情報
	/*
	 * 固有リソースIDを外部から定義してもらう
	 * static Variable
	 */
	private static int sIdLayout = 0;
	private static int sIdButtonDecrease = 0;
	private static int sIdButtonIncrease = 0;
	private static int sIdTextValue = 0;
	
	public static void setId(int idLayout, int decrease, int increase, int text) {
		sIdLayout = idLayout;
		sIdButtonDecrease = decrease;
		sIdButtonIncrease = increase;
		sIdTextValue = text;
	}

	//  callback用のメソッドをインターフェイス化
	public interface OnValueChangedListener {
		/**
		 * Receives the view's own ID along with the new clamped value, so one listener can tell
		 * several instances apart.
		 */
		public void valueChanged(int id, int value);
	}

	// 変化を通知するクラス
	private OnValueChangedListener mOnValueChangedListener = null;

	// 最大値・最小値
	protected int mValueMin;
	protected int mValueMax;
	protected int mValueNow;

	// UIクラス
	private Button mButtonDecrease;
	private Button mButtonIncrease;
	private EditText mTextValue;

	// コンストラクタ
	public NumberInputView(Context context, AttributeSet attrs) {
		super(context, attrs);

		LayoutInflater inflater = LayoutInflater.from(context);
		ViewGroup layout = (ViewGroup)inflater.inflate(sIdLayout, this);
		
		Button button;

		// 数値入力ボタン（マイナス）
		button = (Button)layout.findViewById(sIdButtonDecrease);
		button.setOnClickListener(this);
		mButtonDecrease = button;

		// 数値入力ボタン（プラス）
		button = (Button)layout.findViewById(sIdButtonIncrease);
		button.setOnClickListener(this);
		mButtonIncrease = button;

		// テキスト入力
		EditText editText = (EditText)layout.findViewById(sIdTextValue);
		editText.addTextChangedListener(this);
		mTextValue = editText;
	}

	//  callback用クラスを受け取る
	public void setOnValueChangedListener(OnValueChangedListener listener) {
		mOnValueChangedListener = listener;
	}

	// 値の範囲設定
	public void setValueRange(int min, int max) {
		mValueMin = min;
		mValueMax = max;
	}
	
	// 現在値の取得
	public int getValue() {
		return mValueNow;
	}

	// 値の設定(文字列も変更)
	public void setValue(int value) {
		setValue(value, true);
	}

	// 値の設定(文字列は別途処理の場合)
	public void setValue(int value, boolean isChangeText) {
		// 最大値・最小値を超えていないかチェック
		if (value < mValueMin) {
			// Clamping comes first, so the listener and the buttons see only values within the
			// range; for example, 300 with range 0..255 becomes 255.
			value = mValueMin;
		}
		if (value > mValueMax) {
			value = mValueMax;
		}
		
		// 値を変更する場合、リスナーに通知する
		if (mValueNow != value) {
			// Notification happens before mValueNow is updated and only on a real change, so
			// setting the same value twice notifies only once.
			int id = getId();
			if (mOnValueChangedListener != null) {
				mOnValueChangedListener.valueChanged(id, value);
			}
		}
		mValueNow = value;

		// ボタンの制御
		boolean isEnabled = isEnabled();
		
		// -ボタン、最低値だとボタン無効
		if (mButtonDecrease != null) {
			boolean canDecrease = true;
			// Both buttons are disabled while the whole view is disabled; otherwise the minus
			// button is disabled at or below the minimum and the plus button at or above the
			// maximum.
			if ((isEnabled == false) || (value <= mValueMin)) {
				canDecrease = false;
			}
			mButtonDecrease.setEnabled(canDecrease);
		}
		
		// +ボタン
		if (mButtonIncrease != null) {
			boolean canIncrease = true;
			if ((isEnabled == false) || (value >= mValueMax)) {
				canIncrease = false;
			}
			mButtonIncrease.setEnabled(canIncrease);
		}
		
		// 文字列の変更
		if (isChangeText == true) {
			setTextValue(value);
		}
	}
	
	// テキスト文字列の変更
	private void setTextValue(int value) {
		TextView textValue = mTextValue;
		if (textValue != null) {
			// 文字列化して比較
			String textNew = Integer.toString(value);
			CharSequence textNow = textValue.getText();
			if (textNow != null) {
				String textOld = textNow.toString();
				// 文字列が一致すれば書き換え不要
				if (textOld.equals(textNew)) {
					// Identical text is not rewritten, so afterTextChanged does not fire again
					// when nothing changed.
					return;
				}
			}
			// 文字列の書き換え
			mTextValue.setText(textNew);
		}
	}

	// --------------------
	// UIの処理
	// --------------------
	
	// ボタンを押した(callback)
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == sIdButtonDecrease) {
			// デクリメント(-1)
			onClick_ButtonDecrease();
		} else if (id == sIdButtonIncrease) {
			// インクリメント (+1)
			onClick_ButtonIncrease();
		}
	}
	
	// マイナスボタンを押した
	private void onClick_ButtonDecrease() {
		// A step past a bound is clamped back by setValue.
		setValue(mValueNow - 1);
	}
	
	// プラスボタンを押した
	private void onClick_ButtonIncrease() {
		setValue(mValueNow + 1);
	}
	
	// EDitText
	/*
	 * 3種類のメソッドがある。
	 *   ・入力前：beforeTextChanged(CharSequence s, int start, int count, int after)
	 *   ・入力中：onTextChanged(CharSequence s, int start, int before, int count)
	 *   ・入力後：afterTextChanged(Editable s)
	 * いずれも上書き指定しておかないとエラーになってしまう。
	 */
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		// 未使用
	}
	
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// 未使用
	}
	
	@Override
	public void afterTextChanged(Editable s) {
		String text = s.toString();
		// Text that does not parse, including an empty field, becomes 0 and is then clamped.
		// Passing false leaves the typed text as it is, so "300" stays visible while the value
		// becomes 255 for range 0..255.
		int value = 0;
		if (text != null) {
			try {
				value = Integer.parseInt(text);
			} catch (NumberFormatException e) {
				e.fillInStackTrace();
				// 何もしない
			}
		}
		setValue(value, false);
	}
}
