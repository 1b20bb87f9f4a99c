package com.klg.jclass.higrid;

import java.io.Serializable;

/**
 * The interface for walking through a HiGrid tree.
**/
public interface Walkable extends Serializable {
    /**
     * Serialization reads only a class's own declared serialVersionUID, so each implementing class
     * declares its own rather than inheriting this constant.
     */
    long serialVersionUID = 2625126985591452597L;

    // Modifies the state of the object to reflect that the given
    // row node either is or is not the one which we are searching 
    // for.  If the row is found then done() will start returning true.
    // It is not required that the method actually modify any internal
    // state that will change done()'s response.
    public boolean find(RowNode row);

    // Returns true if the object has determined that the desired
    // row has been found. 
    public boolean done();

    // Returns true if the traversal should proceed downward.
    public boolean getDownward();

    // Used to accumulate rows being traversed, e.g. by decrementing
    // a counter or checking for the desired row.
    public void next(RowNode cur);

    // Used to accumulate in the reverse order from next()
    public void previous(RowNode cur);
}
