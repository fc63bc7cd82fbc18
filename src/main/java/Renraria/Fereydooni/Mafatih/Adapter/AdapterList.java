/*
 * Turns each string of an array into a list row: it sets the text of the view with id item to the
 * string and gives it the asset font BTABASSO.TTF and the size passed to the constructor. A row is
 * inflated only when the list hands over no recycled view, and the font is loaded again on every
 * call.
 */
package Renraria.Fereydooni.Mafatih.Adapter;

import Renraria.Fereydooni.Mafatih.R;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

public class AdapterList extends ArrayAdapter<String>{
	Context context;
	int textViewResourceId;
	Activity activity;
	int FontSize;
	/**
	 * FontSize goes straight to setTextSize, so it is read as scaled pixels; both callers shown
	 * pass 20.
	 */
	public AdapterList(Context context, int textViewResourceId, String[] objects,int FontSize) {
		super(context, textViewResourceId, objects);
		this.context=context;
		this.textViewResourceId=textViewResourceId;
		this.FontSize=FontSize;
	}
	public void setActivity(Activity activity) {
		this.activity=activity;	     
	}
	public View getView(int position, View convertView, ViewGroup parent) {
		View v=convertView;
		if (v==null) {
			LayoutInflater vi=(LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// The layout passed in must hold a TextView with id item, or the lookup below returns
			// null and setText throws.
			v=vi.inflate(textViewResourceId, null);
		}
		TextView textView=(TextView)v.findViewById(R.id.item);
		textView.setText(getItem(position));
		Typeface font1= Typeface.createFromAsset(context.getAssets(),"fonts/BTABASSO.TTF");
		textView.setTypeface(font1);
		textView.setTextSize(FontSize);
		return v;
	}
}
