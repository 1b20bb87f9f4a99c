package unnamed;

/** Registers an external viewer launcher for the given installation directory. */
public class HomeDirectoryInit extends ExternalViewerAccess {

    /**
     * Creates an ExternalViewerLauncher and sets it as the current instance.
     * @param installDir the installation directory
     * @param javaByteCode not used
     */
    public static void registerLauncher(String installDir, boolean javaByteCode) {
        // javaByteCode is ignored; true is always passed, which the constructor does not use.
        ExternalViewerAccess.setInstance(new ExternalViewerLauncher(installDir, true));
    }
}
