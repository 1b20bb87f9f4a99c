package unnamed;

import com.cyrenia.together.service.sda.SdaConditionalBranching;
import com.cyrenia.together.service.sda.SdaElseEvent;
import com.cyrenia.together.service.sda.SdaObject;

/**
 * The else part of a conditional, backed by its statement block; its parent is the branching
 * event it belongs to, and its children come from the block's child elements.
 */
public class ElseEvent extends SequenceElementEvent implements SdaElseEvent {

  public ElseEvent(StatementBlock block, SdaConditionalBranching parent) {
    super(block);
    this.parentEvent = parent;
  }

  public int getType() { return 3; }

  public SdaObject getObject() {
    return SdaServices.getInstance().getObject(getBlock().getElement());
  }

  /**
   * The cast holds because the constructor only accepts a StatementBlock.
   */
  public StatementBlock getBlock() { return (StatementBlock) super.getElement(); }

  public String toString() { return "SdaElseEventImpl: else"; }
}
