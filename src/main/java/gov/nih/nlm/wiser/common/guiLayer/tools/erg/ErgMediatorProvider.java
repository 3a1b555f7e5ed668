package gov.nih.nlm.wiser.common.guiLayer.tools.erg;

/**
 * Hands the application the mediator of the ERG tool.
 */
public final class ErgMediatorProvider {

    private ErgMediatorProvider() {
    }

    /**
     * @return a new ErgManager, which the calling application keeps for all its screens
     */
    public static ErgMediator getErgMediator() {
        // Each call makes a new manager; nothing here caches one.
        return new ErgManager();
    }
}
