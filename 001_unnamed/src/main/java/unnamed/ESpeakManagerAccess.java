/*
 * Holds the single ESpeakManager in a static field; getManager returns null until setManager
 * stores one.
 */
package unnamed;

abstract public class ESpeakManagerAccess {



    /**
     * Return the unique instance of ESpeakManager.
     */
    public static ESpeakManager getManager() {
        return manager;
    }


    public static void setManager(ESpeakManager mgr) {
        // Once a non-null manager is stored, any further call throws.
        if (manager != null) {
            throw new RuntimeException("initialization of ESpeakManagerAccess can be performed only once.");
        }
        manager = mgr;
    }

    public static ESpeakManager manager = null;
}
