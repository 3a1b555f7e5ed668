package gov.nih.nlm.wiser.common.guiLayer.tools.erg.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import gov.nih.nlm.utility.dataAccess.data.UnitSystem;

import java.lang.reflect.Type;

/**
 * This class maintains universal application settings (via shared preferences). These settings are wrapped in this
 * parent class.
 * 
 */
public class UniversalSettings {
	private static final String SETTINGS_UNIT_KEY = "ergSettingsDistUnit";
	private static final String PREFERENCES_KEY = "preferences";

	private UnitSystem mUnitSystem;
	private Type mUnitSystemType = new TypeToken<UnitSystem>() {
	}.getType();

	/**
	 * The constructor. This should be called before any access of UniversalSettings' methods. This class restores settings' values from the shared
	 * preferences.
	 * 
	 * @param c
	 *            A context (typically the parent activity).
	 */
	public UniversalSettings(Context c) {
		// Shares the "preferences" file with ErgSettings; the unit system is stored as JSON under
		// its own key.
		SharedPreferences prefs = c.getSharedPreferences(PREFERENCES_KEY, Context.MODE_PRIVATE);
		try {
			String jsonDist = prefs.getString(SETTINGS_UNIT_KEY, null);
			if(jsonDist != null) {
				mUnitSystem = new Gson().fromJson(jsonDist, mUnitSystemType);
			}
		}
		catch(Exception e) {
			Log.e(UniversalSettings.class.getName(), "There was a problem restoring the unit system from shared "
					+ "preferences. A default unit system will be chosen based on the current locale.");
		}

		// Covers both a missing key and a failed parse, so mUnitSystem is never null after
		// construction.
		if(mUnitSystem == null) {
			mUnitSystem = UnitSystem.Companion.getDefaultByLocale();
		}
	}

	/**
	 * This method sets the <code>UnitSystem</code> to use by default when kilometers appear.
	 * 
	 * @param c
	 *            (typically the parent activity).
	 * 
	 * @param unit
	 *            The new default units shown instead of kilometers.
	 */
	public void setDistanceUnit(Context c, UnitSystem unit) {
		// Skips the disk write when the unit is unchanged.
		if(mUnitSystem != unit) {
			mUnitSystem = unit;
			save(c);
		}
	}

	/**
	 * This method gets the selected <code>UnitSystem</code>.
	 * 
	 * @return The selected unit system.
	 */
	public UnitSystem getUnitSystem() {
		return mUnitSystem;
	}

	private void save(Context c) {
		Gson gson = new Gson();
		SharedPreferences.Editor editor = c.getSharedPreferences(PREFERENCES_KEY, Context.MODE_PRIVATE).edit();
		editor.putString(SETTINGS_UNIT_KEY, gson.toJson(mUnitSystem, mUnitSystemType));
		editor.commit();
	}

}
