package com.solsatra.android.ANMP.GloftILHM.PackageUtils;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

/**
 * Starts the game's plugins and hands the activity's lifecycle and results on to each of them.
 */
public class PluginSystem {

	/** A plugin overrides only the calls it needs. */
	public interface PluginListener {
		default void onCreate(Activity activity, ViewGroup viewGroup) {}
		default void onStart() {}
		default void onPluginStart(Activity activity, ViewGroup viewGroup) {}
		default void onStop() {}
		default void onPause() {}
		default void onPostPause() {}
		default void onResume() {}
		default void onPostResume() {}
		default boolean onActivityResult(int requestCode, int resultCode, Intent data) { return false; }
		default boolean handleActivityResult(int requestCode, int resultCode, Intent data) { return false; }
	}

	/**
	 * Plugins are called in the order they were passed to the constructor.
	 */
	private final PluginListener[] plugins;

	/**
	 * With no plugins, every call does nothing.
	 */
	public PluginSystem(PluginListener... plugins) {
		this.plugins = plugins;
	}

	public void start(Activity activity, ViewGroup viewGroup) {
		// Each plugin gets its create, start and plugin-start calls before the next plugin begins.
		for (PluginListener plugin : plugins) {
			plugin.onCreate(activity, viewGroup);
			plugin.onStart();
			plugin.onPluginStart(activity, viewGroup);
		}
	}

	public void onPause() {
		// Every plugin pauses before any plugin gets its post-pause call; onResume keeps the same
		// two-pass order.
		for (PluginListener plugin : plugins)
			plugin.onPause();
		for (PluginListener plugin : plugins)
			plugin.onPostPause();
	}

	public void onResume() {
		for (PluginListener plugin : plugins)
			plugin.onResume();
		for (PluginListener plugin : plugins)
			plugin.onPostResume();
	}

	/** The first plugin that handles the result keeps it from the others. */
	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		for (PluginListener plugin : plugins) {
			// handleActivityResult is asked only when onActivityResult returned false.
			if (plugin.onActivityResult(requestCode, resultCode, data) || plugin.handleActivityResult(requestCode, resultCode, data))
				return true;
		}
		return false;
	}
}
