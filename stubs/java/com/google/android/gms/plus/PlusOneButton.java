// A stand-in for Google Play services' +1 button: a frame holding a Button; set up with the address
// to +1, a click hands the listener the intent of the +1 screen for that address.
package com.google.android.gms.plus;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

public class PlusOneButton extends FrameLayout {
	public interface OnPlusOneClickListener {
		void onPlusOneClick(Intent intent);
	}

	private int size;
	private int annotation;
	private String url;
	private OnPlusOneClickListener listener;

	public PlusOneButton(Context context) {
		super(context);
		Button button = new Button(context);
		button.setText("+1");
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// A null listener throws here; the real button then opens the +1 screen itself.
				listener.onPlusOneClick(url == null ? null : new Intent("com.google.android.gms.plus.action.PLUS_ONE",
						Uri.parse(url)).putExtra("size", size).putExtra("annotation", annotation));
			}
		});
		addView(button);
	}

	public void setAnnotation(int annotation) {
		this.annotation = annotation;
	}

	public void setSize(int size) {
		this.size = size;
	}

	public void setOnPlusOneClickListener(OnPlusOneClickListener listener) {
		this.listener = listener;
	}

	/** Sets up the button for an address. */
	public void a(String url, OnPlusOneClickListener listener) {
		this.url = url;
		this.listener = listener;
	}
}
