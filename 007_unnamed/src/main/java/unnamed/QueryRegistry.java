/*
 * Registers the three query functions with the query manager.
 */
package unnamed;

public class QueryRegistry {

    public static void registerAll() {
        DefaultOptionsQuery.register();
        GlobalOptionsQuery.register();
        NameFromPropertyQuery.register();
    }
}
