/*
 * Provides the shared base for link handlers. Parse helpers and subclasses append problems to
 * errorMessages while they read query parameters. Afterwards, a subclass surfaces the first
 * user-facing message or logs them all, so parsing must happen before getDisplayMessage or
 * logStoredErrorMessages is called. The companion builds outgoing https links from the app domain
 * and the configured outgoing path.
 */
package gov.nih.nlm.wiser.common.link

import android.content.Context
import android.net.Uri
import android.util.Log

import gov.nih.nlm.utility.dataAccess.util.DataAccessException
import gov.nih.nlm.utility.util.toBooleanOrNull
import gov.nih.nlm.wiser.common.R
import gov.nih.nlm.wiser.common.UniversalApplication
import gov.nih.nlm.wiser.common.link.LinkHandler.LinkHandledState.Handled

import java.text.ParseException

abstract class AbstractLinkHandler : LinkHandler {
    /**
     * Messages are only ever added here, never removed, so they accumulate for as long as the
     * handler instance lives.
     */
    protected val errorMessages: MutableList<LinkParsingMessage> = mutableListOf()

    /**
     *  Gets the first available error message that should be displayed to the user.
     *  If no such message is available, returns null.
     */
    fun getDisplayMessage(context: Context): String? =
        errorMessages
            .find { it.displayMessageResId != null }
            ?.displayMessageResId
            ?.let(context::getString)

    /**
     * Each stored message is logged at debug level with the concrete subclass's qualified name as
     * the tag, including messages that have no display text.
     */
    fun logStoredErrorMessages(context: Context) {
        for (error in errorMessages) {
            Log.d(this::class.qualifiedName, context.getString(error.logMessageResId))
        }
    }

    /**
     * The default just reports Handled and does nothing; concrete handlers override it.
     */
    @Throws(DataAccessException::class, ParseException::class)
    override fun open(context: Context, link: Uri): LinkHandler.LinkHandledState = Handled

    /**
     * An absent parameter yields false and records nothing. A value that toBooleanOrNull rejects
     * yields false and records invalidMessage when it is given. For example, ?flag=maybe gives
     * false plus a message, and no flag at all gives false silently.
     */
    protected fun parseBooleanParam(link: Uri, key: String, invalidMessage: LinkParsingMessage?): Boolean {
        return link.getQueryParameter(key)?.let {
            it.toBooleanOrNull() ?: run {
                if (invalidMessage != null) errorMessages.add(invalidMessage)
                false
            }
        } ?: false
    }

    /**
     * An absent parameter yields null and records nothing. A value that is not an integer, or is
     * outside range when a range is given, yields null and records invalidMessage. For example,
     * with range 1..10, "12" and "abc" both give null plus a message.
     */
    protected fun parseIntParam(link: Uri, key: String, invalidMessage: LinkParsingMessage, range: ClosedRange<Int>? = null): Int? {
        return link.getQueryParameter(key)?.let { param ->
            param.toIntOrNull()?.let {
                when {
                    range == null -> it
                    it in range -> it
                    else -> {
                        errorMessages.add(invalidMessage)
                        null
                    }
                }
            } ?: run {
                errorMessages.add(invalidMessage)
                null
            }
        }
    }

    companion object {
        private const val SCHEME = "https"
        /**
         * This is read from app resources once, when the companion is first initialised.
         */
        private val DOMAIN = UniversalApplication.getAppResources().getString(R.string.AppDomain)

        fun getBaseUriBuilder(action: String): Uri.Builder = Uri.Builder()
            .scheme(SCHEME)
            .authority(DOMAIN)
            .apply {
                UniversalApplication.getAppResources().getString(R.string.OutgoingPath)
                    .takeIf { it.isNotEmpty() }
                    ?.split("/")
                    ?.forEach { appendPath(it) }
            }
            .appendPath(action)
    }
}
