/*
 * Static entry points hand welcome-page work to new threads running task objects, while the
 * activity shows one page in a JavaScript-enabled web view inside a frame layout. isWSReady and
 * downloadFile work on files under WelcomeScreens/<id>/<code>/ in the app's external files
 * directory, where the code comes from the languages array indexed by the language number.
 * onCreate reads the language, file path and cached flag from its starting intent. Back and the
 * game-pad B button finish the activity.
 */
package com.solsatra.android.ANMP.GloftILHM;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import com.solsatra.android.ANMP.GloftILHM.GLUtils.SUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

public class SplashScreenActivity extends Activity {
    static boolean isDownloading;
    static boolean welcomePending;
    static boolean isPau;
    static int currentLanguage;
    static int screenWidth;
    static int screenHeight;
    static int webWidth;
    static int webHeight;
    static String[] languages = {"EN", "FR", "DE", "IT", "SP", "JP", "KR", "CN", "BR", "RU"};
    // Assigned by InGameBrowser.SetBaseUrl: base + "/welcome?version=VERSION&lang=LANG&country=COUNTRY&from=FROM&device=DEVICE&firmware=FIRMWARE&androidid=ANDROIDID&udid=UDIDPHONE&hdidfv=HDIDFV"
    public static String urlTemplate;
    static String welcomeUrl;

    /**
     * Engine entry: shows the welcome screen for an id, downloading it first when it is not ready.
     */
    public static void openWS(final String id, final int language) {
        // Set before the thread starts, so the flag is already true while the open task runs.
        welcomePending = true;
        new Thread(new WelcomeOpenTask(id, language)).start();
    }

    /**
     * Engine entry: fetches the page at welcomeUrl and shows it in the splash.
     */
    public static void launchSplash(final int language) {
        new Thread(new LaunchSplashTask(language)).start();
    }

    public static void downloadWS(final String ids, final int language) {
        new Thread(new WelcomeDownloadTask(language, ids)).start();
    }

    /**
     * Returns 1 when the page for the id and language is on external storage, else 0.
     */
    public static int isWSReady(final String id, final int language) {
        // Without mounted external storage the files directory cannot be read, so the page counts
        // as not ready.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return 0;
        }
        // The language number indexes languages, so it must be 0 to 9, and any other value throws.
        // For example, id "a" with language 1 gives WelcomeScreens/a/FR/welcome.html.
        final File file = new File(SUtils.getContext().getExternalFilesDir(null) + "/WelcomeScreens/" + id + "/" + languages[language] + "/welcome.html");
        return file.exists() ? 1 : 0;
    }

    /**
     * Streams the URL's body into dir/fileName in 8192-byte chunks, creating dir first. Any I/O
     * failure propagates to the caller, and both streams are still closed.
     */
    static void downloadFile(final String url, final String dir, final String fileName) throws IOException {
        final InputStream in = new URL(url).openStream();
        try {
            // The result of mkdirs is not checked: an existing folder is fine, and if the folder
            // is still missing, the FileOutputStream throws.
            new File(dir).mkdirs();
            final OutputStream out = new FileOutputStream(new File(dir, fileName));
            try {
                final byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without the extra the language is 0, which is EN.
        currentLanguage = this.getIntent().getIntExtra("language", 0);
        final String filePath = this.getIntent().getStringExtra("filePath");
        final SplashWebView webView = new SplashWebView(this, this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebChromeClient(new SplashChromeClient(this));
        webView.setOnLongClickListener(new SplashLongClickListener(this));
        // A cached page is shown from its file; without one the page is loaded from the server.
        if (this.getIntent().getBooleanExtra("wasCached", false)) {
            webView.loadUrl("file://" + filePath);
        } else {
            webView.loadUrl(welcomeUrl);
        }
        final FrameLayout layout = new FrameLayout(this);
        // A width or height of 0 or below, which is the static default, lets that side fill the
        // frame; either way the view is centered.
        layout.addView(webView, new FrameLayout.LayoutParams(webWidth > 0 ? webWidth : FrameLayout.LayoutParams.MATCH_PARENT, webHeight > 0 ? webHeight : FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        this.setContentView(layout);
    }

    // Back and the game-pad B button close the splash.
    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_BUTTON_B) {
            this.finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
