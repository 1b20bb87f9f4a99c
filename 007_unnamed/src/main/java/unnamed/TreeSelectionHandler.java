package unnamed;

import javax.swing.tree.DefaultTreeSelectionModel;
import javax.swing.tree.TreeSelectionModel;

/**
 * Selection model of the tree column of a TreeTableView (the inspector's tree table): one row,
 * that is one tree path, is selected at a time.
 */
public class TreeSelectionHandler extends DefaultTreeSelectionModel {

    public TreeSelectionHandler() {
        setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
    }
}
