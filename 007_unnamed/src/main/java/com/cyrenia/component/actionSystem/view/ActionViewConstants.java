/*
 * String keys and values shared by action views: view type names, property names and orientation
 * values.
 */
package com.cyrenia.component.actionSystem.view;

public  interface ActionViewConstants
{
	public static final String MENUBAR = "menubarType";
	public static final String POPUP_MENU = "popupMenuType";
	public static final String PLAIN_TOOLBAR = "plainToolbarType";
	public static final String SHORTCUTS_INVOKER = "shortcutsInvoker";
	public static final String PLACEHOLDER_ICON = "placeholderIcon";
	public static final String ALIGN_MENU_ITEMS_HEIGHT = "alignMenuItemsHeight";
	public static final String ORIENTATION = "orientation";
	public static final String FLOATABLE = "floatable";
	public static final String SHORTCUT_INVOKER_COMPONENT = "shortcutInvokerComponent";
	/**
	 * Condition to check for shortcut invoking availability.
	 */
	public static final String SHORTCUT_INVOKE_CONDITION = "shortcutInvokeMode";
	public static final String SCREEN_INSETS = "screenInsets";
	
	/* --- orientations ---- */
	public static final String VERTICAL = "vertical";
	/**
	 * Spelled HORISONTAL in both name and value, and a property value must match this spelling
	 * exactly.
	 */
	public static final String HORISONTAL = "horisontal";
}
