/*
 * Runs the pyramid bonus round as an activity that builds its small pyramids, payout table, wish
 * counter and New Wish and Collect buttons inside one FrameLayout, placed from the "Pyramid/prop"
 * properties. Each New Wish picks a target pyramid up front. A background thread then posts a step
 * to the UI thread every 200 ms, moving a highlight cursor through the pyramids until countTimes
 * reaches -1, which leaves the cursor on the target. A paying landing sets currentWin and spends a
 * wish, while landing on index 0 opens DiamondBonus and closes this screen when that returns. The
 * selecting flag blocks both buttons during a run, and Collect adds currentWin to the shared game
 * credits and finishes.
 */
package com.soldaria.slotsfree.gamecore;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.soldaria.util.VProperties;

import java.util.ArrayList;
import java.util.Random;

public class Pyramid extends Activity {
    static final String TAG = "Pyramid";
    /**
     * Payout multipliers by pyramid index. Index 0 pays nothing and leads to the diamond bonus
     * instead; a win is the total bet times the entry, so a bet of 10 on index 1 pays 250.
     */
    int pyramidBonuses[] = {0,25,20,15,12,10};
    ImageView smallPyramid[];
    ImageView bigPyramid;
    VProperties prop;
    int [][] pos;
    /**
     * Index the highlight cursor is on; -1 before the first step of a sweep.
     */
    int currentSelected = -1;
    /**
     * Target index drawn when New Wish is pressed; -1 until the first wish.
     */
    int selectedPyramid = -1;
    TextView alertAtlas,wishesAtlas;
    /**
     * Credits from the latest paying landing. Each win replaces it rather than adding to it, and
     * Collect pays only this value.
     */
    int currentWin;
    ResourceLoader res;
    FrameLayout fl;
    int wishesLeft;
    /**
     * Steps left in the running sweep. Reaching -1 ends the sweep and lets the worker thread stop.
     */
    int countTimes;
    Random rnd = new Random();
    /**
     * Set from a New Wish press until the cursor lands on a paying pyramid, and both buttons
     * ignore taps while it is set. It stays set after a diamond landing.
     */
    boolean selecting;
    /**
     * Random int passed through Math.abs for the modulo draws in the New Wish handler.
     */
    int arc4random() {
        return Math.abs(rnd.nextInt());
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fl = new FrameLayout(this);
        // Reads the resource loader through SlotView._SlotView, so that reference must already be
        // set when this activity starts.
        res = SlotView._SlotView.res;
        prop = res.getProperties("Pyramid/prop");
        // The layout takes its size from the screenW and screenH properties rather than from its
        // parent.
        fl.setLayoutParams(new FrameLayout.LayoutParams(prop.getInt("screenW"),prop.getInt("screenH")));
        // All small pyramids share the x from pyramidX and take their y values in order from
        // pyramidYs. The list length sets how many are built, and since the cursor wraps at 6 the
        // list must hold at least six entries.
        int xp = prop.getInt("pyramidX");
        ArrayList<Integer> arrayYs = prop.getInts("pyramidYs");
        int len = arrayYs.size();
        pos = new int[len][2];
        for (int i=0; i<len; i++) {
            pos[i][0] = xp;
            pos[i][1] = arrayYs.get(i);
        }
 
        // bigPyramid is created and added before every other view, so everything added later draws
        // over it in the FrameLayout.
        Bitmap pyramidBitmap = res.getResFDPyramidItem(this, 5, 3);
        getRes(pyramidBitmap,0,0); 
        ImageView iv = new ImageView(this);
        pyramidBitmap = res.getResFDPyramid(this, 0);
        iv.setImageBitmap(pyramidBitmap);       
        FrameLayout.LayoutParams flParam = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        flParam.gravity = Gravity.BOTTOM|Gravity.LEFT;
        flParam.setMargins(0, 0, 0, 0);        
        iv.setLayoutParams(flParam);
        fl.addView(iv);


        smallPyramid = new ImageView[ pos.length ];
        for(int i=0; i<pos.length; i++) { 
            smallPyramid[i] = new ImageView(this);
            // State 2 is the plain image that the cursor restores when it leaves a pyramid; state
            // 1 marks the cursor.
            Bitmap b = res.getResFDPyramidItem(this, i+1, 2);
            smallPyramid[i].setImageBitmap(b);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.TOP|Gravity.LEFT;
            layoutParams.setMargins(pos[i][0], pos[i][1], 0, 0);
            smallPyramid[i].setLayoutParams(layoutParams);
            fl.addView(smallPyramid[i]);
        }

        ImageView ivtop = new ImageView(this);
        pyramidBitmap = res.getResFDPyramid(this, 1);
        ivtop.setImageBitmap(pyramidBitmap);       
        FrameLayout.LayoutParams flParam2 = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        flParam2.gravity = Gravity.TOP|Gravity.LEFT;
        flParam2.setMargins(prop.getInt("PanelX"), 0, 0, 0);        
        ivtop.setLayoutParams(flParam2);
        fl.addView(ivtop);


        pyramidBitmap = res.getResFDPyramid(this, 3);
        GameButton btn = new GameButton(this, pyramidBitmap, res.getResFDPyramid(this, 2));
        btn.setText("New Wish");
        btn.setTextColor(prop.getColor("textColor"));
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(pyramidBitmap.getWidth(), pyramidBitmap.getHeight() );
        btn.setPadding(0, 0, 0, 0);
        btn.setPadding(0, 0, 0, 10);
        layoutParams.gravity = Gravity.TOP|Gravity.LEFT;
        layoutParams.setMargins(prop.getInt("textX"), prop.getInt("textY"), 0, 0);
        btn.setLayoutParams(layoutParams);
        btn.setTextSize(14);
        fl.addView(btn);
        btn.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // Ignored during a sweep, so a second worker thread cannot start.
                if (!selecting) {
                // Clears the previous landing's highlight before the new wish.
                if (selectedPyramid!=-1) {
                    smallPyramid[selectedPyramid].setImageBitmap(res.getResFDPyramidItem(Pyramid.this, selectedPyramid + 1, 2));
                }
                // wishesLeft starts at 3 and drops only on a paying landing, so a diamond landing
                // does not spend a wish.
                if (wishesLeft==0) {
                    alertAtlas.setText("No more wishes!");
                } else {
                    selecting = true;
                    // The sweep length is a multiple of six (12, 18 or 24) plus the target index.
                    // The cursor starts at -1, so after countTimes+1 steps it rests on countTimes
                    // mod 6, which is the target. For example, a draw of 1 gives 18, and a target
                    // of 3 makes 21; the 22nd step then leaves the cursor on 21 mod 6 = 3.
                    countTimes = arc4random()%3+2;
                    countTimes *= 6;
                    selectedPyramid = arc4random()%51;
                    selectedPyramid = 5 - selectedPyramid/10; // maps 0..50 to 5..0; index 0 only comes up for 50
                    countTimes += selectedPyramid;
                    // Reset so the first step highlights index 0.
                    currentSelected = -1;
                    // The worker only sleeps and posts. Every view change runs on the UI thread
                    // through fl.post, because Android views must be touched there.
                    new Thread(new Runnable() {
                        public void run() {
                            // The worker may post further steps before it sees -1, since posted
                            // steps run later on the UI thread.
                            do {
                                try { 
                                    Thread.sleep(200); 
                                } catch (InterruptedException ie) {
                                    ie.printStackTrace();
                                }
                                fl.post(new Runnable(){
                                    public void run() {
                                        // A step posted after the cursor stopped (countTimes -1)
                                        // does nothing, so the cursor stays on the win.
                                        if (countTimes != -1) {
                                            changeSelectableElement();
                                            fl.invalidate();
                                        }
                                    }
                                });
                            } while (countTimes!=-1);
                        }
                    }).start();
                }
                }
            }
        });

        GameButton btn2 = new GameButton(this, res.getResFDPyramid(this, 3), res.getResFDPyramid(this, 2));
        btn2.setPadding(0, 0, 0, 0);
        FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(pyramidBitmap.getWidth(), pyramidBitmap.getHeight());
        layoutParams2.gravity = Gravity.TOP|Gravity.LEFT;
        layoutParams2.setMargins(prop.getInt("textX2"), prop.getInt("textY"), 0, 0);
        btn2.setLayoutParams(layoutParams2);
        btn2.setText("Collect");
        btn2.setTextColor(prop.getColor("textColor"));
        btn2.setTextSize(14);
        btn2.setPadding(0, 0, 0, 10);
        btn2.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                if (!selecting) {
                // currentWin is 0 until a paying landing, so collecting before any wish adds
                // nothing.
                SlotView._SlotView.gamestate.currentCredits+=currentWin;
                finish();               
                }
            }
        });
        fl.addView(btn2);

        setContentView(fl);

        FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        flp.gravity = Gravity.CENTER_HORIZONTAL|Gravity.TOP;
        AdView adView = new AdView(this, AdSize.BANNER, "YOUR_AD_UNIT_ID");
        adView.setLayoutParams(flp);
        adView.refreshDrawableState();
        fl.addView(adView);

        AdRequest adRequest = new AdRequest();
        adRequest.setTesting(true);
        adView.loadAd(adRequest);

    int y1 = prop.getInt("posTableY1");
    int y2 = prop.getInt("posTableY2");
    int posTable1 = prop.getInt("posTableX1");
    int posTable2 = prop.getInt("posTableX2");
    int posTableD = prop.getInt("posTableD");
        // Builds six payout rows, one per pyramid index, spaced posTableD apart, with multipliers
        // starting at y1 and amounts at y2. Row 0 is the diamond row and shows "1x" with no
        // amount. With a bet of 10, row 1 reads "10x" and "250".
        for(int i=0; i<6; i++) {
            TextView atlas = new TextView(this);
            TextView atlas2 = new TextView(this);
            if (i!=0) {
                atlas.setText(SlotView._SlotView.gamestate.getTotalBet() + "x"); 
                atlas2.setText("" + SlotView._SlotView.gamestate.getTotalBet() * pyramidBonuses[i]);
            } else {
                atlas.setText("1x");
                atlas2.setText(" ");
            }
            atlas.setTextSize(10);
            atlas2.setTextSize(10);
            atlas.setTextColor( prop.getColor("labelBonus"));
        FrameLayout.LayoutParams flparam = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            flparam.gravity = Gravity.TOP|Gravity.LEFT;
            flparam.setMargins(posTable1, i*posTableD + y1, 0, 0);        
            atlas.setLayoutParams(flparam);
            atlas2.setTextColor(prop.getColor("labelWin") );

            FrameLayout.LayoutParams flparam1 = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
            flparam1.gravity = Gravity.TOP|Gravity.LEFT;
            flparam1.setMargins(posTable2, i*posTableD + y2, 0, 0);        
            atlas2.setLayoutParams(flparam1);

            fl.addView(atlas);
            fl.addView(atlas2);
        }

        // Set here after the buttons are wired, which is still before any tap can reach them,
        // because taps are handled only after onCreate returns.
        wishesLeft = 3;  

        TextView atlas = new TextView(this);
        atlas.setText("" + SlotView._SlotView.gamestate.getTotalBet());
        atlas.setTextColor( prop.getColor("creditsColor"));
    FrameLayout.LayoutParams flparam = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        flparam.gravity = Gravity.BOTTOM|Gravity.LEFT;
        flparam.setMargins(prop.getInt("creditsLeft")-10, 0, 0, prop.getInt("creditsBottom"));
        atlas.setLayoutParams(flparam);
        fl.addView(atlas);

        alertAtlas = new TextView(this);
        alertAtlas.setText("Tap New Wish");
        alertAtlas.setTextColor( prop.getColor("alertColor"));
    FrameLayout.LayoutParams flparam1 = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        flparam1.gravity = Gravity.BOTTOM|Gravity.LEFT;
        flparam1.setMargins(prop.getInt("alertAtlasLeft"), 0, 0, prop.getInt("alertAtlasBottom"));
        alertAtlas.setLayoutParams(flparam1);
        fl.addView(alertAtlas);

        wishesAtlas = new TextView(this);
        wishesAtlas.setText("" + wishesLeft);
        wishesAtlas.setTextColor(prop.getColor("wishesAtlasColor"));
    FrameLayout.LayoutParams flparam2 = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        flparam2.gravity = Gravity.BOTTOM|Gravity.LEFT;
        flparam2.setMargins(prop.getInt("wishesAtlasLeft"), 0, 0, prop.getInt("wishesAtlasBottom"));
        wishesAtlas.setLayoutParams(flparam2);
    fl.addView(wishesAtlas);

    }

    /**
     * Creates bigPyramid with the given bitmap at margin (x, y) from the top left and adds it to
     * fl, so fl must exist before the call.
     */
    void getRes(Bitmap bitmap, int x, int y) {
        bigPyramid = new ImageView(this);
        bigPyramid.setImageBitmap(bitmap);
    FrameLayout.LayoutParams panelFlParam = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        panelFlParam.gravity = Gravity.TOP|Gravity.LEFT; 
        panelFlParam.setMargins(x, y, 0, 0);        
        bigPyramid.setLayoutParams(panelFlParam);
        fl.addView(bigPyramid);
    }

    /**
     * Performs one cursor step on the UI thread. It restores the old pyramid's plain image,
     * advances the cursor with a wrap from 5 back to 0, highlights the new pyramid and counts
     * down. By the time countTimes hits -1 the cursor always equals selectedPyramid, as traced in
     * the New Wish handler, so the landing branch always runs at that point.
     */
    void changeSelectableElement() {
        if (currentSelected!=-1) {
            smallPyramid[currentSelected].setImageBitmap(res.getResFDPyramidItem(this, currentSelected + 1, 2));
        }
        currentSelected++;
        countTimes--;
        if (currentSelected == 6) {
            currentSelected = 0; 
        }
        smallPyramid[currentSelected].setImageBitmap(res.getResFDPyramidItem(this, currentSelected + 1, 1));
        if (countTimes==-1) {
            if (currentSelected == selectedPyramid) {
                // The big pyramid shows the landed pyramid in state 3.
                bigPyramid.setImageBitmap(res.getResFDPyramidItem(this, currentSelected + 1, 3));
                if (selectedPyramid!=0) {
                    alertAtlas.setText(String.format("Win %d credits!", SlotView._SlotView.gamestate.getTotalBet() * pyramidBonuses[selectedPyramid] ));
                    wishesLeft--; 
                    currentWin = SlotView._SlotView.gamestate.getTotalBet() * pyramidBonuses[selectedPyramid];
                    wishesAtlas.setText("" + wishesLeft);
                    // Clearing selecting only here re-enables both buttons, and only after a
                    // paying landing.
                    selecting = false;
                } else {
                    alertAtlas.setText("Daimond bonus!");
                    // The diamond path leaves selecting set, so both buttons stay blocked through
                    // the 2 s delay, then opens DiamondBonus with request code 888.
                    fl.postDelayed(new Runnable() {
                        public void run() {
                            Intent n = new Intent(Pyramid.this, DiamondBonus.class);
                            startActivityForResult(n, 888);
                        }
                    }, 2000);
                }
            }
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result from DiamondBonus closes this screen, whatever its codes, and this path never
        // adds currentWin to the credits.
        finish();
    }
}
