package com.cyrenia.util.function;

import COM.objectspace.jgl.BinaryPredicate;
import COM.objectspace.jgl.UnaryPredicate;

/**
 * Predicate that ignores its arguments and always returns the fixed value, for one or two
 * arguments alike.
 */
public class ConstantPredicate
  implements UnaryPredicate, BinaryPredicate
  {

    /**
     * Shared instances; the constructor is protected, so outside the package only subclasses can
     * make new ones.
     */
    public static final ConstantPredicate TRUE = new ConstantPredicate(true);
    public static final ConstantPredicate FALSE = new ConstantPredicate(false);

    private boolean myValue;

    /**
     * Constructor ConstantPredicate
     *
     * @param value
     */
    protected ConstantPredicate(boolean value)
    {
        myValue = value;
    }

    /**
     * Method execute
     *
     * @param arg
     * @return
     */
    public boolean execute(Object arg)
    {
        return myValue;
    }

    /**
     * Method execute
     *
     * @param arg1
     * @param arg2
     * @return
     */
    public boolean execute(Object arg1, Object arg2)
    {
        return myValue;
    }
} // end class ConstantPredicate
