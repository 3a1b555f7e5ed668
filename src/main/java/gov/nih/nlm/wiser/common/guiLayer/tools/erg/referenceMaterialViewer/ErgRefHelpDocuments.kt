/*
 * Looks up the ERG help reference documents by file name under the ERG topic type, and resolves
 * the protective-distance topic from a string resource. Each lazy value is looked up once, on
 * first access, and then reused.
 */
package gov.nih.nlm.wiser.common.guiLayer.tools.erg.referenceMaterialViewer

import android.content.res.Resources
import gov.nih.nlm.wiser.common.R
import gov.nih.nlm.wiser.referenceEngine.data.ReferenceDocument
import gov.nih.nlm.wiser.referenceEngine.data.ReferenceTopic
import gov.nih.nlm.wiser.referenceEngine.data.ReferenceTopicType

// Help documents specific to the ERG.
class ErgRefHelpDocuments {
    companion object {
        /**
         * Every document below reads this first, so the first document access also runs this
         * lookup. If no "ERG" type is found, `!!` throws at that point rather than when the class
         * loads.
         */
        internal val ergTopicType by lazy { ReferenceTopicType.find("ERG")!!}

        val ergUserGuideDocument by lazy {
            ReferenceDocument.find("p354-359_UserGuide.html", ergTopicType)!!
        }

        val placardDocument by lazy {
            ReferenceDocument.find("p7_IntroToPlacards.html", ergTopicType)!!
        }

        val railCarDocument by lazy {
            ReferenceDocument.find("p10-11_RailCarIdentification.html", ergTopicType)!!
        }

        val roadTrailerDocument by lazy {
            ReferenceDocument.find("p12-13_RoadTrailerIdentification.html", ergTopicType)!!
        }

        val bleveDocument by lazy {
            ReferenceDocument.find("p367_BLEVE_FULL.html", ergTopicType)!!
        }

        val iedDocument by lazy {
            ReferenceDocument.find("p373-374_IEDStandoff_FULL.html", ergTopicType)!!
        }

        val bleveSafetyPrecautionsDocument by lazy {
            ReferenceDocument.find("p366_BLEVE.html", ergTopicType)!!
        }

        /**
         * Unlike the cached documents, this runs the lookup again on each call. The topic key
         * comes from the string resource, and the result stays nullable.
         */
        fun mapTopic(resources: Resources) : ReferenceTopic? {
            return ReferenceTopic.retrieve(ergTopicType, resources.getString(R.string.Erg_Help_ProtDistanceDoc))
        }

    }
}
