package unnamed;

import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;

/**
 * Adds nothing to DefaultTreeModel beyond passing the root on.
 */
public class TreeActionViewModel extends DefaultTreeModel {

  public TreeActionViewModel( TreeNode root ){
    super( root );
  }

}
