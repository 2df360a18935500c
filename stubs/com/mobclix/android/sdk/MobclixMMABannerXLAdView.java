// Stand-in for the Mobclix SDK's banner view, which can't be had here. With no ad server to ask,
// getAd() leaves the banner empty.
package com.mobclix.android.sdk;

import android.app.Activity;
import android.view.View;

public class MobclixMMABannerXLAdView extends View {
	public MobclixMMABannerXLAdView(Activity activity) {
		super(activity);
	}

	public void getAd() {
	}
}
