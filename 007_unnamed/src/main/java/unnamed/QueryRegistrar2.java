/*
 * Registers the query functions of MessageLinkQuery and DateAddQuery, in that order.
 */
package unnamed;

public class QueryRegistrar2 {
    public static void registerAll() {
        MessageLinkQuery.registerFunctions();
        DateAddQuery.register();
    }
}
