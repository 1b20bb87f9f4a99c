package unnamed;

public class SelectorQueryBootstrap {
    /**
     * Registers the query functions of these four classes.
     */
    public SelectorQueryBootstrap () {
        ImportElementsQuery.registerFunctions();
        ReferenceSearchQuery.registerFunctions();
        ElementListFieldQuery.registerFunctions();
        ReferenceFieldQuery.registerFunctions();
    }
}
