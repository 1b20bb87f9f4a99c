package unnamed;

/**
 * The group of structure command-query functions; this code names none of them.
 */
public class StructureQueries {

    /** Registers the group's functions: none is named in this code, so none is registered. */
    public static void registerFunctions() {
    }
}
