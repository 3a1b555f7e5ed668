/*
 * Lets a component hold an optional, replaceable BleveMediator reference.
 */
package gov.nih.nlm.wiser.common.miniMediators.miniMediatedProtocols

import gov.nih.nlm.wiser.common.miniMediators.BleveMediator

@Suppress("unused")
interface BleveMediated {
    var bleveMediator: BleveMediator?
}
