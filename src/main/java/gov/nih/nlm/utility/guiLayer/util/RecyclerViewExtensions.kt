/*
 * Adds or removes the section list divider decoration on a RecyclerView.
 */
package gov.nih.nlm.utility.guiLayer.util

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import gov.nih.nlm.utility.R
import gov.nih.nlm.wiser.common.guiLayer.util.SectionAdapterDividerItemDecoration

fun RecyclerView.setListItemDividerVisible(visible: Boolean){
    val dividerDrawable = ContextCompat.getDrawable(context, R.drawable.section_list_divider)
    // If the drawable can't be loaded, nothing is added or removed.
    dividerDrawable ?: return

    if (visible) {
        // Each call with true adds one more decoration.
        val dividerDecoration = SectionAdapterDividerItemDecoration(dividerDrawable)
        addItemDecoration(dividerDecoration)
    } else {
        // remove decoration, if present
        for (i in itemDecorationCount - 1 downTo 0) {
            // Going from the last index down keeps each removal from shifting the indexes still to
            // be checked.
            if (getItemDecorationAt(i) is SectionAdapterDividerItemDecoration) {
                removeItemDecorationAt(i)
            }
        }
    }
}
