/*
 * Serializable description of one popup-menu entry: a type code, the action command, a display
 * label and visible and enabled flags. The type is one of the four constants below and tells the
 * menu builder whether the entry opens a submenu, is a plain item, closes the current submenu or
 * is a separator. Null commands and labels become empty strings in the constructor and setters, so
 * the getters never return null.
 */
package com.klg.jclass.higrid;

import java.io.Serializable;

class PopupMenuItem
implements Serializable {

    static final long serialVersionUID = 3221770226077431939L;

    /**
     * Marker values; command ids mixed with them in PopupMenuList's tables must not equal any of
     * these four, or they would be read as markers.
     */
    public static final int POPUP_MENU             = 1000;
    public static final int POPUP_MENUITEM         = 1001;
    public static final int POPUP_END_OF_MENUITEMS = 1002;
    public static final int POPUP_SEPARATOR        = 1003;


    private int     type;       // this could be a menu, menu item or the end menu mark
    private String  command;    // this is the command string sent to the action handler
    private String  label;      // this is for menu and menu items
    private boolean visible;
    private boolean enabled;


    public PopupMenuItem() {
        // The default entry is a visible, enabled separator with empty command and label.
        this(POPUP_SEPARATOR, "", "", true, true);
    }

  
    public PopupMenuItem(int new_type, String new_command, String new_label, 
                         boolean new_visibility, boolean new_enabled) {
        type = new_type;

        if (new_command == null) {
            new_command = new String("");
        }
        command = new String(new_command);

        if (new_label == null) {
            new_label = new String("");
        }
        label = new String(new_label);

        visible = new_visibility;
        enabled = new_enabled;
    }


    public String
    getCommand() {
        return command;
    }


    public String
    getLabel() {
        return label;
    }


    public int
    getType() {
        return type;
    }


    public boolean
    isEnabled() {
        return enabled;
    }


    public boolean
    isVisible() {
        return visible;
    }


    public void
    setCommand(String new_command) {
        if (new_command == null) {
            new_command = new String("");
        }
        command = new_command;
    }


    public void
    setEnabled(boolean new_enabled) {
        enabled = new_enabled;
    }


    public void
    setLabel(String new_label) {
        if (new_label == null) {
            new_label = new String("");
        }
        label = new_label;
    }


    public void
    setType(int new_type) {
        type = new_type;
    }


    public void
    setVisible(boolean new_visibility) {
        visible = new_visibility;
    }
}
