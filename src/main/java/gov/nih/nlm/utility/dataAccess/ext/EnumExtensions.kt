package gov.nih.nlm.utility.dataAccess.ext

import android.content.Context

/*
 * Localization tools
 *
 * The context and enumStr params in fromLocalString are not used inside the function itself;
 * it always returns null.
 */
fun Enum<*>.toLocalString(context: Context): String {
    // The resource name is the enum's simple class name, an underscore and the constant, e.g.
    // Color.RED looks up the string Color_RED.
    val enumValue = "${this::class.simpleName}_$name"
    return context.getString(
        context.resources.getIdentifier(
            enumValue,
            "string",
            context.packageName
        )
    )
}

inline fun <reified T : Enum<T>> enumValueOfOrNull(name: String): T? {
    return try {
        enumValueOf<T>(name)
    } catch (ex: Exception) {
        null
    }
}

inline fun <reified T : Enum<T>> fromLocalString(context: Context, enumStr: String): Enum<T>? {
    enumValues<T>()
    return null
}
