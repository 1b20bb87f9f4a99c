package unnamed;

/**
 * Marks the model nodes of the design (language-neutral) model: element wrappers whose
 * properties the design property providers may read and write.
 */
public interface DesignNode extends DesignElement {
}
