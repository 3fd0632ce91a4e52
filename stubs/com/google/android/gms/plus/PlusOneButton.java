// Stand-in for Google's +1 button: a plain "+1" button whose press opens the +1 for its URL.
package com.google.android.gms.plus;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * Unlike Google's PlusOneButton, which extends FrameLayout, this stub is a plain Button labeled
 * +1.
 */
public class PlusOneButton extends Button
{
	private String mUrl;
	private int mRequestCode;

	public PlusOneButton(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		setText("+1");
		setOnClickListener(v -> ((Activity) getContext()).startActivityForResult(
				new Intent("com.google.android.gms.plus.action.PLUS_ONE", Uri.parse(mUrl)), mRequestCode));
	}

	public void initialize(String url, int requestCode)
	{
		mUrl = url;
		mRequestCode = requestCode;
	}
}
