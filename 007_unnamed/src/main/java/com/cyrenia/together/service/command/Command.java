/*
 * Declares an executable command with a name, a log description and two undo flags.
 */
package com.cyrenia.together.service.command;

public interface Command {
    Object execute();
    String getLogDescription();
    String getName();
    boolean isUndoStop();
    boolean isUndoTransparent();
}
