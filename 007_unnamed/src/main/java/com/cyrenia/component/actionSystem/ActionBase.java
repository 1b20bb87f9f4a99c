package com.cyrenia.component.actionSystem;

import com.cyrenia.component.actionSystem.event.ActionSelectionEvent;
import com.cyrenia.component.actionSystem.event.ActionSelectionListener;

import java.beans.PropertyChangeListener;

/** Virtual action class. This interface is the super class for the XXAction classes. An action is able to
  turn itself into a key-shortcut, a menu item and a tool button.
  */
public interface ActionBase {
	/**
	 * These constants are the property keys used with getProperty and setProperty, and the names
	 * reported to property change listeners.
	 */
	public final static String NAME = "name";
	public final static String SHORT_DESCRIPTION = "shortDescription";
	public final static String SHORT_DESCRIPTION_CHECKED = "shortDescriptionChecked";
	public final static String DEFAULT_ICON = "defaultIcon";
	public final static String PRESSED_ICON = "pressedIcon";
	public final static String DISABLED_ICON = "disabledIcon";
	public final static String SELECTED_ICON = "selectedIcon";
	public final static String DISABLED_SELECTED_ICON = "disabledSelectedIcon";
	public final static String ROLLOVER_ICON = "rolloverIcon";
	public final static String ROLLOVER_SELECTED_ICON = "rolloverSelectedIcon";
	/**
	 * SMALL_ICON shares the string of DEFAULT_ICON, so both keys read and write the same property.
	 */
	public final static String SMALL_ICON = "defaultIcon";
	public final static String SHORTCUT = "shortcut";
	public final static String SECOND_SHORTCUT = "secondShortcut";
	public final static String MNEMONIC = "mnemonic";
	public final static String SEPARATOR_BEFORE = "separatorBefore";
	public final static String SEPARATOR_AFTER = "separatorAfter";
	public final static String ACTION_COMMAND = "actionCommand";
	
	public final static String ENABLED = "enabled";
	public final static String VISIBLE = "visible";
	public final static String HIDDEN = "hidden";
	
	public final static String CHECKED = "checked";
	public final static String SHOWN = "shown";
	public final static String EXPANDED = "expanded";

	/**
	 * X_VISIBLE and X_EXPANDED are declared on one line; both are plain property keys like the
	 * others.
	 */
	public final static String X_VISIBLE = "x_visible",X_EXPANDED = "x_expanded";
	public final static String REALLY_VISIBLE  = "really_visible";

	/** When this method is invoked all listeners uppon this action should be notified for the event */
	public void dispatchActionSelectionEvent(ActionSelectionEvent e);
	/** When this method is invoked all listeners uppon this action should be notified for the shortcut invoked */
	public void dispatchShortcutInvokedEvent(ActionSelectionEvent e);

	public void addActionSelectionListener(ActionSelectionListener listener);
	public void addPropertyChangeListener(PropertyChangeListener listener);
	/** returns the clinet unique ID of this action. If it is the root action then the unique
	  clinet ID is returned. If it has a parent then its parents client unique ID is returned.
	*/
	public String getClientId();
	/**
	 * Icons are typed as Object, so the interface does not tie callers to a particular icon class.
	 */
	public Object getDefaultIcon();
	public Object getDisabledIcon();
	public Object getDisabledSelectedIcon();
	public String getId();
	public Object getImageIcon();
	public Character getMnemonic();
	public String getName();
	public Object getPressedIcon();
	/**
	 * getProperty and setProperty take any key, including the constants above; typed getters and
	 * setters cover the common ones.
	 */
	public Object getProperty(String name);
	public Object getRolloverIcon();
	public Object getRolloverSelectedIcon();
	/**
	 * An action may carry two shortcuts; either may be null.
	 */
	public ActionShortcut getSecondShortcut();
	public Object getSelectedIcon();
	public ActionShortcut getShortcut();
	public String getToolTip();
	public String getToolTipChecked();
	/**
	returns the name of the LAFable interface */
	public String getType();
	public boolean isEnabled();
	public boolean isHidden();
	public boolean isVisible();
	/**
	 * isGroup separates ActionGroup containers from leaf ActionItem entries.
	 */
	public boolean isGroup();
	public boolean isRoot();
	/**
	 * The separator flags ask for a separator after or before this action wherever it is shown.
	 */
	public boolean isSeparatorAfter();
	public boolean isSeparatorBefore();
	public void removeActionSelectionListener(ActionSelectionListener listener);
	public void removePropertyChangeListener(PropertyChangeListener listener);
	public void setDefaultIcon(Object icon);
	public void setDisabledIcon(Object icon);
	public void setDisabledSelectedIcon(Object icon);
	public void setEnabled(boolean b);
	public void setHidden(boolean b);
	public void setImageIcon(Object newImageIcon);
	public void setMnemonic(Character arg);
	public void setName(String name);
	public void setPressedIcon(Object icon);
	public void setProperty(String name,Object value);
	public void setRolloverIcon(Object icon);
	public void setRolloverSelectedIcon(Object icon);
	public void setSecondShortcut(ActionShortcut shortcut);
	public void setSelectedIcon(Object icon);
	public void setSeparatorAfter(boolean b);
	public void setSeparatorBefore(boolean b);
	public void setShortcut(ActionShortcut shortcut);
	public void setToolTip(String newToolTip);
	public void setToolTipChecked(String newToolTip);
	/** sets the visible flag of the attached actionview */
	public void setVisible(boolean b);
}
