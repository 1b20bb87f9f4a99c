/*
 * Predicate accepting non-null objects whose string form starts with messagePane., such as
 * messagePane.title.
 */
package unnamed;

import COM.objectspace.jgl.UnaryPredicate;

public final class MessagePanePredicate implements UnaryPredicate {

    public MessagePanePredicate() {}
    
    public boolean execute(Object obj) {
       return obj != null && obj.toString().startsWith("messagePane.");
    }
}
