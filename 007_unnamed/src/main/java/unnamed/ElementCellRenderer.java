/*
 * List cell renderer that keeps the default text and colors and adds the element's small icon for
 * RwiElementHolder values.
 */
package unnamed;

import com.cyrenia.openapi.ide.IdeAccess;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

public class ElementCellRenderer extends DefaultListCellRenderer {
    public ElementCellRenderer() {
    }

    public Component getListCellRendererComponent(JList jList, Object object, int index, boolean isSelected, boolean cellHasFocus) {
        Component component = super.getListCellRendererComponent(jList, object, index, isSelected, cellHasFocus);
        // Other values get only the default look; a holder's text comes from its toString, the
        // "$name" property.
        if (object instanceof RwiElementHolder) {
            setIcon(IdeAccess.getResourceManager().getIcon(((RwiElementHolder)object).getElement(), "small"));
        }
        return  component;
    }
}
