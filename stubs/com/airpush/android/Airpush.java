// Stand-in for the Airpush SDK, which can't be had here: registering the app sends nothing.
package com.airpush.android;

import android.content.Context;

public class Airpush {
	public Airpush(Context context, String appId, String apiKey, boolean test, boolean enableSdk,
			boolean enableIcon) {
	}
}
