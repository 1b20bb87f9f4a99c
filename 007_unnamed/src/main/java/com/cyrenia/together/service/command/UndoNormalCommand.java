package com.cyrenia.together.service.command;

/**
 * Class to make the implementation of commands easier.<br>
 * It already contains implementations for all "undo" stuff,
 * so you usually only have to implement <code>getName()</code> and <code>execute()</code>.
 * 
 */
public abstract class UndoNormalCommand implements Command{

    public abstract Object execute();
    /**
     * The log text defaults to the command name.
     */
    public String getLogDescription() { return getName(); }
    public abstract String getName();
    /**
     * Both flags default to false, so the command is an ordinary undoable step.
     */
    public boolean isUndoStop() {return false ;}
    public boolean isUndoTransparent() {return false;}

}
