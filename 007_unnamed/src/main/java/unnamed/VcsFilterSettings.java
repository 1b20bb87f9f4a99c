package unnamed;

/**
 * Which version control states a VCS view lists; the color filter actions switch them.
 */
public interface VcsFilterSettings {
    void setShowModified(boolean show);

    void setShowDeleted(boolean show);

    void setShowAdded(boolean show);

    void setShowUnchanged(boolean show);
}
