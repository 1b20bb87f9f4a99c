package unnamed;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.UIManager;

/**
 * Shows a message page entry with the icon of its level (the low three bits of its kind: 2
 * warning, 3 error, 4 critical, else information) and its text.
 */
public class FileCellRenderer extends DefaultListCellRenderer {

    public Component getListCellRendererComponent(JList list, Object value, int index,
                                                  boolean isSelected, boolean cellHasFocus) {
        JLabel label = (JLabel) super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
        if (value instanceof ListEntry)
            label.setIcon(iconOf(((ListEntry) value).getKind()));
        return label;
    }

    public static Icon iconOf(int kind) {
        switch (kind & 7) {
        case 2:
            return UIManager.getIcon("OptionPane.warningIcon");
        case 3:
        case 4:
            return UIManager.getIcon("OptionPane.errorIcon");
        default:
            return UIManager.getIcon("OptionPane.informationIcon");
        }
    }
}
