package com.cyrenia.openapi.scriptapi;

/**
 * Implemented by a 2.x script that names its own menu item; a startup script is added to the
 * tools menu under this text.
 */
public interface ScriptResources {
    /**
     * Returns the text of the menu item that runs the script, or null to use the script's name.
     */
    String getMenuItem();
}
