package com.cyrenia.openapi.ide.command;

import com.cyrenia.openapi.util.enum_.KeyStrokeEnumeration;

/**
 * A menu item made by <code>IdeCommandManager.createItem</code>; it may be a check box.
 */
public interface IdeCommandItem extends IdeCommandItemBase {

    boolean isCheckbox();

    void setCheckbox(boolean checkbox);

    boolean isChecked();

    void setChecked(boolean checked);

    void setIndeterminate(boolean indeterminate);

    /**
     * Returns the keyboard shortcuts of the item.
     * @return the shortcuts
     */
    KeyStrokeEnumeration shortcuts();
}
