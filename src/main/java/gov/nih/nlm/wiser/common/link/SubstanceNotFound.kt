/*
 * Link handler exception whose message is the localized substance-id-out-of-range log string.
 */
package gov.nih.nlm.wiser.common.link

import android.content.Context

import gov.nih.nlm.wiser.common.R

class SubstanceNotFound(context: Context) :
    LinkHandlerException(context.getString(R.string.substance_id_out_of_range_log))
