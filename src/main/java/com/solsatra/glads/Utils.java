/*
 * Static helpers that wrap device, encryption, connectivity, location and in-game browser
 * utilities from the game package, plus plain text file reading and writing under the app's
 * internal files directory. getContext prefers the ad parent view's context, and both file helpers
 * resolve their paths through it.
 */
package com.solsatra.glads;

import android.content.Context;
import android.net.ConnectivityManager;

import com.solsatra.android.ANMP.GloftILHM.GLUtils.Device;
import com.solsatra.android.ANMP.GloftILHM.GLUtils.Encrypter;
import com.solsatra.android.ANMP.GloftILHM.GLUtils.SUtils;
import com.solsatra.android.ANMP.GloftILHM.InGameBrowser;
import com.solsatra.android.ANMP.GloftILHM.PackageUtils.AndroidUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

class Utils {

	public static String crypt(String s) {
		return Encrypter.crypt(s);
	}
	
	public static String getAndroidId() {
		return Device.getAndroidId();
	}
	
	public static String getConnectionType() {
		int status = SUtils.CheckConnectionType();
		// Any connection type other than Wi-Fi is reported as cellular, including no connection.
		return status == ConnectivityManager.TYPE_WIFI ? "wifi" : "cellular";
	}

	public static Context getContext() {
		// Falls back to the SUtils context when no ad parent view is set.
		return GLAds.getParentView() != null ? GLAds.getParentView().getContext() : SUtils.getContext();
	}	
	
	public static String getDeviceId() {		
		return Device.getDeviceId();
	}
	
	public static String getGameCode() {
		return "ILHM";
	}
	
	public static String getGameVersion() {
		return "1.1.0p";
	}
	
	public static String getGoogleAdId() {	
		return Device.getGoogleAdId();
	}
	
	public static int getGoogleAdIdStatus() {
		return Device.getGoogleAdIdStatus();
	}
	
	public static String getHDIDFV() {
		return Device.getHDIDFV();
	}
	
	public static String getNetworkCountryIso() {
		return Device.getNetworkCountryIso();
	}
	
	public static String getNetworkOperator() {
		return Device.getNetworkOperator();
	}
	
	public static float getUserLocationAccuracy() {
		return AndroidUtils.getUserLocationAccuracy();
	}
	
	public static double getUserLocationLatitude() {
		return AndroidUtils.getUserLocationLatitude();
	}
	
	public static double getUserLocationLongitude() {
		return AndroidUtils.getUserLocationLongitude();
	}
	
	public static int getUserLocationStatus() {
		return AndroidUtils.getUserLocationStatus();
	}
	
	/**
	 * Copies the current language and account identifiers from GLAds into InGameBrowser's static
	 * fields before opening it, so the browser sees up-to-date values.
	 */
	public static void openInGameBrowserWithUrl(String url) {
		InGameBrowser.languageIndex = GLAds.getLgIdx();
		InGameBrowser.anonymousId = GLAds.getAnonymous();
		InGameBrowser.facebookId = GLAds.getFbId();
		InGameBrowser.solsatraAccount = GLAds.getGlAcc();
		InGameBrowser.showInGameBrowserWithUrl(url);
	}

	/**
	 * dir is appended straight to the files directory path, so it needs a leading separator, e.g.
	 * "/ads". A missing file or any error returns null, while an empty file returns "".
	 */
	public static String readFile(String dir, String fileName) {
		int bytesRead = 0;
		File file;
		String result = "";
		FileReader reader = null;
		
		try {
			File path = new File(getContext().getFilesDir().getAbsolutePath() + dir);
			// Creates the directory, so a read of a missing file still leaves it behind.
			path.mkdirs();
			file = new File(path, fileName);
			
			reader = new FileReader(file);
			// Text is read in chunks of up to 1,024,000 chars: a full chunk is appended whole and
			// a shorter one is cut to bytesRead, e.g. a 2,500-char file takes one read of 2,500
			// and then ends on -1.
			char[] buffer = new char[1024000];			
			
			while(true)			{
				bytesRead = reader.read(buffer);		
				
				if (bytesRead != -1) {
					if (bytesRead == 1024000) {
						result = result + (new String(buffer));
					}
					else {
						String tmp = new String(buffer);
						String subbed = tmp.substring(0, bytesRead);						
						result = result + subbed;
					}
				}	
				else {
					break;
				}
			}			
		}		
		catch (FileNotFoundException e) {
			result = null;
		}
		catch (IOException e) {
			result = null;
		}
		catch (Exception e) {
			result = null;
		}
		finally {
			try {
				if (reader != null) {
					reader.close();
				}
			}
			catch (IOException e) {
			}
		}
		
		return result;
	}
	
	/**
	 * A null fileContent deletes the file; otherwise the file is overwritten, since append is
	 * false. IO errors are ignored, so callers get no sign that a write failed.
	 */
	public static void writeFile(String dir, String fileName, String fileContent) {
		File file;		
		FileWriter writer = null;
		try {
			File path = new File(getContext().getFilesDir().getAbsolutePath() + dir);
			path.mkdirs();
			file = new File(path, fileName);

			if (fileContent != null){
				writer = new FileWriter(file, false);
				writer.write(fileContent);
				writer.flush();
			}
			else {
				file.delete();
			}
		}
		catch(IOException e) {
			
		}		
		finally {
			try {
				if (writer != null) {
					writer.close();
				}
			}
			catch (IOException e) {
			}
		}
	}
	
}
