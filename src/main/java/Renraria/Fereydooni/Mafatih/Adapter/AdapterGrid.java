/*
 * Supplies grid cells, each pairing a caption from items with an image resource id from images at
 * the same position, so images must be at least as long as items. The count is read once in the
 * constructor, so later changes to the list length are not reflected in getCount. getView reads
 * the "isfarsi" preference on every call, sizes the image from the screen through CastWith and
 * CastHeight, and staggers a slide-in animation by position. setActivity must be called before the
 * grid first draws, because getView reads the display through that activity.
 */
package Renraria.Fereydooni.Mafatih.Adapter;

import Renraria.Fereydooni.Mafatih.R;
import Renraria.Fereydooni.Mafatih.Util.ArabicUtilities;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.preference.PreferenceManager;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class AdapterGrid extends BaseAdapter
{
	ArrayList<String> items = new ArrayList<String>();
	ArrayList<Integer> images = new ArrayList<Integer>();
	/**
	 * Item count cached at construction; getCount returns it unchanged.
	 */
	int size;
	Context MyContext;
	public AdapterGrid(Context _MyContext, ArrayList<String> objects, ArrayList<Integer> images)
	{
		MyContext = _MyContext;
		items = objects;
		this.images = images;
		size = items.size();
	}
	public int getCount()
	{
		return size;
	}
	public Object getItem(int position)
	{
		return items.get(position);
	}
	public long getItemId(int position)
	{
		return 0;
	}
	/**
	 * Shared by all getView calls, so after each call they hold only the views of the cell bound
	 * last.
	 */
	ImageView btn;
	TextView text;
	Activity activity;
	public void setActivity(Activity activity)
	{
		this.activity = activity;
	}
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View v = convertView;
		// Read on every bind. With the default of 1 the caption is shown as stored, and any other
		// stored value sends it through ArabicUtilities.reshape.
		SharedPreferences FarsiPrefs = PreferenceManager.getDefaultSharedPreferences(MyContext);
		int isFarsi = FarsiPrefs.getInt("isfarsi", 1);
		if(v == null)
		{
			LayoutInflater vi;
			vi = (LayoutInflater) MyContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = vi.inflate(R.layout.grid_item, null);
		}
		Display display = activity.getWindowManager().getDefaultDisplay();
		int width = display.getWidth();
		int height = display.getHeight(); 
		// The image is 80 units on a 480x800 reference screen. On a 720x1280 screen, CastWith
		// gives 80*720/480 = 120 and CastHeight gives 80*1280/800 = 128.
		LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(CastWith(80, width), CastHeight(80, height));
		btn = (ImageView) v.findViewById(R.id.imagegrid);
		text = (TextView) v.findViewById(R.id.textfooter);
		btn.setLayoutParams(p);

		text.setTextSize(22);
		// The typeface is loaded from assets again on every bind.
		Typeface typeface = Typeface.createFromAsset(MyContext.getAssets(), "fonts/BTABASSO.TTF");
		text.setTypeface(typeface);

		Animation Myanim = AnimationUtils.loadAnimation(MyContext, R.anim.push_top_in);
		// The delay grows by 300 ms for each block of three positions: 0-2 wait 300, 3-5 wait 600,
		// 6-8 wait 900 and 9-11 wait 1200. Position 12 and above keep the offset from the
		// animation resource.
		if( position < 3)
		{
			Myanim.setStartOffset(300);
		}
		else if(position < 6)
		{
			Myanim.setStartOffset(600);
		}
		else if(position < 9)
		{
			Myanim.setStartOffset(900);
		}
		else if(position < 12)
		{
			Myanim.setStartOffset(1200);
		}
		btn.setAnimation(Myanim);

		if(isFarsi == 1)
		{
			text.setText(items.get(position));
		}
		else
		{
			text.setText(ArabicUtilities.reshape(items.get(position)));
		}
		text.setTextColor( Color.BLACK );
		text.setAnimation(Myanim);
		btn.setImageResource(images.get(position));
		return v;
	}
	// Scales a width given for a 480-pixel-wide screen to the actual screen width
	public int CastWith(int with, int gwith)
	{
		return (with*gwith)/480;
	}
	// Scales a height given for an 800-pixel-high screen to the actual screen height
	public int CastHeight(int height, int gheight)
	{
		return (height*gheight)/800;
	}
}
