/*
 * Represents one payline selector made of one or two buttons, each placed by left and top margins.
 * bgI and bgA must be assigned before setLine, because setLine sizes each button from bgI's
 * bitmap. A tap on an unselected button marks it with bgA, records pos as sv.lineSelect and draws
 * that line's shadow on the wheel. setOff clears the previous selection through sv.linesB. While
 * buttonFilter reports true, taps neither play the sound nor change the selection.
 */
package com.soldaria.slotsfree.gamecore;

import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

public class LineButton{
	
	Button left,right;
	public BitmapDrawable bgI,bgA;
	SlotView sv;
	int[] cr;
	int pos;
	
	public static ButtonFilterInterface buttonFilter;
	
	LineButton(SlotView sv,int i,int x,int y,int x1,int y1){
		this.sv = sv;
		pos = i;
		left = new Button(sv.getApplicationContext());
		right = new Button(sv.getApplicationContext());
 		// Four coordinates mark a two-button line; setLine draws the right button only when cr has
 		// more than two entries.
 		cr = new int[]{x,y,x1,y1};
	}
	
	LineButton(SlotView sv,int i,int x,int y){
		this.sv = sv;
		pos = i;
		left = new Button(sv.getApplicationContext());
		cr = new int[]{x,y};
	}
	
	void setLine(){
		lineButton(left, bgI, cr[0], cr[1]);
		if (cr.length>2)
			lineButton(right, bgI, cr[2], cr[3]);
	}
	
	void lineButton(Button bt,BitmapDrawable btm, int x,int y){
		bt.setBackgroundDrawable(btm);
		FrameLayout.LayoutParams b = new FrameLayout.LayoutParams(btm.getBitmap().getWidth(),
									btm.getBitmap().getHeight());
		b.gravity = Gravity.TOP;
		b.setMargins(x,y, 0, 0);
		bt.setLayoutParams(b);
		bt.setPadding(0, 0, 0, 0);
		
		bt.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (buttonFilter != null && buttonFilter.getStatusOfGame())
					return false;
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:

					break;
				case MotionEvent.ACTION_UP:
					v.invalidate();
					if (LineButton.this.sv.isSoundOn)
					if (LineButton.this.sv.soundClick != null) {
						LineButton.this.sv.soundClick.seekTo(0);
						LineButton.this.sv.soundClick.start();
					}
					break;
				}
				return false;
			}
		});
		
		bt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (buttonFilter != null && buttonFilter.getStatusOfGame())
					return;
				// The previously selected line is reset first, so only one line shows bgA at a
				// time. A tap on the selected line clears it.
				boolean select = view.getBackground().equals(bgI);
				setOff();
				if (select){
					view.setBackgroundDrawable(bgA);
					LineButton.this.sv.lineSelect = pos;
					LineButton.this.sv.wheel.vLine = LineButton.this;
					LineButton.this.sv.wheel.makeShadow(WheelField.lineForKey.get(pos-1));
				}
				else {
					view.setBackgroundDrawable(bgI);
					LineButton.this.sv.lineSelect = 0;
					LineButton.this.sv.wheel.shadowSprites.cleanup();
				}
			}
		});
	}

	public void setOff(){
		if (sv.lineSelect!=0){
			// linesB is indexed from 0, so lineSelect 3 resets linesB[2]; a lineSelect of 0 means
			// no line is selected.
			LineButton c = sv.linesB[sv.lineSelect-1];
			c.left.setBackgroundDrawable(c.bgI);
			if (c.right != null) {
				c.right.setBackgroundDrawable(c.bgI);
				c.right.invalidate();
			}
		}
	}
}
