package gov.nih.nlm.wiser.common.util

import android.net.Uri

import gov.nih.nlm.wiser.common.link.URLQueryItem

/**
 * appends parameter to URI 
 */
fun Uri.Builder.appendQueryItem(item: URLQueryItem) {
    // Items with a null value are skipped entirely, so no empty "name=" parameter is added.
    item.value?.let {
        appendQueryParameter(item.name, it)
    }
}

/**
 * appends parameter to URI 
 */
fun Uri.Builder.appendQueryItems(items: Collection<URLQueryItem>) {
    // Items are appended in collection order, and repeated names add repeated parameters.
    items.forEach(this::appendQueryItem)
}
