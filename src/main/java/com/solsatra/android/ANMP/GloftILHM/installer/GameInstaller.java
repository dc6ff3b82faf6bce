package com.solsatra.android.ANMP.GloftILHM.installer;

import android.app.Activity;
import android.os.Bundle;

/**
 * Started by MainActivity (request 100) before the game. The game's files come with the package,
 * so there is nothing to install: it answers 1, and the game starts.
 */
public class GameInstaller extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The result must be set before finish so that the caller receives it.
		setResult(1);
		finish();
	}
}
