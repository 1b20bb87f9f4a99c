package unnamed;

/**
 * Registers the command-query functions that find model elements from an element: its outgoing
 * link of a kind ("findOutgoingLink") and its reference from another element ("findReference").
 */
public abstract class ElementQueries {

    public static void registerFunctions() {
        FindOutgoingLinkQuery.register();
        FindReferenceQuery.register();
    }
}
