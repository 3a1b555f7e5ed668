/*
 * Two choices, show or hide fire distances, each with an integer code.
 */
package gov.nih.nlm.wiser.common.guiLayer.tools.erg.map

enum class FireDistanceDisplayOptions(val code: Int) {
    show(0),
    hide(1)
}
