package unnamed;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListSelectionModel;

/**
 * The list of a code-completion popup: it shows the popup's items (name, "()" for methods, the
 * detail after a gap) with the icon of the item's kind, in the popup's font and colors; keys and
 * mouse clicks go to the popup's key handler.
 */
public class PopupList extends JList {
    public CompletionPopup popup;

    public PopupList(CompletionPopup popup) {
        super(popup.mouseHandler);
        this.popup = popup;
        setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        if (popup.font != null)
            setFont(popup.font);
        if (popup.foreground != null)
            setForeground(popup.foreground);
        addKeyListener(popup.keyHandler);
        addMouseListener(popup.keyHandler);
        setCellRenderer(new DefaultListCellRenderer() {
            public Component getListCellRendererComponent(JList list, Object value, int index,
                    boolean isSelected, boolean cellHasFocus) {
                JLabel label = (JLabel) super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
                if (value instanceof CompletionItem) {
                    CompletionItem item = (CompletionItem) value;
                    StringBuffer text = new StringBuffer(item.name);
                    if (item.suffix != null)
                        text.append(item.suffix);
                    if (item.kind == CompletionItem.KIND_METHOD)
                        text.append("()");
                    if (item.detail != null)
                        text.append("    ").append(item.detail);
                    label.setText(text.toString());
                    Object[] icons = PopupList.this.popup.icons;
                    label.setIcon(icons != null && item.kind >= 0 && item.kind < icons.length
                        ? PopupList.this.popup.icons[item.kind] : null);
                }
                return label;
            }
        });
    }
}
