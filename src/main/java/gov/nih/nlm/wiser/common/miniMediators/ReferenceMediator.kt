/*
 * Mediator contract for displaying either a reference document or a reference topic within a
 * caller-supplied Android context.
 */
package gov.nih.nlm.wiser.common.miniMediators

import android.content.Context

import gov.nih.nlm.utility.miniMediators.MiniMediator
import gov.nih.nlm.wiser.referenceEngine.data.ReferenceDocument
import gov.nih.nlm.wiser.referenceEngine.data.ReferenceTopic

interface ReferenceMediator : MiniMediator {
    fun showReferenceDoc(context: Context, doc: ReferenceDocument)
    fun showReferenceTopic(context: Context, topic: ReferenceTopic)
}
