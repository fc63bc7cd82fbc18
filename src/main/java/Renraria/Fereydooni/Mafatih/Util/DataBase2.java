package Renraria.Fereydooni.Mafatih.Util;

import android.content.Context;

/**
 * The second database (table HasAudio), shipped and copied like DataBase.
 */
public class DataBase2 extends DataBase {
	public DataBase2(Context context) {
		super(context, "mafatih2.db");
	}
}
