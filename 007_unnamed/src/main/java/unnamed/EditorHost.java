package unnamed;

/**
 * Marks the owner of the IDE's source editors: the editor manager that creates, tracks and
 * closes the editor views.
 */
public interface EditorHost {
}
