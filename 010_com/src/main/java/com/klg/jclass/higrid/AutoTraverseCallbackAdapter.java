package com.klg.jclass.higrid;

/**
* An adapter class for AutoTraverseCallback interface.  This drives the autoTraverse 
* cycle but doesn't do anything special for state.
*/
public abstract class AutoTraverseCallbackAdapter implements AutoTraverseCallback
{
/**
* Implemented to return 0, which means that no state will be changed during the autoTraverse.
*/
public byte getState(HiGrid higrid, RowNode rowNode)
{
    // Zero is the value that, per the callback contract, leaves the default expand and collapse
    // behaviour in place.
    return 0;
}
}
