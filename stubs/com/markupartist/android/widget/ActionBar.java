/*
 * Stand-in for the outside ActionBar widget library, which no registry serves here: a horizontal
 * bar with a title and a row of action buttons. Only the members that the project calls.
 */
package com.markupartist.android.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ActionBar extends LinearLayout {
	private final TextView title;
	private final LinearLayout actions;

	public ActionBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundColor(0xFF3F3F3F);
		title = new TextView(context);
		title.setTextColor(Color.WHITE);
		addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		actions = new LinearLayout(context);
		addView(actions, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	}

	public void setTitle(CharSequence text) {
		title.setText(text);
	}

	public void addAction(IntentAction action) {
		addAction(action, actions.getChildCount());
	}

	/** Inserts the action's button at index; the buttons after it move one place on. */
	public void addAction(final IntentAction action, int index) {
		ImageButton button = new ImageButton(getContext());
		button.setImageResource(action.drawable);
		button.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				action.context.startActivity(action.intent);
			}
		});
		actions.addView(button, index);
	}

	public void removeActionAt(int index) {
		actions.removeViewAt(index);
	}

	/** An action that starts its Intent when tapped. */
	public static class IntentAction {
		final Context context;
		final Intent intent;
		final int drawable;

		public IntentAction(Context context, Intent intent, int drawable) {
			this.context = context;
			this.intent = intent;
			this.drawable = drawable;
		}
	}
}
