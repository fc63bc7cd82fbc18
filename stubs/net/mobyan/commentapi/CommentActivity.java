/*
 * Stand-in for the maker's comment screen, which no registry serves here: it sends nothing and
 * shows the product id it was opened for.
 */
package net.mobyan.commentapi;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class CommentActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView view = new TextView(this);
		view.setText(String.valueOf(getIntent().getExtras()));
		setContentView(view);
	}
}
