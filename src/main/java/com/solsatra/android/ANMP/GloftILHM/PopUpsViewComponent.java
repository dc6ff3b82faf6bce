/*
 * Shows a local HTML popup in a WebView inside a padded RelativeLayout added to the manager's
 * container. load rebuilds the WebView on each call that has work to do, points it at the file
 * with size parameters, and queues a visibility update on the UI thread. The page callbacks and
 * custom link schemes turn into hide actions, external opens and bridge callbacks. getState
 * derives its code from the visible, shown, pageStarted and pageLoaded flags. setSize must run
 * before the first load, because building the WebView reads the bounds.
 */
package com.solsatra.android.ANMP.GloftILHM;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import java.io.File;

public class PopUpsViewComponent {

	WebView webView;
	RelativeLayout.LayoutParams layoutParams; 
	/**
	 * Set by setSize. left and top become the container's padding; right and bottom become the
	 * WebView's width and height and the width and height URL parameters.
	 */
	private Bounds viewConfig;
	private PopUpsWebViewClient webClient;
	private RelativeLayout webContainer;
	private PopUpsManager manager;
	/**
	 * Visibility requested by the last load call; cleared when the file is missing.
	 */
	private boolean visible = false;
	boolean shown = false;
	private boolean pageStarted = false;
	boolean pageLoaded = false;
	private boolean stateChanged = false;
	private boolean viewVisible = false;

	public PopUpsViewComponent(PopUpsManager manager)
	{
		super();
		this.manager = manager;
	}
	
	/**
	 * The view starts GONE, so nothing appears until onPageFinished applies the requested
	 * visibility. webClient must already exist when this runs.
	 */
	private void configureWebView(WebView aWebView)
	{
		aWebView.getSettings().setJavaScriptEnabled(true); //enable JavaScript in WebView
		aWebView.getSettings().setAppCacheEnabled(false); //disable caching
		aWebView.getSettings().setSupportZoom(false);

        aWebView.getSettings().setDefaultTextEncodingName("utf-8");
		aWebView.getSettings().setLightTouchEnabled(true);
        aWebView.getSettings().setLoadsImagesAutomatically(true);
		aWebView.setWebViewClient(webClient);
		aWebView.setWebChromeClient(new ConsoleLogClient(this));
		aWebView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
                aWebView.setHorizontalScrollBarEnabled(false);
                aWebView.setVerticalScrollBarEnabled(false);
		aWebView.setBackgroundColor(Color.TRANSPARENT);
	
		aWebView.setVisibility(View.GONE);
	}

	/**
	 * Resets the load flags, reports -1 to native code, and hides the popup if it was on screen.
	 */
	final void onPageError(PopUpsWebViewClient client, WebView webView, int error, String desc, String failingUrl)
	{
	       client.firstLoad = true;
	       pageLoaded = false;
	       viewVisible = false;
	       stateChanged = true;
	       PopUpsBridgeClass.OnErrorMessage(PopUpsManager.PopUpsError.E_UNDEFINED.getCode());

	       if (shown)
	        {
	            hide();
	        }
	}
	
	/**
	 * pageStarted is never cleared in this class, so once any page has started, getState reports
	 * at least the invisible state.
	 */
	final void onPageStarted(PopUpsWebViewClient client, WebView webView, String url, Bitmap icon)
	{
            
          client.firstLoad = false;
          client.pageLoaded = false;         
	  pageStarted = true;
	}

	/**
	 * Reports every navigation to native code, then handles it by scheme and always returns true,
	 * so the WebView never navigates on its own. For example, "xpromo:abc" hides the popup and
	 * opens "abc" outside the app. "http:" links open outside without hiding, and any other
	 * scheme, "https:" included, only hides.
	 */
	final boolean shouldOverrideUrl(PopUpsWebViewClient client, WebView view, String url)
	{               
                 PopUpsBridgeClass.OnAssetTracking(url);
    
		if (url.startsWith("goto:")) 
                {
			hide();		
		} 
                else if (url.startsWith("exit:"))
		{
			// Marking the client's page as loaded makes later onPageFinished calls from that
			// client do nothing.
			client.pageLoaded = true;
			hide();
		}
		else if (url.startsWith("xpromo:"))
		{
			hide();

			String url_modified = url.replace("xpromo:", "");

			manager.openUrl(url_modified);
		}
		else if (url.startsWith("http:"))
		{
			manager.openUrl(url);
		}
		else
		{			
			hide();		
		}

		return true;
	}
	
	/**
	 * Unless the client has been marked loaded, applies the visibility requested by the last load:
	 * VISIBLE if it asked for visible, else GONE.
	 */
	final void onPageFinished(PopUpsWebViewClient client, WebView webView, String url)
	{        

            if (!client.pageLoaded)
	        {
	            int state = webView.getVisibility();

	            if (!visible)
	            {
	                state = View.GONE;
	                shown = false;
	            }
	            else
	            {
	                shown = true;
	                state = View.VISIBLE;
	            }

	            pageLoaded = true;
	            webView.setVisibility(state);

	            viewVisible = true;
	            stateChanged = true;
	        }
	}  
	
	/**
	 * Acts only when a WebView exists: its container is removed from the manager's layout and the
	 * view destroyed; the client reference is dropped as well.
	 */
	private void destroyWebView() {
		if (this.webView != null) {
			webView.setVisibility(View.GONE);
			manager.getContainer().removeView(webContainer);
			this.webContainer = null;       
			webView.destroy();
			webView = null;
		}
		
		if (this.webClient != null) {
			this.webClient = null;
		}
	}
	
	/**
	 * For example, setSize(10, 20, 300, 200) gives a 300x200 WebView pinned to the top-left of a
	 * container padded 10 from the start edge and 20 from the top.
	 */
	private RelativeLayout.LayoutParams createLayoutParams() {
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(this.viewConfig.right, this.viewConfig.bottom);
		
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		
		return layoutParams;
	}
	
	/**
	 * The container must exist before the WebView is added to it, and the client must exist before
	 * configureWebView attaches it.
	 */
	private void createWebView() {
		
		createContainer();
		
		this.webClient = new PopUpsWebViewClient(this);
		this.webView = new WebView(manager.getActivity());
		
		this.configureWebView(webView);
		
		// Set layout params		
		layoutParams = this.createLayoutParams();
		
		webContainer.addView(webView, layoutParams);
	}

	private void createContainer() {
		webContainer = new RelativeLayout(manager.getActivity());
		// Padding is relative, so in right-to-left layouts the left value pads the right edge.
		webContainer.setPaddingRelative(this.viewConfig.left, this.viewConfig.top, 0, 0);	
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		manager.getContainer().addView(webContainer, layoutParams);
	}

	/**
	 * Returns 2 when a WebView exists and visibility was requested, and 1 when the page is loaded
	 * but not shown or any page has started. -1 is returned only when pageLoaded is true, no page
	 * has started, and there is either no WebView or it is marked shown.
	 */
	public int getState()
		{
			if(webView != null && visible)
			{
				return PopUpsManager.ViewState.E_VS_VISIBLE.getCode();
			}
			else if(	( webView != null && shown == false && pageLoaded)
					|| 	( pageStarted ))
			{
				return PopUpsManager.ViewState.E_VS_INVISIBLE.getCode();
			}
			else if(!pageLoaded)
			{
				return PopUpsManager.ViewState.E_VS_INVISIBLE.getCode();
			}
			
			return PopUpsManager.ViewState.E_VS_UNDEFINED.getCode();
		}
	
	/**
	 * A hidden request with no WebView does nothing and returns -1. A visible request rebuilds the
	 * view and loads the file, returning 0 or 1. A hidden request with an existing view rebuilds
	 * it hidden and returns -1.
	 */
	public PopUpsManager.PopUpsError load(boolean visible, String path, String aParam) {
		
		this.visible = visible;
		PopUpsManager.PopUpsError result = PopUpsManager.PopUpsError.E_UNDEFINED;
		
		if (visible || webView != null) { // nothing to do when hidden and no webview exists
			if (visible) 
			{
				this.destroyWebView(); //DestroyWebView if visible to replace the html file
				this.createWebView(); //CreateWebView configure webview
				
				// A missing file reports code 1 and continues as a hidden load, so the view just
				// built is rebuilt hidden below.
				File file = new File(path); //Get path to create a file
				if (!file.exists())
				{					
					PopUpsBridgeClass.OnErrorMessage(PopUpsManager.PopUpsError.E_FILE_NOT_VALID.getCode());
					result = PopUpsManager.PopUpsError.E_FILE_NOT_VALID;
					// The view is rebuilt hidden below, and the field says so too.
					visible = false;
					this.visible = false;
				}
				else {
			
					if (webView != null)
					{						
						if (manager != null) {
							String url = "file:///" + path + "?OS=android&width=" + Integer.toString(this.viewConfig.right) + "&height=" + Integer.toString(this.viewConfig.bottom); //Set url with params width and height should be integer
							if (!(aParam==null) && !aParam.isEmpty())
							{
								url = url + "&" + aParam;
							}
                    
   		                        webView.loadUrl(url); //Load the local file in the webview
		 		                webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		 		                result = PopUpsManager.PopUpsError.E_SUCCESSFUL;
						}
					}
					else									
					{
						result = PopUpsManager.PopUpsError.E_FAILED_TO_CREATE_WEBVIEW;
					} 
				}														
			}
			
			// Read before the hidden-case rebuild. On a visible load it comes from the freshly
			// configured view, so it is GONE.
			int visibility = webView.getVisibility();	
			
			if(!visible)
			{
				this.destroyWebView(); //DestroyWebView to reset the view
				this.createWebView(); //CreateWebView configure webview
			}
			
			// The visibility change is applied on the UI thread, using both the requested flag and
			// the visibility read above.
			manager.getActivity().runOnUiThread(new ViewVisibilityTask(this, visible, visibility));		
			
		}
		
		return result;
	}
	
	public void setSize(int left, int top, int right, int bottom) {
		this.viewConfig = new Bounds(this, left, top, right, bottom);
	}

	/**
	 * Unlike destroyWebView, this also detaches the WebView from its container before destroying
	 * it.
	 */
	public void destroy() {
		
		if (this.webView != null) {
			webView.setVisibility(View.GONE);
			manager.getContainer().removeView(webContainer);
			this.webContainer.removeView(webView);
			this.webContainer = null;
			webView.destroy();
			webView = null;
		}
		
		if (this.webClient != null) {
			this.webClient = null;
		}

	}

	/**
	 * load(false) rebuilds an existing WebView hidden, so the container made non-clickable here is
	 * the new one.
	 */
	public void hide() {

		load(false, "", "");				
		webContainer.setClickable(false);

	}

	
}
