package com.cyrenia.openapi.ide.command;

import javax.swing.Icon;
import javax.swing.KeyStroke;

/**
 * What menu items and menu groups of the IDE share: id, text, icons, shortcuts, state
 * and separators.
 */
public interface IdeCommandItemBase {

    String getId();

    String getText();

    void setText(String text);

    /**
     * Returns an icon of the item.
     * @param name the icon name, e.g. "defaultIcon"
     * @return the icon or null
     */
    Icon getIcon(String name);

    void setIcon(String name, Icon icon);

    void addShortcut(KeyStroke shortcut);

    void removeShortcut(KeyStroke shortcut);

    boolean isEnabled();

    void setEnabled(boolean enabled);

    boolean isVisible();

    void setVisible(boolean visible);

    boolean isSeparatorBefore();

    void setSeparatorBefore(boolean separator);

    boolean isSeparatorAfter();

    void setSeparatorAfter(boolean separator);
}
