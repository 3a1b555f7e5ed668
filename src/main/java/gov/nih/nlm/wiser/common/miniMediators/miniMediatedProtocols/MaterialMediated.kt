/*
 * Lets a component hold an optional, replaceable MaterialMediator reference.
 */
package gov.nih.nlm.wiser.common.miniMediators.miniMediatedProtocols

import gov.nih.nlm.wiser.common.miniMediators.MaterialMediator

interface MaterialMediated {
    var materialMediator: MaterialMediator?
}
