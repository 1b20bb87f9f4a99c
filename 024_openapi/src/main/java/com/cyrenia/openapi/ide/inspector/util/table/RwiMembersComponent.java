package com.cyrenia.openapi.ide.inspector.util.table;

/**
 * SKELETON RwiMembersComponent.
 */
public abstract class RwiMembersComponent {
}
