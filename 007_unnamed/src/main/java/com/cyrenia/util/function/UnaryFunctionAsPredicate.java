/*
 * Turns a unary function into a yes-or-no test by comparing its output with a stored value,
 * returning a chosen flag on a match and its opposite otherwise.
 */
package com.cyrenia.util.function;

import COM.objectspace.jgl.UnaryFunction;
import COM.objectspace.jgl.UnaryPredicate;

/**
 *  Simple predicate that will apply a unary function and evaluate its
 *  result to a given value.  Can also be used as a check on function
 *  results.
 */
public class UnaryFunctionAsPredicate
  implements UnaryPredicate
  {

    private UnaryFunction myFunction;
    private Object myTest;
    private boolean myResult;

    public UnaryFunctionAsPredicate(UnaryFunction function)
    {
        // With no test value and a false flag, the predicate is false when the function returns
        // null and true for any other output.
        this(function, null, false);
    }

    public UnaryFunctionAsPredicate(UnaryFunction function, Object test, boolean result)
    {
        myFunction = function;
        myTest = test;
        myResult = result;
    }

    public boolean equals(Object arg)
    {
        if (! (arg instanceof UnaryFunctionAsPredicate))
        {
            return super.equals(arg);
        }
        else
        {
            UnaryFunctionAsPredicate other = (UnaryFunctionAsPredicate) arg;

            boolean result = myFunction.equals(other.myFunction);
            // Test values compare null-safely, so two predicates with null tests match here.
            result = result && ((myTest == null && other.myTest == null) || (myTest != null && myTest.equals(other.myTest)));
            result = result && (myResult == other.myResult);

            return result;
        }
    }

    public boolean execute(Object arg)
    {
        Object funcResult = myFunction.execute(arg);

        // Example: test "x" and flag true give true for output "x" and false for "y"; the stored
        // test's equals decides the match.
        boolean result = ! myResult;

        if ((myTest == null && funcResult == null) || (myTest != null && myTest.equals(
            funcResult)))
        {
            result = myResult;
        }

        return result;
    }

    public int hashCode()
    {
        // Only the function is hashed, so equal predicates, whose functions are equal, share a
        // hash.
        return myFunction.hashCode();
    }
} // end class UnaryFunctionAsPredicate
