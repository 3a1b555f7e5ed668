package gov.nih.nlm.utility.util

import android.net.Uri

import gov.nih.nlm.utility.link.URLQueryItem

/**
 * Function to conveniently add an optional query value to a [Uri.Builder].
 */
fun Uri.Builder.appendQueryItem(item: URLQueryItem) {
    // Items with a null value are skipped entirely rather than added as an empty parameter.
    item.value?.let { appendQueryParameter(item.name, it) }
}

/**
 * Function to conveniently add an optional query values to a [Uri.Builder].
 */
fun Uri.Builder.appendQueryItems(items: Collection<URLQueryItem>) {
    // Items are appended in iteration order; duplicate names produce repeated parameters.
    for (i in items) {
        this.appendQueryItem(i)
    }
}
