package unnamed;

/**
 * The class names a debugger selection stands for, as the class filter tables take them.
 */
public class ClassNames {
    /** The name of the first selected class, or null when nothing is selected. */
    public static String fromSelection(DebugTarget[] selection) {
        if (selection == null || selection.length == 0 || selection[0] == null) {
            return null;
        }
        return selection[0].getName();
    }
}
