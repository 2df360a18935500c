/*
 * Data holder for a named button: two bitmap drawables and int fields x, y and c, with only the
 * name set by the constructor.
 */
package com.soldaria.slotsfree.gamecore;

import android.graphics.drawable.BitmapDrawable;

public class ButtonInfo {
	BitmapDrawable buttonLinesActive;
	BitmapDrawable buttonInactive;
	int x,y;
	int c;
	String name;
	
	public ButtonInfo(String name) {
		this.name = name;
	}

}
