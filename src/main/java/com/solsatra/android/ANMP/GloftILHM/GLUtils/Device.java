package com.solsatra.android.ANMP.GloftILHM.GLUtils;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.util.UUID;

/**
 * The device's identifiers as the Android APIs give them ("" where an API gives none), and the id
 * generated once for this installation (getHDIDFV).
 */
public class Device {
    private static final String prefsName = "Device";

    /** Spaces become '+', the form MainActivity's model list uses ("MediaPad+10+FHD"). */
    public static String getPhoneModel() {
        return Build.MODEL.replace(' ', '+');
    }

    public static String getAndroidId() {
        // A null from the API becomes "".
        return orEmpty(Settings.Secure.getString(SUtils.getContext().getContentResolver(), Settings.Secure.ANDROID_ID));
    }

    public static String getDeviceId() {
        try {
            // Without the phone-state permission getDeviceId throws SecurityException; that case
            // also gives "".
            return orEmpty(telephony().getDeviceId());
        } catch (SecurityException e) {
            return "";
        }
    }

    public static String getSerial() {
        // Returned as Build gives it, without the "" conversion of the other ids.
        return Build.SERIAL;
    }

    /** An id generated on first use and kept in the preferences, so it stays the same for this installation. */
    public static String getHDIDFV() {
        // A null default marks a missing id; the first call stores a random UUID, and every later
        // call, across restarts, returns that one.
        String id = SUtils.getPreferenceString("hdidfv", null, prefsName);
        if (id == null) {
            id = UUID.randomUUID().toString();
            SUtils.setPreference("hdidfv", id, prefsName);
        }
        return id;
    }

    private static String orEmpty(String id) {
        return id == null ? "" : id;
    }

    public static String getNetworkCountryIso() {
        // Returned as TelephonyManager gives it, without the "" conversion.
        return telephony().getNetworkCountryIso();
    }

    public static String getNetworkOperator() {
        return telephony().getNetworkOperator();
    }

    private static TelephonyManager telephony() {
        return (TelephonyManager) SUtils.getContext().getSystemService(Context.TELEPHONY_SERVICE);
    }

    /** The advertising id comes from Google Play services, which this build does not include: the device offers none. */
    public static String getGoogleAdId() {
        return "";
    }

    /** -1: no advertising id available (see getGoogleAdId). */
    public static int getGoogleAdIdStatus() {
        // Always -1 here, since getGoogleAdId always returns "".
        return getGoogleAdId().length() == 0 ? -1 : 0;
    }
}
