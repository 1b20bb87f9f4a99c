/*
 * Accepts any string that Double.valueOf can parse, and also the empty string, which is never
 * parsed. "1.5e3" passes, while "abc" and any non-String, null included, fail.
 */
package unnamed;

import COM.objectspace.jgl.UnaryPredicate;

/**
 * The predicate for checking whether document's contents represents float value.
 *
  */
public final class FloatFieldPredicate implements UnaryPredicate {

    public boolean execute(Object arg) {

        boolean result = false;

        if(arg instanceof String)
            try {
                if(((String)arg).length() > 0)
                    Double.valueOf((String)arg);
                result = true;
            } catch(NumberFormatException nfe) {}

        return result;
    }
}
