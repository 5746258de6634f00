/*
 * Edits the color through four MessageZoomBar sliders, one per channel, each labelled from a
 * string resource and drawn in its channel's color. setId and setMessage must both be called
 * before the dialog binds, because onBindDialogView looks up each slider by its view ID and loads
 * its label from its message ID. Slider moves reach changeColor through onProgressChanged and
 * again on release through onStopTrackingTouch. getColor reads the sliders' progress, so it needs
 * a bound dialog.
 */
package com.mirivik.fukumoto.lib;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.SeekBar;

/*
 * SeekBarを付けて、色を表す共通パラメータを使うPreference
 * 使用する場合はsetId()とsetMessage()でIDを設定する必要があります。
 */
public class ColorSeekBarBasePreference extends ColorBasePreference
  implements SeekBar.OnSeekBarChangeListener
{
	// メッセージの表示色
	private static final int MESSAGE_ALPHA = Color.WHITE;
	private static final int MESSAGE_RED   = Color.RED;
	private static final int MESSAGE_GREEN = Color.GREEN;
	private static final int MESSAGE_BLUE  = Color.BLUE;
	
	// メッセージのID
	private int mIdMessageAlpha;
	private int mIdMessageRed;
	private int mIdMessageGreen;
	private int mIdMessageBlue;

	// プログレスバー
	private MessageZoomBar mZoomBarAlpha;
	private MessageZoomBar mZoomBarRed;
	private MessageZoomBar mZoomBarGreen;
	private MessageZoomBar mZoomBarBlue;

	
	// コンストラクタ
	public ColorSeekBarBasePreference(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	// メッセージIDの設定
	public void setMessage(int msgAlpha, int msgRed, int msgGreen, int msgBlue)
	{
		mIdMessageAlpha = msgAlpha;
		mIdMessageRed   = msgRed;
		mIdMessageGreen = msgGreen;
		mIdMessageBlue  = msgBlue;
	}

	// 色の取得
	@Override
	public int getColor() {
		int alpha = mZoomBarAlpha.getProgress();
		int red   = mZoomBarRed.getProgress();
		int green = mZoomBarGreen.getProgress();
		int blue  = mZoomBarBlue.getProgress();

		int color = Color.argb(alpha, red, green, blue);
		return color;
	}
	
	// 色の設定
	@Override
	public void setColor(int color) {
		// The sliders are set after the base update; each setProgress that changes a slider fires
		// onProgressChanged, which rebuilds mColor one channel at a time and ends at the same
		// color.
		super.setColor(color);
		
		int alpha = Color.alpha(color);
		int red   = Color.red(color);
		int green = Color.green(color);
		int blue  = Color.blue(color);
		
		if (mZoomBarAlpha != null) { mZoomBarAlpha.setProgress(alpha); }
		if (mZoomBarRed   != null) { mZoomBarRed.setProgress(red); }
		if (mZoomBarGreen != null) { mZoomBarGreen.setProgress(green); }
		if (mZoomBarBlue  != null) { mZoomBarBlue.setProgress(blue); }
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
		MessageZoomBar zoomBar;
		
		zoomBar = (MessageZoomBar)view.findViewById(mIdViewAlpha);
		zoomBar.setMessage(mIdMessageAlpha);
		zoomBar.setTextColor(MESSAGE_ALPHA);
		zoomBar.setOnSeekBarChangeListener(this);
		// A maximum of 255 covers one 8-bit channel; the listener is already set, so the following
		// setProgress feeds the starting value to changeColor without altering mColor.
		zoomBar.setMax(255);
		zoomBar.setProgress(alpha);
		mZoomBarAlpha = zoomBar;
		
		// A fixed alpha slider is hidden but keeps the alpha from mColor for getColor.
		if (mFixAlpha) {
			mZoomBarAlpha.setVisibility(View.INVISIBLE);
		}

		zoomBar = (MessageZoomBar)view.findViewById(mIdViewRed);
		zoomBar.setMessage(mIdMessageRed);
		zoomBar.setTextColor(MESSAGE_RED);
		zoomBar.setOnSeekBarChangeListener(this);
		zoomBar.setMax(255);
		zoomBar.setProgress(red);
		mZoomBarRed = zoomBar;
		
		zoomBar = (MessageZoomBar)view.findViewById(mIdViewGreen);
		zoomBar.setMessage(mIdMessageGreen);
		zoomBar.setTextColor(MESSAGE_GREEN);
		zoomBar.setOnSeekBarChangeListener(this);
		zoomBar.setMax(255);
		zoomBar.setProgress(green);
		mZoomBarGreen = zoomBar;
		
		zoomBar = (MessageZoomBar)view.findViewById(mIdViewBlue);
		zoomBar.setMessage(mIdMessageBlue);
		zoomBar.setTextColor(MESSAGE_BLUE);
		zoomBar.setOnSeekBarChangeListener(this);
		zoomBar.setMax(255);
		zoomBar.setProgress(blue);
		mZoomBarBlue = zoomBar;
	}

	
	// 値が変わった(calback)
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Runs for user drags and for setProgress calls from code alike, because fromUser is
		// ignored; the slider's view ID selects the channel.
		changeColor(seekBar.getId(), progress);
	}

	// トラッキングタッチ開始（callback)
	@Override
	public void onStartTrackingTouch(SeekBar seekBar){
		// 何もしない
	}

	// トラッキングタッチ終了(callback)
	@Override
	public void onStopTrackingTouch(SeekBar seekBar){
		// Applies the final position again on release; since that progress has already been
		// applied, mColor ends up the same.
		int id = seekBar.getId();
		int value = seekBar.getProgress();
		changeColor(id, value);
	}

}
