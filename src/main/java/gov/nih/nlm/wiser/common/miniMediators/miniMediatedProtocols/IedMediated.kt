/*
 * Lets a component hold an optional, replaceable IedMediator reference.
 */
package gov.nih.nlm.wiser.common.miniMediators.miniMediatedProtocols

import gov.nih.nlm.wiser.common.miniMediators.IedMediator

@Suppress("unused")
interface IedMediated {
    var iedMediator: IedMediator?
}
