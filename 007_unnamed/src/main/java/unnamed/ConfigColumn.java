package unnamed;

/**
 * A meta column of ConfigTableModel whose values belong to a UINode.
 */
public interface ConfigColumn {
    /**
     * Implementations are shared by every row; the target picks the node each call is about.
     */
    Class getValueClass();
    String getName();
    Object getValue(UINode target);
    void setValue(UINode target, Object value);
    boolean isEditable(UINode target);
}
