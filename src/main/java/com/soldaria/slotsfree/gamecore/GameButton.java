/*
 * Button that shows its active bitmap at rest, switches to the inactive bitmap while pressed and
 * plays the shared click sound from SlotView._SlotView on release. isLocked, checked first in the
 * touch listener, blocks all of this.
 */
package com.soldaria.slotsfree.gamecore;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

public class GameButton extends Button{
	
	static String TAG = "GameButton";
	
	public BitmapDrawable btDrawableInactive, btDrawableActive;
	public boolean isLocked = false;
	
	public GameButton(Context context, Bitmap bInactive,Bitmap bActive) {
		super(context);
		setBitmap(bInactive,bActive);
		setOnTouchListener(onTouchListener);
	}
	
	public void setBitmap(Bitmap bInactive,Bitmap bActive) {
		btDrawableInactive = new BitmapDrawable(bInactive);
		btDrawableActive = new BitmapDrawable(bActive);
		setBackgroundDrawable(btDrawableActive);
	}
	
	/**
	 * While isLocked is true every touch is consumed, so there is no press look, sound or click.
	 */
	OnTouchListener onTouchListener = new OnTouchListener() {
		
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (isLocked) {
				return true;
			}
			
			switch (event.getAction()) {

			case MotionEvent.ACTION_DOWN: {
				setBackgroundDrawable(btDrawableInactive);
				GameButton.this.invalidate();
				break;
			}
			case MotionEvent.ACTION_UP: {
				setBackgroundDrawable(btDrawableActive);
				GameButton.this.invalidate();
				if (SlotView._SlotView.isSoundOn)
					if (SlotView._SlotView.soundClick != null) {
						// Rewinding first makes each release restart the click from its beginning,
						// even while the previous click is still playing.
						SlotView._SlotView.soundClick.seekTo(0);
						SlotView._SlotView.soundClick.start();
					}
				break;
			}
			}
			// Returning false leaves the event to Button's own handling, so click listeners still
			// fire.
			return false;
		}
	};

}
