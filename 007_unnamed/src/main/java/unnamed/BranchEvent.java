package unnamed;

import com.cyrenia.together.service.sda.SdaConditionalBranching;
import com.cyrenia.together.service.sda.SdaElseEvent;
import com.cyrenia.together.service.sda.SdaObject;

/**
 * An if or else-if block of a sequence diagram as a conditional branching: its condition is the
 * block's "statementExpression", its children come from the block's child elements, and the else
 * event that follows it is handed over by the event builder.
 */
public class BranchEvent extends SequenceElementEvent implements SdaConditionalBranching, ElseEventListener {
  public SdaElseEvent elseEvent;

  public BranchEvent(StatementBlock block) { super(block); }

  public int getType() { return 2; }

  public SdaObject getObject() {
    return SdaServices.getInstance().getObject(getBlock().getElement());
  }

  public StatementBlock getBlock() { return (StatementBlock) super.getElement(); }

  public SdaElseEvent getElseEvent() { return elseEvent; }

  /** The else event belongs to this branching from now on. */
  public void setElseEvent(SdaElseEvent e) {
    elseEvent = e;
    ((ProcessingEventListener) e).onProcessingEvent(this);
  }

  public String getExpression() { return getProperty("statementExpression"); }

  public void setExpression(String exp) { setProperty("statementExpression", exp); }

  public String toString() {
    return new StringBuffer("SdaConditionalBranchingImpl: ").append(getBlock().getKeyword())
      .append("( ").append(getExpression()).append(")").toString();
  }
}
