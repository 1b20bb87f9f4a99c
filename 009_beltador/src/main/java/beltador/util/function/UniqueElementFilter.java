package beltador.util.function;

import COM.objectspace.jgl.UnaryPredicate;

import java.util.Hashtable;

/**
 * Predicate that answers true the first time it sees an element and false for every later
 * element equal to one already seen, so a filtered enumeration yields each element once.
 */
public class UniqueElementFilter implements UnaryPredicate {

    private Hashtable mySeen = new Hashtable();

    public boolean execute(Object arg) {
        if (mySeen.containsKey(arg)) {
            return false;
        }
        mySeen.put(arg, arg);
        return true;
    }
}
