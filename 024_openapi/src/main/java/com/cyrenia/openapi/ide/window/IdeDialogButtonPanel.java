package com.cyrenia.openapi.ide.window;

import com.cyrenia.openapi.util.enum_.AbstractButtonEnumeration;

import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.LayoutManager;

import javax.swing.JPanel;

/**
 * A panel that shows the buttons of a dialog button group, by default in one row of
 * equal buttons at the right.
 */
public class IdeDialogButtonPanel extends JPanel {

    public IdeDialogButtonPanel(IdeDialogButtonGroup buttons) {
        super(new FlowLayout(FlowLayout.RIGHT, 0, 0));
        JPanel row = new JPanel(new GridLayout(1, 0, 5, 0));
        addButtons(row, buttons);
        add(row);
    }

    /**
     * Lays the buttons out with the given layout.
     */
    public IdeDialogButtonPanel(IdeDialogButtonGroup buttons, LayoutManager layout) {
        super(layout);
        addButtons(this, buttons);
    }

    private static void addButtons(JPanel panel, IdeDialogButtonGroup buttons) {
        AbstractButtonEnumeration elements = buttons.elements();
        while (elements.hasMoreElements()) {
            panel.add(elements.nextAbstractButton());
        }
    }
}
