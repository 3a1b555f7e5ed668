/*
 * Reports whether two same-sized collections match pairwise under a caller-supplied comparison.
 */
package gov.nih.nlm.utility.dataAccess.ext

fun <T> Collection<T>.elementsEqual(other: Collection<T>, comparison: (T,T) -> Boolean): Boolean {
    return size == other.size && indices.all { comparison (elementAt(it), other.elementAt(it))  }
}
