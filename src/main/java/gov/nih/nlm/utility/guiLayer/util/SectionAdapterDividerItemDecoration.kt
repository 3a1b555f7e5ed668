/*
 * Draws a divider along the bottom edge of visible RecyclerView rows, skipping SectionAdapter
 * headers and footers. Each divider spans the list's width inside its left and right padding.
 */
package gov.nih.nlm.utility.guiLayer.util

import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class SectionAdapterDividerItemDecoration(private val mDivider: Drawable) : RecyclerView.ItemDecoration() {
    private val mBounds = Rect()
    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val left = parent.paddingLeft
        val right = parent.width - parent.paddingRight
        // The last laid-out child gets no divider, and with zero or one child nothing is drawn.
        val childCount = parent.childCount - 1

        for (i in 0 until childCount) {
            val child = parent.getChildAt(i)

            // Ignore drawing a divider for header and footer
            if (isNotDecorable(child, parent)) continue
            parent.getDecoratedBoundsWithMargins(child, mBounds)
            // The divider ends at the row's decorated bottom edge, e.g. bottom 300 and intrinsic
            // height 2 give bounds 298 to 300.
            val bottom = mBounds.bottom - mDivider.intrinsicHeight
            mDivider.setBounds(left, bottom, right, mBounds.bottom)
            mDivider.draw(c)
        }
    }

    private fun isNotDecorable(view: View, parent: RecyclerView): Boolean {
        val vh = parent.getChildViewHolder(view)
        return vh is SectionAdapter.HeaderViewHolder || vh is SectionAdapter.FooterViewHolder
    }
}
