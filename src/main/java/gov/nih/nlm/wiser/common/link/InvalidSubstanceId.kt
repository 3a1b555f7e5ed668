package gov.nih.nlm.wiser.common.link

import android.content.Context
import gov.nih.nlm.wiser.common.R

/**
 * Exception indicating that a particular substance ID could not be parsed and is invalid.
 */
class InvalidSubstanceId(context: Context) :
    LinkHandlerException(context.getString(R.string.substance_id_invalid_log))
