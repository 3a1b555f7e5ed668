package gov.nih.nlm.erg2012

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import android.widget.ListView
import gov.nih.nlm.wiser.common.R
import gov.nih.nlm.wiser.common.guiLayer.tools.erg.ErgHomeActivity
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf

/**
 * Starts the app as Android does: the launcher, then the screens it starts, on the sample database.
 */
object ErgTestSupport {

    /** Runs the main looper until [done] holds, while background work (the database unpacking) goes on. */
    fun idleUntil(done: () -> Boolean) {
        // After 20 seconds the wait fails with "timed out" instead of hanging the run.
        val deadline = System.currentTimeMillis() + 20_000
        while (true) {
            // Robolectric's main looper is paused. idle runs what background work has posted back
            // to it.
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            check(System.currentTimeMillis() < deadline) { "timed out" }
            // The pause gives background threads time to post their results.
            Thread.sleep(20)
        }
    }

    /**
     * Set by startHome. Reading it before startHome throws UninitializedPropertyAccessException.
     */
    lateinit var homeController: ActivityController<ErgHomeActivity>

    /** Lays [list] out as a screen would and taps the row that shows [text]. */
    fun tapRow(list: RecyclerView, text: String) {
        // A RecyclerView makes child views only once laid out. The tall exact size lets the rows
        // these tests tap become children.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 8000)
        // The text must match exactly, in the row itself or in any nested view. first throws when
        // no row matches.
        fun View.shows(): Boolean = (this is TextView && this.text.toString() == text) ||
                (this is ViewGroup && (0 until childCount).any { getChildAt(it).shows() })
        (0 until list.childCount).map { list.getChildAt(it) }.first { it.shows() }.performClick()
    }

    /** The launcher starts the home screen, which unpacks the database and lists its rows. */
    fun startHome(): ErgHomeActivity {
        // setup takes the launcher through create, start and resume, and the launcher starts the
        // home screen.
        val launcher = Robolectric.buildActivity(Erg2024Launcher::class.java).setup().get()
        val homeIntent = shadowOf(launcher).nextStartedActivity
        // Fails when the launcher starts anything other than the home screen.
        check(homeIntent.component?.className == ErgHomeActivity::class.java.name)
        homeController = Robolectric.buildActivity(ErgHomeActivity::class.java, homeIntent).setup()
        val home = homeController.get()
        // The home list stays empty until the database is unpacked. A list not yet created counts
        // as zero rows.
        idleUntil { home.homeList()?.adapter?.count ?: 0 > 0 }
        // The first start shows the help overlay, which a user pages through and closes
        listOf(R.id.btnNext, R.id.btnNext, R.id.btnClose).forEach { home.findViewById<View>(it).performClick() }
        return home
    }

    fun Activity.homeList(): ListView? = findViewById(android.R.id.list)

    /** Taps the home row that shows [text]. */
    fun clickRow(list: ListView, text: String) {
        val position = (0 until list.adapter.count).first { (list.adapter.getItem(it) as ErgHomeActivity.ErgToolRow).text == text }
        list.performItemClick(null, position, position.toLong())
    }

    /** The HTML that the screen's last fragment with a web view shows. */
    fun shownHtml(activity: FragmentActivity): String {
        idleUntil { true }
        // With several web-view fragments, such as tabbed guide pages, the last one added is read.
        val web = activity.supportFragmentManager.fragments.last { it.view?.findViewById<WebView>(R.id.web_view) != null }
            .requireView().findViewById<WebView>(R.id.web_view)
        // This is the HTML handed to loadDataWithBaseURL, read back without rendering.
        return shadowOf(web).lastLoadDataWithBaseURL.data
    }

    /** Builds and shows the activity that [from] started last. */
    inline fun <reified T : Activity> next(from: Activity): T {
        // nextStartedActivity removes the intent it returns, so calling next twice on one activity
        // gives its next two starts.
        val intent: Intent = shadowOf(from).nextStartedActivity
        // Fails with the component actually started, so a wrong screen is named in the failure.
        check(intent.component?.className == T::class.java.name) { "started ${intent.component}" }
        return Robolectric.buildActivity(T::class.java, intent).setup().get()
    }
}
