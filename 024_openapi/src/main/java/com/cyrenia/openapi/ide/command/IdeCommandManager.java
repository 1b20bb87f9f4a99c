package com.cyrenia.openapi.ide.command;

/**
 * Adds menu items and groups to the menus, tool bars and popup menus of the IDE.
 */
public interface IdeCommandManager {

    /**
     * Makes a menu group.
     * @param id the id (and text) of the group
     * @param constraints where it goes, or null for the default place
     * @param checkListener updates its state, or null
     * @return the group, or null for an unknown location
     */
    IdeCommandGroup createGroup(String id, IdeCommandConstraints constraints, IdeCommandCheckListener checkListener);

    /**
     * Makes a menu item.
     * @param id the id (and text) of the item
     * @param constraints where it goes, or null for the default place
     * @param listener performs the command and updates its state
     * @return the item, or null for an unknown location
     */
    IdeCommandItem createItem(String id, IdeCommandConstraints constraints, IdeCommandListener listener);
}
