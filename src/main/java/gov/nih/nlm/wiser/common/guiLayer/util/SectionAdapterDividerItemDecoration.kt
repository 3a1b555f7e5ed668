/*
 * Draws a divider along the bottom edge of each visible RecyclerView row, spanning the padded
 * width and drawn over the children. Section header and footer rows get none.
 */
package gov.nih.nlm.wiser.common.guiLayer.util

import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import gov.nih.nlm.utility.guiLayer.util.SectionAdapter

class SectionAdapterDividerItemDecoration(private val mDivider: Drawable) : RecyclerView.ItemDecoration() {
    /**
     * One Rect is reused on every draw pass instead of being allocated per child.
     */
    private val mBounds = Rect()

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val left = parent.paddingLeft
        val right = parent.width - parent.paddingRight

        // The last child gets no divider
        val childCount = parent.childCount - 1
        for (i in 0 until childCount) {
            val child = parent.getChildAt(i)
            if (isNotDecorable(child, parent)) {
                continue
            }
            // These bounds include decorations and margins, so the divider ends at the row's outer
            // bottom. For a bottom of 200 and a 2px drawable it covers 198 to 200.
            parent.getDecoratedBoundsWithMargins(child, mBounds)
            val top = mBounds.bottom - mDivider.intrinsicHeight
            mDivider.setBounds(left, top, right, mBounds.bottom)
            mDivider.draw(c)
        }
    }

    private fun isNotDecorable(view: View, parent: RecyclerView): Boolean {
        val viewHolder = parent.getChildViewHolder(view)
        return viewHolder is SectionAdapter.HeaderViewHolder ||
                viewHolder is SectionAdapter.FooterViewHolder
    }
}
