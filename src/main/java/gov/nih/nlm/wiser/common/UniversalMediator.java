package gov.nih.nlm.wiser.common;

import android.content.Context;

import gov.nih.nlm.utility.miniMediators.MiniMediator;
import gov.nih.nlm.wiser.common.guiLayer.tools.erg.map.LocationHistory;
import gov.nih.nlm.wiser.common.guiLayer.tools.erg.settings.UniversalSettings;

/**
 * TEXT_MIME_TYPE is the plain-text type, suited to content passed to share.
 */
public interface UniversalMediator extends MiniMediator {

    String TEXT_MIME_TYPE = "text/plain";

    /**
     * This method gets the location history for the application.
     *
     * @param c A Context object which may be needed by the method.
     *
     * @return The location history.
     */
    LocationHistory getLocationHistory(Context c);

    /**
     * Navigates to the home page.
     *
     * @param c A Context object which may be needed by the method.
     */
    void goHome(Context c);

    /**
     * Navigates home to the specified anchor.
     *
     * @param c A Context object which may be needed by the method.
     * @param anchorId The name of the anchor as a string.
     */
    @Override
    void goHome(Context c, String anchorId);

    /**
     * This method gets the settings for the application.
     *
     * @param c A Context object which may be needed by the method.
     *
     * @return The settings object.
     */
    UniversalSettings getSettings(Context c);

    /**
     * This method shares the specified text.
     *
     * @param c A Context object which may be needed by the method.
     * @param text The text that will be sent.
     * @param chooserTitle The title of the send dialog box.
     */
    void share(Context c, String text, String chooserTitle);
}
