package unnamed;

import javax.swing.tree.DefaultTreeModel;

/**
 * The version control navigator of a dialog whose look depends on an option the dialog toggles
 * (propertyKey in the IDE config): it builds its tree again when the option changes and when the
 * dialog closes.
 */
public class DiffOptionsPanel extends VcsNavigatorPanel {
    /** The IDE config key of the option shown by the dialog's toggle buttons. */
    public static String propertyKey = "vcs.view.showUnchanged";

    public DiffOptionsPanel(ItemCollection collection) {
        super(collection);
    }

    /** Builds the tree again from the entries, after the option changed. */
    public void refresh() {
        setRenderer(getRenderer());
    }

    /** Drops the selection and shows the entries as they are now. */
    public void reset() {
        if (tree2 != null) {
            tree2.clearSelection();
            tree2.setModel(new DefaultTreeModel(new ModelTreeRootNode(getRenderer())));
        }
    }
}
