/*
 * Process-wide singleton that holds the activity, the layout popups are added to, and the current
 * PopUpsViewComponent. The bridge and the component reach each other through it. init must supply
 * the activity and container before a component is created, and dismissPopUp clears all three, so
 * init is needed again after it. The two enums define the integer codes that cross to native code.
 */
package com.solsatra.android.ANMP.GloftILHM;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.RelativeLayout;

public class PopUpsManager {
        
        ProgressDialog progressDialog;
 
        Activity activity;        
        
        	private RelativeLayout container;
        	private int originX = 0, originY = 0;		
        	private PopUpsViewComponent viewComponent = null;

        	private PopUpsManager() { } //private constructor
        	private static PopUpsManager instance;
        
            /**
             * Created lazily on the first call and kept for the rest of the process.
             */
            public static PopUpsManager GetInstance() {
                
                if(instance==null) {                        
                    instance = new PopUpsManager();
                }
                return instance; 
            }
            
            /**
             * With no component, error code 6 is reported to native code and also returned;
             * otherwise the component's own result is returned unchanged.
             */
            public PopUpsError loadPopUp(boolean visible, String path, String aParam)
        	{
        		PopUpsError result = PopUpsError.E_UNDEFINED;
        		
        		if (getViewComponent() == null)
        		{
        			result = PopUpsError.E_FAILED_TO_CREATE_WEBVIEW;
        			reportError(result.getCode());
        		}
        		else
        		{
        			result = getViewComponent().load(visible, path, aParam);
        		}
        		
        		return result;            			
        	}
            
            public void reportError(int aError)
        	{
        		PopUpsBridgeClass.OnErrorMessage(aError);    		
        	}
            
            /**
             * The third and fourth values are used downstream as the web view's width and height,
             * which is what the bridge passes as w and h.
             */
            public void setViewSize(int left, int top, int right, int bottom)
        	{
        		getViewComponent().setSize(left, top, right, bottom);
        	
        	}

        	/**
        	 * If either argument is null, -1 is reported and any previously stored activity and
        	 * container stay in place.
        	 */
        	public void init(Activity activity, RelativeLayout container)
        	{
        		if (activity != null && container != null)
        		{
        			this.activity = activity;
        			this.container = container;
        		}
        		else
        		{
        			reportError(PopUpsError.E_UNDEFINED.getCode());
        		}
        	}
        	
        	/**
        	 * Null or empty URLs are ignored, and a failed launch, such as no app handling the
        	 * URL, is silently dropped.
        	 */
        	public void openUrl(String url)
        	{
        		if (url != null && !url.isEmpty())
        		{
        			 try {                            
                         
                         Intent runtimeLinkIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                         activity.startActivity(runtimeLinkIntent);

                         } catch (Exception e) {

                         }
        		}
        	}
        	
        	public void showUrl(String url, boolean visible)
                {
                    this.activity.runOnUiThread(new ProgressDialogTask(this, visible, url));
                }     
        	
        	/**
        	 * Replaces any earlier component; the result is always true, since new never yields
        	 * null.
        	 */
        	public boolean createViewComponent()
        	{
        		viewComponent = new PopUpsViewComponent(this);
        		return viewComponent != null;
        	}
        	
        	public void hideView()
        	{
        		getViewComponent().hide();
        	}
        	
        	/**
        	 * Returns -1 when no component exists, otherwise the component's own state code.
        	 */
        	public int getViewState()
        	{
        		int result = ViewState.E_VS_UNDEFINED.getCode();
        		
        		if (getViewComponent() != null)
        		{
        			result = getViewComponent().getState();
        		}
        		
        		return result;
        	}

        	
        	/**
        	 * The order matters: destroy needs the container still set, and showUrl needs the
        	 * activity to post its task, so both are cleared only afterwards.
        	 */
        	public void dismissPopUp()
        	{
        		viewComponent.destroy();
                this.showUrl("", false);
        		viewComponent = null;
        		container = null;
        		activity = null;        		
        	}
        	
        	public PopUpsViewComponent getViewComponent() {
				return viewComponent;
			}

			public RelativeLayout getContainer() {
				return container;
			}

			public Activity getActivity() {
				return activity;
			}
                
                

/**
 * The integer codes are what crosses to native code through getCode.
 */
public enum PopUpsError{
    	E_UNDEFINED(-1),
    	E_SUCCESSFUL(0), 
		E_FILE_NOT_VALID(1), 
		E_FILE_DOWNLONDING(2), 
		E_FILE_DOWNLOND_FAILED(3), 
		E_BRIDGE_CLASS_NEVER_INIT(4),
		E_UNZIP_FAILED(5),
		E_FAILED_TO_CREATE_WEBVIEW(6);
    	
    	private final int code;
    	
    	PopUpsError(int code)
    	{
    		this.code = code;
    	}   
    	
    	public int getCode()
    	{
    		return this.code;
    	}
    }

/**
 * Codes returned to native code by getViewState.
 */
public enum ViewState{
                    	
        E_VS_UNDEFINED(-1),
    	E_VS_NOT_DOWNLOAD(0),
    	E_VS_INVISIBLE(1),
	E_VS_VISIBLE(2); 
		
		private final int code;
		
		ViewState(int code)
        	{
        		this.code = code;
        	}  
		
		public int getCode()
    	{
    		return this.code;
    	}
	}
}
