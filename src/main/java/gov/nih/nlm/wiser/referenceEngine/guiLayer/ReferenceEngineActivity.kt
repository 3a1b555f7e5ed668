/*
 * Declares an activity that adds no members, so all its behavior comes from BasicActivity.
 */
package gov.nih.nlm.wiser.referenceEngine.guiLayer

import gov.nih.nlm.utility.guiLayer.util.BasicActivity

class ReferenceEngineActivity : BasicActivity() {
}
