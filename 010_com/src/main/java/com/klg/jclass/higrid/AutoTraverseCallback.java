package com.klg.jclass.higrid;

/**
* This interface is called during auto traversal to request a state value for each
* RowNode being visited.
*/
public interface AutoTraverseCallback
{
/**
* HiGrid calls this function during auto traversal to obtain a state for
* each rownode being visited.  Returning 0 allows the default
* expanding/collapsing to occur.
*
* @param higrid the grid being traversed
* @param rowNode the current row node
*/
public byte getState(HiGrid higrid, RowNode rowNode);
}
