/*
 * Stand-in for com.klg.jclass.swing.util.UserMenuItem of the JClass library (third-party code that no package
 * registry serves). Written from what its callers use.
 */
package com.klg.jclass.swing.util;

import javax.swing.JMenuItem;

/**
 * A menu item that carries an object of the user's (e.g. the frame it stands for).
 */
public class UserMenuItem extends JMenuItem {

    protected Object userData;

    public UserMenuItem(String text, Object userData) {
        super(text);
        this.userData = userData;
    }

    public Object getUserData() {
        return userData;
    }

    public void setUserData(Object userData) {
        this.userData = userData;
    }
}
