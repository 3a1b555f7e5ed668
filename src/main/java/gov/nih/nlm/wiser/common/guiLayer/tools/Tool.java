package gov.nih.nlm.wiser.common.guiLayer.tools;

/**
 * Marker interface for tools.
 */
public interface Tool {

}
