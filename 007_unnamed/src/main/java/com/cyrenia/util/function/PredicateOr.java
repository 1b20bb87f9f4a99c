package com.cyrenia.util.function;

import COM.objectspace.jgl.UnaryPredicate;

public class PredicateOr
  implements UnaryPredicate
  {
    private UnaryPredicate myLeft;
    private UnaryPredicate myRight;

    /**
     * Constructor PredicateOr
     *
     * @param left
     * @param right
     */
    public PredicateOr(UnaryPredicate left, UnaryPredicate right)
    {
        myLeft = left;
        myRight = right;
    }

    /**
     * Method execute
     *
     * @param arg
     * @return
     */
    public boolean execute(Object arg)
    {
        // Short-circuits: the right predicate is not run when the left returns true.
        return (myLeft.execute(arg) || myRight.execute(arg));
    }
} // end class PredicateOr
