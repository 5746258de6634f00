/*
 * Hosts the calculator screen: it builds the history, expression, result and button child views
 * and an optional ad view, then positions them for the current orientation whenever its size
 * changes. Button clicks and key-ups are routed by view ID or key code to CalcData, and whenever
 * that call reports a change, the expression and result views are redrawn from CalcData. CalcData
 * reports finished calculations through doCalc, which queues a HistoryData snapshot under a lock
 * and starts a thread whose run hands the oldest queued entry to the history view. Sounds play
 * only between onResume, which loads them into a new SoundPool, and onPause, which releases it;
 * preferences take effect through changePreference.
 */
package com.mirivik.fukumoto.HistoryCalcPay;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.view.Display;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.RelativeLayout;

import java.util.LinkedList;

import com.mirivik.fukumoto.adlib.AdBaseView;

/**
 * 履歴入り電卓の表示ビュークラスです。
 */
public class CalcView extends RelativeLayout implements View.OnClickListener,HistoryDataView.SelectNumberListener,
        Runnable,CalcData.DoCalcListener {
	private static final int FILL_PARENT = ViewGroup.LayoutParams.FILL_PARENT;	// -1
	private static final int WRAP_CONTENT = ViewGroup.LayoutParams.WRAP_CONTENT;	// -2
	/**
	 * Maximum number of simultaneous streams given to the SoundPool built in onResume.
	 */
	private static final int SOUND_STREAM_NUM = 4;
	
	/**
	 * Specs saved by onMeasure and replayed by the explicit measure call at the end of
	 * layoutChildView; they stay 0 until the first measure pass.
	 */
	private int mWidthMeasureSpec = 0;
	private int mHeightMeasureSpec = 0;

	private HistoryDataView mHistoryDataView = null;
	private ExpressionView mExpressionView = null;
	private ResultView mResultView = null;
	private ButtonView mButtonView = null;
	private AdBaseView mAdView = null;
	
	private PreferenceData mPreferenceData;
	
	/**
	 * Built with this view as its DoCalcListener, so finished calculations come back through
	 * doCalc.
	 */
	private CalcData mCalcData;
	
	// アニメーション
	private ScaleAnimation mAnimationButton;
	private ScaleAnimation mAnimationExpression;
	private ScaleAnimation mAnimationResult;
	
	// サウンド
	private SoundPool mSoundPool = null;
	/**
	 * Read from preferences in changePreference; playSound returns false without playing while it
	 * is false.
	 */
	private boolean mUseSound;
	
	// サウンド種類
	private int mSoundId_click;
	/**
	 * Sound IDs returned by SoundPool.load in onResume; playSound maps raw resource IDs to these.
	 */
	private int mSoundId_error;
	private int mSoundId_move;
	private int mSoundId_ok;
	
	/**
	 * Reset to the click sound at the start of onClick; if doCalc runs during the CalcData call,
	 * it replaces this with the ok or error sound, so the sound played after the redraw reflects
	 * the calculation outcome.
	 */
	private int mIdButtonSound;
	/**
	 * Shared by doCalc, which adds under the lock, and run, which polls under the same lock; each
	 * entry is a snapshot of CalcData taken at doCalc time.
	 */
	private final LinkedList<HistoryData> mHistoryData = new LinkedList<HistoryData>();	// 追加待ちの演算履歴（古い順）
	private boolean mShowComma;
	private boolean mShowAnimation;
	
	/**
	 * 演算完了時に非UIスレッドから呼び出される
	 */
	@Override
	public void run() {
		// 演算履歴に追加（一番古いものから）
		synchronized (mHistoryData) {
			// Each thread started by doCalc is preceded by exactly one add, so every poll finds an
			// entry; whichever thread runs first takes the oldest, which keeps history in
			// calculation order.
			mHistoryDataView.addHistoryData(mHistoryData.poll());
		}
	}

	/**
	 * コンストラクタ
	 * @param context
	 * @param adView
	 */
	public CalcView(Context context, AdBaseView adView) {
		// Order matters here: the child views must exist before registerForContextMenu and
		// changePreference dereference them, and the context must be an Activity because
		// registerForContextMenu casts it.
		super(context);
		Resources resources = context.getResources();

		mAdView = adView;
		
		// プリファレンスデータ生成
		mPreferenceData = new PreferenceData(context);

		// レイアウトを FILL_PARENT にする。
		ViewGroup.LayoutParams layoutParams =
		    new ViewGroup.LayoutParams(FILL_PARENT, FILL_PARENT);
		setLayoutParams(layoutParams);
		
		// フォーカスを有効化
		setFocusable(true);
        setFocusableInTouchMode(true);

		// 表示中の演算データ生成
		mCalcData = new CalcData(this);
		
		// 各ビューを作成
		createChildView(context);
		
		// アニメーション生成
		createAnimation(resources);

		// コンテキストメニューの登録
		registerForContextMenu(context);
		
		// プリファレンスデータを設定
		changePreference();
	}

	/**
	 * Forwards the listener to the history view; it must be called after construction, because the
	 * history view is created in the constructor.
	 */
	public void setProgressBarListener(HistoryDataView.ProgressBarListener listener) {
		// 演算履歴ビューに設定
		mHistoryDataView.setProgressBarListener(listener);
	}

	/**
	 * アニメーションの生成
	 * @param resources
	 */
	private void createAnimation(Resources resources) {
		// Durations come from the platform's standard short and medium animation times.
		int durationShort = resources.getInteger(android.R.integer.config_shortAnimTime);
		int durationMedium = resources.getInteger(android.R.integer.config_mediumAnimTime);

		// ボタン用
		mAnimationButton = new ScaleAnimation(1.0f, 1.2f, 1.0f, 1.2f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		// The pressed button grows from normal size to 1.2x around its centre.
		mAnimationButton.setDuration(durationShort);
		
		// 途中式用
		mAnimationExpression = new ScaleAnimation(1.1f, 1.0f, 1.3f, 1.0f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		// The expression starts 1.1x wide and 1.3x tall and shrinks back to normal size around its
		// centre.
		mAnimationExpression.setDuration(durationMedium);
		
		// 結果用
		mAnimationResult = new ScaleAnimation(1.1f, 1.0f, 1.3f, 1.0f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 1.0f);
		// Same scaling as the expression, but the pivot sits on the bottom edge, so the result
		// settles down onto its baseline.
		mAnimationResult.setDuration(durationMedium);
		
	}

	/**
	 * 表示時に呼び出されます。
	 * サウンドを読み込みます。
	 */
	public void onResume() {
		// サウンドプール生成
		mSoundPool = new SoundPool(SOUND_STREAM_NUM, AudioManager.STREAM_MUSIC, 0);
		// Without a pool the sound IDs keep their old values and playSound still sees a null pool
		// check fail only if the field is null.
		if(mSoundPool == null) { return; }

		// ロードするSoundPoolのID をあらかじめ確保
		Context context = getContext();
		// Loading is asynchronous, but the sound IDs are returned at once; playSound treats a
		// stream ID of 0 from play as a failed playback.
		mSoundId_click = mSoundPool.load(context, R.raw.click, 1);
		mSoundId_error = mSoundPool.load(context, R.raw.error, 1);
		mSoundId_move = mSoundPool.load(context, R.raw.move, 1);
		mSoundId_ok = mSoundPool.load(context, R.raw.ok, 1);
	}
	
	/**
	 * 非表示時に呼び出されます。
	 * 各リソースを解放します。
	 */
	public void onPause() {
		// SoundPool を解放する。
		if(mSoundPool != null) {
			// Releases the pool's native resources; onResume creates a fresh pool each time the
			// screen is shown.
			mSoundPool.release();
		}
	}


	/**
	 * 状態を保存します。
	 * @param outState
	 */
	protected void onSaveState(Bundle outState) {
		// 今回は使わない。
	}

	/**
	 * 状態を復元します。
	 * @param savedState
	 */
	protected void onRestoreState(Bundle savedState) {
		// 今回は使わない。
	}

	/**
	 * 大きさが変更された時に呼び出されます。
	 * @param w
	 * @param h
	 * @param oldw
	 * @param oldh
	 */
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// Children are repositioned on every size change using the current configuration's
		// orientation, which covers rotation.
		super.onSizeChanged(w, h, oldw, oldh);
		Context context = getContext();
		Resources resources = context.getResources();
		Configuration config = resources.getConfiguration();
		
		// 子ビュー配置
		layoutChildView(w, h, config.orientation);
	}
	
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The specs are kept so that layoutChildView can measure again after replacing the
		// children's layout params.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		
		// 後の再配置のため保存
		mWidthMeasureSpec = widthMeasureSpec;
		mHeightMeasureSpec = heightMeasureSpec;
	}

	/**
	 * 子ビューを生成します。
	 * @param context
	 */
	private void createChildView(Context context) {
		// 広告ビュー
		if(mAdView != null) {
			// addViewInLayout adds a child without requesting a layout, which suits construction;
			// real positions are set later in layoutChildView.
			RelativeLayout.LayoutParams layoutParams =
			    new RelativeLayout.LayoutParams(FILL_PARENT, WRAP_CONTENT);
			// IDs from R.integer act as view IDs, so the RelativeLayout rules in layoutChildView
			// can refer to siblings and onClick can switch on them.
			mAdView.setId(R.integer.mIdAdView);
			addViewInLayout(mAdView, -1, layoutParams);
		}

		// 演算履歴ビュー
		{
			RelativeLayout.LayoutParams layoutParams =
			    new RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
			mHistoryDataView = new HistoryDataView(context);
			mHistoryDataView.setId(R.integer.mIdHistoryView);
			addViewInLayout(mHistoryDataView, -1, layoutParams);
			mHistoryDataView.setSelectNumberListener(this);
			// mShowComma still holds its default false here; changePreference applies the stored
			// value at the end of the constructor.
			mHistoryDataView.setShowComma(mShowComma);
		}
		
		// ボタンビュー
		{
			RelativeLayout.LayoutParams layoutParams =
				new RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
			mButtonView = new ButtonView(context, this);
			mButtonView.setId(R.integer.mIdButtonView);
			addViewInLayout(mButtonView, -1, layoutParams);
		}
		
		// 途中式ビュー
		{
			RelativeLayout.LayoutParams layoutParams =
				new RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
			mExpressionView = new ExpressionView(context);
			mExpressionView.setId(R.integer.mIdExpressionView);
			addViewInLayout(mExpressionView, -1, layoutParams);
			mExpressionView.setShowComma(mShowComma);
		}
		
		// 結果ビュー
		{
			RelativeLayout.LayoutParams layoutParams =
				new RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
			mResultView = new ResultView(context);
			mResultView.setId(R.integer.mIdResultView);
			addViewInLayout(mResultView, -1, layoutParams);
			mResultView.setShowComma(mShowComma);
		}
	}

	/**
	 * 子ビューを配置します。
	 * @param width : 関連づけたビューの幅
	 * @param height : 関連づけたビューの高さ
	 * @param orientation : 向き（縦or横）
	 * @return true:成功 false:失敗
	 */
	private boolean layoutChildView(int width, int height, int orientation) {
		// ディスプレイの高さ取得
		WindowManager wm = (WindowManager)getContext().getSystemService(Context.WINDOW_SERVICE);
		Display disp = wm.getDefaultDisplay();
		// Only used in landscape, to size the button panel.
		int d_height = disp.getHeight();

		int xWidth;
		int xHeight;
		// Portrait gives the buttons the full width and half the height, e.g. 480x800 gives
		// 480x400; landscape gives them full height and width minus the display height, e.g. 800
		// wide with a display height of 480 gives 320 wide.
		if(orientation == Configuration.ORIENTATION_PORTRAIT) {
			xWidth = width;
			xHeight = height / 2;
		} else {
			xWidth = width - d_height;
			xHeight = height;
		}
		
		// 広告ビュー
		if(mAdView != null) {
			RelativeLayout.LayoutParams layoutParams =
				(RelativeLayout.LayoutParams)mAdView.getLayoutParams();
			// The ad is pinned to the top-left corner, and the history view is placed below it
			// when it exists.
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			updateViewLayout(mAdView, layoutParams);
		}

		// 演算履歴ビュー
		{
			RelativeLayout.LayoutParams layoutParams =
			    new RelativeLayout.LayoutParams(FILL_PARENT, FILL_PARENT);
			// The history view fills the space from the ad, or the top, down to the expression
			// view; in landscape it is also kept left of the button panel.
			if(orientation == Configuration.ORIENTATION_PORTRAIT) {
				if(mAdView != null) {
					layoutParams.addRule(RelativeLayout.BELOW, R.integer.mIdAdView);
				} else {
					layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
				}
				layoutParams.addRule(RelativeLayout.ABOVE, R.integer.mIdExpressionView);
				layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			} else {
				if(mAdView != null) {
					layoutParams.addRule(RelativeLayout.BELOW, R.integer.mIdAdView);
				} else {
					layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
				}
				layoutParams.addRule(RelativeLayout.ABOVE, R.integer.mIdExpressionView);
				layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				layoutParams.addRule(RelativeLayout.LEFT_OF, R.integer.mIdButtonView);
			}
			// Leaves 2 pixels of space on every side of the history view.
			layoutParams.setMargins(2, 2, 2, 2);	// 周りの空白を空ける
			
			updateViewLayout(mHistoryDataView, layoutParams);
		}

		// ボタンビュー
		{
			RelativeLayout.LayoutParams layoutParams =
			    new RelativeLayout.LayoutParams(xWidth, xHeight);
			// The button panel sits in the bottom-right corner at the size computed above.
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			updateViewLayout(mButtonView, layoutParams);
		}

		// 途中式ビュー
		{
			RelativeLayout.LayoutParams layoutParams =
			    new RelativeLayout.LayoutParams(FILL_PARENT, FILL_PARENT);
			// In portrait the views stack upward from the buttons: result, then expression, then
			// history; in landscape they share the column left of the buttons.
			if(orientation == Configuration.ORIENTATION_PORTRAIT) {
				layoutParams.addRule(RelativeLayout.ABOVE, R.integer.mIdResultView);
				layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			} else {
				layoutParams.addRule(RelativeLayout.ABOVE, R.integer.mIdResultView);
				layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				layoutParams.addRule(RelativeLayout.LEFT_OF, R.integer.mIdButtonView);
			}
			updateViewLayout(mExpressionView, layoutParams);
		}

		// 結果ビュー
		{
			RelativeLayout.LayoutParams layoutParams =
				new RelativeLayout.LayoutParams(FILL_PARENT, FILL_PARENT);
			// In landscape the result is pinned to the bottom, which anchors the expression and
			// history chain above it.
			if(orientation == Configuration.ORIENTATION_PORTRAIT) {
				layoutParams.addRule(RelativeLayout.ABOVE, R.integer.mIdButtonView);
				layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			} else {
				layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				layoutParams.addRule(RelativeLayout.LEFT_OF, R.integer.mIdButtonView);
			}
			updateViewLayout(mResultView, layoutParams);
		}
		
		// 自ビュー再配置
		requestLayout();
		measure(mWidthMeasureSpec, mHeightMeasureSpec);
		layout(0, 0, width, height);
		
		// No path returns false.
		return true;
	}

	public void createMenu(Menu menu) {
		// Adds the single clear-history item; onMenu handles its ID.
		menu.add(0, MenuData.Id.CLEARHISTORY, 0, R.string.menu_clearmemo)
			.setIcon(android.R.drawable.ic_menu_close_clear_cancel);
	}

	public void showMenu(Menu menu) {
	}

	/**
	 * Returns true only for the clear-history ID, so the caller can handle other items itself.
	 */
	public boolean onMenu(int id) {
		boolean ret = false;
		
		switch(id) {
		case MenuData.Id.CLEARHISTORY:	// メモクリア
			onMenu_ClearHistory();
			ret = true;
			break;
		}
		return ret;
	}
	
	/**
	 * メモクリア
	 */
	private void onMenu_ClearHistory() {
		mHistoryDataView.clearHistory();
	}
	
	/**
	 * プリファレンスデータの値を有効化します。
	 */
	protected void changePreference() {
		// 桁区切りを抜き出す
		mShowComma = mPreferenceData.getShowComma();
		
		// 演算履歴ビューに設定
		mHistoryDataView.setShowComma(mShowComma);
		
		// 途中式ビューに設定
		mExpressionView.setShowComma(mShowComma);
		
		// 結果ビューに設定
		mResultView.setShowComma(mShowComma);
		
		// 00ボタンの表示を抜き出す
		boolean showDoubleZero = mPreferenceData.getShowDoubleZero();
		// Changing this setting replaces the 0 key's neighbour with a 00 key in ButtonView, which
		// onClick handles as two zero presses.
		mButtonView.setShowDoubleZero(showDoubleZero);
		
		// サウンドを抜き出す
		mUseSound = mPreferenceData.getUseSound();

		// アニメーションを抜き出す
		mShowAnimation = mPreferenceData.getShowAnimation();
		
		// 演算履歴の高さを抜き出す
		int numHistory = mPreferenceData.getHistoryHeight();
		// The stored history height is passed as is to the history view.
		mHistoryDataView.setHistoryHeight(numHistory);
	}

	/**
	 * Throws ClassCastException if the context is not an Activity.
	 */
	public void registerForContextMenu(Context context) {
		// 演算履歴ビュー
		((Activity)context).registerForContextMenu(mHistoryDataView);
		
		// 結果ビュー
		((Activity)context).registerForContextMenu(mResultView);
	}

	/**
	 * Dispatches on the long-pressed view's ID; views with any other ID add no items.
	 */
	public void onCreateContextMenu(Context context, android.view.ContextMenu menu,
            View v, android.view.ContextMenu.ContextMenuInfo menuInfo) {
		switch(v.getId()) {
		case R.integer.mIdResultView:
			onCreateContextMenu_ResultView(context, menu, menuInfo);
			break;
		case R.integer.mIdHistoryView:
			onCreateContextMenu_HistoryView(context, menu, menuInfo);
			break;
		}
	}
	/**
	 * Text shown as the context menu title, formatted with the current comma setting; onMenu_Copy
	 * later copies exactly this string.
	 */
	private String mSelectedValue;
	
	/**
	 * 演算履歴のロングタッチ時のコンテキストメニュー
	 * @param context
	 * @param menu
	 * @param menuInfo
	 */
    private void onCreateContextMenu_HistoryView(Context context, android.view.ContextMenu menu,
            android.view.ContextMenu.ContextMenuInfo menuInfo) {
    	// 選択後の数値を取得する
    	CalcNumber num = mHistoryDataView.getSelectedCalcNumber();
    	// With no selected number the menu gets no title or items.
    	if(num != null) {
    		mSelectedValue = num.getString(mShowComma);
    		menu.setHeaderTitle(mSelectedValue);
    		menu.add(0, MenuData.Id.COPY, 0, R.string.menu_copy);
    	}
   }
	
	/**
	 * 結果ビューのロングタッチ時のコンテキストメニュー
	 * @param context
	 * @param menu
	 * @param menuInfo
	 */
    private void onCreateContextMenu_ResultView(Context context, android.view.ContextMenu menu,
            android.view.ContextMenu.ContextMenuInfo menuInfo) {
    	// 結果数値を取得する
    	CalcNumber num = mResultView.getResult();
    	// Same as the history menu, but takes the number currently shown in the result view.
    	if(num != null) {
    		mSelectedValue = num.getString(mShowComma);
    		menu.setHeaderTitle(mSelectedValue);
    		menu.add(0, MenuData.Id.COPY, 0, R.string.menu_copy);
    	}
    }

	/**
	 * Returns true only for the copy item, so the caller can handle other items itself.
	 */
	public boolean onContextItemSelected(Context context, MenuItem item) {
		boolean ret = false;
		
		switch(item.getItemId()) {
        case MenuData.Id.COPY:
        	onMenu_Copy(context);
            ret = true;
            break;
		}
		
		return ret;
	}
	
	/**
	 * 選択項目をクリップボードにコピーします。
	 * @param context
	 */
   private void onMenu_Copy(Context context) {
       // Copies the text stored when the context menu was built, so a copy always matches the menu
       // title the user saw.
       ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
       clipboard.setText(mSelectedValue);
   }

	@Override
	public void onClick(View v) {
		// Set by the CalcData call below; false means the input was rejected or changed nothing,
		// so nothing is animated, redrawn or played.
		boolean ret = false;	// 表示更新の有無
		
		mIdButtonSound = R.raw.click;
		
		// ビューIDに合わせた電卓処理
    	switch(v.getId()) {
    	case R.integer.mIdButtonAllClear:
    		ret = mCalcData.onClick_ButtonAllClear();
	    	break;
    	case R.integer.mIdButtonClear:
    		ret = mCalcData.onClick_ButtonClear();
	    	break;
    	case R.integer.mIdButtonDelete:
    		ret = mCalcData.onClick_ButtonDelete();
    		break;
    	case R.integer.mIdButtonEqual:
    		ret = mCalcData.onClick_ButtonEqual();
    		break;
    	case R.integer.mIdButtonPlus:
    		ret = mCalcData.onClick_ButtonMark(CalcData.MARK.PLUS);
    		break;
    	case R.integer.mIdButtonMinus:
    		ret = mCalcData.onClick_ButtonMark(CalcData.MARK.MINUS);
    		break;
    	case R.integer.mIdButtonMulti:
    		ret = mCalcData.onClick_ButtonMark(CalcData.MARK.MULTI);
    		break;
    	case R.integer.mIdButtonDivide:
    		ret = mCalcData.onClick_ButtonMark(CalcData.MARK.DIVIDE);
    		break;
    	case R.integer.mIdButtonSign:
    		ret = mCalcData.onClick_ButtonSign();
    		break;
    	case R.integer.mIdButtonPeriod:
    		ret = mCalcData.onClick_ButtonPeriod();
    		break;
    		
    	case R.integer.mIdButton0:
    		ret = mCalcData.onClick_ButtonNumber(0);
    		break;
    	// Calls the zero handler twice; only the first call's result decides whether the screen is
    	// redrawn.
    	case R.integer.mIdButton00:
        	// ２回押し
    		ret = mCalcData.onClick_ButtonNumber(0);
    		mCalcData.onClick_ButtonNumber(0);
    		break;
    	case R.integer.mIdButton1:
    		ret = mCalcData.onClick_ButtonNumber(1);
    		break;
    	case R.integer.mIdButton2:
    		ret = mCalcData.onClick_ButtonNumber(2);
    		break;
    	case R.integer.mIdButton3:
    		ret = mCalcData.onClick_ButtonNumber(3);
    		break;
    	case R.integer.mIdButton4:
    		ret = mCalcData.onClick_ButtonNumber(4);
    		break;
    	case R.integer.mIdButton5:
    		ret = mCalcData.onClick_ButtonNumber(5);
    		break;
    	case R.integer.mIdButton6:
    		ret = mCalcData.onClick_ButtonNumber(6);
    		break;
    	case R.integer.mIdButton7:
    		ret = mCalcData.onClick_ButtonNumber(7);
    		break;
    	case R.integer.mIdButton8:
    		ret = mCalcData.onClick_ButtonNumber(8);
    		break;
    	case R.integer.mIdButton9:
    		ret = mCalcData.onClick_ButtonNumber(9);
    		break;
    		
    	}
    	
		// 各ビューに設定
		if(ret) {
			// アニメーション処理
			if(mShowAnimation) {
				// Animates the pressed button itself, not the display views.
				v.startAnimation(mAnimationButton);
			}

			// 表示更新
			redrawNumber();
			
			// サウンドを再生
			playSound(mIdButtonSound);
		}
	}

	/**
	 * Animates the result view when equals was pushed and the expression view otherwise, chooses
	 * the ok or error sound for onClick to play, queues a snapshot of CalcData, then starts one
	 * thread to pass that snapshot to the history view.
	 */
	@Override
	public void doCalc(boolean pushEqual) {
		// アニメーション処理
		if(mShowAnimation) {
			if(pushEqual) {
				mResultView.startAnimation(mAnimationResult);
			} else {
				mExpressionView.startAnimation(mAnimationExpression);
			}
		}
		
		// ボタンアクションサウンド設定
		if(mCalcData.isError()) {
			// This only takes effect through onClick's later playSound call.
			mIdButtonSound = R.raw.error;
		} else {
			mIdButtonSound = R.raw.ok;
		}
		
		// 演算履歴に追加(非UIスレッドのためデータのみ)
		synchronized (mHistoryData) {
			// The snapshot is built from CalcData as it is at this moment, before the thread
			// starts.
			mHistoryData.add(new HistoryData(mCalcData));
		}
		
		// 別スレッドでスタートして処理を返す
		(new Thread(this)).start();
	}

	/**
	 * 表示更新
	 */
	private void redrawNumber() {
		// 途中式ビューに設定
		mExpressionView.setNumberLeft(mCalcData.getLeftNumber());
		// The expression view is rebuilt from CalcData's left number, operator and right number on
		// every redraw.
		mExpressionView.setMark(mCalcData.getMark());
		mExpressionView.setNumberRight(mCalcData.getRightNumber());
		
		// 等号があるか設定
		if(mCalcData.hasResult()) {
			// The equals sign is shown only while CalcData holds a result.
			mExpressionView.setHasEqual(true);
		} else {
			mExpressionView.setHasEqual(false);
		}
		
		// 結果ビューに設定
		mResultView.setResult(mCalcData.getResultNumber());
	}

	/**
	 * A null selection is ignored; otherwise the selected number becomes the current entry, and
	 * the move sound plays before the redraw.
	 */
	@Override
	public void selectNumber(CalcNumber calcNumber) {
		if(calcNumber != null) {
			// 途中式に選択中数値を設定
			mCalcData.setEntryNumber(calcNumber);
			
			// サウンドを再生
			playSound(R.raw.move);
			
			// 表示更新
			redrawNumber();
		}
	}
	
	/**
	 * キーインした時の処理
	 * @see android.view.View#onKeyUp(int, android.view.KeyEvent)
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Hardware keys map to the same CalcData calls as the buttons: BACK deletes, ENTER and
		// EQUALS both act as equals; key input redraws but never animates or plays sound.
		boolean ret = false;	// 表示更新の有無
		
    	switch(keyCode) {
    	case KeyEvent.KEYCODE_BACK:
    		ret = mCalcData.onClick_ButtonDelete();
    		break;
    		
    	case KeyEvent.KEYCODE_0:
    		ret = mCalcData.onClick_ButtonNumber(0);
    		break;
    	case KeyEvent.KEYCODE_1:
    		ret = mCalcData.onClick_ButtonNumber(1);
    		break;
    	case KeyEvent.KEYCODE_2:
    		ret = mCalcData.onClick_ButtonNumber(2);
    		break;
    	case KeyEvent.KEYCODE_3:
    		ret = mCalcData.onClick_ButtonNumber(3);
    		break;
    	case KeyEvent.KEYCODE_4:
    		ret = mCalcData.onClick_ButtonNumber(4);
    		break;
    	case KeyEvent.KEYCODE_5:
    		ret = mCalcData.onClick_ButtonNumber(5);
    		break;
    	case KeyEvent.KEYCODE_6:
    		ret = mCalcData.onClick_ButtonNumber(6);
    		break;
    	case KeyEvent.KEYCODE_7:
    		ret = mCalcData.onClick_ButtonNumber(7);
    		break;
    	case KeyEvent.KEYCODE_8:
    		ret = mCalcData.onClick_ButtonNumber(8);
    		break;
    	case KeyEvent.KEYCODE_9:
    		ret = mCalcData.onClick_ButtonNumber(9);
    		break;
    		
    	case KeyEvent.KEYCODE_SLASH:
    		ret = mCalcData.onClick_ButtonMark(CalcData.MARK.DIVIDE);
    		break;
    	case KeyEvent.KEYCODE_STAR:
    		ret = mCalcData.onClick_ButtonMark(CalcData.MARK.MULTI);
    		break;
    	case KeyEvent.KEYCODE_MINUS:
    		ret = mCalcData.onClick_ButtonMark(CalcData.MARK.MINUS);
    		break;
    	case KeyEvent.KEYCODE_PLUS:
    		ret = mCalcData.onClick_ButtonMark(CalcData.MARK.PLUS);
    		break;
    		
    	case KeyEvent.KEYCODE_ENTER:
    	case KeyEvent.KEYCODE_EQUALS:
    		ret = mCalcData.onClick_ButtonEqual();
    		break;

    	case KeyEvent.KEYCODE_PERIOD:
    		ret = mCalcData.onClick_ButtonPeriod();
    		break;
    	}
    	
    	if(ret) {
    		redrawNumber();
       	}

		// The event is always passed on, so the return value comes from the superclass whether or
		// not a key was handled here.
		return super.onKeyUp(keyCode, event);
	}

	/**
	 * SoundPool再生を行ないます。
	 * @param resId : 再生リソースID
	 * @return : true=成功、false=失敗
	 */
	private boolean playSound(int resId) {
		// Returns false without playing before onResume has created a pool or while sound is
		// switched off.
		if(mSoundPool == null) { return false; }
		if(!mUseSound) { return false; }
		
		int SoundId;
		// Only the four raw resources loaded in onResume are playable; any other ID returns false.
		switch(resId) {
		case R.raw.click:
			SoundId = mSoundId_click;
			break;
		case R.raw.error:
			SoundId = mSoundId_error;
			break;
		case R.raw.move:
			SoundId = mSoundId_move;
			break;
		case R.raw.ok:
			SoundId = mSoundId_ok;
			break;
		default:
			return false;
		}
		// 1回だけ再生
		int streamId = mSoundPool.play(SoundId, 1.0f, 1.0f, 1, 0, 1.0f);
		// Plays once at full volume on both channels, priority 1, no loop, normal rate; SoundPool
		// returns stream ID 0 when playback fails.
		if(streamId == 0) {
			// 再生失敗
			return false;
		} else {
			// 再生成功
			return true;
		}
	}

}
