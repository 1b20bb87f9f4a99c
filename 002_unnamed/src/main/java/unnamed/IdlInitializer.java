/*
 * Installs IdlDefaultFactory as the global factory; a second call throws, since setFactory permits
 * one assignment.
 */
package unnamed;

public abstract class IdlInitializer extends IdlAccess {

    /**
     * Initializes IDL Code generator
     */
    //-------------------------------------------------------------
    public static void initialize() {
        setFactory(new IdlDefaultFactory());
    }
}
