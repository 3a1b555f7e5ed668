/*
 * An activity base for pager screens: setContentView finds the pager and makes taps on its title
 * strip turn pages. Layouts must contain the views with ids pager and pager_title_strip, and
 * mViewPager can be used only after setContentView.
 */
package gov.nih.nlm.wiser.common.guiLayer.util

import android.view.MotionEvent
import android.view.View

import androidx.viewpager.widget.ViewPager

import gov.nih.nlm.wiser.common.R

open class TabbedViewer : DbActionBarActivity(), View.OnTouchListener {
    protected lateinit var mViewPager: ViewPager

    override fun setContentView(layoutResID: Int) {
        super.setContentView(layoutResID)
        mViewPager = findViewById(R.id.pager) as ViewPager
        findViewById<View>(R.id.pager_title_strip).setOnTouchListener(this)
    }

    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        if (event?.action == MotionEvent.ACTION_DOWN) {
            // tapped the title strip
            var tapPosition = mViewPager.currentItem
            val width = windowManager.defaultDisplay.width
            // The outer fifths of the display width act as tap zones. For a width of 1000 the
            // buffer is 200 and the threshold 800, so x=150 goes back a page, x=900 goes forward
            // and x=500 stays.
            val buffer = width / 5
            val rightsideThreshold = width - buffer
            val x = event.x
            if (x < buffer)
                // near the left edge
                mViewPager.currentItem = tapPosition - 1
            else if (x > rightsideThreshold)
                // near the right edge
                mViewPager.currentItem = tapPosition + 1
            val adapter = mViewPager.adapter
            adapter?.notifyDataSetChanged()
            // The touch is consumed only on ACTION_DOWN. Every other action returns false.
            return true
        }
        return false
    }
}
