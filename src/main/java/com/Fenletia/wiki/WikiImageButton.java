package com.Fenletia.wiki;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The wiki button on the record screen; it works as WikiImageView does.
 */
public class WikiImageButton extends WikiImageView
{
	public WikiImageButton(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
}
