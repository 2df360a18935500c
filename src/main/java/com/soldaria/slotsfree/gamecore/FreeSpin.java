/*
 * Shows a bonus picker that flickers through random symbol images and then settles on one.
 * onCreate builds the layout over preloaded background 5. A worker thread then posts fifteen image
 * changes to the UI thread about 100 ms apart. After the last change it picks once more on the UI
 * thread, stores that id in SlotView._SlotView.freeGameExpandable and closes the activity two
 * seconds later. Every image change goes through post or runOnUiThread, so views are only touched
 * on the UI thread.
 */
package com.soldaria.slotsfree.gamecore;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.soldaria.slotsfree.SlotsMain;

import java.util.ArrayList;
import java.util.Random;

public class FreeSpin extends Activity {
	
	FrameLayout frameLayout;
	
	/**
	 * Left and top margins of the symbol image: the first pair is for the 480x800 layout, the
	 * second for 320x480.
	 */
	int[][] positions = new int[][]{ {315,150}, {171,100} };
	
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		frameLayout = new FrameLayout(this);
		
		if (SlotsMain.isBigRes)
			frameLayout.setLayoutParams(new FrameLayout.LayoutParams(480,800));
		else
			frameLayout.setLayoutParams(new FrameLayout.LayoutParams(320,480));
		
		ResourceLoader res = SlotView._SlotView.res;	
		if(res.preLoadContent[5]==null){
			Log.e("FreeSpin","Content don't loaded: BonusBg.png");
			finish();
		}
		frameLayout.setBackgroundDrawable(new BitmapDrawable(res.getResFD(FreeSpin.this,5)));
		
		fv = new ImageView(this);
		// Shows a first random symbol so the view already has an image when it is laid out.
		changeSelectableElement();
		FrameLayout.LayoutParams freeV = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT);
		int[] x;
		if (SlotsMain.isBigRes)
			x = positions[0];
		else x = positions[1];
		freeV.setMargins(x[0], x[1], 0, 0);
		freeV.gravity = Gravity.LEFT|Gravity.TOP;
		fv.setLayoutParams(freeV);
		frameLayout.addView(fv);	
		setContentView(frameLayout);	
		
		new Thread(new Runnable() {
			@Override
			public void run() {
				int k = 15;
				// Runs fifteen times: k goes from 15 down to 1, and --k reaching 0 ends the loop,
				// so the flicker lasts about 1.5 seconds.
				do {
					try {
						Thread.sleep(100);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					frameLayout.post(new Runnable() {
						@Override
						public void run() {
							changeSelectableElement();
							frameLayout.invalidate();
						}
					});
				} while (--k>0);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						selectionFinished();
						frameLayout.postDelayed(new Runnable() {
							@Override
							public void run() {
								FreeSpin.this.finish();
							}
						}, 2000);
					}
				});
			}
		}).start();
	}
		
	int arc4random(){
			return Math.abs(random.nextInt());
	}

	Random random = new Random();
	ImageView fv;
	
	Integer changeSelectableElement() {
		ArrayList<Integer> id = (ArrayList<Integer>) SlotView._SlotView.gameModel.freeGame.get(2);
		// An empty id list makes % throw ArithmeticException.
		int indexA = arc4random()%id.size();
		Integer cur = id.get(indexA);
		fv.setImageBitmap((Bitmap) SlotView._SlotView.wheel.nameFile.get(cur));
		return cur;
	}
	
	void selectionFinished() {
		// The final pick also sets the image, so the symbol left on screen for the last two
		// seconds is the one stored.
		SlotView._SlotView.freeGameExpandable = changeSelectableElement();
	}
}
