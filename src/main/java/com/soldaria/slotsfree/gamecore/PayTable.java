/*
 * Displays a full-screen pay table image that slides down from above on entry; the image is
 * background resource 0 from the shared loader. The back button sets result code 111 with the
 * launching intent and slides the screen back up. The activity finishes only when that animation
 * ends, so the slide stays visible.
 */
package com.soldaria.slotsfree.gamecore;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

public class PayTable extends Activity {
	
	FrameLayout frameLayout;
	
	public void setFullScreen() {
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
	    getWindow().setFlags(
	    		WindowManager.LayoutParams.FLAG_FULLSCREEN,
	    		WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// requestWindowFeature must run before setContentView, which is why full screen is set
		// before the layout is attached.
		setFullScreen();
		
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		frameLayout = new FrameLayout(this);	
		frameLayout.setPadding(0, 0, 0, 0);
		frameLayout.setLayoutParams(lp);
		
		frameLayout.setBackgroundDrawable(new BitmapDrawable(SlotView._SlotView.res.getResFD(this,0)));
		setContentView(frameLayout);
		SlotView.ButtonName.BackButton.setActive(this,frameLayout);
		
        // Y starts one view height above its place (-1 relative to self) and ends at 0, over 500
        // ms.
        Animation slideAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
        		Animation.RELATIVE_TO_SELF, -1f, Animation.RELATIVE_TO_SELF, 0f);
        slideAnim.setDuration(500);
		frameLayout.startAnimation(slideAnim);
		
		SlotView.ButtonName.BackButton.button.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {

		        Intent i = getIntent(); 
		        if (i!=null)
                    setResult(111, i);
		        
		        Animation slideAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
		        		Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, -1f);
		        slideAnim.setDuration(500);
		        
		        slideAnim.setAnimationListener(new Animation.AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {						
					}
					@Override
					public void onAnimationRepeat(Animation animation) {						
					}
					@Override
					public void onAnimationEnd(Animation animation) {
						// Finishing here rather than in onClick lets the exit slide play to the
						// end before the activity closes.
						PayTable.this.finish();
					}
		        });
				frameLayout.startAnimation(slideAnim);
		        
			}
		});
		
	}	
}
