/*
 * Callback contract reporting a new wind direction along with its sender.
 */
package gov.nih.nlm.wiser.common.guiLayer.tools.erg.map;

public interface WindListener {
    void windDirectionChanged(Object sender, int direction);
}
