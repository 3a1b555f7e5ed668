package gov.nih.nlm.wiser.common.link

import android.net.Uri
import gov.nih.nlm.wiser.common.dataAccess.dao.LinkHandlerDAO
import gov.nih.nlm.wiser.common.miniMediators.BleveMediator
import gov.nih.nlm.wiser.common.miniMediators.IedMediator
import gov.nih.nlm.wiser.common.miniMediators.MaterialMediator
import gov.nih.nlm.wiser.common.miniMediators.ReferenceMediator
import gov.nih.nlm.wiser.common.miniMediators.miniMediatedProtocols.BleveMediated
import gov.nih.nlm.wiser.common.miniMediators.miniMediatedProtocols.IedMediated
import gov.nih.nlm.wiser.common.miniMediators.miniMediatedProtocols.MaterialMediated
import gov.nih.nlm.wiser.common.miniMediators.miniMediatedProtocols.ReferenceMediated

/**
 * Creates a LinkHandler appropriate for use on the provided Intent data.
 */
open class LinkHandlerFactory {

    companion object {

        /**
         * Creates a link handler based on the incoming Uri. Uses the mapping in the database to match
         * the entire path to a handler class name.
         */
        fun createFromUri(
            uri: Uri,
            bleveMediator: BleveMediator? = null,
            iedMediator: IedMediator? = null,
            materialMediator: MaterialMediator? = null,
            referenceMediator: ReferenceMediator? = null,
            materialChoiceHandler: MaterialChoiceHandler? = null
        ): LinkHandler? {
            // the handler class name is looked up from the full path of the incoming uri.
            val linkHandlerDAO = LinkHandlerDAO()
            // Path segments are joined with "/", so a link whose path is "a/b" is looked up with
            // the key "a/b".
            val className = linkHandlerDAO.findHandlerClassName(
                uri.pathSegments.joinToString(
                    PATH_SEPARATOR
                )
            )

            var instance: LinkHandler? = null

            // this allows the app-specific implementations of LinkHandlers to be used.
            for (path in HANDLER_SEARCH_PATHS) {
                // check:
                // default package gov.nih.nlm.wiser.common.link
                // if not above, package gov.nih.nlm.wiser.link

                val fullClass = "$path.$className"
                try {
                    // If the lookup returns null, the name becomes "<package>.null" and normally
                    // fails to load, leaving the result null.
                    val loadedClass = Class.forName(fullClass).kotlin
                    // Uses the first declared constructor and calls it with no arguments; a
                    // handler whose first constructor takes parameters throws here instead of
                    // being skipped.
                    instance = loadedClass.constructors.first().call() as LinkHandler
                } catch (e: ClassNotFoundException) {
                    // Only ClassNotFoundException moves on to the next package; other reflection
                    // failures propagate to the caller.
                    continue
                }

                // Mediators are injected by interface, so a handler receives only those it
                // declares; unneeded ones stay unset.
                if(instance is BleveMediated) {
                    (instance as BleveMediated).bleveMediator = bleveMediator
                }
                if(instance is IedMediated) {
                    (instance as IedMediated).iedMediator = iedMediator
                }
                if(instance is MaterialMediated) {
                    (instance as MaterialMediated).materialMediator = materialMediator
                }
                if(instance is MaterialChoiceHandled) {
                    (instance as MaterialChoiceHandled).materialChoiceHandler = materialChoiceHandler
                }
                if(instance is ReferenceMediated) {
                    (instance as ReferenceMediated).referenceMediator = referenceMediator
                }
                return instance
            }
            // Reached only when no search package contains the class, so the value is null.
            return instance
        }

    }

}

const val PATH_SEPARATOR = "/"
const val COMMON_LIB_LINK_PACKAGE_PATH = "gov.nih.nlm.wiser.common.link"
const val WISER_LINK_PACKAGE_PATH = "gov.nih.nlm.wiser.link"

// packages used to search for concrete implementation of LinkHandler
val HANDLER_SEARCH_PATHS = arrayOf(
    COMMON_LIB_LINK_PACKAGE_PATH,
    WISER_LINK_PACKAGE_PATH
)
