/*
 * Tree operations that a group of action nodes offers: child insertion, removal, lookup and
 * reordering by id, and separator refresh.
 */
package unnamed;

import javax.swing.tree.TreeNode;

public interface ActionGroupNode {
  void insertChild(unnamed.ActionNode node, int index);
  void remove(int index);
  void removeChild(unnamed.ActionNode child);
  boolean isRoot();
  unnamed.ActionNode findChildById(String id);
  void moveChildById(String id, int offset);
  TreeNode getChildAt(int index);
  int getChildCount();
  boolean isFlat();
  void refreshGroupSeparators();
}
