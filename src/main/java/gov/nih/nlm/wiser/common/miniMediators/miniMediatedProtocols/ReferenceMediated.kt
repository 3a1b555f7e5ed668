/*
 * Lets a component hold an optional, replaceable ReferenceMediator reference.
 */
package gov.nih.nlm.wiser.common.miniMediators.miniMediatedProtocols

import gov.nih.nlm.wiser.common.miniMediators.ReferenceMediator

@Suppress("unused")
interface ReferenceMediated {
    var referenceMediator: ReferenceMediator?
}
