/*
 * Lets a link handler accept an optional material-choice callback.
 */
package gov.nih.nlm.wiser.common.link

interface MaterialChoiceHandled {
    var materialChoiceHandler: MaterialChoiceHandler?
}
