package unnamed;

/**
 * The group of tree selection command-query functions; this code names none of them.
 */
public class TreeSelectionQueries {

    /** Registers the group's functions: none is named in this code, so none is registered. */
    public static void registerFunctions() {
    }
}
