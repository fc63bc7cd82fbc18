package Renraria.Fereydooni.Mafatih.Util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.io.IOException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import net.mobyan.logApi.logError;

/**
 * The main database (tables Data, LastNumber, Trans and Favorites). It ships in the assets and is
 * copied to the app's database file on first run; the splash copies it again when its version
 * changes.
 */
public class DataBase extends SQLiteOpenHelper {
	private static final String DB_NAME = "mafatih.db";
	private final Context myContext;
	private final String name;

	public DataBase(Context context) {
		this(context, DB_NAME);
	}

	protected DataBase(Context context, String name) {
		super(context, name, null, 1);
		this.myContext = context;
		this.name = name;
	}

	/**
	 * Copies the database from the assets when the app has no database file yet.
	 */
	public void createDataBase() throws IOException {
		if (!myContext.getDatabasePath(name).exists()) {
			copy();
		}
	}

	/**
	 * Replaces the app's database file with the one in the assets.
	 */
	public void copyDataBase() {
		try {
			copy();
		} catch (IOException e) {
			logError.getInstance().LogError(e);
		}
	}

	public SQLiteDatabase openDataBase() {
		return getWritableDatabase();
	}

	private void copy() throws IOException {
		close();
		myContext.deleteDatabase(name);
		File file = myContext.getDatabasePath(name);
		file.getParentFile().mkdirs();
		InputStream in = myContext.getAssets().open(name);
		OutputStream out = new FileOutputStream(file);
		byte[] buffer = new byte[8192];
		int length;
		while ((length = in.read(buffer)) > 0) {
			out.write(buffer, 0, length);
		}
		out.close();
		in.close();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
