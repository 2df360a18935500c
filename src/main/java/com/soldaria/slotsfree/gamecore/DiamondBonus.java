/*
 * Runs a pick-a-cell bonus round as a full-screen Activity: onCreate reads layout values from the
 * "Pyramid/prop" properties, adds a background picture and credit and win labels, then fills a 5x5
 * grid by rotating each row of initLines by a random offset. Each tap picks a column in the row
 * given by currentLine; onTouchEvent opens that cell through openSlot, adds its value times the
 * shared total bet to currentWin and moves on to the next row. After the fifth row or a "Collect"
 * cell, showAll reveals every cell. Three seconds later endGame adds currentWin to the shared
 * credits, and the Activity finishes one second after that. The resource loader and game state
 * come from the static SlotView._SlotView, so it must exist before this Activity starts.
 */
package com.soldaria.slotsfree.gamecore;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.soldaria.util.VProperties;

import java.util.Random;

public class DiamondBonus extends Activity{
	
	/**
	 * Prize table with one row per pick. Numbers are multiples of the total bet, "All" opens and
	 * pays the whole row, and "Collect" ends the picking. Rows are rotated, not shuffled, so each
	 * row keeps its own set of values.
	 */
	static final String initLines[][] = {
		{"All","10","11","12","14"},
		{"15","17","20","20","23"},
		{"25","25","27","30","35"},
		{"Collect","Collect","Collect","40","50"},
		{"Collect","Collect","Collect","Collect","235"}
	};
	FrameLayout fl;
	ResourceLoader res;
	VProperties prop;
	int xF,yF,hFieldItem,wFieldItem;
	int xFlbl,yFlbl,hDimFlbl,wDimFlbl;
	float FlblFontS;
	int labelColor;
	/**
	 * Running win in credits, already multiplied by the total bet; it is added to the game credits
	 * only in endGame.
	 */
	int currentWin;
	/**
	 * Row the next tap acts on, from 0 to 4; any value above 4 means picking is over.
	 */
	int currentLine;
	TextView creditAtlas, winAtlas;
	String [][] lines;
	/**
	 * Cell images, created by openSlot on first opening; a null entry means the cell is still
	 * hidden.
	 */
	ImageView [][] field = new ImageView[5][5];
	Random rnd = new Random();
	int arc4random(){
		return Math.abs((rnd.nextInt()));
	}
	 @Override
	 protected void onCreate(Bundle savedInstanceState) {
	     super.onCreate(savedInstanceState);
	     fl = new FrameLayout(this);
	     res = SlotView._SlotView.res;
	     prop = res.getProperties("Pyramid/prop");
	     labelColor = prop.getColor("labelColor");
	     xF =  prop.getInt("xField");
	     yF =  prop.getInt("yField");
	     wFieldItem =  prop.getInt("wFieldItem");
	     hFieldItem =  prop.getInt("hFieldItem");
	     xFlbl =  prop.getInt("xFlbl");
	     yFlbl =  prop.getInt("yFlbl");
	     FlblFontS =  prop.getFloat("FlblFontS");
	     hDimFlbl =  prop.getInt("hDimFlbl");
	     wDimFlbl =  prop.getInt("wDimFlbl");
	     fl.setLayoutParams(new FrameLayout.LayoutParams(prop.getInt("screenW"), prop.getInt("screenH")));

	     ImageView pyramidView = new ImageView(this);
	     Bitmap pyramid = 
	    		 res.getResFDPyramid(
	    			this, 
	    			4
	    			);
	     pyramidView.setImageBitmap(pyramid);
	     FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
	             FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
	     params.gravity = Gravity.LEFT | Gravity.BOTTOM;
	     params.setMargins(0, 0, 0, 0);
	     pyramidView.setLayoutParams(params);
	     
	     // The background is added to fl first, so the labels and cell images added later are
	     // drawn on top of it.
	     fl.addView(pyramidView);
	     creditAtlas = 
		    	makeText(
		    		prop.getInt("xcreditAtlas"), 
		    		prop.getInt("ycreditAtlas"), 
		    		prop.getInt("wDimcreditAtlas"), 
		    		prop.getInt("hDimcreditAtlas")
		    		);
	     // This label shows the total bet, not the credit balance.
	     creditAtlas.setText(SlotView._SlotView.gamestate.getTotalBet()+"");
	     creditAtlas.setTextColor(prop.getColor("creditAtlasColor"));
	     creditAtlas.setTextSize(prop.getFloat("creditAtlasFontS"));
	    currentWin = 0;
	     
	     winAtlas = 
	    		 makeText(
	    		    		prop.getInt("xwinAtlas"), 
	    		    		prop.getInt("ywinAtlas"), 
	    		    		prop.getInt("wDimwinAtlas"), 
	    		    		prop.getInt("hDimwinAtlas")
	    		    		);
	    winAtlas.setText((currentWin)+"");
	    winAtlas.setTextColor(prop.getColor("winAtlasColor"));
	    winAtlas.setTextSize(prop.getFloat("winAtlasFontS"));
	     // each row is the initial row rotated by a random offset
	     lines = new String [5][5];
	     currentLine = 0;
	     for(int i=0;i<5;i++){
	    	int point = arc4random()%5;
	    	for(int j=0;j<5;j++){
	    		// With point 2, point2 runs 2, 3, 4 and then wraps 5 to 0 and 6 to 1, so row 0
	    		// becomes 11, 12, 14, All, 10.
	    		int point2 = point+j;
	    		if(point2> 4) point2-=5;
	    		lines[i][j] = initLines[i][point2];
	    	}
	     }
	     setContentView(fl);
	 }
	 
	 
	 /**
	  * Opens every cell, including those already open, then calls endGame after 3000 ms.
	  */
	 void showAll(){
		 for(int i=0;i<5;i++)
			 for(int j=0;j<5;j++){
				 openSlot( i, j);
			 }
		 fl.postDelayed(new Runnable() {

				public void run() {
					endGame();
				}
			}, 3000);
	 }
	 
	 /**
	  * The win is paid into the shared game state before the one-second delay, so it is already
	  * credited when finish runs.
	  */
	 void endGame(){
		 SlotView._SlotView.gamestate.currentCredits+= currentWin;
		 fl.postDelayed(new Runnable() {

				public void run() {
					finish();
				}
			}, 1000);

	 }
	 
	 void  openSlot(int i, int j){
		 if(field[i][j] == null){
			 // The bitmap name is "Bonus" plus the cell text, such as "BonusAll" or "Bonus25".
			 Bitmap slotBitmap = 
					res.getResFDPyramidItemDiamond(
					 this, 
					 "Bonus"+lines[i][j]
					);
			 
			    field[i][j] = new ImageView(this);
			    field[i][j].setPadding(0, 0, 0, 0);
			    field[i][j].setImageBitmap(slotBitmap);
			    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
			            FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
			    params.gravity = Gravity.LEFT | Gravity.TOP;
			    // The cell's top-left corner is xF + column*wFieldItem, yF + row*hFieldItem; for
			    // example, column 2 of row 1 sits at (xF+2*wFieldItem, yF+hFieldItem).
			    params.setMargins(
			    		xF+wFieldItem*j, 
			    		yF+hFieldItem*i, 
			    		0, 
			    		0);
			    field[i][j].setLayoutParams(params);
			    fl.addView(field[i][j]);
			   
		 }
		
		 // Only numeric cells get a value label, offset by xFlbl and yFlbl inside the cell; with a
		 // total bet of 4, a "25" cell shows 100.
		 if( !("All".equals(lines[i][j])  || "Collect".equals(lines[i][j]) ) )
		 { 
			 TextView label = 
					 makeText(
						 xF+wFieldItem*j+xFlbl, 
						 yF+hFieldItem*i+yFlbl,
						 wDimFlbl, 
						 hDimFlbl
						 );
			 label.setText((Integer.parseInt(lines[i][j])*SlotView._SlotView.gamestate.getTotalBet())+"");
			 label.setTextColor(labelColor);
			 label.setTextSize(FlblFontS);
	 	}
	 }
	 /**
	  * Builds a label placed by top-left margins on fl and returns its TextView. A dimW of 0 wraps
	  * the width, and dimH is not used. The TextView fills its wrapper and centres its text, so
	  * with a fixed width the text is centred in that box.
	  */
	 TextView makeText(int posX, int posY, int dimW,int dimH ){
		    FrameLayout fltextWinDouble = new FrameLayout(this);

		    // the height always wraps its content
		    FrameLayout.LayoutParams ptextWinDouble = new FrameLayout.LayoutParams(
		    		(dimW==0?FrameLayout.LayoutParams.WRAP_CONTENT:dimW), 
		    		FrameLayout.LayoutParams.WRAP_CONTENT
		    		);
		    ptextWinDouble.gravity = Gravity.LEFT | Gravity.TOP;
		    ptextWinDouble.setMargins(posX, posY, 0, 0);
		    fltextWinDouble.setLayoutParams(ptextWinDouble);

		    TextView textWinDouble = new TextView(this);
		    textWinDouble.setPadding(0, 0, 0, 0);

		    FrameLayout.LayoutParams plabelBonus = new FrameLayout.LayoutParams(
		            FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT);
		    textWinDouble.setGravity(Gravity.CENTER);
		    textWinDouble.setLayoutParams(plabelBonus);
		    fltextWinDouble.addView(textWinDouble);
		    fl.addView(fltextWinDouble);
		    return textWinDouble;
	 }
	 
	 // atlas
	 
	 void updateWin(){
			winAtlas.setText((currentWin)+"");
			winAtlas.invalidate();
		}
	 
	 public boolean onTouchEvent(android.view.MotionEvent event) {
		 // Once currentLine exceeds 4, every tap returns false without reaching the superclass.
		 if(currentLine>4)return false;
		 if(event.getAction() == MotionEvent.ACTION_UP){
			 for(int i=0;i<5;i++){
				 // Each column's hit box spans all five rows, so a tap anywhere in a column picks
				 // that column in the current row, whichever row was touched.
				 Rect r = new Rect(xF+wFieldItem*i, yF, xF+wFieldItem*i+wFieldItem, yF+hFieldItem*5);
				 if(r.contains((int)event.getX(),(int) event.getY())){
					 // An "All" pick opens the whole current row and pays every numeric cell in
					 // it, skipping the All and Collect cells themselves.
					 if("All".equals(lines[currentLine][i])){
						 for(int j=0;j<5;j++){
							 openSlot(currentLine, j);
							 if( !("All".equals(lines[currentLine][j])  || "Collect".equals(lines[currentLine][j]) ) )
							currentWin+=Integer.parseInt(lines[currentLine][j])*SlotView._SlotView.gamestate.getTotalBet();
						 }
						 updateWin();
					 }else
						 if("Collect".equals(lines[currentLine][i])){
							 openSlot(currentLine, i);						
							 // Setting 6 lets the shared increment below raise currentLine to 7,
							 // which ends picking the same way as finishing row 4.
							 currentLine = 6;
						 }else{		 
						 openSlot(currentLine, i);
						 currentWin+=Integer.parseInt(lines[currentLine][i])*SlotView._SlotView.gamestate.getTotalBet();
						 updateWin();
					 }
						 currentLine++;
					 if(currentLine>4){
						 // showAll runs 1000 ms after the last pick, endGame 3000 ms after that,
						 // and finish 1000 ms later.
						 fl.postDelayed(new Runnable() {

								public void run() {
									showAll();
								}
							}, 1000);
					 }
				 }
			 }
	     }
      return super.onTouchEvent(event);
     }
	 /**
	  * Empty, so the back button does not close the bonus.
	  */
	 @Override
     public void onBackPressed() {
     }
	 @Override
     public boolean onKeyDown(int keyCode, android.view.KeyEvent event){
     // Before API level 7 the framework does not call onBackPressed, so the back key is routed to
     // it by hand and consumed there, since the default handling would finish the bonus. Repeats
     // of a held key are ignored. SDK is a string, hence the parse.
     if(Integer.valueOf(android.os.Build.VERSION.SDK).intValue() < Build.VERSION_CODES.ECLAIR_MR1){
             if (keyCode == android.view.KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                     onBackPressed();
                     return true;
             }
     }
     return super.onKeyDown(keyCode, event);
}
}
