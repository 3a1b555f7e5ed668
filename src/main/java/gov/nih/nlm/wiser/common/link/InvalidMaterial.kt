package gov.nih.nlm.wiser.common.link

import android.content.Context
import gov.nih.nlm.wiser.common.R

/**
 * Exception that indicates that a [ErgMaterial] is not determinate.
 */
class InvalidMaterial(context: Context) :
    LinkHandlerException(context.getString(R.string.material_parse_issue_display))
