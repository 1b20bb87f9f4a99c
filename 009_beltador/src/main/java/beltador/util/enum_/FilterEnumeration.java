package beltador.util.enum_;

import COM.objectspace.jgl.UnaryFunction;
import COM.objectspace.jgl.UnaryPredicate;

import java.util.Enumeration;
import java.util.NoSuchElementException;

/**
 * Enumerates another enumeration through a function or a predicate. With a
 * <code>UnaryFunction</code> every element is replaced by the function's result, a
 * <code>null</code> result included; with a <code>UnaryPredicate</code> only the elements for
 * which it answers true are passed on.
 */
public class FilterEnumeration implements Enumeration {

    private Enumeration mySource;
    private UnaryFunction myFunction;
    private UnaryPredicate myPredicate;
    private Object myNext;
    private boolean myHasNext = false;

    public FilterEnumeration(Enumeration source, UnaryFunction function) {
        mySource = source;
        myFunction = function;
    }

    public FilterEnumeration(Enumeration source, UnaryPredicate predicate) {
        mySource = source;
        myPredicate = predicate;
    }

    public boolean hasMoreElements() {
        if (myFunction != null) {
            return mySource.hasMoreElements();
        }
        while (!myHasNext && mySource.hasMoreElements()) {
            Object element = mySource.nextElement();
            if (myPredicate.execute(element)) {
                myNext = element;
                myHasNext = true;
            }
        }
        return myHasNext;
    }

    public Object nextElement() {
        if (myFunction != null) {
            return myFunction.execute(mySource.nextElement());
        }
        if (!hasMoreElements()) {
            throw new NoSuchElementException();
        }
        Object result = myNext;
        myNext = null;
        myHasNext = false;
        return result;
    }
}
