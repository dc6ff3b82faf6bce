/*
 * Static entry points connecting native code with PopUpsManager. Native code calls in to create,
 * show, hide, size and destroy the popup, and the four native methods carry view state, download
 * state, tracking and error codes back out. InitBridgeLibrary must run first, because the methods
 * that post to the UI thread use the stored activity.
 */
package com.solsatra.android.ANMP.GloftILHM;

import android.app.Activity;
import android.widget.RelativeLayout;

import java.util.concurrent.FutureTask;

public class PopUpsBridgeClass {	
	
	/**
	 * Set by InitBridgeLibrary; DestroyPopUps, ShowPopUpsView and HidePopUpsView post their work
	 * through it.
	 */
	static Activity activity = null;
	
	public static boolean InitPopUps()
	{
				
		return PopUpsManager.GetInstance().createViewComponent();
		
	}	
	
	public static void InitBridgeLibrary( Activity activity , RelativeLayout container) {	
		
		PopUpsManager.GetInstance().init(activity, container);
		PopUpsBridgeClass.activity = activity;

	}
	
	public static int PopUpsViewState() {
		
		return  PopUpsManager.GetInstance().getViewState();
		
	}
	
	public static void OnViewState(int state)
	{
		PopUpsBridgeClass.nativeOnViewState(state);
		
	}
	
	public static void OnDownloadState(int state)
	{
		PopUpsBridgeClass.nativeOnDownloadState(state);
		
	}
	
	public static void OnAssetTracking(String action)
	{
		PopUpsBridgeClass.nativeOnAssetTracking(action);		
	}	
	
	public static void OnErrorMessage(int error)
	{
		
		PopUpsBridgeClass.nativeOnErrorMessage(error);

	}
	
	public static void DestroyPopUps()
	{
		
		activity.runOnUiThread(new PopUpsDismissTask());

	}

	/**
	 * Runs the load on the UI thread and blocks the calling thread until it returns its result.
	 * Any exception leaves E_UNDEFINED, so the caller gets -1.
	 */
	public static int ShowPopUpsView(String filePath, String languageCode) {

		PopUpsManager.PopUpsError res = PopUpsManager.PopUpsError.E_UNDEFINED;

		try {

			FutureTask<PopUpsManager.PopUpsError> task = new FutureTask<PopUpsManager.PopUpsError>( new PopUpsErrorCallable(filePath, languageCode));
			activity.runOnUiThread(task);
			res = task.get();
			
		} catch (Exception e) {

		}

		return res.getCode();
	}
	
	public static void HidePopUpsView()
	{
		
		activity.runOnUiThread(new PopUpsCloseTask());
		
	}
	
	/**
	 * Calls the view component directly on the caller's thread, so InitPopUps must have created it
	 * first.
	 */
	public static void SetPopUpsViewSize(int x, int y, int w, int h) {
		
		PopUpsManager.GetInstance().setViewSize(x, y, w, h);
		
	}
	
	public static native void nativeOnViewState(int state);
	public static native void nativeOnDownloadState(int state);
	public static native void nativeOnErrorMessage(int error);
	public static native void nativeOnAssetTracking(String action);
	

}
