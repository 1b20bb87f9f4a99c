/*
 * Presents a statement block as an iteration. The loop kind comes from the block's keyword, and
 * the loop expression is kept in the "statementExpression" property. Most members pass straight
 * through to SequenceElementEvent. getObject looks up the model object for the block's element
 * through the SdaServices singleton.
 */
package unnamed;

import com.cyrenia.together.service.sda.SdaIteration;
import com.cyrenia.together.service.sda.SdaObject;
import com.cyrenia.together.service.sda.SdaProcessingEvent;

import java.util.Enumeration;

public class BlockIterationEvent extends SequenceElementEvent implements SdaIteration {

  public BlockIterationEvent(StatementBlock block) { super(block); }

  public Enumeration childProcessingEvents() { return super.childProcessingEvents(); }

  public String getExpression() { return getProperty("statementExpression"); }

  public SdaObject getObject() {
    StatementBlock block = getBlock();
    return SdaServices.getInstance().getObject(block.getElement());
  }

  public SdaProcessingEvent getParentProcessingEvent() { return super.getParentProcessingEvent(); }

  public String getProperty(String key) { return super.getProperty(key); }

  /**
   * Casts the element handed to the superclass constructor back to the StatementBlock it was built
   * from.
   */
  public StatementBlock getBlock() { return (StatementBlock) super.getElement(); }

  /**
   * Maps the keyword "for" to 4, "while" to 5 and "do-while" to 6. Any other keyword, including
   * null, throws a RuntimeException.
   */
  public int getType() {
    String t = getBlock().getKeyword();

    if("for".equals(t)) return 4;
    else if("while".equals(t)) return 5;
    else if("do-while".equals(t)) return 6;
    else throw new RuntimeException("Unknown type of iteration.");
  }

  /**
   * Through SequenceElementEvent, a blank expression is stored as null.
   */
  public void setExpression(String exp) { setProperty("statementExpression", exp); }

  public void setProperty(String key, String value) { super.setProperty(key, value); }

  /**
   * With keyword "while" and expression "i < n" this gives "SdaIterationBlockImpl: while( i < n)".
   * A null expression prints as "null".
   */
  public String toString() {
    return new StringBuffer("SdaIterationBlockImpl: ").append(getBlock().getKeyword())
    .append("( ").append(getExpression()).append(")").toString();
  }

}
