/*
 * Main activity that hosts a CalcView and forwards lifecycle events, state saving, options menus,
 * context menus and preference results to it. When the application reports a free build, it also
 * creates an ad view, passes it to CalcView and drives its pause, restart and destroy calls. It
 * implements the view's progress listener by mapping progress values onto the window's title-bar
 * progress indicators.
 */
package com.mirivik.fukumoto.HistoryCalcPay;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;

import com.mirivik.fukumoto.IMobile.IMobileView;
import com.mirivik.fukumoto.adlib.AdBaseView;

public class HistoryCalcActivity extends Activity implements HistoryDataView.ProgressBarListener {
	/** 広告のMEDIA ID **/
	private static final int MEDIA_ID = 0;
    /** 広告のSPOT ID **/
    private static final int SPOT_ID = 0;

	/** プログレスバー値の最大値 */
	private static final int PROGRESS_BAR_MAX = 10000;
	
	/** 呼び出し元Activity識別子 - Preference */
	private static final int REQUEST_PREFERENCE = 2;
	
	/** 広告表示用View */
	private AdBaseView mAdView = null;
	
    private CalcView mMainView;
    
    /* (非 Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
		/* プログレスバーの使用 */
		this.requestWindowFeature(Window.FEATURE_PROGRESS);
		// Window features must be requested before setContentView, so these calls come first in
		// onCreate.
		this.requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        
        /** メディア音量設定 **/
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        
        /** 広告表示有効の場合に広告表示ビューを作成 **/
       	HistoryCalcApplication app = (HistoryCalcApplication)getApplication();
        // In a non-free build mAdView stays null, and every lifecycle method checks for null
        // before using it.
        if(app.isFree()) {
        	mAdView = new IMobileView(this, MEDIA_ID, SPOT_ID);
        }
       	
        mMainView = new CalcView(this, mAdView);
        mMainView.setProgressBarListener(this);
        setContentView(mMainView);
    }
	
	/*
	 * (非 Javadoc)
	 * @see android.app.Activity#onRestart()
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		
		/* 広告表示を再開 */
		if (mAdView != null) {
			mAdView.onRestart();
		}
	}
	
	/*
	 * (非 Javadoc)
	 * @see android.app.Activity#onResume()
	 */
	@Override
	protected void onResume() {
		super.onResume();
		
		/* レイアウトを再開 */
		if (mMainView != null) {
			mMainView.onResume();
		}
	}
	
	/*
	 * (非 Javadoc)
	 * @see android.app.Activity#onPause()
	 */
	@Override
	protected void onPause() {
		/* レイアウトを一時停止 */
		if (mMainView != null) {
			// The main view and the ad are paused before super.onPause.
			mMainView.onPause();
		}
		
		/* 広告表示を一時停止 */
		if (mAdView != null) {
			mAdView.onPause();
		}
		
		super.onPause();
	}
	
	/*
	 * (非 Javadoc)
	 * @see android.app.Activity#onDestroy()
	 */
	@Override
	protected void onDestroy() {
		/* 広告表示を中止 */
		if (mAdView != null) {
			mAdView.onDestroy();
		}
		
		super.onDestroy();
	}
	
	/* (非 Javadoc)
	 * @see android.app.Activity#onSaveInstanceState(android.os.Bundle)
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		
		/* 各画面にインスタンスを保存 */
		if (mMainView != null) {
			mMainView.onSaveState(outState);
		}
	}
	
	/* (非 Javadoc)
	 * @see android.app.Activity#onRestoreInstanceState(android.os.Bundle)
	 */
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		
		/* 各画面のインスタンスを復元 */
		if (mMainView != null) {
			mMainView.onRestoreState(savedInstanceState);
		}
	}
    
    /*
     * (非 Javadoc)
     * @see android.app.Activity#onCreateOptionsMenu(android.view.Menu)
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
    	/* 子ビュー用のメニューを追加 */
    	mMainView.createMenu(menu);
    	
    	/* 環境設定 */
    	menu.add(0, Menu.FIRST+0, 0, R.string.menu_preference).setIcon(android.R.drawable.ic_menu_preferences);
    	
    	return super.onCreateOptionsMenu(menu);
    }
    
    /*
     * (非 Javadoc)
     * @see android.app.Activity#onPrepareOptionsMenu(android.view.Menu)
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
    	/* 子ビュー用のメニューを出力 */
    	mMainView.showMenu(menu);
    	
    	return super.onPrepareOptionsMenu(menu);
    }
    
    /*
	 * (非 Javadoc)
	 * @see android.app.Activity#onOptionsItemSelected(android.view.MenuItem)
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
    	boolean ret = false;
    	
    	int id = item.getItemId();
    	
    	/* 子ビューのメニュー対応 */
    	if (mMainView.onMenu(id)) {
    		ret = true;
    	} else {
    		switch (id) {
    		case Menu.FIRST+0: /* 環境設定 */
    			onMenu_Preference();
    			ret = true;
    			break;
    		default:
    			ret = super.onOptionsItemSelected(item);
    			break;
    		}
    	}
    	
    	return ret;
	}
    
    /**
     * 環境設定
     */
    private void onMenu_Preference() {
    	Intent intent = new Intent(this, HistoryCalcPreferenceActivity.class);
		startActivityForResult(intent, REQUEST_PREFERENCE);
    }
    
    /*
     * (非 Javadoc)
     * @see android.app.Activity#onActivityResult(int, int, android.content.Intent)
     */
    @Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
    	switch (requestCode) {
    	case REQUEST_PREFERENCE:
    		// resultCode and data are not checked, so the preference change is applied however the
    		// preference screen was closed.
    		onRequestPreference(resultCode, data);
    		break;
    	default:
    		break;
    	}
	}
    
    /**
     * 環境設定の通知を受け取る
     * @param resultCode
     * @param data
     */
    private void onRequestPreference(int resultCode, Intent data) {
    	mMainView.changePreference();
    }
    
    /*
     * (非 Javadoc)
     * @see android.app.Activity#onCreateContextMenu(android.view.ContextMenu, android.view.View, android.view.ContextMenu.ContextMenuInfo)
     */
    @Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
    	/* 子ビュー用のコンテストへの追加 */
    	mMainView.onCreateContextMenu(this, menu, v, menuInfo);
    	
    	super.onCreateContextMenu(menu, v, menuInfo);
	}
    
    /*
     * (非 Javadoc)
     * @see android.app.Activity#onContextItemSelected(android.view.MenuItem)
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
    	boolean result = false;
    	
    	/* 子ビュー用のコンテストメニューを処理 */
    	result = mMainView.onContextItemSelected(this, item);
    	
    	/* 基底クラスのコンテキストメニュー処理 */
    	if (!result) {
    		result = super.onContextItemSelected(item);
    	}
    	
    	return result;
    }
    
	/**
	 * プログレスバー処理を開始
	 */
	@Override
	public void startProgressBar() {
		setProgressBarIndeterminate(false);
		setProgressBarVisibility(true);
		setProgressBarIndeterminateVisibility(true);
	}
	
	/**
	 * プログレスバーの進捗を設定
	 * @param cur 現在値
	 * @param max 最大値
	 */
	@Override
	public void drawProgressBar(int cur, int max) {
		// Scales cur/max onto 0..10000. For example, cur 3 and max 4 gives 30000 / 4 = 7500. max
		// must not be 0, or the integer division throws.
		setProgress(cur * PROGRESS_BAR_MAX / max);
	}
	
	/**
	 * プログレスバー処理を終了
	 */
	@Override
	public void endProgressBar() {
		// The window hides the spinning indicator with the determinate bar, since both features
		// are requested.
		setProgressBarVisibility(false);
	}
	
}
