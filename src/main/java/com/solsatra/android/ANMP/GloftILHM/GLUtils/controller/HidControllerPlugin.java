/*
 * Ties HID controller listening to the activity lifecycle through PluginSystem. Resume and pause
 * forward to StandardHIDController's static resume and pause calls. The other callbacks do
 * nothing, and onActivityResult always returns false.
 */
package com.solsatra.android.ANMP.GloftILHM.GLUtils.controller;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import com.solsatra.android.ANMP.GloftILHM.PackageUtils.PluginSystem;

public class HidControllerPlugin implements PluginSystem.PluginListener {

    @Override
    public void onCreate(Activity activity, ViewGroup viewGroup) {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent intent) {
        return false;
    }

    @Override
    public void onResume() {
        StandardHIDController.ResumeControllerListener();
    }

    @Override
    public void onPause() {
        StandardHIDController.PauseControllerListener();
    }
}
