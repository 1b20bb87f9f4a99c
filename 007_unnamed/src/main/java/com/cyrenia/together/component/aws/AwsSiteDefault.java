/*
 * Minimal AwsSite that only remembers a name and an active flag; focus requests and the focus
 * callback are ignored.
 */
package com.cyrenia.together.component.aws;

public class AwsSiteDefault implements AwsSite {
    // ============================================
    // data
    // ============================================
    public String myName;
    /**
     * Starts false, so a new site reports inactive until setActive(true) is called.
     */
    public boolean myActive;

    // ============================================
    // constructor
    // ============================================
    public AwsSiteDefault(String name) {
        myName = name;
    }

    // ============================================
    // accessing
    // ============================================
    public String getName() {
        return myName;
    }

    public boolean isActive() {
        return myActive;
    }

    /**
     * Does nothing, and setRequestFocusFunc discards its argument, so no focus change ever happens
     * here.
     */
    public void requestFocus() {
    }

    public void setActive(boolean activateFlag) {
        myActive = activateFlag;
    }

    public void setRequestFocusFunc(Runnable function) {
    }
}
