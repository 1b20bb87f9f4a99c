package unnamed;

import COM.objectspace.jgl.UnaryPredicate;

/**
 * The predicate for checking whether document's contents represents long (int) value.
 *
  */
public final class IntFieldPredicate implements UnaryPredicate {

    public boolean execute(Object arg) {

        boolean result = false;

        if(arg instanceof String)
            try {
                // An empty string counts as valid. Non-String input and null are rejected.
                if(((String)arg).length() > 0)
                    Long.parseLong ((String) arg);
                result = true;
            } catch(NumberFormatException nfe) {}

        return result;
    }
}
