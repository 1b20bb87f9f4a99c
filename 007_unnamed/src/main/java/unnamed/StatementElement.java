/*
 * Edits a statement block such as an if, else or loop while it is created or moved on a sequence
 * diagram. loadBlock fills in the label, node, current parent and a default start time and height.
 * Callers then set a pending parent, node override, bounds or branch label. checkTarget validates
 * the drop, and refreshBlock writes the node, label and previous branch back. Else and else-if
 * branches link to the nearest earlier block that accepts a branch.
 */
package unnamed;

import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiNode;

import java.awt.Rectangle;

public class StatementElement extends DiagramElement {
  public String label;
  public String branchLabel;

  public RwiNode node;
  public RwiNode nodeOverride;
  public StatementBlock block;
  public SequenceTreeNode parentElement;
  public SequenceTreeNode pendingParent;

  public StatementElement(DiagramContext context, RwiNode node) {
    this(context, new StatementBlock(node), true, MODE_NONE);
  }
  public StatementElement(DiagramContext context, RwiNode node, boolean endMode) {
    this(context, new StatementBlock(node), true, endMode ? MODE_END : MODE_START);
  }

  public StatementElement(DiagramContext context, StatementBlock block) {
    this(context, block, false, MODE_NONE);
  }
  public StatementElement(DiagramContext context, StatementBlock block, boolean creating, int mode) {
    super(context, creating, mode);
    loadBlock(block);
  }

  /**
   * Scans backwards from just before the slot the block's start time would take, capped at the
   * last child, and returns the first StatementBlock that accepts a branch. Example: insert index
   * 3 in a parent with 5 children checks children 2, 1 and 0.
   */
  public StatementBlock findPreviousBranch(SequenceTreeNode parent) {
    int insertIndex = parent.indexForTime(block.getStartTime().intValue());
    int index = Math.min(parent.getChildCount() - 1, insertIndex - 1);

    for (int i = index; i >= 0; i--) {
      SequenceTreeNode element = parent.childAt(i);

      if (element instanceof StatementBlock) {
        StatementBlock b = (StatementBlock)element;

        if (b.acceptsBranch()) {
          return b;
        }
      }
    }

    return null;
  }

  /**
   * An else branch goes right after its preceding branch block. Any other block, or an else with
   * no block before it, uses the slot for time.
   */
  public int findInsertIndex(SequenceTreeNode parent, int time) {
    int index = -1;

    if (isElseBranch()) {
      StatementBlock previous = findPreviousBranch(parent);

      if (previous != null) {
        index = parent.getIndex(previous) + 1;
      }
    }

    if (index == -1) {
      index = parent.indexForTime(time);
    }

    return (index);
  }

  /**
   * A pending parent chosen during the drag wins over the parent loaded with the block.
   */
  public SequenceTreeNode getTargetElement() {
    if (pendingParent != null) {
      return pendingParent;
    }

    if (parentElement != null) {
      return parentElement;
    }

    return null;
  }

  public RwiNode getTargetNode() {
    if (nodeOverride != null) {
      return nodeOverride;
    }

    return (findContainerNode(node));
  }

  public StatementBlock getBlock() { return block; }
  
  public String getEffectiveLabel() {
    if (branchLabel != null) {
      return branchLabel;
    }

    return label;
  }

  /**
   * While creating, the parent is the element under the block's shape; otherwise it is the block's
   * own parent. Start time and height are filled in only when missing.
   */
  public void loadBlock(StatementBlock block) {
    this.block = block;

    label = this.block.getLabel();
    node = this.block.getNode();

    if (isCreating()) {
      parentElement = findElementForShape(node);
    }
    else {
      parentElement = this.block.getParentElement();
    }

    if (this.block.getStartTime() == null) {
      this.block.setStartTime(115);
    }

    if (this.block.getHeight() == null) {
      this.block.setHeight(20);
    }
  }

  public boolean isElseBranch() {
    if ("else".equals(getEffectiveLabel()) || "else-if".equals(getEffectiveLabel())) {
      return true;
    }

    return false;
  }

  /**
   * Refuses the drop and reports why when there is no enclosing Object node, no parent element, or
   * the parent's bounds lie on a node other than the block's target.
   */
  public boolean checkTarget() {
    RwiNode container = getTargetNode();

    if (container == null) {
      ErrorLog.report("Can't find containing Object.");

      return false;
    }

    SequenceTreeNode parent = getTargetElement();

    if (parent == null) {
      ErrorLog.report("Can't find containing element.");

      return false;
    }

    if (!parent.getBounds().getNode().equals(container)) {
      ErrorLog.report("Can't be dropped because an ancestor of the target.");

      return false;
    }

    return true;
  }

  public void updateBlock() {
    updateElement(block);
  }

  public void deleteBlock(StatementBlock block) {
    block.remove();
  }

  /**
   * Height is taken only from a positive value, so a zero-height rectangle keeps the current
   * height.
   */
  public void setBounds(Rectangle bounds) {
    block.setStartTime(bounds.y);

    if (bounds.height > 0) {
      block.setHeight(bounds.height);
    }
  }

  public void setPendingParent(SequenceTreeNode parent) {
    if (isValidTarget(block, parent)) {
      pendingParent = parent;
    }
  }

  public void setTargetElement(RwiElement element) {
    SequenceTreeNode parent = findElementForShape(element);

    setPendingParent(parent);
  }

  public void setNodeOverride(RwiNode node) {
    nodeOverride = findContainerNode(node);
  }

  public void setBranchLabel(String branchLabel) {
    this.branchLabel = branchLabel;
  }

  /**
   * Example: a previous branch with its bottom at 200 moves this block's start to 210.
   */
  public void adjustBlockStart() {
    int time = block.getStartTime().intValue();
    getTargetElement();

    // a branch starts just below the block it follows
    if (block.getPreviousBranch() != null) {
      time = block.getPreviousBranch().getBounds().getBottom();
      time += 10;
      block.setStartTime(time);
    }
  }

  /**
   * The old node is read before setNode so that changed blocks can move their children, while new
   * blocks are placed by adjustBlockStart instead. For branches, findPreviousBranch needs a
   * non-null target element.
   */
  public void refreshBlock() {
    RwiNode target = getTargetNode();
    RwiNode src = block.getNode();

    block.setNode(target);
    block.setLabel(getEffectiveLabel());

    if (block.isBranch()) {
      SequenceTreeNode parent = getTargetElement();
      StatementBlock previous = findPreviousBranch(parent);

      block.setPreviousBranch(previous);
    }

    if (isCreating()) {
      adjustBlockStart();
    }
    else
    if (!src.equals(target)) {
      reattachChildren(block, target);
    }
  }
}
