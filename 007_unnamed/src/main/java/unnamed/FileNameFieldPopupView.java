/*
 * Adds a context menu to a text field property view. showPopupMenu builds a new menu on each call.
 * The menu has an Open entry that hands the field text to the IDE's openURL, the Cut, Copy, Paste
 * and Clear editing entries, and Select All. It is shown at the given point on the text field.
 * Enabled states are computed once, when the menu is built, and are not updated while it is open.
 */
package unnamed;

import com.cyrenia.component.inspector.util.propertyView.TextFieldPropertyView;
import com.cyrenia.openapi.ide.IdeAccess;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JPopupMenu;

/**
 * Text field view with a context menu for opening the file name
 * and for editing and selecting its text.
 *
 */
public final class FileNameFieldPopupView extends TextFieldPropertyView {

    public FileNameFieldPopupView(FieldView model) {
        super(model);
    }

    public void showPopupMenu(int x, int y) {
        JPopupMenu menu = new JPopupMenu();

        Action act1 = new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                IdeAccess.getIdeManager().openURL (getCurrentText());
            }
        };
        act1.putValue(AbstractAction.NAME, "Open");
        // Open is enabled only when the text has at least one non-blank character, so "  "
        // disables it.
        act1.setEnabled (getCurrentText() != null && getCurrentText().trim().length() > 0);
        menu.add(act1);

        menu.addSeparator();

        Action act3 = new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                cutSelection();
            }
        };
        act3.putValue(AbstractAction.NAME, "Cut");
        // Cut, Copy and Clear need a selection. Paste and Select All are always enabled.
        act3.setEnabled (getTextField().getSelectedText() != null);
        menu.add(act3);

        Action act4 = new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                copySelection();
            }
        };
        act4.putValue(AbstractAction.NAME, "Copy");
        act4.setEnabled (getTextField().getSelectedText() != null);
        menu.add(act4);

        Action act5 = new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                getTextField().paste();
            }
        };
        act5.putValue(AbstractAction.NAME, "Paste");
        menu.add(act5);

        Action actClear = new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                // Clear replaces only the selected text with an empty string, not the whole field.
                getTextField().replaceSelection("");
            }
        };
        actClear.putValue(AbstractAction.NAME, "Clear");
        actClear.setEnabled (getTextField().getSelectedText() != null);
        menu.add(actClear);

        menu.addSeparator();

        Action act6 = new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                getTextField().selectAll();
            }
        };
        act6.putValue(AbstractAction.NAME, "Select All");
        menu.add(act6);

        // x and y are relative to the text field.
        menu.show(getTextField(), x, y);
    }
}
