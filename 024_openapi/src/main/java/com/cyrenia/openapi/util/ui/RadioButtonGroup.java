package com.cyrenia.openapi.util.ui;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;

/**
 * A button group of radio buttons that always has one selected: the first button
 * added is selected unless another one already is.
 */
public class RadioButtonGroup extends ButtonGroup {

    public void add(AbstractButton button) {
        super.add(button);
        if (getSelection() == null) {
            button.setSelected(true);
        }
    }
}
