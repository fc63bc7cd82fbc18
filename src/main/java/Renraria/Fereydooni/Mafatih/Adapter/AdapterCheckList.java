package Renraria.Fereydooni.Mafatih.Adapter;

import android.content.Context;

/**
 * Check list of the favourites in selection mode: each row of the given layout is checkable and
 * shows its title like AdapterList. Ids are the row positions, so ListView.getCheckItemIds gives
 * the positions of the checked rows.
 */
public class AdapterCheckList extends AdapterList{
	public AdapterCheckList(Context context, int textViewResourceId, String[] objects) {
		super(context, textViewResourceId, objects, 20);
	}
	@Override
	public boolean hasStableIds() {
		return true;
	}
}
