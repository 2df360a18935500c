/*
 * Runs one slot-machine game as an Activity: it shows a splash, loads the game pack off the UI
 * thread, then builds the play screen and a rotating ad banner. Loading goes through
 * ResourceLoader.load(); on a 0 result the UI thread runs initGame, which sets up the wheel, the
 * ButtonName buttons, the line buttons, the text fields and the ads, then swaps the splash for the
 * root frame _ll. Game state, music and settings come from SlotsMain._SlotsMain. The static
 * _SlotView lets the enum's touch listeners reach this activity. The isRun flag keeps a late
 * loader result from acting after Back or destroy, and isPressedButton with musicPlay guard the
 * paytable and settings screens until onActivityResult.
 */
package com.soldaria.slotsfree.gamecore;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.mobclix.android.sdk.MobclixMMABannerXLAdView;
import com.soldaria.slotsfree.Preferences;
import com.soldaria.slotsfree.R;
import com.soldaria.slotsfree.SlotsMain;
import com.soldaria.util.SoldariaBanner;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * The AdListener callbacks at the end receive AdMob banner events, and a failed load rebuilds the
 * banner.
 */
public class SlotView extends Activity implements AdListener {
	public boolean isDestroyed;
	/**
	 * The payline count. It sizes linesB, is the top of the LinesButton cycle and is the value
	 * BetMaxButton sets.
	 */
	public int numberOfLines;
	public ResourceLoader res;
	public boolean isSoundOn = true;
	public FrameLayout _ll;
	public GameModel gameModel = new GameModel();
	public GameState gamestate;
	/**
	 * Indexed by line id minus one, so valid ids run from 1 to numberOfLines.
	 */
	LineButton[] linesB;
	public WheelField wheel;
	public int specialSymbolsCount;
	public String gameId;
	public int lineSelect = 0;
	public FrameLayout fLayout;
	public FrameLayout flWheel;
	FrameLayout childIV;
	LinearLayout llSplash;
	/**
	 * Keeps the shine/shineBack loop going. initGame sets it false to end the loop.
	 */
	boolean isShine = true;
	public ArrayList currentFreeGameField;
	public ArrayList currentFreePositions;
	
	public Integer freeGameExpandable;
	public FontView creditsFV, totalFV, alertText;
	FontView lineBetFV, linesFV;
	public BitmapDrawable backgroundBitmap;
	Bitmap cachePaytable;
	/**
	 * Ad unit ids that pos_adView steps through, one per AdMob banner built.
	 */
	String[] gAds = new String[] {"YOUR_ADMOB_PUBLISHER_ID"};
	AdView adView;
	int pos_adView;
	/**
	 * False means the next addAdMob builds an AdMob AdView, and true means a Mobclix banner. It
	 * flips on every call.
	 */
	boolean isAdMobNext;
	MobclixMMABannerXLAdView adview_banner;
	public int totalWin = 0;
	String alert = "Make Spin";

	MediaPlayer music;
	/**
	 * True when music mode is built-in or chosen. clean() releases the player only when this is
	 * set.
	 */
	boolean isMusic = false;
	/**
	 * Written by the loader thread and read on the UI thread. 0 builds the game, -1 and -2 show
	 * the matching dialogs, and any other value leaves the splash in place.
	 */
	int codeReturn;
	public String soundBumpM;
	public MediaPlayer soundClick;
	public MediaPlayer soundexpand;
	public MediaPlayer soundWin1;
	public MediaPlayer soundWin2;
	public MediaPlayer soundWin3;
	public boolean freeSpins;
	public int freeSpinsLeft;
	public boolean isShake = true;
	Thread aThread;
	/**
	 * One decimal place with an optional integer part, so 42.57 prints as 42.6 and 0.5 as .5.
	 */
	static DecimalFormat mDecimalFormat = new DecimalFormat("#.0");
	/**
	 * Banner x position. 0 centres the banner at the top, and a positive value is a left margin in
	 * pixels.
	 */
	public int adsPos;
	Context context;
	ShakeListener mShaker;
	
	/**
	 * Set in onCreate. ButtonName constants have no activity of their own, so their touch
	 * listeners read freeSpins, wheel and the click sound through this.
	 */
	public static SlotView _SlotView;

	/**
	 * Replaces the array, so any line buttons set before this call are lost. Call it before any
	 * setLineButton.
	 */
	public void setLinesNumber(int value) {
		numberOfLines = value;
		linesB = new LineButton[numberOfLines];
	}

	/**
	 * id is 1-based: id 3 fills linesB[2], and an id of 0 or above numberOfLines throws
	 * ArrayIndexOutOfBoundsException.
	 */
	void setLineButton(int id, int x, int y, int x2, int y2) {
		Log.w("setLineButton", "id:" + id + " x:" + x + " y:" + y + " x2:" + x2
				+ " y2:" + y2);
		linesB[id - 1] = new LineButton(this, id, x, y, x2, y2);
	}

	/**
	 * Takes a single position. setLineButtons adds a line button's right view only when it is not
	 * null.
	 */
	void setLineButton(int id, int x, int y) {
		Log.w("setLineButton", "id:" + id + " x:" + x + " y:" + y);
		linesB[id - 1] = new LineButton(this, id, x, y);
	}

	/**
	 * requestWindowFeature must come before any setContentView, which is why onCreate calls this
	 * before loading the splash.
	 */
	public void setFullScreen() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	/**
	 * Fades ImageShine from 0.5 to full alpha over 500 ms, and its end starts shineBack, which
	 * fades it down again and calls this. Each half checks isShine first, so clearing the flag
	 * ends the ping-pong after the running half.
	 */
	void shine() {
		if (!isShine) {
			return;
		}
		AlphaAnimation aa = new AlphaAnimation(0.5f, 1f);
		aa.setDuration(500);
		aa.setAnimationListener(new Animation.AnimationListener() {

			public void onAnimationStart(Animation animation) {

			}

			public void onAnimationRepeat(Animation animation) {

			}

			public void onAnimationEnd(Animation animation) {
				shineBack();
			}
		});
		findViewById(R.id.ImageShine).startAnimation(aa);
	}
	/**
	 * Looks up the view in the current content. That finds it only while the splash layout is
	 * shown.
	 */
	public View getProgressView(){
		return findViewById(R.id.progress_view);
	}
	/**
	 * Safe to call from the loader thread because the text is set through runOnUiThread. Above
	 * 99.9 the text is cleared; 42.57 shows the downloading text with 42.6%.
	 */
	public void setProgress(final float progress) {
		this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if(progress>99.9)
					((TextView)getProgressView()).setText("");
				else
					((TextView)getProgressView()).setText("Slot machine is now downloading :"+mDecimalFormat.format(progress)+"%");
			}
		});
		
	}

	void shineBack() {
		if (!isShine) {
			return;
		}
		AlphaAnimation aa = new AlphaAnimation(1f, 0.5f);
		aa.setDuration(500);
		aa.setAnimationListener(new Animation.AnimationListener() {

			public void onAnimationStart(Animation animation) {

			}

			public void onAnimationRepeat(Animation animation) {

			}

			public void onAnimationEnd(Animation animation) {
				shine();
			}
		});
		findViewById(R.id.ImageShine).startAnimation(aa);
	}

	/**
	 * Shows the splash and starts the shine, copies music, sound and shake settings from
	 * SlotsMain, builds the two frames, and starts the loader thread.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.w("SlotView", "START");
		setFullScreen();
		Log.w("SlotView", "START1");
		_SlotView = this;
		setContentView(R.layout.splash);
		isShine = true;
		shine();
		Log.w("SlotView", "START2");
		Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE))
				.getDefaultDisplay();
		// Taken before loading starts, because initLoading writes the starting line count into
		// this shared state.
		gamestate=SlotsMain._SlotsMain.gamestate;
		int display_width = display.getWidth();
		int display_height = display.getHeight();
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		Log.i("Display", "display_width:" + display_width + " display_height:"
				+ display_height);
		Log.i("DisplayMetrics", "widthPixels:" + metrics.widthPixels
				+ " heightPixels:" + metrics.heightPixels);
		isMusic = SlotsMain._SlotsMain.musicMode == SlotsMain.MUSIC_BUILT_IN
				|| SlotsMain._SlotsMain.musicMode == SlotsMain.MUSIC_CHOSEN;
		isSoundOn = SlotsMain._SlotsMain.isSound;
		isShake = SlotsMain._SlotsMain.isShake;

		// _ll is the root later given to setContentView. fLayout sits inside it and holds the
		// background, buttons and texts.
		_ll = new FrameLayout(getApplicationContext());
		_ll.setPersistentDrawingCache(FrameLayout.PERSISTENT_ANIMATION_CACHE);

		fLayout = new FrameLayout(getApplicationContext());
		fLayout.setPadding(0, 0, 0, 0);
		// Set before the thread starts, so its checks see true unless Back or destroy has cleared
		// it.
		isRun=true;
		 // The frames built here are not yet attached to any window (that happens only in
		 // initGame), so initLoading can add views to them from this thread.
		 aThread = new Thread(new Runnable() {

			public void run() {
				try {
					codeReturn = initLoading(getApplicationContext(),SlotsMain._SlotsMain.gameID);
				} catch (Throwable e) {
					Log.e("initLoading", "ERROR", e);
					// A load that broke off shows the unreadable-pack dialog, not a half-built game.
					codeReturn = -1;
				}
				if(!isRun){
					return;
				}
				runOnUiThread(new Runnable() {

					public void run() {
						// Back may have come between the check above and this run.
						if(!isRun){
							return;
						}
						switch (codeReturn) {
						case -1:
							showDialog(-1);
							break;
						case -2:
							showDialog(-2);
							break;
						case 0:
							initGame();
							break;
						default:
							break;
						}

					}
				});
			}
		});
		aThread.start();

	}

	/**
	 * Creates the WheelField, marks the game as not started and loads the pack. On 0 it relies on
	 * load() having filled numberOfLines and backgroundBitmap, then sizes fLayout to the bitmap: a
	 * 480x320 background gives a 480x320 frame in _ll. The load code is returned unchanged.
	 */
	public int initLoading(Context context, String game) {
		this.context = context;
		Log.w("SlotView", "initLoading");
		wheel = new WheelField(context, this);
		SlotsMain._SlotsMain.isGameStart = false;

		res = new ResourceLoader(this,game);
		int cr = res.load();
		if (cr == 0) {
			
			
			// The game opens with every payline active.
			gamestate.currentNumberOfLines = numberOfLines;
			Log.w("SlotView", "initLoading3");
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					backgroundBitmap.getBitmap().getWidth(),
					backgroundBitmap.getBitmap().getHeight());

			fLayout.setBackgroundDrawable(backgroundBitmap);
			_ll.addView(fLayout, lp);

		}
		return cr;
	}

	/**
	 * Gives LineButton the wheel as its filter, then adds each line's views. Every linesB entry
	 * from 0 to numberOfLines-1 must already be set.
	 */
	public void setLineButtons() {
		LineButton.buttonFilter = this.wheel;
		for (int i = 0; i < numberOfLines; i++) {
			linesB[i].setLine();
			fLayout.addView(linesB[i].left);
			if (linesB[i].right != null)
				fLayout.addView(linesB[i].right);

		}
	}

	/**
	 * name must equal an enum constant exactly; other names throw IllegalArgumentException and are
	 * skipped. The position is stored on the enum constant, so it persists for the process, not
	 * just for this activity.
	 */
	public void setButtonParam(String name, int x, int y, int c) {
		try {
			Log.w("BUTTON", "name:" + name + " x:" + x + " y:" + y + " c:" + c);
			ButtonName buttonE = ButtonName.valueOf(name);
			buttonE.setPosition(x, y, c);
		} catch (IllegalArgumentException exception) {

		}
	}

	/**
	 * Removes whatever banners exist and builds the next one. It runs once from initGame and again
	 * on each failed AdMob load, so failures move along the rotation.
	 */
	void addAdMob() {
		if (adView != null) {
			_ll.removeView(adView);
			adView = null;
		}

		if (adview_banner != null) {
			_ll.removeView(adview_banner);
			adview_banner = null;
		}
		if (soldariaBanner != null) {
			_ll.removeView(soldariaBanner);
			soldariaBanner.stop();
			soldariaBanner = null;
		}

		FrameLayout.LayoutParams adsFL = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		// Centred when adsPos is 0, otherwise left-aligned so the margin set below places it.
		adsFL.gravity=Gravity.TOP |(adsPos==0?Gravity.CENTER_HORIZONTAL:Gravity.LEFT);
		if (adsPos > 0) {
			// This is the banner width in dp converted to pixels. For example, 320 dp at density
			// 1.5 gives 480 px. With a screen 800 px wide and adsPos 400, 400 + 480 > 800, so the
			// margin becomes 800 - 480 = 320. _ll fills the screen, and the first call comes
			// before its layout, when its own width is still 0.
			int wd = (int) TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, AdSize.BANNER.getWidth(),
					getResources().getDisplayMetrics());
			int screenWidth = getResources().getDisplayMetrics().widthPixels;
			Log.w("Ads", "* adsPos>0:" + adsPos + " wd:" + wd);
			if (adsPos + wd <= screenWidth) {
				adsFL.setMargins(adsPos, 0, 0, 0);
				Log.w("Ads", "* adsPos>0: 1=" + adsPos);
			} else {
				adsFL.setMargins(screenWidth - wd, 0, 0, 0);
				Log.w("Ads", "* adsPos>0: 2=" + (screenWidth - wd));
			}

		}
		Log.w("Ads", "gAds:" + gAds[pos_adView]);
		// The SoldariaBanner gets the same layout params and is added before the network view. In a
		// FrameLayout the later child draws on top of it.
		soldariaBanner = new SoldariaBanner(this);
		_ll.addView(soldariaBanner);
		soldariaBanner.setLayoutParams(adsFL);
		if (!isAdMobNext) {
			adView = new AdView(this,
					AdSize.BANNER, gAds[pos_adView]);
			adView.setLayoutParams(adsFL);
			adView.setAdListener(this);
			Log.w("Ads", "w:" + adView.getWidth() + " h:" + adView.getHeight());
			_ll.addView(adView);
			// Requestar un mensaje de publicidad.
			AdRequest request = new AdRequest();
			adView.loadAd(request);
			Log.w("Ads", "w:" + adView.getWidth() + " h:" + adView.getHeight());

		} else {
			adview_banner = new MobclixMMABannerXLAdView(this);
			adview_banner.setLayoutParams(adsFL);
			_ll.addView(adview_banner);
			adview_banner.getAd();

		}

		// switch between the AdMob and Mobclix banners for the next request
		if (!isAdMobNext && ++pos_adView >= gAds.length) {
			pos_adView = 0;
			isAdMobNext = !isAdMobNext;
		} else
			isAdMobNext = !isAdMobNext;
		Log.w("Ads", "isAdMobNext:" + isAdMobNext + " pos_adView:"
				+ pos_adView);
	}

	/**
	 * Runs on the UI thread once loading returns 0. The shine is stopped while the splash is still
	 * the content view, because findViewById then searches the new root. The banner is added after
	 * setContentView(_ll).
	 */
	public void initGame() { 
		Log.w("initGame", "step 0");
		wheel.init();

		Log.w("Shake", "isShake:" + isShake+" ISDEBUGMODE:"+!res.ISDEBUGMODE);

		// The shake listener spins the wheel, and it is set up only when shaking is enabled and
		// the pack is not in debug mode.
		if (isShake &&!res.ISDEBUGMODE) {
			mShaker = new ShakeListener(this);
			mShaker.setOnShakeListener(new ShakeListener.OnShakeListener() {
				public void onShake() {
					Log.w("onShake", "onShake");
					wheel.makeSpin();
				}
			});
		}
		Log.w("initGame", "step 1");
		setButtons();

		setLineButtons();
		setText();
		isShine = false;
		findViewById(R.id.ImageShine).clearAnimation();
		setContentView(_ll);
		addAdMob();
		_ll.invalidate();
		Log.w("initGame", "step 2");
		SlotsMain._SlotsMain.removeViewFlip();
		Log.w("initGame", "step 2.1");
		// Only built-in music is started here. Chosen music lives in SlotsMain and is started by
		// onResume.
		if (isMusic) {
			if (SlotsMain._SlotsMain.musicMode == SlotsMain.MUSIC_BUILT_IN) {
				if (music != null)
					music.start();
			}

		}
		Runtime rt=Runtime.getRuntime();
	
		Log.w("Runtime", "maxMemory:"+rt.maxMemory()+" freeMemory:"+rt.freeMemory());
		System.gc();
		Log.w("Runtime","gc-maxMemory:"+rt.maxMemory()+" freeMemory:"+rt.freeMemory());
	}

	public void setBackGround() {
		

	}

	/**
	 * Records whether built-in music was playing at pause, so onResume restarts it only in that
	 * case.
	 */
	boolean isMP;
	/**
	 * musicPlay is true while the paytable or settings screen opened from here is in front. In
	 * that case the music is not paused, so it keeps playing across the child activity.
	 */
	@Override
	public void onPause() {
		Log.w("SV onPause", "onPause 1");
		super.onPause();
		SlotsMain._SlotsMain.saveInstanceState();
		Log.w("SV onPause", "onPause 2");
		if (mShaker != null) {
			this.mShaker.pause();
		}

		if (SlotsMain._SlotsMain.musicMode == SlotsMain.MUSIC_BUILT_IN) {
			if (music != null && !musicPlay) {
				isMP = music.isPlaying();
				if(isMP)
				music.pause();
			}
		}
		if (SlotsMain._SlotsMain.musicMode == SlotsMain.MUSIC_CHOSEN) {
			if (SlotsMain._SlotsMain.music != null && !musicPlay)
				SlotsMain._SlotsMain.music.pause();
		}
		Log.w("SV onPause", "onPause 3");
	}

	/**
	 * Clears musicPlay once this screen is back in front. Chosen music is started whenever a
	 * player exists.
	 */
	@Override
	public void onResume() {
		Log.w("SV onResume", "onResume 1");
		super.onResume();
		musicPlay = false;
		Log.w("SV onResume", "onResume 2");
		SlotsMain._SlotsMain.resetResumeState();
		if (mShaker != null) {
			this.mShaker.resume();
		}

		if (SlotsMain._SlotsMain.musicMode == SlotsMain.MUSIC_BUILT_IN) {
			if (music != null&&isMP) {
				music.start();
			}
		}
		if (SlotsMain._SlotsMain.musicMode == SlotsMain.MUSIC_CHOSEN) {
			if (SlotsMain._SlotsMain.music != null)
				SlotsMain._SlotsMain.music.start();
		}
		Log.w("SV onResume", "onResume 3");
	}

	/**
	 * Clearing isRun makes a loader result that arrives later return without showing anything.
	 * clean() releases the media players.
	 */
	@Override
	protected void onDestroy() {
		isRun=false;
		isDestroyed=true;
		Log.w("SV onDestroy", "onDestroy 0");
		if (mShaker != null) {
			this.mShaker.pause();
		}
		mShaker = null;
		clean();
	

		Log.w("SV onDestroy", "onDestroy 1");
		super.onDestroy();
		Log.w("SV onDestroy", "onDestroy 3 aThread="+(aThread!=null?"full":"null"));
		if(aThread!=null){
			Log.w("SV onDestroy", "onDestroy out:"+aThread.isAlive()+" state:"+aThread.getState());
		}
		if(aThread!=null){
			aThread.interrupt();
		}
	}

	/**
	 * Before API level 5 the platform does not call onBackPressed, so the back key is routed there
	 * by hand. A repeat count of 0 acts once per press.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (Integer.valueOf(Build.VERSION.SDK).intValue() < Build.VERSION_CODES.ECLAIR) {
			   if (keyCode==KeyEvent.KEYCODE_BACK) {
			     if (event.getRepeatCount() == 0) {
			       onBackPressed();
			     }
			   } 
			 }
			 return super.onKeyDown(keyCode, event);
	}
	@Override
	public void onBackPressed() {
		Log.w("SV onBackPressed", "onBackPressed");
		backToMainMenu();
	}
	boolean isRun;	
	/**
	 * Stops the loader, releases sounds and finishes with RESULT_OK. clean() null-checks and nulls
	 * each player, so its second run from onDestroy releases nothing twice.
	 */
	void backToMainMenu() {
		isRun=false;
		Log.w("SV onBackPressed", "onBackPressed 3 aThread="+(aThread!=null?"full":"null"));
		if(aThread!=null){
			Log.w("SV onBackPressed", "onBackPressed out:"+aThread.isAlive()+" state:"+aThread.getState());
		}
		if(aThread!=null&&aThread.isAlive()){
			aThread.interrupt();
		}
		
		
		clean();
		Intent intent = new Intent();
		setResult(Activity.RESULT_OK, intent);
		finish();

	}

	@Override
	protected void onStop() {
		Log.w("SV onStop", "onStop 0");
		super.onStop();

	}

	/**
	 * Adds each FontView that exists to fLayout with the current values. A view that already has a
	 * parent cannot be added again, so this runs once, from initGame.
	 */
	void setText() {
		if (creditsFV != null)
			addText(creditsFV, "" + gamestate.currentCredits);
		if (linesFV != null)
			addText(linesFV, "" + gamestate.currentNumberOfLines);
		if (lineBetFV != null)
			addText(lineBetFV, "" + gamestate.getCurrentBet());
		if (totalFV != null)
			addText(totalFV, "" + gamestate.getTotalBet());

		if (alertText != null)
			addText(alertText, alert);
	}

	/**
	 * Unlike setText, this assumes creditsFV exists.
	 */
	public void updateCredits() {
		Log.w("updateCredits", "updateCredits");
		creditsFV.setText("" + gamestate.currentCredits);
	}

	public void setAlertText(String str) {
		alertText.setText(str);
	}

	void addText(FontView fv, String text) {
		fv.setPadding(0, 0, 0, 0);
		FrameLayout.LayoutParams paramsFV = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT);
		paramsFV.setMargins(0, 0, 0, 0);
		paramsFV.gravity = Gravity.TOP | Gravity.LEFT;
		fv.setText(text);
		fLayout.addView(fv);
		fv.invalidate();

	}

	/**
	 * Every constant except BackButton is offered a button, but setActive creates one only when
	 * both its active and inactive drawables exist. PaytableButton and ToSettingsButton are
	 * checked for null, while the other six are used directly, so the pack must supply their
	 * drawables.
	 */
	public void setButtons() {
		ButtonName.setFilter(wheel);
		for (ButtonName b : ButtonName.values()) {
			if (b.equals(ButtonName.BackButton))
				continue;
			b.setActive(this, fLayout);
		}

		// Steps the bet index through GameState._linebetMas and wraps. With five bets, index 4
		// becomes 5 and then 0. Ignored while the wheel reports the game busy or during free
		// spins.
		ButtonName.BetLineButton.button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(ButtonName.buttonFilter != null){
					if (ButtonName.buttonFilter.getStatusOfGame())
					return ;}

				if(ButtonName.buttonFilter != null && freeSpins) 
					 return ;
					gamestate._linebet++;
					if (gamestate._linebet >= GameState._linebetMas.length)
						gamestate._linebet = 0;
					updateTextBet();
				}
		});
		// Cycles the active lines from 1 to numberOfLines. With 9 lines, 9 becomes 10, which is
		// above the limit, so it resets to 1.
		ButtonName.LinesButton.button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(ButtonName.buttonFilter != null){
					if (ButtonName.buttonFilter.getStatusOfGame())
					return ;}

				if(ButtonName.buttonFilter != null && freeSpins) return ;
					gamestate.currentNumberOfLines++;
					if (gamestate.currentNumberOfLines > numberOfLines )
						gamestate.currentNumberOfLines = 1;
					updateTextBet();
				
			}
		});

		// Sets the highest bet index and every line, without spinning.
		ButtonName.BetMaxButton.button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(ButtonName.buttonFilter != null){
					if (ButtonName.buttonFilter.getStatusOfGame())
						return ;}

				if(ButtonName.buttonFilter != null && freeSpins) return ;
					gamestate._linebet = GameState._linebetMas.length - 1;
					gamestate.currentNumberOfLines = numberOfLines;
					updateTextBet();
			
			}
		});

		ButtonName.AutoSpinButton.button.setOnClickListener(autoSpinOnClickListener);

		// Ignored while autospin runs, because autospin drives the spins itself.
		ButtonName.SpinButton.button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(!wheel.isAutoSpin){
				Log.w("SpinButton", "press");
				wheel.makeSpin();}
			}
		});
		ButtonName.ToMainMenuButton.button
				.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						Log.w("ToMainMenuButton", "press");
						backToMainMenu();
					}

				});
		if (ButtonName.PaytableButton.button != null) {
			ButtonName.PaytableButton.button
					.setOnClickListener(OnClickPaytableButton);
		}

		// isPressedButton blocks a second launch until onActivityResult clears it, and musicPlay
		// keeps the music on during the child screen. Credits are saved to Preferences before the
		// settings screen opens with request code 220.
		if (ButtonName.ToSettingsButton.button != null) {
			ButtonName.ToSettingsButton.button
					.setOnClickListener(new View.OnClickListener() {
						boolean nSet;

						public void onClick(View v) {

							if (ButtonName.buttonFilter != null) {

								if (ButtonName.buttonFilter.getStatusOfGame())
									return;
							}

							if (isPressedButton)
								return;

							isPressedButton = true;
							if (ButtonName.buttonFilter != null) {

								if (ButtonName.buttonFilter.getStatusOfGame())
									return;

							}

							musicPlay = true;
							Log.w("ToSettingsButton", "start press");
							Preferences.getInstance().propertyForAutospinSettings.balanceInTheSaveTime = gamestate.currentCredits;
							
							Intent gi = new Intent(SlotView.this, AutoSpinSettings.class);
							Bundle bn = new Bundle();
							gi.putExtras(bn);
							startActivityForResult(gi, 220);

						}

					});
		}

	}
	 

	public boolean musicPlay;
	boolean isPressedButton;
	/**
	 * The first press turns autospin on and starts a spin. The next press only clears the flag and
	 * does not call the wheel.
	 */
	View.OnClickListener autoSpinOnClickListener = new View.OnClickListener() {
		public void onClick(final View v) {
			Log.w("AutoSpinButton","isPressed:" + v.isPressed());
			
			if (!wheel.isAutoSpin) {
				wheel.isAutoSpin = true;
				wheel.makeSpin();
				Log.w("AutoSpinButton","P=true isAutoSpin:" + wheel.isAutoSpin);

			} else {
				wheel.isAutoSpin = false;
				Log.w("AutoSpinButton","P=true isAutoSpin:" + wheel.isAutoSpin);
			}
		}
	};

	/**
	 * Same guards as the settings button, opening PayTable with request code 222.
	 */
	View.OnClickListener OnClickPaytableButton = new View.OnClickListener() {
		boolean nSet;

		public void onClick(View v) {

			if (ButtonName.buttonFilter != null) {

				if (ButtonName.buttonFilter.getStatusOfGame())
					return;
			}

			if (isPressedButton)
				return;

			isPressedButton = true;
			if (ButtonName.buttonFilter != null) {

				if (ButtonName.buttonFilter.getStatusOfGame())
					return;

			}

			musicPlay = true;
			Log.w("PaytableButton", "start press");

			Intent gi = new Intent(SlotView.this, PayTable.class);
			Bundle bn = new Bundle();
			gi.putExtras(bn);
			startActivityForResult(gi, 222);

		}
	};

	/**
	 * Slides from one parent height above into place over 1700 ms. outFromUpAnimation does the
	 * reverse, and zeroFromUpAnimation does not move and has no duration set.
	 */
	protected Animation inFromUpAnimation() {
		Animation animation = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, +0.0f,
				Animation.RELATIVE_TO_PARENT, +0.0f,
				Animation.RELATIVE_TO_PARENT, -1.0f,
				Animation.RELATIVE_TO_PARENT, +0.0f);
		animation.setDuration(1700);
		return animation;
	}

	protected Animation outFromUpAnimation() {
		Animation animation = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, +0.0f,
				Animation.RELATIVE_TO_PARENT, +0.0f,
				Animation.RELATIVE_TO_PARENT, +0.0f,
				Animation.RELATIVE_TO_PARENT, -1.0f);
		animation.setDuration(1700);
		return animation;
	}

	protected Animation zeroFromUpAnimation() {
		Animation animation = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, +0.0f,
				Animation.RELATIVE_TO_PARENT, +0.0f,
				Animation.RELATIVE_TO_PARENT, +0.0f,
				Animation.RELATIVE_TO_PARENT, +0.0f);
		return animation;
	}

	
	/**
	 * The music player is released only when isMusic is set, and the sound players only when
	 * isSoundOn is set.
	 */
	void clean() {
		if (isMusic) {
			if (music != null) {
				music.release();
				music = null;
			}
		}
		if (isSoundOn) {
			if (wheel.soundManager != null) {
				wheel.soundManager.release();
				wheel.soundManager=null;
			}
			if (soundClick != null)
				soundClick.release();
				if (soundexpand != null)
					soundexpand.release();

				if (soundWin1 != null)
					soundWin1.release();
				if (soundWin2 != null)
					soundWin2.release();
				if (soundWin3 != null)
					soundWin3.release();
					soundBumpM=null;
					soundClick=null;
					soundexpand=null;
					soundWin1=null;
					soundWin2=null;
					soundWin3=null;
		}
		 System.gc();

	}

	/**
	 * Each constant carries its own drawables, button and position. Enum constants live for the
	 * whole process, so these values carry from one SlotView to the next, and setActive builds a
	 * new button each time it runs.
	 */
	public enum ButtonName {
		SpinButton, PaytableButton, LinesButton, BetLineButton, BetMaxButton, ToMainMenuButton, ToSettingsButton, AutoSpinButton, BackButton;
		public BitmapDrawable btDrawableInactiveStop;
		public BitmapDrawable btDrawableActiveStop;
		public BitmapDrawable btDrawableActive;
		public BitmapDrawable btDrawableInactive;
		public BitmapDrawable btDrawableInactiveDis;
		public Button button;
		int x, y, c;
		FrameLayout.LayoutParams params;
		/**
		 * Shared by all buttons and set to the wheel by setButtons. When getStatusOfGame() returns
		 * true, bet and line changes are refused and most touch feedback is skipped.
		 */
		static ButtonFilterInterface buttonFilter;

		public static void setFilter(ButtonFilterInterface filter) {
			buttonFilter = filter;

		}

		/**
		 * x and y become the button's top and left margins in setActive.
		 */
		void setPosition(int _x, int _y, int _c) {
			x = _x;
			y = _y;
			c = _c;

		}

		void setActive(final Activity activity, FrameLayout fLayout) {
			if (btDrawableActive != null && btDrawableInactive != null) {
				this.button = new Button(activity.getApplicationContext());
				params = new FrameLayout.LayoutParams(
						btDrawableActive.getBitmap().getWidth(), btDrawableActive
								.getBitmap().getHeight());
				params.gravity = Gravity.TOP;
				params.setMargins(this.x, this.y, 0, 0);
				Log.w("params", "height:"+params.height);
				Log.w("params", "width:"+params.width);

				this.button.setLayoutParams(params);
				this.button.setPadding(0, 0, 0, 0);
				this.button.setBackgroundDrawable(btDrawableActive);
				fLayout.addView(this.button);

				// Gives press feedback only. Returning false leaves the event to the button, so
				// the click listeners still run. During free spins, touches on the lines, bet and
				// bet-max buttons get no feedback. Otherwise feedback shows when the game is idle,
				// and always for ToMainMenuButton and AutoSpinButton. For example, touching Spin
				// mid-spin gives f true and f2 true, so nothing changes.
				this.button.setOnTouchListener(new View.OnTouchListener() {
					public boolean onTouch(View v, MotionEvent event) {
						Log.i("onTouch", "*" + event.getAction());
						Log.i("onTouch","LinesButton*"+ButtonName.LinesButton.button.equals(v));
						Log.i("onTouch","BetLineButton*"+ButtonName.BetLineButton.button.equals(v));
						Log.i("onTouch","BetMaxButton*"+ButtonName.BetMaxButton.button.equals(v));
						Log.i("onTouch","AutoSpinButton*"+ButtonName.AutoSpinButton.button.equals(v));

						if (!(_SlotView.freeSpins&&(ButtonName.LinesButton.button.equals(v)||
								ButtonName.BetLineButton.button.equals(v)||
								ButtonName.BetMaxButton.button.equals(v)))) {

							final boolean f = buttonFilter != null && buttonFilter.getStatusOfGame();
							final boolean f2 = !(ToMainMenuButton.button.equals(v)
									|| AutoSpinButton.button.equals(v));
							Log.i("onTouch","flags* f:"+f+" f2:"+f2);
							Log.i("onTouch","flags* f0:"+ToMainMenuButton.button.equals(v)+" f_:"+AutoSpinButton.button.equals(v));
							if (!f || !f2) {
								switch (event.getAction()) {

								// A running autospin shows the inactive stop image on press. All
								// other buttons show the plain inactive image.
								case MotionEvent.ACTION_DOWN: {
									Log.i("onTouch", "ACTION_DOWN");

									if (AutoSpinButton.button.equals(v)) {
										if (_SlotView.wheel.isAutoSpin) {
											v
													.setBackgroundDrawable(btDrawableInactiveStop);
										} else
											v
													.setBackgroundDrawable(btDrawableInactive);
									} else
										v
												.setBackgroundDrawable(btDrawableInactive);
									v.invalidate();

									break;
								}
								// This runs before the click listener toggles isAutoSpin, so the
								// flag still holds the old value. If autospin was on and is about
								// to stop, the normal image returns and Spin is enabled again. If
								// it was off and is about to start, the stop image shows and Spin
								// looks disabled.
								case MotionEvent.ACTION_UP: {
									Log.i("onTouch", "ACTION_UP");

									if (!AutoSpinButton.button.equals(v)) {
										v
												.setBackgroundDrawable(btDrawableActive);
									} else {
										if (_SlotView.wheel.isAutoSpin) {
											v
													.setBackgroundDrawable(btDrawableActive);
											SpinButton.button
													.setBackgroundDrawable(SpinButton.btDrawableActive);
										} else {
											v
													.setBackgroundDrawable(btDrawableActiveStop);
											SpinButton.button
													.setBackgroundDrawable(SpinButton.btDrawableInactiveDis);
										}
										SpinButton.button.invalidate();
									}
									v.invalidate();
									if (_SlotView.isSoundOn) {
										if (_SlotView.soundClick != null) {
											// Rewinding first makes quick repeated presses restart
											// the click sound rather than wait for it to end.
											_SlotView.soundClick.seekTo(0);
											_SlotView.soundClick.start();
										}
									}
									break;
								}

								}
							}
						}
						return false;
					}
				});

			}

		}

	}

	

	/**
	 * Redraws total bet, lines and line bet after a change, and requires all three fields to
	 * exist.
	 */
	void updateTextBet() {
		totalFV.setText("" + gamestate.getTotalBet());

		linesFV.setText("" + gamestate.currentNumberOfLines);
		lineBetFV.setText("" + gamestate.getCurrentBet());

	}

	protected void onSaveInstanceState(Bundle outState) {
		Log.w("SlotView", "onSaveInstanceState init");
		super.onSaveInstanceState(outState);
	}

	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		Log.w("SlotView", "onRestoreInstanceState init");
		super.onRestoreInstanceState(savedInstanceState);

	}

	SoldariaBanner soldariaBanner;
	/**
	 * Runs for any request code. It clears isPressedButton so paytable and settings can open
	 * again, resets the wheel's spinning flag and redraws credits from gamestate.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		this.isPressedButton = false;
		wheel.spinning=false;
		updateCredits();
	}

	/**
	 * Each case builds an error dialog whose only button finishes the activity. -1 uses the alert
	 * message, -2 error_on_sdcard and -3 error_not_space.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case -1:
			return new AlertDialog.Builder(SlotView.this)
					.setIcon(R.drawable.alert_dialog_icon)
					.setTitle(R.string.error_title)

					.setNegativeButton(R.string.bt_cancel,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {

									finish();

								}
							})
					.setMessage(R.string.alert).create();

		case -2:
			return new AlertDialog.Builder(SlotView.this)
					.setIcon(R.drawable.alert_dialog_icon)
					.setTitle(R.string.error_title)
					.setNegativeButton(R.string.bt_cancel,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {

									finish();

								}
							}).setMessage(R.string.error_on_sdcard).create();
		case -3:
			return new AlertDialog.Builder(SlotView.this)
					.setIcon(R.drawable.alert_dialog_icon)
					.setTitle(R.string.error_title)
					.setNegativeButton(R.string.bt_cancel,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {

									finish();

								}
							}).setMessage(R.string.error_not_space).create();
		}
		return super.onCreateDialog(id);
	}

	
	/**
	 * This and the next two callbacks only log.
	 */
	public void onDismissScreen(Ad ad) {
		Log.d("Ads", "*onDismissScreen");

	}

	
	public void onLeaveApplication(Ad ad) {
		Log.d("Ads", "*onLeaveApplication");
	}

	
	public void onPresentScreen(Ad ad) {
		Log.d("Ads", "*onPresentScreen");

	}

	
	/**
	 * A received ad needs no action; the banner stays as built.
	 */
	public void onReceiveAd(Ad ad) {
	}

	
	/**
	 * Rebuilds the banner. isAdMobNext was already flipped when this AdView was made, so a failure
	 * moves the rotation on.
	 */
	public void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode error) {
		Log.d("Ads", "*failed to receive ad ("+error+")");
		if(adView!=null)
		Log.w("Ads", "w:" + adView.getWidth() + " h:" + adView.getHeight());
		addAdMob();
	}

}
