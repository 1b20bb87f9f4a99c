package unnamed;

public class Bootstrap3 {
    /**
     * Registers the query functions of these four classes.
     */
    public Bootstrap3 () {
        ImportElementsQuery.registerFunctions();
        ReferenceSearchQuery.registerFunctions();
        ElementQuery.registerFunctions();
        ReferenceFieldQuery.registerFunctions();
    }
}
