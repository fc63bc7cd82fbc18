/*
 * Click handler that starts an activity with an Id extra chosen from its position and count. With
 * count 4, positions 0, 1, 3 and 2 map to Id 1, 2, 2 and 3, and position 2 also finishes the host
 * activity. With count 7, it sends testId as position plus one.
 */
package Renraria.Fereydooni.Mafatih;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

public class MyOnClickListener implements View.OnClickListener {

	private final int position;
	private final Context myContext;
	private  int count;
	public MyOnClickListener(int position, Context context,int count) {
		this.position = position;
		this.myContext=context;
		this.count=count;
	} 

	public void onClick(View v) {
		if (count==4) {
			if (position==1) {Intent i = new Intent();i.putExtra("Id", position+1);myContext.startActivity(i);}
			if (position==0) {Intent i = new Intent();i.putExtra("Id",1);myContext.startActivity(i);}
			if (position==3) {Intent i = new Intent();i.putExtra("Id", 2);myContext.startActivity(i);}
			// The cast requires myContext to be an Activity whenever position 2 is clicked with
			// count 4.
			if (position==2) {((Activity)myContext).finish(); Intent i = new Intent();i.putExtra("Id", 3);myContext.startActivity(i);}
		}
		if (count==7) {Intent i = new Intent();i.putExtra("testId",position+1);myContext.startActivity(i);}
	}
}
