/*
 * Draws the calculation history as rows of three numbers (left, right, result) with the operator
 * and "=" between them, and lets the user scroll, fling and tap to select a number. On the first
 * size change it computes sizes from the view width and starts GetAllData. That task reads every
 * stored row on a background thread and posts each one to the UI thread, where it is inserted at
 * the head of mHistoryDataList. New calculations are appended and saved through addHistoryData.
 * mHistoryDataList is locked for every read and write, and mDatabaseHelper is locked around each
 * database call. mScrollY, mScrollMax and mDataPosition must be updated together whenever rows are
 * added or removed.
 */
package com.mirivik.fukumoto.HistoryCalcPay;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.AsyncTask;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import java.util.ArrayList;

//! 履歴の表示
public class HistoryDataView extends View implements GestureDetector.OnGestureListener,
													 Runnable {

	public interface SelectNumberListener {
		public void selectNumber(CalcNumber number);
	}

	public interface ProgressBarListener {
		public void startProgressBar();
		public void drawProgressBar(int dataIndex, int dataNum);
		public void endProgressBar();
	}

	/**
	 * The text size is the view width divided by this, e.g. 330 px wide gives a 10 px font.
	 */
	private static final int NUMBER_COUNT_HISTORY = 33; // 計算数表示サイズ
	private static final float BACKGROUND_ROUND = 5.0f; // 履歴背景の枠R
	private static final float SELECTED_POSITION_ROUND = 5.0f; // 選択位置のR

	private static final Handler sHandler = new Handler(); // 更新用

	// DB
	private DatabaseHelper mDatabaseHelper;

	// データ同定用
	private static final int COLUMN_NUM = 3; // カラム数

	/**
	 * Row i of the display is element i. Loaded rows are added at the front and new calculations
	 * at the end.
	 */
	private ArrayList<HistoryData> mHistoryDataList =
		new ArrayList<HistoryData>(); // 履歴
	private GestureDetector mGestureDetector = null;
	private float mNumberWidth; // 計算数幅サイズ
	private float mNumberPaddingWidth; //  計算数幅余計サイズ
	private float mNumberPaddingHeight; // 計算数高さ余計サイズ
	private float mNumberHeight;       // 計算数高さサイズ計算結果
	private float mFontBaseline; // フォントベースライン
	private float mFontHeight; // フォント高さ
	/**
	 * Offset of the top of the view into the content. It is negative when the rows are shorter
	 * than the view, which pushes them to the bottom.
	 */
	private float mScrollY = 0; // 現在スクロール位置
	private float mScrollMin = 0; // スクロール下端位置
	/**
	 * Total row height minus view height. For example, 2 rows of 40 px in a 200 px view give -120.
	 */
	private float mScrollMax = 0; // スクロール上端位置
	/**
	 * Column and row of the selected number, or null when nothing is selected.
	 */
	private DataPosition mDataPosition = null; // 選択された位置
	private boolean mShowComma = false; // カンマ表示

	// リスナー
	private SelectNumberListener mSelectNumberListener = null;
	private ProgressBarListener mProgressBarListener = null;

	// 履歴データ読み込み処理
	private GetAllData mGetAllData = null;

	// Flingパラメータ
	private FlingRunnable mFlingRunnable = null;

	// Paint
	private Paint mPaintBackground;
	private Paint mPaintText;
	private Paint mPaintSelected;
	private Paint mPaintFrame;

	public HistoryDataView(Context context) {
		super(context);

		mGestureDetector = new GestureDetector(context, this);

		mDatabaseHelper = new DatabaseHelper(context);
		mGetAllData = new GetAllData();
	}

	//! 数値選択リスナのセット
	protected void setSelectNumberListener(SelectNumberListener listener) {
		mSelectNumberListener = listener;
	}

	//! プログレスバーリスナのセット
	protected void setProgressBarListener(ProgressBarListener listener) {
		mProgressBarListener = listener;
	}

	@Override
	protected void finalize() {
		mSelectNumberListener = null;
		mProgressBarListener = null;
	}

	// サイズ決定
	@Override
	protected void onSizeChanged(int width, int height,
								 int oldWidth, int oldHeight) {
		super.onSizeChanged(width, height, oldWidth, oldHeight);

		// サイズ計算処理
		Resources resources = getResources();

		// サイズ計算
		// 蓄積履歴は幅(画素)をNUMBER_COUNT_HISTORY分割したサイズ
		float textSize = width
						/ NUMBER_COUNT_HISTORY;

		// Each of the three columns gets an equal share of the width, e.g. 300 px gives 100 px per
		// column.
		mNumberWidth = width/COLUMN_NUM;

		// Paint生成
		createPaint(resources, textSize);

		// フォント高さ
		Paint.FontMetrics fontMetrics = mPaintText.getFontMetrics();
		// Font height and baseline need mPaintText, so createPaint must run first.
		mFontHeight = (float) Math.ceil(fontMetrics.bottom - fontMetrics.top);

		// フォントベースライン(topからのサイズ、小数点下切り上げ)
		mFontBaseline = (float) Math.ceil(-fontMetrics.top);

		// 計算数高さに余白を加えたものを計算
		mNumberHeight = mFontHeight + mNumberPaddingHeight;

		// 最大値設定(新しい計算数高さで)
		calcScrollMax(height);
		// デフォルトはスクロール最大値
		mScrollY = mScrollMax;

		// =の半分のサイズ
		mNumberPaddingWidth = mPaintText.measureText("=")/2;

		// 履歴を読み込む
		if ((mGetAllData != null) &&
			(mGetAllData.getStatus() == AsyncTask.Status.PENDING)) {
			// An AsyncTask can run only once, so the status check keeps later size changes from
			// starting it again; after clearHistory the task is null and the load never runs.
			mGetAllData.execute();
		}

	}

	// 最大値設定
	private void calcScrollMax(int height) {
		synchronized (mHistoryDataList) {
			// Depends on mNumberHeight, so callers must set the row height before calling this.
			mScrollMax = mHistoryDataList.size()*mNumberHeight - height;
		}

	}

	// Paintの生成
	private void createPaint(Resources resources, float textSize) {

		// 履歴部分の背景
		int backColor = resources.getColor(R.color.HistoryView_Background);
		mPaintBackground = new Paint();
		mPaintBackground.setColor(backColor);
		mPaintBackground.setAntiAlias(true);

		// 文字
		int textColor = resources.getColor(R.color.HistoryView_Text);
		mPaintText = new Paint();
		mPaintText.setColor(textColor);
		mPaintText.setTextSize(textSize);
		mPaintText.setAntiAlias(true);
		mPaintText.setDither(true);

		// 選択位置
		int selectedColor = resources.getColor(R.color.HistoryView_Selected);
		mPaintSelected = new Paint();
		mPaintSelected.setColor(selectedColor);
		mPaintSelected.setAntiAlias(true);

		// 枠
		int frameColor = resources.getColor(R.color.HistoryView_Frame);
		mPaintFrame = new Paint();
		mPaintFrame.setColor(frameColor);
		mPaintFrame.setAntiAlias(true);

	}

	/**
	 * Uses the font height from onSizeChanged, so before the first layout the row height is only
	 * the padding. The scroll is reset to the last row.
	 */
	protected void setHistoryHeight(int height) {
		// 計算数高さに余白を指定
		mNumberPaddingHeight = height;

		// 計算数高さに余白を加えたものを計算
		mNumberHeight = mFontHeight + mNumberPaddingHeight;

		// 最大値設定
		calcScrollMax(this.getHeight());
		// デフォルトはスクロール最大値
		mScrollY = mScrollMax;

	}

	// 表示
	@Override
	protected void onDraw(Canvas canvas) {
		canvas.save();

		// サイズ計算処理
		int width = getWidth();
		int height = getHeight();

		// 履歴部分の背景

		// 枠も含める
		RectF frame = new RectF(0, 0, width, height);
		Path path = new Path();
		path.addRoundRect(frame, BACKGROUND_ROUND, BACKGROUND_ROUND, Path.Direction.CW);
		// The clip makes rows scrolled past the edges disappear behind the rounded corners.
		canvas.clipPath(path);

		canvas.drawRoundRect(frame,
							 BACKGROUND_ROUND,
							 BACKGROUND_ROUND,
							 mPaintBackground);

		// 履歴を描画
		synchronized (mHistoryDataList) {
			drawHistory(canvas);
		}

		canvas.restore();
	}

	// 履歴を描画
	private void drawHistory(Canvas canvas) {
		int historyNum = mHistoryDataList.size(); // 履歴数

		// y is the text baseline of row 0 in view coordinates. With mScrollY at -120 the first row
		// starts 120 px down, so the rows sit against the bottom edge.
		float y = mFontBaseline - mScrollY + mNumberPaddingHeight/2; // 計算数の描画開始位置
		// Each column is a cell plus twice the padding. The gap holds the operator or "=", so cell
		// and gap together take exactly mNumberWidth.
		float numberWidth = mNumberWidth - mNumberPaddingWidth*2; // 余白を含めない幅サイズ
		float numberHeight = mNumberHeight - mNumberPaddingHeight; // 余白を含めない高さサイズ

		for (int i = 0; i < historyNum; i++) {
			float x = mNumberPaddingWidth; // 描画位置
			int selectedColumn; // 選択されているカラム
			if ((mDataPosition != null) &&
				(mDataPosition.getRow() == i)) {
				selectedColumn = mDataPosition.getColumn();
			} else {
				selectedColumn = -1; // 選択されていない
			}

			HistoryData historyData = mHistoryDataList.get(i);

			// 左項
			CalcNumber leftNumber =
				historyData.getCalcNumber(HistoryData.VALUE.LEFT);

			if (leftNumber != null) {
				// Error values get no frame, and pointToDataPosition refuses to select them.
				if (!leftNumber.isError()) {	// エラーじゃなければ枠
					drawFrame(canvas,
							  x,
							  y-mFontBaseline,
							  numberWidth,
							  numberHeight,
							  selectedColumn==0);

				}

				// Right-aligned inside the cell because a nonzero width is passed.
				drawText(canvas, x, y, numberWidth,
						 leftNumber.getString(mShowComma));

			}

			// 符号
			x += numberWidth;

			String markString =	historyData.getMarkString();
			// A width of 0 draws the operator left-aligned at the end of the left cell, inside the
			// gap; a null mark draws nothing.
			drawText(canvas, x, y, 0, markString);

			// 右項
			x += mNumberPaddingWidth*2;

			CalcNumber rightNumber =
				historyData.getCalcNumber(HistoryData.VALUE.RIGHT);
			if (rightNumber != null) {
				if (!rightNumber.isError()) {	// エラーじゃなければ枠
					drawFrame(canvas,
							  x,
							  y-mFontBaseline,
							  numberWidth,
							  numberHeight,
							  selectedColumn==1);

				}

				drawText(canvas, x, y, numberWidth, rightNumber.getString(mShowComma));
			}

			// =
			x += numberWidth;
			drawText(canvas,
					 x, y, 0, "=");

			// 結果
			x += mNumberPaddingWidth*2;

			CalcNumber resultNumber =
				historyData.getCalcNumber(HistoryData.VALUE.RESULT);
			if (resultNumber != null) {
				if (!resultNumber.isError()) {	// エラーじゃなければ枠
					drawFrame(canvas,
							  x,
							  y-mFontBaseline,
							  numberWidth,
							  numberHeight,
							  selectedColumn==2);

				}

				drawText(canvas, x, y, numberWidth, resultNumber.getString(mShowComma));
			}

			y += mNumberHeight;

		}

	}

	// 枠を描画
	// x, yは左上
	private void drawFrame(Canvas canvas,
						   float x,
						   float y,
						   float width,
						   float height,
						   boolean selected) {

		RectF frame = new RectF(x, y,
								x+width, y+height);
		Paint paint;
		if (selected) {
			paint = mPaintSelected;
		} else {
			paint = mPaintFrame;
		}

		canvas.drawRoundRect(frame,
							 SELECTED_POSITION_ROUND,
							 SELECTED_POSITION_ROUND,
							 paint);

	}

	// 文字を描画
	private void drawText(Canvas canvas,
						  float x,
						  float y,
						  float numberWidth,
						  String text) {

		if (text != null) {
			// Right alignment starts the text at x + width - textWidth, so its end touches the
			// right edge of the cell.
			if (numberWidth > 0) { // 右寄せ
				float textWidth = mPaintText.measureText(text);
				canvas.drawText(text,
								numberWidth - textWidth + x,
								y,
								mPaintText);
			} else {
				canvas.drawText(text,
								x,
								y,
								mPaintText);
			}
		}
	}

	//! 履歴消去
	protected void clearHistory() {
		// 履歴読み込み停止
		if (mGetAllData != null) {
			// Stops the background load before the list is cleared, and drops the task so it is
			// never executed again; rows it has read but not yet inserted are dropped too.
			mGetAllData.cancel(true);
			mGetAllData = null;
		}

		// DBから削除
		synchronized (mDatabaseHelper) {
			// Deleting from the database before clearing the list means a restart will not reload
			// the removed rows.
			mDatabaseHelper.deleteAllData();
		}

		// 履歴削除
		synchronized (mHistoryDataList) {
			mHistoryDataList.clear();
		}
		// 選択位置とスクロール範囲も初期化
		mDataPosition = null;
		// With no rows this gives -height, below mScrollMin, so scroll() refuses to move until
		// rows are added again.
		calcScrollMax(this.getHeight());
		mScrollY = mScrollMax;

		invalidate();
	}

	//! 履歴を先頭に挿入
	protected void insertHistoryData(HistoryData historyData) {
		// A null entry is ignored. GetAllData posts it to the UI thread, which alone changes the
		// scroll position and the selection.
		if (historyData != null) {
			synchronized (mHistoryDataList) {
				mHistoryDataList.add(0, historyData);
			}

			// 最大値設定
			mScrollMax += mNumberHeight;

			// スクロール位置補正
			mScrollY += mNumberHeight;

			if (mDataPosition != null) { // 選択位置補正
				// The selected number has moved down one row in the list, so its position follows
				// it.
				mDataPosition.moveDown();
			}
		}
	}

	//! 履歴追加(DBへの保存も含む)
	protected void addHistoryData(HistoryData historyData) {
		if (historyData != null) {
			synchronized (mDatabaseHelper) {
				// The row is written to the database before it is shown, so what is displayed is
				// also saved.
				mDatabaseHelper.addHistory(historyData);
			}

			synchronized (mHistoryDataList) {
				mHistoryDataList.add(historyData);
			}
			// 最大値設定
			calcScrollMax(this.getHeight());
			// 最後尾へ
			mScrollY = mScrollMax;

			// The redraw goes through sHandler and run() rather than calling invalidate() here.
			sHandler.post(this);
		}
	}

	@Override
	public void run() {
		// 描画
		invalidate();
	}

	//! 履歴数の取得
	protected int getHistoryNum() {
		int dataNum;
		synchronized (mHistoryDataList) {
			dataNum = mHistoryDataList.size();
		}
		return dataNum;
	}

	//! 計算数の取得
	protected CalcNumber getCalcNumber(int dataIndex, int historyColumnNum) {
		// 履歴データの選択
		HistoryData historyData;

		synchronized (mHistoryDataList) {
			historyData = mHistoryDataList.get(dataIndex/historyColumnNum);
		}

		if (historyData == null) {
			return null;
		}

		// 計算数取り出し
		CalcNumber calcNumber = null;
		switch (dataIndex%historyColumnNum) {
		case 0:
			calcNumber = historyData.getCalcNumber(HistoryData.VALUE.LEFT);
			break;

		case 1:
			calcNumber = historyData.getCalcNumber(HistoryData.VALUE.RIGHT);
			break;

		case 2:
			calcNumber = historyData.getCalcNumber(HistoryData.VALUE.RESULT);
			break;
		}

		return calcNumber;
	}

	//! 選択された計算数の取得
	protected CalcNumber getSelectedCalcNumber() {
		// Returns the shared CalcNumber without copying it, or null when there is no selection.
		return getCalcNumber(mDataPosition);
	}

	//! 区切り表示(カンマ)をするかしないか設定
	protected void setShowComma(boolean showComma) {
		if (mShowComma != showComma) {
			mShowComma = showComma;
			invalidate();
		}
	}

	// イベント処理
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		mGestureDetector.onTouchEvent(event);
		// Always consumes the event so the gesture detector gets the whole touch sequence.
		return true;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		// Flingを停止
		if (mFlingRunnable != null) {
			// A touch stops a running fling, so the content halts under the finger.
			mFlingRunnable.stop();
		}
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
		// Flingを停止
		if (mFlingRunnable != null) {
			mFlingRunnable.stop();
		}
	}

	@Override
	// 位置の決定
	public boolean onSingleTapUp(MotionEvent e) {

		// Selection only happens when a listener is set. A tap on empty space or on an error
		// clears the selection and sends null to the listener.
		if (mSelectNumberListener != null) {
			// 座標取得
			float x = e.getX();
			float y = e.getY();

			// くくり取得
			mDataPosition = pointToDataPosition(x, y);

			invalidate();

			CalcNumber number = getCalcNumber(mDataPosition);
			mSelectNumberListener.selectNumber(number);
		}

		return false;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {

		// スクロール
		scroll(distanceY);

		return true;
	}

	@Override
	public void onLongPress(MotionEvent e) {
		// 座標取得
		float x = e.getX();
		float y = e.getY();

		// くくり取得
		mDataPosition = pointToDataPosition(x, y);
		invalidate();

		// 長押し処理へ
		performLongClick();
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// Fling処理生成
		if (mFlingRunnable == null) {
			mFlingRunnable = new FlingRunnable();
		}

		// 初速度設定
		// yは下がプラス
		// スクロールバーはマイナスが下へ
		mFlingRunnable.start((int) -velocityY);

		return true;
	}

	// 座標からくくりを取得
	private DataPosition pointToDataPosition(float x, float y) {
		// 当たったくくりを取得
		int column = (int)(x/mNumberWidth);
		// Rows are found in content coordinates, so the scroll offset is added first; floor keeps
		// the empty space above the first row at a negative row.
		int row = (int)Math.floor((y+mScrollY)/mNumberHeight);
		DataPosition dataPosition = new DataPosition(column, row);

		// くくりが取得できるかチェック
		CalcNumber number = getCalcNumber(dataPosition);

		if (number == null) {
			return null;
		}
		if (number.isError()) {
			return null;
		}

		return dataPosition;
	}

	// くくりから計算数を取得(コピーはしない)
	private CalcNumber getCalcNumber(DataPosition dataPosition) {

		// 履歴データの選択
		if (dataPosition == null) {
			return null;
		}

		// Rows outside the list, including the negative rows above the content, give null instead
		// of an index error.
		int dataNum = dataPosition.getRow();

		HistoryData historyData;

		synchronized (mHistoryDataList) {

			if ((dataNum < 0) ||
				(mHistoryDataList.size() <= dataNum)) {
				return null;
			}

			historyData = mHistoryDataList.get(dataNum);
		}

		if (historyData == null) {
			return null;
		}

		// 計算数取り出し
		CalcNumber number = null;
		switch (dataPosition.getColumn()) {
		case 0:
			number = historyData.getCalcNumber(HistoryData.VALUE.LEFT);
			break;

		case 1:
			number = historyData.getCalcNumber(HistoryData.VALUE.RIGHT);
			break;

		case 2:
			number = historyData.getCalcNumber(HistoryData.VALUE.RESULT);
			break;
		}

		return number;
	}

	//! スクロール処理(スクロールの最大値、最小値をチェックし、スクロールが行われたかを返す
	private boolean scroll(float distance) {
		// スクロールが有効かチェック
		if (mScrollMax <= mScrollMin) {
			return false;
		}

		float scrollY = mScrollY;

		// スクロール位置+distance

		// 上に向かってスクロール
		if (distance < 0) {
			if (scrollY <= mScrollMin) {
				return false;
			}

			// 加算
			scrollY += distance;

			// 最小値チェック
			if (scrollY < mScrollMin) {
				scrollY = mScrollMin;
			}
		} else { // 下に向かってスクロール

			if (scrollY >= mScrollMax) {
				return false;
			}

			// 加算
			scrollY += distance;

			// 最大値チェック
			if (scrollY > mScrollMax) {
				scrollY = mScrollMax;
			}
		}

		// セット
		mScrollY = scrollY;
		invalidate();

		return true;
	}

	// スクロールバーを繰り返し処理で実装
	private class FlingRunnable implements Runnable {

		private boolean mFling = false; // 動作中かどうか
		private int mLastFlingY;

		private final Scroller mScroller;

		public FlingRunnable() {
			mScroller = new Scroller(getContext());
		}

		protected void start(int velocityY) {
			mFling = true;

			// FlingRunnable実行開始
			mLastFlingY = (velocityY < 0) ? Integer.MAX_VALUE : 0;

			mScroller.fling(0, mLastFlingY,
							0, velocityY,
							0, Integer.MAX_VALUE,
							0, Integer.MAX_VALUE);

			// Frames run on the view's message queue, and stop() removes any pending frame.
			post(this);
		}

		private void stop() {
			mFling = false;
			removeCallbacks(this);
		}

		@Override
		public void run() {
			if (mFling) {
				fling();
			}
		}

		private void fling() {
			final Scroller scroller = mScroller;

			boolean more = scroller.computeScrollOffset(); // 移動を計算

			int y = scroller.getCurrY();
			// 移動量を計算
			int delta = y - mLastFlingY;

			// スクロール
			// スクロールできなくなったかチェックするため、scroll戻り値を取得
			// スクロールサイズは最大で高さ-1
			boolean isScrolled;
			if (delta > 0) {
				delta = Math.min((getHeight() - 1), delta);
				isScrolled = scroll(delta);
			} else {
				delta = Math.max(-(getHeight() - 1), delta);
				isScrolled = scroll(delta);
			}

			// 進むものがあって、スクロールできているならもう一度繰り返し
			if (more && isScrolled) {
				mLastFlingY = y;
				post(this);
			} else {
				stop();
			}
		}
	}

	// 全履歴読み込み
	private class GetAllData extends AsyncTask<Void, Integer, Void> {

		private int mDataNum;

		@Override
		protected void onPreExecute() {
			// 履歴数をDBから取得
			synchronized (mDatabaseHelper) {
				// Runs on the UI thread before the background loop, which uses this count as its
				// range.
				mDataNum = mDatabaseHelper.getDataNum();
			}

			// プログレスバー開始
			if (mProgressBarListener != null) {
				mProgressBarListener.startProgressBar();
			}
		}

		@Override
		protected Void doInBackground(Void... params) {

			// 1つずつDBから履歴を取得し先頭に挿入
			for (int index = mDataNum-1; index >= 0; index--) {
				// キャンセルチェック
				if (isCancelled()) {
					break;
				}
				HistoryData historyData;

				synchronized (mDatabaseHelper) {
					historyData = mDatabaseHelper.getData(index);
				}
				// データを挿入(UIスレッドで、消去で中止された後は挿入しない)
				sHandler.post(new Runnable() {
					@Override
					public void run() {
						if (!isCancelled()) {
							insertHistoryData(historyData);
						}
					}
				});

				// プログレス進捗
				publishProgress(mDataNum - index);
			}

			return null;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			// 再描画
			invalidate();

			int index = values[0];
			// プログレスバー更新
			if (mProgressBarListener != null) {
				mProgressBarListener.drawProgressBar(index, mDataNum);
			}
		}

		@Override
		protected void onPostExecute(Void result) {
			// 再描画
			invalidate();

			// プログレスバー終了
			if (mProgressBarListener != null) {
				mProgressBarListener.endProgressBar();
			}
		}

		@Override
		protected void onCancelled() {
			// プログレスバー終了
			if (mProgressBarListener != null) {
				// The progress bar is closed on cancel too, since onPostExecute does not run after
				// a cancel.
				mProgressBarListener.endProgressBar();
			}
		}

	}
}
