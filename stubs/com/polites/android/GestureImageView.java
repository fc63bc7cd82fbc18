/*
 * Stand-in for the outside GestureImageView library, which no registry serves here: an ImageView
 * that shows the bitmap it is given (the project calls only ImageView's own members).
 */
package com.polites.android;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class GestureImageView extends ImageView {
	public GestureImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
