// Stand-in for the AdMob SDK (com.google.ads): banner sizes in dp.
package com.google.ads;

public class AdSize {
	public static final AdSize BANNER = new AdSize(320);

	private final int width;
	private AdSize(int width) {
		this.width = width;
	}

	public int getWidth() {
		return width;
	}
}
