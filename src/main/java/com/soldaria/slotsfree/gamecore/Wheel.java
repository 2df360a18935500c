/*
 * Builds one slot reel as a vertical strip of symbol cells in a LinearLayout, anchored at the
 * bottom of the shared wheel frame, and animates a spin by sliding the strip downward. rollWheel
 * starts an accelerating slide that overshoots by half a cell. moveEnd then eases the strip back
 * and copies cell values so the strip can rest at its laid-out place. Higher-numbered reels hold
 * more cells and run longer, and only the last reel calls endSpin. initWheelData refills cells
 * from index lengthVisibleSlotField upward using a counter that all reels share.
 */
package com.soldaria.slotsfree.gamecore;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.Random;

public class Wheel {
    public ImageView iv[];
    public DrawableAnim slotsView[];
    int[] slotsi;
    int timeMult = 1;
    int number;
    int xWheel;
    int yWheel;
    int heightElement;
    int widthElement;
    LinearLayout llSlot;
    int lengthWheel;
    int lenSlotFieldAll = 20;
    Context context;
    int MIN_WHEEL_SCROLL = 14;
    int ADDITIONAL_SPRITE_PER_WHEEL = 3;
    int easeSize;
    float pointY;
    WheelField wf;
    /**
     * Shared by every reel and incremented on each initWheelData call, so different reels and
     * successive calls get different symbol offsets.
     */
    static volatile int rnC = 0;
    Random rnd = new Random();

    public Wheel(int number,WheelField wf,int x, int y) {
        context = wf.sv.getApplicationContext();
        this.number = number;
        this.wf = wf;
        this.xWheel = x;
        this.yWheel = y;
        wf.soundManager.addSound(number, wf.sv.soundBumpM);
        // Replaces the default of 20: reel 0 gets 14 cells, reel 1 gets 17 and reel 2 gets 20.
        lenSlotFieldAll = MIN_WHEEL_SCROLL + ADDITIONAL_SPRITE_PER_WHEEL * number;
        makeWheel(x,y);
    }

    void makeWheel(int x, int y) {
        slotsi = new int[lenSlotFieldAll];
        slotsView = new DrawableAnim[lenSlotFieldAll];
        iv = new ImageView[lenSlotFieldAll];
        llSlot = new LinearLayout(context);
        llSlot.setPadding(0,0,0,0);
        llSlot.setOrientation(LinearLayout.VERTICAL);
        // Cell size is taken from the first symbol's bitmap, so all symbol bitmaps are expected to
        // share that size.
        heightElement = ((Bitmap) wf.nameFile.get(wf.allSymbols.get(0))).getHeight();
        widthElement = ((Bitmap) wf.nameFile.get(wf.allSymbols.get(0))).getWidth();
        easeSize = heightElement/2;
        // Cells are added from the last index down, so slotsView[0] ends up at the bottom of the
        // strip, which is anchored by BOTTOM gravity.
        for(int i=lenSlotFieldAll-1; i>=0; i--) {
          slotsi[i] = i;
          int rn = Math.abs(rnd.nextInt()) % wf.allSymbols.size();  
          slotsView[i] = new DrawableAnim(wf,wf.allSymbols.get(rn),number,i);
          iv[i] = new ImageView(context);
          iv[i].setBackgroundDrawable(slotsView[i]);
          llSlot.addView(iv[i],new LinearLayout.LayoutParams(widthElement, heightElement));
        }
        lengthWheel = heightElement*lenSlotFieldAll;
        FrameLayout.LayoutParams llParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,lengthWheel);
        llParams.setMargins(x,0,0,0);
        llParams.gravity=Gravity.BOTTOM;
        llSlot.setLayoutParams(llParams);
        wf.sv.flWheel.addView(llSlot);
    }

    void initWheelData() {
        for (int i=wf.lengthVisibleSlotField; i<lenSlotFieldAll; i++) {
            // Cells from lengthVisibleSlotField upward follow the symbol list order, offset by
            // rnC, while the visible cells keep their symbols. For example, with 8 symbols, rnC 3
            // and i 5, the cell gets symbol 0.
            int rn = Math.abs(rnC + i) % wf.allSymbols.size();
            slotsView[i].setSprite(wf.allSymbols.get(rn));
        }
        rnC++;
    }

    void rollWheel() {
        pointY = 0;
        moveAnim(0);
    }

    void moveAnim(float posD) {
        // Travel is (cells − 4) cell heights plus half a cell. With 100 px cells, reel 1 moves
        // 1300 + 50 = 1350 px, and moveEnd takes back the extra 50.
        pointY += heightElement*(MIN_WHEEL_SCROLL-4+number*ADDITIONAL_SPRITE_PER_WHEEL) + easeSize;
        TranslateAnimation anim = new TranslateAnimation(0, 0, posD, pointY);
        anim.setInterpolator(new AccelerateInterpolator());
        // 800 ms plus 300 ms per reel index, scaled by timeMult, so the reels stop in index order.
        anim.setDuration(800*timeMult + 300*number*timeMult);
        anim.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {
               
            }

            public void onAnimationRepeat(Animation animation) {

            }
            public void onAnimationEnd(Animation animation) {
                moveEnd(pointY);
                // Plays the sound the constructor registered under this reel's index.
                if(wf.sv.isSoundOn  && (wf.soundManager!=null) ) {
                    wf.soundManager.playSound(number);
                }
            }


        });
        llSlot.startAnimation(anim);        
    }

    void moveEnd(float posD) {
        TranslateAnimation anim = new TranslateAnimation(0, 0, posD, posD-easeSize);
        anim.setDuration(200*timeMult);
        anim.setInterpolator(new AccelerateDecelerateInterpolator());
        anim.setAnimationListener(new Animation.AnimationListener() {
        public void onAnimationStart(Animation animation) {
        }
        public void onAnimationRepeat(Animation animation) {

        }
        public void onAnimationEnd(Animation animation) {
            // Without fillAfter, the strip jumps back to its laid-out place when this animation
            // ends. Copying _pos from cells ipos onward into cells 0 onward gives the resting
            // cells the values of the cells that were on show. With 17 cells the strip ends 13
            // cells lower, and ipos is 17 − 3 − 1 = 13 when three cells are visible.
            int ipos = lenSlotFieldAll - wf.lengthVisibleSlotField -1;
            for (int i=0; i<wf.lengthVisibleSlotField; i++) {
                slotsView[i]._pos = slotsView[ipos + i]._pos;
            } 
            // Only the last reel ends the spin, since it has the longest run. endSpin is posted so
            // that it runs after the redraw requests.
            if (number == wf.gameField.length - 1) {
                llSlot.invalidate();
                llSlot.postInvalidate();
                llSlot.post(new Runnable(){
                public void run() {
                    wf.endSpin();
                }
                });
            }
        }


        });
        llSlot.startAnimation(anim);        
    }
}
