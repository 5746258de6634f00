/*
 * Builds the calculator keypad as a RelativeLayout of 21 buttons with drawable backgrounds, all
 * reporting clicks to the one listener given at construction. The constructor creates the buttons
 * with fixed ids. Each later size change recomputes a 4-column by 5-row grid and rewrites every
 * button's position rules, with the columns stacked upward from the bottom row. onMeasure stores
 * the measure specs that layoutChildView reuses when it re-measures itself. setShowDoubleZero
 * picks which of two keys that share one bottom-row cell is visible.
 */
package com.mirivik.fukumoto.HistoryCalcPay;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

public class ButtonView extends RelativeLayout {
	
	private static final int FILL_PARENT = RelativeLayout.LayoutParams.FILL_PARENT;
	private static final int WRAP_CONTENT = RelativeLayout.LayoutParams.WRAP_CONTENT;
	
	// layoutサイズ関連
	private int mWidthMeasureSpec = 0;
	/**
	 * Together with mWidthMeasureSpec, holds the last specs passed to onMeasure so layoutChildView
	 * can re-measure with the same constraints; both stay 0 until the first measure pass.
	 */
	private int mHeightMeasureSpec = 0;
	
	// イベントリスナー
	private OnClickListener mOnClickListener;

	// 子View
	// ボタンレイアウト
	private Button mButtonAllClear = null;
	private Button mButtonClear = null;
	private Button mButtonDelete = null;
	private Button mButtonEqual = null;
	private Button mButtonPlus = null;
	private Button mButtonMinus = null;
	private Button mButtonMulti = null;
	private Button mButtonDivide = null;
	private Button mButtonSign = null;
	private Button mButtonPeriod = null;
	private Button mButton0 = null;
	private Button mButton1 = null;
	private Button mButton2 = null;
	private Button mButton3 = null;
	private Button mButton4 = null;
	private Button mButton5 = null;
	private Button mButton6 = null;
	private Button mButton7 = null;
	private Button mButton8 = null;
	private Button mButton9 = null;
	/**
	 * Shares the bottom-row cell right of 0 with mButtonSign; setShowDoubleZero decides which of
	 * the two is visible.
	 */
	private Button mButton00 = null;

	public ButtonView(Context context, OnClickListener listener) {
		super(context);
		
		// Must be stored before createChildView runs, because createButton attaches this field to
		// every button it makes; assigning it afterwards would leave the buttons without this
		// listener.
		mOnClickListener = listener;
		
		// Viewに設定するLayoutParamsを生成
		ViewGroup.LayoutParams mainParams = new ViewGroup.LayoutParams(FILL_PARENT, FILL_PARENT);
		this.setLayoutParams(mainParams);
		
		createChildView(context);
	}
	
	@Override
	protected void finalize()
	{
		
		mOnClickListener = null;
	}
	
	public void onResume() {
		
	}
	
	public void onPause() {
		
	}
	
	protected void onSaveState(Bundle state) {
		
	}
	
	protected void onRestoreState(Bundle state) {
		
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		super.onSizeChanged(w, h, oldw, oldh);
		
		int orientation = this.getResources().getConfiguration().orientation;
		// This is the only caller of layoutChildView, so the keys are sized and placed only once
		// the view has a real size, and again on every later size change.
		layoutChildView(w, h, orientation);
	}
	
	@Override
	protected void onMeasure(int wMeasureSpec, int hMeasureSpec)
	{
		super.onMeasure(wMeasureSpec, hMeasureSpec);
		
		// onSizeChanged runs during layout, after a measure pass, so these specs are already set
		// when layoutChildView reads them.
		mWidthMeasureSpec = wMeasureSpec;
		mHeightMeasureSpec = hMeasureSpec;
	}
	
	private void createChildView(Context context)
	{
		// ボタンレイアウト
		mButtonAllClear = createButton(context, R.integer.mIdButtonAllClear, R.drawable.key_ac_button);
		mButtonClear = createButton(context, R.integer.mIdButtonClear, R.drawable.key_c_button);
		mButtonDelete = createButton(context, R.integer.mIdButtonDelete, R.drawable.key_del_button);
		mButtonEqual = createButton(context, R.integer.mIdButtonEqual, R.drawable.key_eq_button);
		mButtonPlus = createButton(context, R.integer.mIdButtonPlus, R.drawable.key_cal_add_button);
		mButtonMinus = createButton(context, R.integer.mIdButtonMinus, R.drawable.key_cal_sub_button);
		mButtonMulti = createButton(context, R.integer.mIdButtonMulti, R.drawable.key_cal_multi_button);
		mButtonDivide = createButton(context, R.integer.mIdButtonDivide, R.drawable.key_cal_div_button);
		mButtonSign = createButton(context, R.integer.mIdButtonSign, R.drawable.key_plusminus_button);
		mButtonPeriod = createButton(context, R.integer.mIdButtonPeriod, R.drawable.key_dot_button);
		mButton0 = createButton(context, R.integer.mIdButton0, R.drawable.key0_button);
		mButton1 = createButton(context, R.integer.mIdButton1, R.drawable.key1_button);
		mButton2 = createButton(context, R.integer.mIdButton2, R.drawable.key2_button);
		mButton3 = createButton(context, R.integer.mIdButton3, R.drawable.key3_button);
		mButton4 = createButton(context, R.integer.mIdButton4, R.drawable.key4_button);
		mButton5 = createButton(context, R.integer.mIdButton5, R.drawable.key5_button);
		mButton6 = createButton(context, R.integer.mIdButton6, R.drawable.key6_button);
		mButton7 = createButton(context, R.integer.mIdButton7, R.drawable.key7_button);
		mButton8 = createButton(context, R.integer.mIdButton8, R.drawable.key8_button);
		mButton9 = createButton(context, R.integer.mIdButton9, R.drawable.key9_button);
		
		// Added last, so until setShowDoubleZero runs it is drawn over mButtonSign, which gets the
		// same cell.
		mButton00 = createButton(context, R.integer.mIdButton00, R.drawable.key00_button);
	}
	
	private Button createButton(Context context, int id, int drawableId)
	{
		// Wrap-content params only hold the child until layoutChildView replaces them with fixed
		// cell sizes and position rules.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
		Button button = new Button(context);
		// RelativeLayout rules refer to keys by this id, so each key needs a distinct id resource
		// or the anchors would resolve to the wrong button.
		button.setId(id);
		// Index -1 appends the child at the end; addViewInLayout does not request a new layout,
		// which is left to the size change that follows.
		this.addViewInLayout(button, -1, params);
		button.setSoundEffectsEnabled(false);
		// All keys share this one listener, so it receives the clicked Button and must tell the
		// keys apart itself.
		button.setOnClickListener(mOnClickListener);
		Resources resources = context.getResources();
		button.setBackgroundDrawable(resources.getDrawable(drawableId));
		
		return button;
	}
	
	/**
	 * Divides the view into equal cells and gives each key fresh fixed-size LayoutParams with
	 * RelativeLayout rules, then measures and lays out at once at the new size. Always returns
	 * true.
	 */
	private boolean layoutChildView(int width, int height, int orientation)
	{
		// 簡易的に画面横幅／高さの4、5分割した結果を設定
		// 配置種別 1: 5列×4行、それ以外: 4列×5行 (現在は常に2)
		int layoutType = 2;
		int buttonWidth;
		int buttonHeight;
		
		if (layoutType == 1)
		{
			buttonWidth = width / 5;
			buttonHeight = height / 4;
		}
		else
		{
			// Integer division: a 480×600 view gives 120×120 keys; at 483 wide the cells stay 120
			// and the 3 leftover pixels remain empty at the right edge.
			buttonWidth = width / 4;
			buttonHeight = height / 5;
		}
		
		// ボタンのレイアウト
		RelativeLayout.LayoutParams newParams = new RelativeLayout.LayoutParams(buttonWidth, buttonHeight);
		
		if (layoutType == 1)
		{
			newParams.addRule(RelativeLayout.ABOVE, R.integer.mIdButtonClear);
			newParams.addRule(RelativeLayout.RIGHT_OF, R.integer.mIdButtonDivide);
		}
		else
		{
			// The left column is a chain of ABOVE rules from the bottom: 0, 1, 4, 7, then AC,
			// which ends up in the top-left cell.
			newParams.addRule(RelativeLayout.ABOVE, R.integer.mIdButton7);
			newParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		}
		
		// Each key gets a new params object because rules are stored in the object; reusing one
		// would carry the earlier key's rules over.
		this.updateViewLayout(mButtonAllClear, newParams);

		
		// C
		newParams = new RelativeLayout.LayoutParams(buttonWidth, buttonHeight);
		
		if (layoutType == 1)
		{
			newParams.addRule(RelativeLayout.ABOVE, R.integer.mIdButtonDelete);
			newParams.addRule(RelativeLayout.RIGHT_OF, R.integer.mIdButtonMulti);
		}
		else
		{
			newParams.addRule(RelativeLayout.ABOVE, R.integer.mIdButton8);
			// C sits above 8 and right of AC, continuing the top row AC, C, del, ÷.
			newParams.addRule(RelativeLayout.RIGHT_OF, R.integer.mIdButtonAllClear);
		}
		
		this.updateViewLayout(mButtonClear, newParams);

		
		// del
		newParams = new RelativeLayout.LayoutParams(buttonWidth, buttonHeight);
		
		if (layoutType == 1)
		{
			newParams.addRule(RelativeLayout.ABOVE, R.integer.mIdButtonEqual);
			newParams.addRule(RelativeLayout.RIGHT_OF, R.integer.mIdButtonMinus);
		}
		else
		{
			newParams.addRule(RelativeLayout.ABOVE, R.integer.mIdButton9);
			newParams.addRule(RelativeLayout.RIGHT_OF, R.integer.mIdButtonClear);
		}
		
		this.updateViewLayout(mButtonDelete, newParams);
		
		
		// ＝
		newParams = new RelativeLayout.LayoutParams(buttonWidth, buttonHeight);
		
		if (layoutType == 1)
		{
			newParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			newParams.addRule(RelativeLayout.RIGHT_OF, R.integer.mIdButtonPlus);
		}
		else
		{
			// = is the bottom-right cell, closing the bottom row 0, +/- (or 00), ., =.
			newParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			newParams.addRule(RelativeLayout.RIGHT_OF, R.integer.mIdButtonPeriod);
		}
		
		this.updateViewLayout(mButtonEqual, newParams);
		
		
		// ＋
		newParams = new RelativeLayout.LayoutParams(buttonWidth, buttonHeight);
		
		if (layoutType == 1)
		{
			newParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			newParams.addRule(RelativeLayout.RIGHT_OF, R.integer.mIdButtonPeriod);
		}
		else
		{
			// The right column stacks upward from =: +, then −, then ×, with ÷ above × in the top
			// row.
			newParams.addRule(RelativeLayout.ABOVE, R.integer.mIdButtonEqual);
			newParams.addRule(RelativeLayout.RIGHT_OF, R.integer.mIdButton3);
		}
		
		this.updateViewLayout(mButtonPlus, newParams);

		
		// −
		newParams = new RelativeLayout.LayoutParams(buttonWidth, buttonHeight);
		
		if (layoutType == 1)
		{
			newParams.addRule(RelativeLayout.ABOVE, R.integer.mIdButtonPlus);
			newParams.addRule(RelativeLayout.RIGHT_OF, R.integer.mIdButton3);
		}
		else
		{
			newParams.addRule(RelativeLayout.ABOVE, R.integer.mIdButtonPlus);
			newParams.addRule(RelativeLayout.RIGHT_OF, R.integer.mIdButton6);
		}
		
		this.updateViewLayout(mButtonMinus, newParams);
		
		// ×
		newParams = new RelativeLayout.LayoutParams(buttonWidth, buttonHeight);
		
		if (layoutType == 1)
		{
			newParams.addRule(RelativeLayout.ABOVE, R.integer.mIdButtonMinus);
			newParams.addRule(RelativeLayout.RIGHT_OF, R.integer.mIdButton6);
		}
		else
		{
			newParams.addRule(RelativeLayout.ABOVE, R.integer.mIdButtonMinus);
			newParams.addRule(RelativeLayout.RIGHT_OF, R.integer.mIdButton9);
		}
		
		this.updateViewLayout(mButtonMulti, newParams);
		
		// ÷
		newParams = new RelativeLayout.LayoutParams(buttonWidth, buttonHeight);
		
		if (layoutType == 1)
		{
			newParams.addRule(RelativeLayout.ABOVE, R.integer.mIdButtonMulti);
			newParams.addRule(RelativeLayout.RIGHT_OF, R.integer.mIdButton9);
		}
		else
		{
			newParams.addRule(RelativeLayout.ABOVE, R.integer.mIdButtonMulti);
			// ÷ is held both above × and right of del, so the right-column chain and the top-row
			// chain meet in the top-right cell.
			newParams.addRule(RelativeLayout.RIGHT_OF, R.integer.mIdButtonDelete);
		}
		
		this.updateViewLayout(mButtonDivide, newParams);
		
		// +-
		newParams = new RelativeLayout.LayoutParams(buttonWidth, buttonHeight);
		newParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		// +/- and 00 get identical rules, so both occupy the second cell of the bottom row.
		newParams.addRule(RelativeLayout.RIGHT_OF, R.integer.mIdButton0);
		
		this.updateViewLayout(mButtonSign, newParams);
		
		// 00
		if (mButton00 != null)
		{
			newParams = new RelativeLayout.LayoutParams(buttonWidth, buttonHeight);
			newParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			newParams.addRule(RelativeLayout.RIGHT_OF, R.integer.mIdButton0);
			
			this.updateViewLayout(mButton00, newParams);
		}

		// .
		newParams = new RelativeLayout.LayoutParams(buttonWidth, buttonHeight);
		newParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		// The period is anchored to mButtonSign, not to 00, so the sign key must stay in the
		// layout even while hidden.
		newParams.addRule(RelativeLayout.RIGHT_OF, R.integer.mIdButtonSign);
		
		this.updateViewLayout(mButtonPeriod, newParams);
		
		// 0
		newParams = new RelativeLayout.LayoutParams(buttonWidth, buttonHeight);
		newParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		// 0 is the key fixed to two parent edges; every other key is placed relative to it, either
		// directly or through a chain of rules.
		newParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		
		this.updateViewLayout(mButton0, newParams);
		
		// 1
		newParams = new RelativeLayout.LayoutParams(buttonWidth, buttonHeight);
		newParams.addRule(RelativeLayout.ABOVE, R.integer.mIdButton0);
		newParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		
		this.updateViewLayout(mButton1, newParams);
		
		// 2
		newParams = new RelativeLayout.LayoutParams(buttonWidth, buttonHeight);
		// 2, and through it 5, 8 and C, hang above mButtonSign, so that whole column depends on
		// the sign key's position.
		newParams.addRule(RelativeLayout.ABOVE, R.integer.mIdButtonSign);
		newParams.addRule(RelativeLayout.RIGHT_OF, R.integer.mIdButton1);
		
		this.updateViewLayout(mButton2, newParams);
		
		// 3
		newParams = new RelativeLayout.LayoutParams(buttonWidth, buttonHeight);
		// 3 sits above the period, anchoring the third column 3, 6, 9, del.
		newParams.addRule(RelativeLayout.ABOVE, R.integer.mIdButtonPeriod);
		newParams.addRule(RelativeLayout.RIGHT_OF, R.integer.mIdButton2);
		
		this.updateViewLayout(mButton3, newParams);

		// 4
		newParams = new RelativeLayout.LayoutParams(buttonWidth, buttonHeight);
		newParams.addRule(RelativeLayout.ABOVE, R.integer.mIdButton1);
		newParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		
		this.updateViewLayout(mButton4, newParams);		

		// 5
		newParams = new RelativeLayout.LayoutParams(buttonWidth, buttonHeight);
		newParams.addRule(RelativeLayout.ABOVE, R.integer.mIdButton2);
		newParams.addRule(RelativeLayout.RIGHT_OF, R.integer.mIdButton4);
		
		this.updateViewLayout(mButton5, newParams);		

		// 6
		newParams = new RelativeLayout.LayoutParams(buttonWidth, buttonHeight);
		newParams.addRule(RelativeLayout.ABOVE, R.integer.mIdButton3);
		newParams.addRule(RelativeLayout.RIGHT_OF, R.integer.mIdButton5);
		
		this.updateViewLayout(mButton6, newParams);		

		// 7
		newParams = new RelativeLayout.LayoutParams(buttonWidth, buttonHeight);
		newParams.addRule(RelativeLayout.ABOVE, R.integer.mIdButton4);
		newParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		
		this.updateViewLayout(mButton7, newParams);
		
		// 8
		newParams = new RelativeLayout.LayoutParams(buttonWidth, buttonHeight);
		newParams.addRule(RelativeLayout.ABOVE, R.integer.mIdButton5);
		newParams.addRule(RelativeLayout.RIGHT_OF, R.integer.mIdButton7);
		
		this.updateViewLayout(mButton8, newParams);		

		// 9
		newParams = new RelativeLayout.LayoutParams(buttonWidth, buttonHeight);
		newParams.addRule(RelativeLayout.ABOVE, R.integer.mIdButton6);
		newParams.addRule(RelativeLayout.RIGHT_OF, R.integer.mIdButton8);
		
		this.updateViewLayout(mButton9, newParams);
		
		// requestLayout schedules a later pass; measure and layout then apply the new params right
		// away, using the specs saved by onMeasure and the size just reported.
		this.requestLayout();
		this.measure(mWidthMeasureSpec, mHeightMeasureSpec);
		this.layout(0, 0, width, height);
		
		return true;
	}
	
	/**
	 * Shows 00 in place of +/- when showDZ is true, and +/- otherwise; since both share one cell,
	 * one of them is visible after each call.
	 */
	protected void setShowDoubleZero(boolean showDZ)
	{
		if (showDZ == true)
		{
			if (mButton00 != null)
				mButton00.setVisibility(View.VISIBLE);
			// INVISIBLE rather than GONE keeps the sign key measured in its cell, so 2 and the
			// period, which are anchored to it, keep their positions.
			mButtonSign.setVisibility(View.INVISIBLE);
		}
		else
		{
			if (mButton00 != null)
				mButton00.setVisibility(View.INVISIBLE);
			mButtonSign.setVisibility(View.VISIBLE);
		}
	}
}
