package unnamed;

import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;

/**
 * Adds nothing to DefaultTreeModel beyond passing the root on.
 */
public class ActionTreeModel2 extends DefaultTreeModel {

  public ActionTreeModel2( TreeNode root ){
    super( root );
  }

}
