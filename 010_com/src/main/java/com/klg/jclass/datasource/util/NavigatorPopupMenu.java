/*
 * Popup menu whose items are the localized navigator command labels, handed to BasePopupMenu
 * through getCommands.
 */
package com.klg.jclass.datasource.util;

import com.klg.jclass.util.swing.BasePopupMenu;

import java.awt.event.ActionListener;

/**
* This class provides a pop-up menu with the navigator commands.
*/
public class NavigatorPopupMenu extends BasePopupMenu {

    /**
     * Resolved once at class load, in whatever locale the bundle holds then.
     */
    public static final String[] commands = {
		LocaleBundle.string(LocaleBundle.INSERT_ROW),
		LocaleBundle.string(LocaleBundle.DELETE_ROW),
		LocaleBundle.string(LocaleBundle.CANCEL_ROW),
		LocaleBundle.string(LocaleBundle.CANCEL_ALL),
		LocaleBundle.string(LocaleBundle.REQUERY_ROW_AND),
		LocaleBundle.string(LocaleBundle.REQUERY_ALL),
		
		LocaleBundle.string(LocaleBundle.COMMIT_ROW),
		LocaleBundle.string(LocaleBundle.COMMIT_ALL),
		
		LocaleBundle.string(LocaleBundle.GO_TO)
	};

    public NavigatorPopupMenu(ActionListener actionListener){
	   super(actionListener);
    }
    
    /**
     * str must be a key such as LocaleBundle.DELETE_ROW; it is translated here so it matches a
     * label in commands.
     */
    public boolean enableMenuItem(String str, boolean boolValue){
	   return super.enableMenuItem(LocaleBundle.string(str), boolValue);
    }
    
    protected String[] getCommands(){
	   return commands;
    }

}
