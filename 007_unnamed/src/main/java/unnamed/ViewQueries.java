package unnamed;

/**
 * The group of view command-query functions; this code names none of them.
 */
public class ViewQueries {

    /** Registers the group's functions: none is named in this code, so none is registered. */
    public static void registerFunctions() {
    }
}
