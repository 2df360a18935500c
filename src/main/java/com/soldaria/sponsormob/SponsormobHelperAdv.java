/*
 * Reports a download to a remote tracking endpoint at most once per install, using a private
 * marker file to remember success. reportDownload scans the app's file list for the marker, and
 * only when it is absent sends a request carrying the transaction id and the hash from
 * getUserHash. The marker is written only after a non-empty first line and an HTTP 200 response,
 * so any failed attempt is repeated on the next call.
 */
package com.soldaria.sponsormob;

import android.app.Activity;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

public class SponsormobHelperAdv extends SponsormobHelper {
	private static final String FILE_NAME = "sponsormobDownloadReported";
	
	public static void reportDownload(Activity activity, String transactionId){
		//check whether the download was already reported
		boolean found = false;
		for(String fileName : activity.fileList()){
			if(FILE_NAME.equals(fileName)){
				found = true;
			}
		}
		//if no marker file - send the report request
		if(!found){
			try {
				URL u = new URL("http://action.sponsormob.com/?e=4&t="+transactionId+"&c="+getUserHash(activity));
					try {
						URLConnection uc = u.openConnection();
						BufferedReader in = new BufferedReader(new InputStreamReader(
								uc.getInputStream()));
						String body = in.readLine();
						// Only the first line of the body is read; a missing or empty line counts
						// as a failed report.
						boolean rightBody = body != null && body.length() > 0;								    
						in.close();
						if(rightBody){
							// A connection that is not HTTP never writes the marker, so the report
							// would be sent again next time.
							if(uc instanceof HttpURLConnection) {
								HttpURLConnection huc = (HttpURLConnection) uc;
								if(huc.getResponseCode() == HttpURLConnection.HTTP_OK){
									//remember the successful report
									FileOutputStream fos = activity.openFileOutput(FILE_NAME, Activity.MODE_PRIVATE);
									fos.write("OK".getBytes());
									fos.close();
								}
							}
						}
					} catch (IOException e) {
						// Network errors are only logged; no marker is written, so the next call
						// retries.
						e.printStackTrace();
					}	
			} catch (MalformedURLException e) {               
				e.printStackTrace();
			}
		}
	}
}
