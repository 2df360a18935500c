// Stand-in for the AdMob SDK (com.google.ads): a banner request and the reasons it can fail.
package com.google.ads;

public class AdRequest {
	public enum ErrorCode {
		NETWORK_ERROR
	}

	boolean testing;

	public void setTesting(boolean testing) {
		this.testing = testing;
	}
}
