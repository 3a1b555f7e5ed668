package gov.nih.nlm.wiser.common.link

import android.content.Context
import android.net.Uri
import gov.nih.nlm.utility.dataAccess.util.DataAccessException
import java.text.ParseException

/**
 * Interface for a specific handler scheme. Should be implemented in a class corresponding to an
 * entry in {@link gov.nih.nlm.wiser.common.dataAccess.dao.LinkHandlerDAO}.
 * <br></br>
 * This handler should parse the input, launch the given location, and shut
 * down the activity which started it.
 *
 */
interface LinkHandler {

    /**
     * Return state of link opening process
     */
    enum class LinkHandledState {
        /**
         * Failed and Handled both end the dispatching activity; only Waiting keeps it open.
         */
        Failed,  // link didn't work. e.g. the data parsed was invalid, or there was an error launching the activity.
        Waiting, // waiting on a result.
        Handled,     // link was successfully handled (target screen called).
    }

    /**
     * Forward execution of the link handler to a proper activity.
     *
     * @throws DataAccessException on problem reading data for the link.
     * @throws ParseException on problem parsing link.
     */
    @Throws(DataAccessException::class, ParseException::class)
    fun open(context: Context, link: Uri): LinkHandledState
}
