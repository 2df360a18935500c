/*
 * Builds a per-device identifier string from telephony and Android settings values, for use by the
 * download report in the same package; getUserHash hashes the Android ID, device ID and SIM serial
 * into a UUID, and is4plus picks which of them are used.
 */
package com.soldaria.sponsormob;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.util.UUID;

public class SponsormobHelper {

	protected static String getUserHash(Activity activity){
		final TelephonyManager tm = (TelephonyManager) activity.getBaseContext().getSystemService(Context.TELEPHONY_SERVICE);
		UUID deviceUuid;
		String tmDevice, tmSerial, androidId;
		if(is4plus()){
		    tmDevice = "" + tm.getDeviceId();
		    tmSerial = "" + tm.getSimSerialNumber();
		    androidId = "" + Settings.Secure.getString(activity.getContentResolver(),Settings.Secure.ANDROID_ID);
		    // String concatenation turns a null result into the text "null" before hashing; the
		    // device hash fills the high 32 bits and the SIM hash, masked to stop sign extension,
		    // the low 32 bits.
		    deviceUuid = new UUID(androidId.hashCode(), ((long)tmDevice.hashCode() << 32) | (tmSerial.hashCode() & 0xffffffffL));
		} else {
			androidId = "" + Settings.Secure.getString(activity.getContentResolver(),Settings.Secure.ANDROID_ID);
			deviceUuid = new UUID(androidId.hashCode(), 0L);
		}
		return deviceUuid.toString();		
	}

	protected static boolean is4plus(){
		// Only the SDK string "3" counts as below 4; any other value returns true.
		return !"3".equals(Build.VERSION.SDK);
	}
	
}
