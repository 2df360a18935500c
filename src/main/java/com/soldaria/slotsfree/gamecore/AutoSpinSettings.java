/*
 * Full-screen activity that builds the autospin settings dialog in code and edits the shared
 * Preferences autospin settings directly. onCreate centers a background frame with a close button,
 * five checkbox buttons whose background alpha shows each flag, and three numeric fields for the
 * single-win, minimum and maximum balance thresholds. Coordinates come from the big or small
 * tables, chosen by SlotsMain.isBigRes. A checkbox click flips its flag, and an edit stores the
 * number and turns the matching flag on. onStart slides the dialog into view, and the close button
 * sets result 111 and slides it away before finishing.
 */
package com.soldaria.slotsfree.gamecore;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import com.soldaria.slotsfree.Preferences;
import com.soldaria.slotsfree.PropertyForAutospinSettings;
import com.soldaria.slotsfree.SlotsMain;

public class AutoSpinSettings extends Activity {
	/**
	 * Called in onCreate before setContentView, which requestWindowFeature requires.
	 */
	public void setFullScreen() {
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}
	
	FrameLayout dialog = null;
	/**
	 * Checkbox column as {left margin, first top margin, vertical step}, with row 1 for big
	 * screens; for example, small screens place tops at 58, 83, 108, 133 and 158.
	 */
	int[][] pos = { {18,58,25},{37,115,50}};
	
	/**
	 * Each row is {right margin, bottom margin, width, height} for fields 0 to 2 (single win, min,
	 * max), so the single-win field sits highest at bottom margin 68.
	 */
	int[][] posETs = {
			{19,68,66,20},
			{19,42,66,20},
			{19,16,66,20},
	};
	
	/**
	 * Big-screen counterpart of posETs; the same row order puts single win at bottom margin 143.
	 */
	int[][] posETb = {
			{38,143,186,30},
			{38,87,186,30},
			{38,35,186,30},
	};
	
	ImageButton[] im;
	EditText[] et;
	
	int balanceMax;
	int balanceMin;
	int winExceeds;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setFullScreen();
		// SlotView._SlotView must already hold its loader before this activity starts, since every
		// bitmap here comes from it.
		ResourceLoader res = SlotView._SlotView.res;
		dialog = new FrameLayout(this);
		dialog.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		FrameLayout fl = new FrameLayout(this);
		Bitmap p = res.getResFD(this,1);
		fl.setBackgroundDrawable(new BitmapDrawable(p));
		// The frame takes the background bitmap's own pixel size and is centered, so every fixed
		// margin below is measured inside that bitmap.
		FrameLayout.LayoutParams _fl = new FrameLayout.LayoutParams(p.getWidth(), p.getHeight());
		_fl.gravity = Gravity.CENTER;
		fl.setLayoutParams(_fl);
		dialog.addView(fl);

		ImageButton dExit = new ImageButton(this);
		p = res.getResFD(this,3);
		dExit.setBackgroundDrawable(new BitmapDrawable(p));
		FrameLayout.LayoutParams flWW = new FrameLayout.LayoutParams(p.getWidth(),p.getHeight());
		dExit.setPadding(0, 0, 0, 0);
		flWW.gravity = Gravity.TOP | Gravity.RIGHT;
		flWW.setMargins(0,10,10,0);
		dExit.setLayoutParams(flWW);
		fl.addView(dExit);
		
		// Index order matches checkBoxListeners and the flags: win occurs, free spins, single win,
		// min balance, max balance.
		im = new ImageButton[5];
		int[] _pos;
		if(SlotsMain.isBigRes) _pos = pos[1];
		else _pos = pos[0];
		int dy = _pos[1];
		p = res.getResFD(this,2);
		for(int i=0;i<5;i++){
			im[i] = new ImageButton(this);
			// Each button gets its own BitmapDrawable over the shared bitmap, so changing one
			// button's alpha leaves the others as they are.
			im[i].setBackgroundDrawable(new BitmapDrawable(p));
			FrameLayout.LayoutParams flWW1 = new FrameLayout.LayoutParams(p.getWidth(),p.getHeight());
			flWW1.gravity = Gravity.TOP | Gravity.LEFT;
			flWW1.setMargins(_pos[0], dy, 0, 0);
			im[i].setLayoutParams(flWW1);
			fl.addView(im[i]);
			
			im[i].getBackground().setAlpha(0);
			
			im[i].setOnClickListener(checkBoxListeners[i]);
			dy += _pos[2];
		}
		// Alpha encodes the flag: 255 shows the check image, while 0 hides it but leaves the
		// button clickable.
		im[0].getBackground().setAlpha((Preferences.getInstance().propertyForAutospinSettings.isWinOccurs) ? 255 : 0);
		im[1].getBackground().setAlpha((Preferences.getInstance().propertyForAutospinSettings.isFreeSpinsWon) ? 255 : 0);
		im[2].getBackground().setAlpha((Preferences.getInstance().propertyForAutospinSettings.isSingleWinExceeds) ? 255 : 0);
		im[3].getBackground().setAlpha((Preferences.getInstance().propertyForAutospinSettings.isMinBalance) ? 255 : 0);
		im[4].getBackground().setAlpha((Preferences.getInstance().propertyForAutospinSettings.isMaxBalance) ? 255 : 0);

		int[][] tr;
		if(SlotsMain.isBigRes) tr = posETb;
		else tr = posETs;
		
		et = new EditText[3];
		for(int i=0;i<3;i++){
			FrameLayout flt = new FrameLayout(this);
			FrameLayout.LayoutParams flWW2 = new FrameLayout.LayoutParams(tr[i][2], tr[i][3]);
			flWW2.gravity = Gravity.BOTTOM | Gravity.RIGHT;
			// Margins are taken from the bottom-right corner because of the BOTTOM|RIGHT gravity.
			flWW2.setMargins(0, 0, tr[i][0], tr[i][1]);
			
			et[i] = new EditText(this);
			et[i].setPadding(0, 0, 0, 0);
			FrameLayout.LayoutParams flFF = new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
			et[i].setGravity(Gravity.CENTER);
			// A fully transparent background, so only the digits appear over the dialog image.
			et[i].setBackgroundColor(0x00ffffff);
			flFF.gravity = Gravity.CENTER;
			et[i].setLayoutParams(flFF);	
			// Digits only, so no sign. The watchers read text above 2147483647 as 2147483647.
			et[i].setInputType(InputType.TYPE_CLASS_NUMBER);
			
			et[i].setImeOptions(EditorInfo.IME_ACTION_DONE);
			
			flt.addView(et[i]);
			flt.setLayoutParams(flWW2);
			fl.addView(flt);
			
		}
		
		// The fields are filled before their watchers are attached below; in the other order,
		// simply opening the dialog would switch on all three threshold flags.
		et[0].setText(""+Preferences.getInstance().propertyForAutospinSettings.singleWinExceeds);
		et[1].setText(""+Preferences.getInstance().propertyForAutospinSettings.minBalance);
		et[2].setText(""+Preferences.getInstance().propertyForAutospinSettings.maxBalance);
		
		et[0].addTextChangedListener(tw1);
		et[1].addTextChangedListener(tw2);
		et[2].addTextChangedListener(tw3);
		
		setContentView(dialog);
		
		dExit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent r = getIntent();
				if (r != null) {
					// Result code 111 is returned with the starting intent as its data.
					setResult(111, r);
				}
				// Moves from the dialog's own position up by one full height of itself.
				TranslateAnimation ta = new TranslateAnimation(
						TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0,
						TranslateAnimation.RELATIVE_TO_SELF, -1f
						);
				ta.setDuration(500);
				ta.setAnimationListener(new Animation.AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {}
					public void onAnimationRepeat(Animation animation) {}
					// finish waits for the end of the slide, so the exit animation stays visible.
					public void onAnimationEnd(Animation animation) {finish();}
				});
				dialog.startAnimation(ta);				
			}
		});
	}
	
	/**
	 * Only digits can be typed, so text that doesn't parse is above the int range: the largest int
	 * stands for it.
	 */
	static int number(Editable s) {
		try {
			// Leading zeros are dropped, for example "007" gives 7.
			return Integer.parseInt(s.toString());
		} catch (NumberFormatException e) {
			return Integer.MAX_VALUE;
		}
	}

	/**
	 * Any edit, even clearing the field, turns isSingleWinExceeds on. Empty text keeps the
	 * previous value, so deleting "500" digit by digit stores 50, then 5, and 5 remains.
	 */
	TextWatcher tw1 = new TextWatcher(){
		@Override
		public void afterTextChanged(Editable s) {
			if(s.length() >0 )
				Preferences.getInstance().propertyForAutospinSettings.singleWinExceeds = number(s);
			Drawable back = im[2].getBackground();
			Preferences.getInstance().propertyForAutospinSettings.isSingleWinExceeds = true;
			back.setAlpha(255);
			im[2].invalidate();
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			
		}
	};
	
	/**
	 * Same rules as tw1, applied to minBalance and checkbox 3.
	 */
	TextWatcher tw2 = new TextWatcher(){
		@Override
		public void afterTextChanged(Editable s) {
			if(s.length() >0 )
				Preferences.getInstance().propertyForAutospinSettings.minBalance = number(s);
			Drawable back = im[3].getBackground();
			Preferences.getInstance().propertyForAutospinSettings.isMinBalance = true;
			back.setAlpha(255);
			im[3].invalidate();
			
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			
		}
	};
	
	/**
	 * Same rules as tw1, applied to maxBalance and checkbox 4.
	 */
	TextWatcher tw3 = new TextWatcher(){
		@Override
		public void afterTextChanged(Editable s) {
			if(s.length() >0 )
				Preferences.getInstance().propertyForAutospinSettings.maxBalance = number(s);
			Drawable back = im[4].getBackground();
			Preferences.getInstance().propertyForAutospinSettings.isMaxBalance = true;
			back.setAlpha(255);
			im[4].invalidate();
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			
		}
	};
	
	@Override
	protected void onStart() {
		super.onStart();
		// Posted to the dialog's queue, so the slide-in starts on a later UI-thread pass rather
		// than inside onStart.
		dialog.post(new Runnable() {
			@Override
			public void run() {
				
				// Starts one full height of the dialog above its place and ends at its place.
				TranslateAnimation ta = new TranslateAnimation(
						TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, -1f,
						TranslateAnimation.RELATIVE_TO_SELF, 0
						);
				ta.setDuration(500);
				dialog.startAnimation(ta);				
			}
		});
	}
	
	/**
	 * The array is built as a field initializer, so it is ready before onCreate attaches entries 0
	 * to 4 to the buttons in matching order.
	 */
	View.OnClickListener[] checkBoxListeners = 
		{
			new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Drawable back = v.getBackground();
					// The flag is flipped and its new value picks the alpha in a single
					// expression; for example, isWinOccurs false becomes true and the alpha
					// becomes 255.
					back.setAlpha((Preferences.getInstance().propertyForAutospinSettings.isWinOccurs = !Preferences.getInstance().propertyForAutospinSettings.isWinOccurs) ? 255 : 0);
					v.invalidate();
				}
		    },
			new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Drawable back = v.getBackground();
					back.setAlpha((Preferences.getInstance().propertyForAutospinSettings.isFreeSpinsWon = !Preferences.getInstance().propertyForAutospinSettings.isFreeSpinsWon) ? 255 : 0  );
					v.invalidate();
				}
		    },
			new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Drawable back = v.getBackground();
					back.setAlpha((Preferences.getInstance().propertyForAutospinSettings.isSingleWinExceeds = !Preferences.getInstance().propertyForAutospinSettings.isSingleWinExceeds) ? 255 : 0  );
					v.invalidate();
				}
		    },
			new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Drawable back = v.getBackground();
					back.setAlpha((Preferences.getInstance().propertyForAutospinSettings.isMinBalance = !Preferences.getInstance().propertyForAutospinSettings.isMinBalance) ? 255 : 0  );
					v.invalidate();
				}
		    },
			new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Drawable back = v.getBackground();
					back.setAlpha((Preferences.getInstance().propertyForAutospinSettings.isMaxBalance = !Preferences.getInstance().propertyForAutospinSettings.isMaxBalance) ? 255 : 0  );
					v.invalidate();
				}
		    }
		};
	
}
