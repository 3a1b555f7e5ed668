/*
 * Opens a reference link by resolving it first to a reference topic and, if that fails, to a
 * reference document, then asks the injected mediator to show the result. open stores the link in
 * mLink before either parse method runs, because both read their query parameters from it. Each
 * parse step adds a LinkParsingMessage to the inherited errorMessages when a parameter is missing
 * or does not resolve. These messages are logged at the end of open. buildLink produces links with
 * the same path and query parameter names that the parse methods read.
 */
package gov.nih.nlm.wiser.common.link

import android.content.Context
import android.net.Uri

import gov.nih.nlm.utility.dataAccess.data.UfLocale
import gov.nih.nlm.wiser.common.miniMediators.ReferenceMediator
import gov.nih.nlm.wiser.common.miniMediators.miniMediatedProtocols.ReferenceMediated
import gov.nih.nlm.wiser.referenceEngine.data.ReferenceDocument
import gov.nih.nlm.wiser.referenceEngine.data.ReferenceTopic

import kotlin.jvm.JvmStatic

class ReferenceLinkHandler : AbstractLinkHandler(), ReferenceMediated {

    override var referenceMediator: ReferenceMediator? = null

    private lateinit var mLink: Uri

    /**
     * Returns Failed only when neither a topic nor a document can be shown. In that case goHome is
     * attempted with the display message, and it is skipped silently if no mediator is set.
     */
    override fun open(context: Context, link: Uri): LinkHandler.LinkHandledState {
        mLink = link

        var result = LinkHandler.LinkHandledState.Handled

        val topic = parseReferenceTopic()
        val mediator = this.referenceMediator

        if (topic != null && mediator != null) {
            mediator.showReferenceTopic(context, topic)
        } else {
            val doc = parseReferenceDoc()
            if (doc != null && referenceMediator != null) {
                referenceMediator?.showReferenceDoc(context, doc)
            } else {
                referenceMediator?.goHome(context, getDisplayMessage(context))
                result = LinkHandler.LinkHandledState.Failed
            }
        }

        // Runs on every path, including success. A link that carries only a doc parameter
        // therefore still logs the TopicOidMissing message that was recorded while the topic was
        // tried first.
        logStoredErrorMessages(context)
        return result
    }

    private fun parseReferenceTopic(): ReferenceTopic? {
        var result: ReferenceTopic? = null
        val oid = mLink.getQueryParameter(REFERENCE_TOPIC_OID_PARAM)

        if (oid == null) {
            errorMessages.add(LinkParsingMessage.TopicOidMissing)
        }

        if (oid != null) {
            val topic = ReferenceTopic.retrieveByOid(oid)

            if (topic == null) {
                errorMessages.add(LinkParsingMessage.TopicOidInvalid)
            } else {
                // The oid lookup only identifies the topic. The topic is then fetched again by its
                // id in UfLocale.preferred, and a null from that second lookup is recorded as
                // TopicAssociationFailure.
                result = ReferenceTopic.retrieve(topic.referenceTopicId, UfLocale.preferred)

                if (result == null) {
                    errorMessages.add(LinkParsingMessage.TopicAssociationFailure)
                }
            }
        }

        return result
    }

    private fun parseReferenceDoc(): ReferenceDocument? {
        var result: ReferenceDocument? = null
        val docOid = mLink.getQueryParameter(REFERENCE_DOC_OID_PARAM)

        if (docOid == null) {
            errorMessages.add(LinkParsingMessage.DocOidMissing)
        } else {
            result = ReferenceDocument.findByOid(docOid)

            if (result == null) {
                errorMessages.add(LinkParsingMessage.DocOidInvalid)
            }
        }

        return result
    }

    companion object {
        private const val PATH = "ref"

        const val REFERENCE_TOPIC_OID_PARAM = "topic"
        const val REFERENCE_DOC_OID_PARAM = "doc"

        @JvmStatic
        fun buildLink(topicOid: String?, docOid: String?): Uri {
            val builder = AbstractLinkHandler.getBaseUriBuilder(PATH)

            topicOid?.let {
                builder.appendQueryParameter(REFERENCE_TOPIC_OID_PARAM, topicOid)
            }

            docOid?.let {
                builder.appendQueryParameter(REFERENCE_DOC_OID_PARAM, docOid)
            }

            return builder.build()
        }
    }
}
