package gov.nih.nlm.utility.miniMediators

import android.content.Context

/**
 * This class hierarchy launches sub-activities smoothly. Of course, you can circumvent
 * these classes and launch sub-activities any way you please, but by using [MiniMediator]
 * and [MiniMediated] you ensure one point of control over all sub-activity invocations,
 * which will eliminate invocation problems if you make changes to sub-activities later.
 *
 * For updating the [MiniMediator] in an activity, see [UniversalActivity.updateMiniMediator].
 * For important sub-activities, implement [MiniMediator].
 * @see UniversalActivity.updateMiniMediator
 */
interface MiniMediator {

    /**
     * Navigates home, optionally passing along an error message.
     */
    fun goHome(context: Context, errorMessage: String? = null)
}
