package com.klg.jclass.higrid;

import java.awt.AWTEvent;

/**
* This interface is used to specify a grid action (for instance, the action generated when the enter 
* key is pressed).  Gives the ability to choose specific key and mouse combinations to trigger the 
* action.
*/
public interface ActionInitiator
{
/**
* This constant can be passed into the constructors to indicate that no modifiers are desired.
*/
public static final int NO_MODIFIER_MASK = 0;

/**
* This constant can be passed into the constructors to indicate that any modifiers are allowable.
*/
public static final int ANY_MODIFIER_MASK = -1;

/**
* Returns true if this initiator is triggered by this KeyEvent or MouseEvent (depending on what type 
* of initiator is specified.
*/
public boolean isMatch(AWTEvent e);
}
