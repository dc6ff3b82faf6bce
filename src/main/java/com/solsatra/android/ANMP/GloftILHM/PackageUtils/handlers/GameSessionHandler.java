package com.solsatra.android.ANMP.GloftILHM.PackageUtils.handlers;

import android.app.Activity;
import android.content.Intent;
import android.widget.RelativeLayout;

import com.solsatra.GLSocialLib.SocialPlugin;
import com.solsatra.android.ANMP.GloftILHM.GLUtils.SUtils;
import com.solsatra.android.ANMP.GloftILHM.GLUtils.VirtualKeyboard;
import com.solsatra.android.ANMP.GloftILHM.GLUtils.controller.HidControllerPlugin;
import com.solsatra.android.ANMP.GloftILHM.PackageUtils.PluginSystem;
import com.solsatra.glads.GLAds;

/**
 * The started game's session: sets up the keyboard, ads and plugins on the root layout, then hands
 * the activity's pause and resume on to the ads and plugins, and its results on to the plugins.
 */
public class GameSessionHandler {
	private PluginSystem pluginSystem;

	public void init(Activity activity, RelativeLayout rootLayout) {
		// Threads started by the game reach the context through SUtils.
		SUtils.setContext(activity);
		// The keyboard and ads are placed on the layout before the plugins start.
		VirtualKeyboard.Init(activity, rootLayout);
		GLAds.Init(activity, rootLayout);
		pluginSystem = new PluginSystem(new HidControllerPlugin(), new SocialPlugin());
		pluginSystem.start(activity, rootLayout);
	}

	/**
	 * init must run first; until it does, pluginSystem is null and these calls throw.
	 */
	public void onPause() {
		GLAds.onPause();
		pluginSystem.onPause();
	}

	public void onResume() {
		GLAds.onResume();
		pluginSystem.onResume();
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Whether a plugin handled the result is dropped.
		pluginSystem.onActivityResult(requestCode, resultCode, data);
	}
}
