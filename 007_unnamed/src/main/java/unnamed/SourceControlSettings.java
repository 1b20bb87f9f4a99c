package unnamed;

/**
 * Holds the version control support of the IDE, set once by the version control addin.
 */
public class SourceControlSettings {
    public static VcsSupport support = null;

    public static VcsSupport getInstance() {
        return support;
    }

    public static VcsSupport getSupport() {
        return support;
    }

    public static VcsSupport getVcsSupport() {
        return support;
    }

    public static void setManager(VcsSupport manager) {
        support = manager;
    }
}
