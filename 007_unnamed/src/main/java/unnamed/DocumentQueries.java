package unnamed;

/**
 * The group of document command-query functions; this code names none of them.
 */
public class DocumentQueries {

    /** Registers the group's functions: none is named in this code, so none is registered. */
    public static void registerFunctions() {
    }
}
