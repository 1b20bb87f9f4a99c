/*
 * Static slot, separate from IdlAccess.settings; getSettings yields null until setSettings runs,
 * and each call replaces it.
 */
package unnamed;

// Static holder of the user's IdlExportSettings.


public class IdlSettingsHolder {
    public static IdlExportSettings settings;

    public static IdlExportSettings getSettings() {
        return settings;
    }

    public static void setSettings ( IdlExportSettings settings ) {
        IdlSettingsHolder.settings = settings;
    }
}
