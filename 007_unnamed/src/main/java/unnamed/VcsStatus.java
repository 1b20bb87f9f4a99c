package unnamed;

/**
 * Version control state of one file, as shown and filtered in the VCS views.
 */
public interface VcsStatus {
    /** The states, ", "-separated. */
    String getText();

    boolean isAdded();

    boolean isModified();

    boolean isDeleted();

    boolean isConflict();

    boolean isConflicted();

    boolean isIgnored();

    boolean isUnchanged();

    boolean isUpToDate();

    boolean isVersioned();

    boolean isUnversioned();
}
