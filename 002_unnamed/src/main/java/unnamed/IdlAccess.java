package unnamed;

public abstract class IdlAccess {

    /**
     * Static state shared by the whole process; it is null until setSettings is called.
     */
    public static IdlExportSettings settings;
    public static IdlFactory factory = null;

    //================================================
    // Global settings
    //================================================

    /**
     * Global settings for the dependent classes
     */
    ///------------------------------------------------
    public static IdlExportSettings getSettings() {
        return settings;
    }

    /**
     * Global IDL factory for the dependent classes
     */
    ///------------------------------------------------
    public static IdlFactory getFactory() {
        return factory;
    }

    /**
     * Sets global settings for the dependent classes
     */
    ///------------------------------------------------
    public static void setSettings(IdlExportSettings preferences) {
        settings = preferences;
    }

    /**
     * Sets the global IDL factory; may be done only once
     */
    ///------------------------------------------------
    public static void setFactory(IdlFactory factory) {
        // A second call throws even with the same factory, so the factory can be set only once.
        // There is no way to clear it.
        if (IdlAccess.factory != null
            ) {
            throw new RuntimeException("Critical Error : " +
                "can not initialize RwiIdlAccess more than once.");
        }
        IdlAccess.factory = factory;
    }
}
