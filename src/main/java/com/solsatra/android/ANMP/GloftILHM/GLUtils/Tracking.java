package com.solsatra.android.ANMP.GloftILHM.GLUtils;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Install and launch tracking. Each request runs as a TrackingTask on its own thread; the lock
 * sends them one at a time.
 */
public class Tracking {
    static final Lock sendLock = new ReentrantLock();
    // InGameBrowser.SetBaseUrl sets this from the server base URL.
    public static String baseUrl = null;
    static int connectTimeout = 10000;
    static String prefsName = "Tracking";
    // Launch and referrer reports are sent once per value of this.
    static String trackingVersion = "1.1.0p";
    private static int flags = 0;

    /** The tracking URL with the game and device identifiers encrypted into its data parameter. */
    static String buildURL(String base) {
        // Only the data parameter is encrypted; its URL-safe Base64 form goes into the query
        // unescaped.
        return base + "?data=" + Encrypter.crypt("from=ILHM&version=" + trackingVersion + "&device=" + Device.getPhoneModel() + "&androidid=" + Device.getAndroidId() + "&hdidfv=" + Device.getHDIDFV());
    }

    /** True when all the given flag bits are set. */
    static boolean testFlags(int mask) {
        // With flags 17 (bits 16 and 1), testFlags(17) and testFlags(1) are true, testFlags(3) is
        // false.
        return (flags & mask) == mask;
    }

    static void clearFlags() {
        flags = 0;
    }

    /**
     * The engine's entry: mode 1 reports a launch, 2 a check sent only when the flags 17 are set,
     * 3 the install referrer. The query is appended to the URL as it is.
     */
    public static void SendTracking(String query, int mode, int newFlags) {
        // Flags accumulate across calls; only clearFlags resets them.
        flags |= newFlags;
        // Returns at once; the task's lock, not this call, orders the sends.
        new Thread(new TrackingTask(query, mode)).start();
    }
}
