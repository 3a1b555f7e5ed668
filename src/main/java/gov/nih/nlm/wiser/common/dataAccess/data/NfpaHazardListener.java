/*
 * Callback given both the previous and new NfpaHazard on change.
 */
package gov.nih.nlm.wiser.common.dataAccess.data;

import java.util.EventListener;

public interface NfpaHazardListener extends EventListener {
    public abstract void onHazardChanged(NfpaHazard oldHazard, NfpaHazard newHazard);
}
