// Stand-in for the Tapjoy SDK, which can't be had here: the connect request sends nothing.
package com.tapjoy;

import android.content.Context;

public class TapjoyConnect {
	public static void requestTapjoyConnect(Context context, String appId, String secretKey) {
	}
}
