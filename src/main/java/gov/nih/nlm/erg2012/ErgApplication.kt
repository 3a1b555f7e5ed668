/*
 * Declares the app's application class, adding nothing to UniversalApplication.
 */
package gov.nih.nlm.erg2012

import gov.nih.nlm.wiser.common.UniversalApplication

class ErgApplication: UniversalApplication()
