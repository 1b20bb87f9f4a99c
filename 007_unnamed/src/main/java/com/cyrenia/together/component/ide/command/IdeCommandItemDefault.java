/*
 * Mutable state for one command or command group: identity, group flag, constraints and check
 * listener are fixed at construction, while text, flags, icons and shortcuts change through
 * setters. Icons and shortcuts live in JGL containers that are created lazily on first use, so
 * both stay null until needed. Readers cope with the null containers: getIcon returns null and
 * shortcuts returns an empty enumeration.
 */
package com.cyrenia.together.component.ide.command;

import COM.objectspace.jgl.Array;
import COM.objectspace.jgl.EqualTo;
import COM.objectspace.jgl.HashMap;

import com.cyrenia.openapi.ide.command.IdeCommandCheckListener;
import com.cyrenia.openapi.ide.command.IdeCommandConstraints;
import com.cyrenia.openapi.util.enum_.EmptyEnumeration;
import com.cyrenia.openapi.util.enum_.KeyStrokeEnumeration;
import com.cyrenia.openapi.util.enum_.KeyStrokeEnumerationAdapter;

import java.util.Enumeration;

import javax.swing.Icon;
import javax.swing.KeyStroke;

public class IdeCommandItemDefault implements IdeCommandItemEx {
    /**
     * Set once in the constructor and never reassigned, so the id, group flag, constraints and
     * listener stay the same for the item's lifetime.
     */
    public final String myId;
    public final boolean myGroupFlag;
    public final IdeCommandConstraints myConstraints;
    public final IdeCommandCheckListener myListener;
    /**
     * Maps an icon name to its Icon; stays null until setIcon first stores a non-null icon.
     */
    public HashMap myIconMap = null;
    public String myText;
    /**
     * Defaults: hide-if-empty, visible and enabled start true; hidden, checkbox, checked,
     * indeterminate and both separator flags start false.
     */
    public boolean myHideIfEmpty = true;
    public boolean myVisible = true;
    public boolean myHidden = false;
    /**
     * Lazily created by addShortcut; null means no shortcut was ever added.
     */
    public Array myShortcuts = null;
    public boolean myEnabled = true;
    public boolean myCheckbox = false;
    public boolean myChecked = false;
    public boolean myIndeterminate = false;
    public boolean mySeparatorBefore = false;
    public boolean mySeparatorAfter = false;

    public IdeCommandItemDefault(String id, boolean group, IdeCommandConstraints constraints, IdeCommandCheckListener listener) {
        myId = id;
        myGroupFlag = group;
        myConstraints = constraints;
        myListener = listener;
    }

    public void addShortcut(KeyStroke shortcut) {
        // No duplicate check is made, so adding the same keystroke twice appends it twice.
        if (myShortcuts == null) {
            myShortcuts = new Array();
        }
        myShortcuts.add(shortcut);
    }

    public IdeCommandConstraints getConstraints() {
        return myConstraints;
    }

    public Icon getIcon(String name) {
        // No icon has ever been stored, so every name looks up as absent.
        if (myIconMap == null) {
            return null;
        }
        return (Icon) myIconMap.get(name);
    }

    public String getId() {
        return myId;
    }

    public IdeCommandCheckListener getListener() {
        return myListener;
    }

    public String getText() {
        return myText;
    }

    public boolean isCheckbox() {
        return myCheckbox;
    }

    public boolean isChecked() {
        return myChecked;
    }

    public boolean isEnabled() {
        return myEnabled;
    }

    public boolean isGroup() {
        return myGroupFlag;
    }

    public boolean isHidden() {
        return myHidden;
    }

    public boolean isHideIfEmpty() {
        return myHideIfEmpty;
    }

    public boolean isIndeterminate() {
        return myIndeterminate;
    }

    public boolean isSeparatorAfter() {
        return mySeparatorAfter;
    }

    public boolean isSeparatorBefore() {
        return mySeparatorBefore;
    }

    public boolean isVisible() {
        return myVisible;
    }

    public void removeShortcut(KeyStroke shortcut) {
        // Removing before any addShortcut is a no-op rather than creating the list.
        if (myShortcuts != null) {
            myShortcuts.remove(shortcut);
        }
    }

    public void setCheckbox(boolean checkbox) {
        myCheckbox = checkbox;
    }

    public void setChecked(boolean checked) {
        myChecked = checked;
    }

    public void setEnabled(boolean enabled) {
        myEnabled = enabled;
    }

    public void setHidden(boolean hidden) {
        myHidden = hidden;
    }

    public void setHideIfEmpty(boolean hideFlag) {
        myHideIfEmpty = hideFlag;
    }

    public void setIcon(String name, Icon icon) {
        // Clearing an icon when none exists returns at once, so a removal never allocates the map.
        // For example, setIcon("small", null) on a fresh item leaves myIconMap null.
        if (icon == null && myIconMap == null) {
            return;
        }
        if (myIconMap == null) {
            // JGL map keyed by equals through EqualTo, with duplicate keys off, initial capacity
            // 10 and load ratio 1.
            myIconMap = new HashMap(new EqualTo(), false, 10, 1f);
        }
        // A null icon removes the name's entry instead of storing null, so getIcon reports it as
        // absent afterward.
        if (icon != null) {
            myIconMap.put(name, icon);
        }
        else {
            myIconMap.remove(name);
        }
    }

    public void setIndeterminate(boolean indeterminate) {
        myIndeterminate = indeterminate;
    }

    public void setSeparatorAfter(boolean separator) {
        mySeparatorAfter = separator;
    }

    public void setSeparatorBefore(boolean separator) {
        mySeparatorBefore = separator;
    }

    public void setText(String text) {
        myText = text;
    }

    public void setVisible(boolean visible) {
        myVisible = visible;
    }

    public KeyStrokeEnumeration shortcuts() {
        // Falls back to the shared empty enumeration, so callers always get a non-null adapter
        // even with no shortcuts.
        Enumeration elements = (myShortcuts != null) ? myShortcuts.elements() : EmptyEnumeration.getInstance();
        return new KeyStrokeEnumerationAdapter(elements);
    }
}
