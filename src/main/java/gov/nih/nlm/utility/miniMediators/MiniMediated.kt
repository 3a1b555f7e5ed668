package gov.nih.nlm.utility.miniMediators

/**
 * This class hierarchy launches sub-activities smoothly. Of course, you can circumvent
 * these classes and launch sub-activities any way you please, but by using [MiniMediator]
 * and [MiniMediated] you ensure one point of control over all sub-activity invocations,
 * which will eliminate invocation problems if you make changes to sub-activities later.
 *
 * @see MiniMediator
 */
interface MiniMediated {
    /**
     * Implementers must supply a settable mediator so the instance that routes sub-activity
     * launches can be swapped at runtime.
     */
    var miniMediator: MiniMediator?
}
