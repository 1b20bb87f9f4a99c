/*
 * Tells a listener just before and just after an item's bounds change.
 */
package com.cyrenia.together.impl.gdi.agk;

public interface BoundsChangedListener
{

    public abstract void beforeItemReshaped(Item item);

    public abstract void boundsChanged(Item item);
}
