/*
 * Inflates a layout with an image and a text view into this frame layout, then fills both from
 * styled XML attributes. Every constructor hands its attributes and default style to init, so each
 * way of building the view ends up the same.
 */
package gov.nih.nlm.wiser.common.guiLayer.util

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import gov.nih.nlm.wiser.common.R

/**
 * This primary job of this class is to overlay an image on top of a textview.
 */
class OverlayListItem : FrameLayout {
    private var overlayText: TextView? = null
    private var overlayIcon: ImageView? = null

    constructor(context: Context) : super(context) {
        init(null, 0)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(attrs, 0)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        init(attrs, defStyle)
    }

    /**
     * Inflating attaches the children to this view, so it must run before the findViewById calls.
     * A missing attribute leaves the icon without a drawable and the text null.
     */
    private fun init(attrs: AttributeSet?, defStyle: Int) {
        FrameLayout.inflate(context, R.layout.overlay_list_item, this)

        overlayIcon = findViewById(R.id.overlayImage)
        overlayText = findViewById(R.id.overlayText)

        val attributes = context.obtainStyledAttributes(
                attrs, R.styleable.OverlayListItem, defStyle, 0)

        overlayIcon?.setImageDrawable(
                attributes.getDrawable(R.styleable.OverlayListItem_overlayIconName))

        overlayText?.text = attributes.getString(R.styleable.OverlayListItem_overlayTextId)
    }
}
