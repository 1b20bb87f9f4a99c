package unnamed;

import com.cyrenia.openapi.rwi.RwiNode;
import com.cyrenia.together.service.rwi.RwiElementEx;

/**
 * A statement block of a sequence diagram (if, else-if, else, for, while, do-while) in the
 * sequence tree: a "StatementBlock" node on an object's lifeline holding the messages and blocks
 * inside it. Its keyword, start time ("initialInstant"), height ("processingDuration") and
 * lifeline ("container") are properties of the node, named as the layouter reads them; an else
 * or else-if block knows the block it follows.
 */
public class StatementBlock extends SequenceTreeNode {
  public RwiNode node;
  /** The if or else-if block this else or else-if block follows. */
  public StatementBlock previousBranch;

  public StatementBlock(RwiNode node) {
    super(node);
    this.node = node;
    bounds = new StatementSpan(this);
    bodyBounds = bounds;
  }

  public RwiNode getNode() {
    return node;
  }

  /** The object (lifeline) the block lies on. */
  public RwiNode getElement() {
    return node.getContainingNode();
  }

  /** Binds the block to a node that took its place (a pasted copy). */
  public void addNode(RwiNode node) {
    this.node = node;
    element = node;
  }

  /** Moves the block's node onto another object (lifeline), which it names as its "container". */
  public void setNode(RwiNode target) {
    if (target == null)
      return;
    if (!target.equals(getElement()))
      addNode((RwiNode)target.paste(node.cut(), null, true));
    setProperty("container", target.getUniqueName());
  }

  /** Deletes the block's node from the model. */
  public void remove() {
    // the model's own delete: node.delete would hand it back to the controller, as Activation.delete
    ((RwiElementEx) node).deleteDefault();
  }

  public Integer getStartTime() {
    return getIntProperty("initialInstant");
  }

  public void setStartTime(int time) {
    setIntProperty("initialInstant", time);
  }

  public Integer getHeight() {
    return getIntProperty("processingDuration");
  }

  public void setHeight(int height) {
    setIntProperty("processingDuration", height);
  }

  public String getKeyword() {
    return getProperty("statementType");
  }

  public String getLabel() {
    return getKeyword();
  }

  public void setLabel(String label) {
    setProperty("statementType", label);
  }

  public StatementBlock getPreviousBranch() {
    return previousBranch;
  }

  public void setPreviousBranch(StatementBlock block) {
    previousBranch = block;
  }

  public void setPreviousBlock(StatementBlock block) {
    setPreviousBranch(block);
  }

  /** An if, else-if or else block. */
  public boolean isConditional() {
    return "if".equals(getKeyword()) || isBranch();
  }

  public boolean isBranchElement() {
    return isConditional();
  }

  /** An else or else-if block, which follows an if or else-if block. */
  public boolean isBranch() {
    return "else-if".equals(getKeyword()) || isElse();
  }

  public boolean isElse() {
    return "else".equals(getKeyword());
  }

  /** Whether an else or else-if block may follow this one. */
  public boolean acceptsBranch() {
    return "if".equals(getKeyword()) || "else-if".equals(getKeyword());
  }

  public boolean isIteration() {
    String keyword = getKeyword();
    return "for".equals(keyword) || "while".equals(keyword) || "do-while".equals(keyword);
  }
}
