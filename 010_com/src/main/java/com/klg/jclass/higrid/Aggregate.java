package com.klg.jclass.higrid;

/**
* An Aggregate class must implement this interface, which consists of
* methods for initializing each Aggregate (init()) and performing the
* running calculation (calculate()).  Use nextLevel() to determine
* if the row is under the same group, visible, and/or a valid node to
* perform the aggregate calculation on.  When all nodes have been processed,
* retrieve the aggregate return value from getResultData().
*/
public interface Aggregate
{
/**
* If the return value of this method is true, the result from getResultData()
* will be saved a cached result.
*
* @return true for cache result
*/
public boolean cacheResultData();

/**
* Calculate a running total or other aggregate value.
*/
public void calculate(RowNode rowNode);

/**
* The implementation may decide that it is now done and return true
* or else return the default false.
*
* @return true if done
*/
public boolean done();

/**
* Get the result of the calculation.
*
* @return the result of the calculation
*/
public Object getResultData();

/**
* Specifies which column this aggrate is for and other initializations
* required to begin the next calculation.
*
* @param summaryColumn the configuration to be used
*/
public void init(SummaryColumn summaryColumn);

/**
* Indicates whether this Aggregate should be called again for nextNode.
*
* @param nextNode the row node to be checked
*/
public boolean nextLevel(RowNode nextNode);
}
