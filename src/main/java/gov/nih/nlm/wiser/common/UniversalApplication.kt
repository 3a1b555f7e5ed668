package gov.nih.nlm.wiser.common

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.res.Resources
import android.os.Bundle
import android.util.Log

import androidx.appcompat.app.AppCompatActivity

import gov.nih.nlm.utility.dataAccess.data.UfLocale
import gov.nih.nlm.utility.dataAccess.data.UnitSystem
import gov.nih.nlm.wiser.common.guiLayer.tools.erg.ErgMediator
import gov.nih.nlm.wiser.common.guiLayer.tools.erg.ErgMediatorProvider
import gov.nih.nlm.wiser.common.link.LinkDispatcherActivity
import gov.nih.nlm.wiser.common.miniMediators.ReferenceMediator

/**
 * UniversalApplication with references to the ErgMediator and the Mediator
 *
 * @constructor
 * Create UniversalApplication
 */
abstract class UniversalApplication: Application() {

    /**
     * Top activity
     */
    lateinit var topActivity: Activity

    /**
     * Erg mediator
     */
    var ergMediator: ErgMediator = ErgMediatorProvider.getErgMediator()

    /**
     * Mediator
     */
    open var mediator: UniversalMediator = ergMediator as UniversalMediator

    /**
     * Companion
     */
    companion object {

        /**
         * Application resources
         *
         */
        private lateinit var mResources: Resources

        /**
         * Get erg mediator
         *
         * @param context
         * @return
         */
        @JvmStatic
        fun getErgMediator(context: Context): ErgMediator {
            // An AppCompatActivity is swapped for its application; any other context must already
            // be the UniversalApplication or the cast throws ClassCastException.
            var resolvedContext = context
            val activity: AppCompatActivity? = resolvedContext as? AppCompatActivity
            resolvedContext = activity?.application ?: resolvedContext
            return (resolvedContext as UniversalApplication).ergMediator
        }

        /**
         * Get mediator
         *
         * @param context
         * @return
         */
        @JvmStatic
        fun getMediator(context: Context): UniversalMediator {
            // Same resolution as getErgMediator: activity contexts map to their application, and
            // any other non-UniversalApplication context fails the cast.
            var resolvedContext = context
            val activity: AppCompatActivity? = resolvedContext as? AppCompatActivity
            resolvedContext = activity?.application ?: resolvedContext
            return (resolvedContext as UniversalApplication).mediator
        }

        /**
         * Get reference mediator
         *
         * @param context
         * @return
         */
        @JvmStatic
        fun getReferenceMediator(context: Context): ReferenceMediator? {
            // Returns null instead of throwing when the current mediator does not implement
            // ReferenceMediator.
            val mediator = getMediator(context)
            return mediator as? ReferenceMediator
        }

        /**
         * Gets top activity from the UniversalApplication configured WiSER AppCompatActivity
         *
         * @param context The context from which this method was called.
         * @return the latest non-`LinkDispatcherActivity` [Activity].
         */
        @JvmStatic
        fun getTopActivity(context: Context): Activity {
            // Only an AppCompatActivity context is accepted here; reading topActivity before any
            // tracked activity was created or resumed throws because the property is lateinit.
            return ((context as AppCompatActivity).application as UniversalApplication).topActivity
        }

        /**
         * Set unit system
         *
         * @param context
         * @param unitSystem
         */
        @JvmStatic
        fun setUnitSystem(context: Context, unitSystem: UnitSystem) {
            // Both mediators keep their own settings, so the unit must be written to each to keep
            // them in agreement.
            UniversalApplication.getMediator(context).getSettings(context).setDistanceUnit(context, unitSystem)
            UniversalApplication.getErgMediator(context).getSettings(context).setDistanceUnit(context, unitSystem)
        }

        /**
         * Get application resource file, provides access to localized strings.
         *
         * @return UniversalApplication resources.
         */
        @JvmStatic
        fun getAppResources(): Resources {
            // Throws if called before onCreate has stored the resources.
            return mResources
        }
    }

    /**
     * On create
     *
     */
    override fun onCreate() {
        super.onCreate()
        // Stored before the lifecycle tracker is registered so resources are available to any
        // activity callback.
        mResources = resources
        // Register a lifecycle tracker so we can know which activity was most recently in use
        registerActivityLifecycleCallbacks(AppLifecycleTracker(this))
    }

    /**
     * Configure locale
     *
     * @param activityContext
     */
    open fun configureLocale(activityContext: Activity) {
        // Only French switches to metric; other locales leave the current unit setting untouched.
        if (UfLocale.preferred == UfLocale.fr) {
            setUnitSystem(activityContext, UnitSystem.Metric)
        }
    }

    /**
     * App lifecycle tracker
     *
     * @constructor Create AppLifecycleTracker
     */
    class AppLifecycleTracker(val app: UniversalApplication): Application.ActivityLifecycleCallbacks {

        /**
         * Companion
         */
        companion object {
            /**
             * Assigned to UfLocale on every activity creation so the supported set is in place
             * before configureLocale runs.
             */
            private val supportedLocales: Array<UfLocale> = arrayOf(UfLocale.base, UfLocale.fr, UfLocale.es)
            private val untrackedActivities: Array<Class<out Activity>> =
                arrayOf(LinkDispatcherActivity::class.java)
        }

        /**
         * On activity created
         *
         * @param activity
         * @param savedInstanceState
         */
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            Log.d(UniversalApplication::class.qualifiedName, "Activity created:             ${activity.javaClass.name} (${activity.title})")
            // Must precede configureLocale, which reads UfLocale.preferred.
            UfLocale.supportedLocales = supportedLocales
            app.configureLocale(activity)
            // LinkDispatcherActivity is excluded so topActivity keeps pointing at the activity the
            // user was actually in.
            if(activity.javaClass !in untrackedActivities) {
                app.topActivity = activity
            }
        }

        /**
         * On activity started
         *
         * @param activity
         */
        override fun onActivityStarted(activity: Activity) {
            Log.d(UniversalApplication::class.qualifiedName, "Activity started:             ${activity.javaClass.name} (${activity.title})")
        }

        /**
         * On activity resumed
         *
         * @param activity
         */
        override fun onActivityResumed(activity: Activity) {
            Log.d(UniversalApplication::class.qualifiedName, "Activity resumed:             ${activity.javaClass.name} (${activity.title})")
            // Resume also updates topActivity so returning to an earlier activity makes it current
            // again.
            if(activity.javaClass !in untrackedActivities) {
                app.topActivity = activity
            }
        }

        /**
         * On activity paused
         *
         * @param activity
         */
        override fun onActivityPaused(activity: Activity) {
            Log.d(UniversalApplication::class.qualifiedName, "Activity paused:              ${activity.javaClass.name} (${activity.title})")
        }

        /**
         * On activity stopped
         *
         * @param activity
         */
        override fun onActivityStopped(activity: Activity) {
            Log.d(UniversalApplication::class.qualifiedName, "Activity stopped:             ${activity.javaClass.name} (${activity.title})")
        }

        /**
         * On activity save instance state
         *
         * @param activity
         * @param outState
         */
        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
            Log.d(UniversalApplication::class.qualifiedName, "Activity save instance state: ${activity.javaClass.name} (${activity.title})")
        }

        /**
         * On activity destroyed
         *
         * @param activity
         */
        override fun onActivityDestroyed(activity: Activity) {
            Log.d(UniversalApplication::class.qualifiedName, "Activity destroyed:           ${activity.javaClass.name} (${activity.title})")
        }
    }
}
