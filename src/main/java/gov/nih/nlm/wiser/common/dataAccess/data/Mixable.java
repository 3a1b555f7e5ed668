/*
 * Shared view of any type giving a name and ReactGroup list.
 */
package gov.nih.nlm.wiser.common.dataAccess.data;

import java.util.List;

public interface Mixable {
    String getName();
    List<ReactGroup> getReactGroups();
}
