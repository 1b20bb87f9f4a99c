/*
 * Extends EditableTreeModel with IconNode item management, refresh, item enumeration and a sink
 * for output messages.
 */
package unnamed;

import java.util.Enumeration;

public interface NavigatorModel extends EditableTreeModel {
    void addItem(IconNode node);

    void refresh();

    void removeItem(IconNode node);

    Enumeration getItems();

    void appendOutput(String message);
}
