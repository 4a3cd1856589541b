package app.rating;

import android.content.Context;
import android.content.SharedPreferences;

import com.cysanex.prayforforgivenessahundredtimes.MainActivity;

public final class SettingsStore {
	public static final SettingsStore INSTANCE = new SettingsStore();
	
	private SettingsStore() {
	}

	/**
	 * Returns the stored text, or "true" when nothing is saved yet. disableIntroSetting writes
	 * "false" to the same file and key.
	 */
	public static final String getIntroSetting(Context ctx) {
		SharedPreferences prefs = ctx.getSharedPreferences("materialsample_settings", Context.MODE_PRIVATE);
		return prefs.getString(new MainActivity().getUserFirstTimeExtraKey(), "true");
	}

	/**
	 * apply writes to disk asynchronously, but a read in this process already sees the new value.
	 */
	public static final void disableIntroSetting(Context ctx) {
		SharedPreferences prefs = ctx.getSharedPreferences("materialsample_settings", Context.MODE_PRIVATE);
        SharedPreferences.Editor editorPrefs = prefs.edit();
        editorPrefs.putString(new MainActivity().getUserFirstTimeExtraKey(), "false");
		editorPrefs.apply();
	}
}
