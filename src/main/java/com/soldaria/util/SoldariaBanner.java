/*
 * Shows an image banner that cycles through two bundled drawables and opens the matching market
 * search link when tapped. The constructor fills parallel arrays of images and URIs and starts a
 * background thread that, while a flag is set, posts build to the UI thread every 20 seconds to
 * advance the index and swap the image. stop clears the flag and interrupts the thread; index is
 * shared between the timer-driven build and onClick.
 */
package com.soldaria.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.soldaria.slotsfree.R;

public class SoldariaBanner extends ImageView implements View.OnClickListener {
	// banner rotation period, ms
	private static final int TIMER_PERIOD = 20000;
				
	/**
	 * Parallel to mBannersUrls: image i is paired with URL i.
	 */
	private int mBannersRes[] = null;

	private String mBannersUrls[] = null;

	private int index = 0;

	private Activity mContext = null;
	
	private Thread mTimerThread = null;
	
	private boolean mIsTimerWork = false;

	public SoldariaBanner(Activity context) {
		super(context);
		mContext = context;
		init();
	}

	@Deprecated
	private void init() {
		// initialize with own or soldaria banners
		mBannersRes = new int[] { R.drawable.soldaria_roulette,
			 R.drawable.soldaria_5slot_machines};
		mBannersUrls = new String[] {
				"market://search?q=com.arawella.roulete",
				"market://search?q=com.soldaria.slotsmachines"
			};

		start();
	}

	private void build() {
		// The index is advanced before display, so the first image shown is entry 1, not 0; with
		// two entries it then alternates 0, 1, 0.
		index++;
		if (index >= mBannersRes.length) {
			index = 0;
		}
		
		setClickable(true);
		setImageResource(mBannersRes[index]);
		setOnClickListener(this);
	}

	public void onClick(View view) {
		try {			
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri
					.parse(mBannersUrls[index]));
			mContext.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}	
	
	public void stop(){
		mIsTimerWork = false;
		if(mTimerThread!=null){
			try{
				// Interrupting wakes the sleep; the loop then sees the cleared flag and ends.
				mTimerThread.interrupt();
			}
			catch(Exception e){
				
			}
			
		}
	}
	
	private void start(){		
		// The flag keeps a second timer thread from being started.
		if(!mIsTimerWork){
			mIsTimerWork = true;
			mTimerThread = new Thread(new Runnable(){
				
				public void run() {
					while(mIsTimerWork){						
						mContext.runOnUiThread(new Runnable(){
							
							public void run() {
								build();
							}
							
						});
						try {
							Thread.sleep(SoldariaBanner.TIMER_PERIOD);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}
				
			});
			
			mTimerThread.start();
		}
		
	}

}
