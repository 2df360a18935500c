/*
 * Draws one reel cell: a sprite chosen by index from the WheelField bitmaps, or a frame of the
 * scatter animation, with an optional dark overlay and highlight frame while the wheel spins or a
 * line is pressed. The animation is a loop: draw schedules run while isFrame is set, and run
 * advances the state and invalidates, which calls draw again.
 */
package com.soldaria.slotsfree.gamecore;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

public class DrawableAnim extends Drawable implements Runnable{
int _pos = 0;
WheelField wf;
int alpha = 255;
boolean isFrame;
boolean isScatter;
boolean isShadow;
boolean isBack;
int frScatter = 0;
int blink = 5;
/**
 * count adds timeL on each tick; each time it reaches duration (1500 ms), blink drops by one, and
 * at zero the highlight is cleared and the loop stops.
 */
long count = 0;
long timeL = 70;
long duration = 1500;
int colum,row;
public DrawableAnim(WheelField _wf,int pos, int colum, int row) {
        wf = _wf;
        setSprite(pos);
        this.colum = colum;
        this.row = row;
}


@Override
public void setAlpha(int alpha) {
}

@Override
public void setColorFilter(ColorFilter cf) {
}

void setSprite(int pos){
	_pos = pos;
}
void resetParam(){
	alpha = 255;
	frScatter = 0;
	count = 0;
	blink = 5;
	isShadow = false;
	isFrame = false;
	isScatter = false;
}
@Override
public void draw(Canvas canvas) {
	Paint paint = new Paint();
	paint.setAlpha(alpha);
	if(isScatter)
		canvas.drawBitmap(wf.btmScatter.get(frScatter), 0, 0, new Paint());
	else
		canvas.drawBitmap((Bitmap) wf.nameFile.get(_pos), 0, 0, paint);
	
	if (wf.spinning || wf.isLinePressed) {
	if(isShadow)
		canvas.drawBitmap(wf.blackout, 0,0, paint);
	if(isFrame){
		canvas.drawBitmap(wf.frame, 0, 0, new Paint());
		// Scatter frames step every 1500/7 = 214 ms and the alpha pulse every 1500/60 = 25 ms;
		// timeL keeps the step so that run can count the elapsed time.
		if(isScatter)
			this.scheduleSelf(this, timeL = duration/7);
		else
			this.scheduleSelf(this, timeL = duration/60);
	
	}
	}
}

@Override
public int getOpacity() {
	return PixelFormat.TRANSLUCENT;
}

@Override
public void run() {
if(isScatter){
	frScatter+=(isBack?-1:1);
	if(frScatter>=wf.btmScatter.size()-1){
		isBack = true;
		frScatter = wf.btmScatter.size()-1;
	}
	if(frScatter<=0){
		frScatter = 0;
		isBack = false;
	}
}else
	if (isFrame) {
		// The pulse moves by 63 per tick, 255, 192, 129, 66, 3, then clamps at 0 and climbs back
		// up.
		alpha += (isBack ? -1 : 1) * 63;
		if (alpha > 255) {
			alpha = 255;
			isBack = true;
		}
		if (alpha < 0) {
			alpha = 0;
			isBack = false;
		}
	}
if(this.blink==0){
	isFrame = false;
	alpha = 255;
	count = 0;
	blink = 5;
	isShadow = false;
	isBack = false;
	invalidateSelf();
	this.unscheduleSelf(this);
}else{
	if(count>=duration){
		count =0;
		blink--;
	}
	count+=timeL;
	invalidateSelf();	
	}
}

}
