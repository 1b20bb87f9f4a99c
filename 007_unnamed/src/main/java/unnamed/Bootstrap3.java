package unnamed;

public class Bootstrap3 {
    /**
     * Registers the query functions of these four classes.
     */
    public Bootstrap3 () {
        ImportElementsQuery.registerFunctions();
        ReferenceSearchQuery.registerFunctions();
        ElementListFieldQuery.registerFunctions();
        ReferenceFieldQuery.registerFunctions();
    }
}
