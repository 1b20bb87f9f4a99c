/*
 * Draws element list entries as the default list label, adding the small icon that the IDE
 * resource manager supplies for an ElementItem's element.
 */
package unnamed;

import com.cyrenia.openapi.ide.IdeAccess;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JLabel;
import javax.swing.JList;

/**
 * Shows an element list entry with the small icon of its element and its name.
 */
public class ElementItemRenderer extends DefaultListCellRenderer {

    public Component getListCellRendererComponent(JList list, Object value, int index,
                                                  boolean isSelected, boolean cellHasFocus) {
        JLabel label = (JLabel) super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
        // Entries that are not ElementItems, or whose element is null, get the default label with
        // no icon added.
        if (value instanceof ElementItem && ((ElementItem) value).getElement() != null)
            label.setIcon(IdeAccess.getResourceManager().getIcon(((ElementItem) value).getElement(), "small"));
        return label;
    }
}
