// Stand-in for the AdMob SDK (com.google.ads): the callback an AdView reports a failed load to.
package com.google.ads;

public interface AdListener {
	void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode error);
}
