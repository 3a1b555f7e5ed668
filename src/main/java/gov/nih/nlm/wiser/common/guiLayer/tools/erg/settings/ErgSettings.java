package gov.nih.nlm.wiser.common.guiLayer.tools.erg.settings;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

/**
 * This class maintains persistent application settings (via shared preferences). See {@link UniversalSettings} for
 * the unit system setting.
 */
public class ErgSettings extends UniversalSettings {
	private static final String OVERLAY_ERGTOOL_KEY = "overlayErgTool";
	private static final String OVERLAY_SEARCHIMAGE_KEY = "overlaySearchImage";
	private static final String OVERLAY_MATERIALVIEWER_KEY = "overlayMaterialViewer";
	private static final String PREFERENCES_KEY = "preferences";

	private boolean mOverlayErgTool;
	private int mOverlayErgToolStage;
	private boolean mOverlaySearchImage;
	private boolean mOverlayMaterialViewer;

	/**
	 * The constructor. This should be called before any access of UniversalSettings' other methods. This class restores
	 * settings' values from the shared preferences.
	 *
	 * @param c A context (typically the parent activity).
	 */
	public ErgSettings(Context c) {
		super(c);

		// Both this class and UniversalSettings read the same "preferences" file, so the overlay
		// keys must stay distinct from the unit key stored there.
		SharedPreferences prefs = c.getSharedPreferences(PREFERENCES_KEY, Context.MODE_PRIVATE);
		String overlayErgTool = prefs.getString(OVERLAY_ERGTOOL_KEY, null);
		String overlaySearchImage = prefs.getString(OVERLAY_SEARCHIMAGE_KEY, null);
		String overlayMaterialViewer = prefs.getString(OVERLAY_MATERIALVIEWER_KEY, null);

		// Every overlay defaults to shown; a key that was never saved leaves the flag true.
		mOverlayMaterialViewer = mOverlaySearchImage = mOverlayErgTool = true;
		if(overlayErgTool != null)
			 mOverlayErgTool = new Gson().fromJson(overlayErgTool, boolean.class);
		// The ERG tool stage is never persisted, so each new instance starts again at stage 1.
		mOverlayErgToolStage = 1;

		if(overlaySearchImage != null)
			mOverlaySearchImage = new Gson().fromJson(overlaySearchImage, boolean.class);
		if(overlayMaterialViewer != null)
			mOverlayMaterialViewer = new Gson().fromJson(overlayMaterialViewer, boolean.class);
	}

	/**
	 * This enumeration enumerates available overlays.
	 */
	public enum OverlayType{
		ErgTool,
		SearchImage,
		MaterialViewer
	}

	/**
	 * This method defines whether a specified overlay should be displayed. This method is useful if the UI has more
	 * than one way to toggle the specified overlay (most UIs have a "never show again" checkbox).
	 *
	 * @param c			 A context (typically the parent activity).
	 * @param type       The overlay type.
	 * @param useOverlay This should be set to true if the overlay should be displayed.
	 */
	public void setUseOverlay(Context c, OverlayType type, boolean useOverlay) {
		switch(type) {
			case ErgTool:
				mOverlayErgTool = useOverlay;
				break;
			case SearchImage:
				mOverlaySearchImage = useOverlay;
				break;
			case MaterialViewer:
				mOverlayMaterialViewer = useOverlay;
				break;
			default:
				break;
		}
		// Every change writes all three flags at once, so a single call also persists any earlier
		// in-memory changes to the other two.
		save(c);
	}

	/**
	 * This method enables all overlays. This is the default state.
	 *
	 * @param c A context (typically the parent activity).
	 */
	public void resetOverlays(Context c) {
		setAllOverlays(c, true);
	}

	/**
	 * This method disables all overlays.
	 *
	 * @param c (typically the parent activity).
	 */
	public void turnOffOverlays(Context c) {
		setAllOverlays(c, false);
	}

	private void setAllOverlays(Context c, boolean useOverlay) {
		// Each overlay is saved once per iteration, so this causes three synchronous commits; the
		// stage reset only affects the ERG tool.
		for(OverlayType awareness : OverlayType.values()) {
			setUseOverlay(c, awareness, useOverlay);
			setOverlayStage(awareness, 1);
		}
	}

	/**
	 * This method defines whether a specified overlay should be displayed.
	 *
	 * @param type The overlay type.
	 * @return This should be set to true if the overlay should be displayed.
	 */
	public boolean getUseOverlay(OverlayType type) {
		switch(type) {
			case ErgTool:
				return mOverlayErgTool;
			case SearchImage:
				return mOverlaySearchImage;
			case MaterialViewer:
				return mOverlayMaterialViewer;
		}
		// Only reached if a new enum constant is added without a case here; such an overlay reads
		// as hidden.
		return false;
	}

	/**
	 * This method sets the display stage for a specified overlay. Each overlay constitutes a
	 * pipeline of stages. The stage may be set so the user may see (and interact with) each element of each stage.
	 * Some persistent UI elements may alter this value.
	 *
	 * @param type  The overlay type.
	 * @param stage The stage to set. Each overlay indexes its stages starting at 1.
	 */
	public void setOverlayStage(OverlayType type, int stage) {
		// Stages are not range-checked, and the value lives only in memory until the object is
		// rebuilt.
		switch(type) {
			case ErgTool:
				mOverlayErgToolStage = stage;
				break;
			case SearchImage:
				break;
			case MaterialViewer:
				// Only the ERG tool overlay has stages.
				break;
		}
	}

	/**
	 * This method gets the current display stage for a specified overlay.
	 *
	 * @param type The overlay type.
	 * @return The current stage. Each overlay indexes its stages starting at 1.
	 */
	public int getOverlayStage(OverlayType type) {
		switch(type) {
			case ErgTool:
				return mOverlayErgToolStage;
			case SearchImage:
				break;
			case MaterialViewer:
				// Only the ERG tool overlay has stages.
				break;
		}
		// Overlays without stages always report stage 1, matching the 1-based indexing of the ERG
		// tool.
		return 1;
	}

	private void save(Context c) {
		Gson gson = new Gson();
		SharedPreferences.Editor editor = c.getSharedPreferences(PREFERENCES_KEY, Context.MODE_PRIVATE)
											.edit();
		editor.putString(OVERLAY_ERGTOOL_KEY, gson.toJson(mOverlayErgTool, boolean.class));
		editor.putString(OVERLAY_SEARCHIMAGE_KEY, gson.toJson(mOverlaySearchImage, boolean.class));
		editor.putString(OVERLAY_MATERIALVIEWER_KEY, gson.toJson(mOverlayMaterialViewer, boolean.class));
		// commit() writes synchronously, so the value is on disk before the caller continues.
		editor.commit();
	}

}
