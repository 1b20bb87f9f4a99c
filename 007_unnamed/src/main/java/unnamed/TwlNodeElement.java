/*
 * Diagram node element whose behaviour comes entirely from TwlElementBase, with the given owner
 * and parent.
 */
package unnamed;

import com.cyrenia.together.component.twl.TwlElement;
import com.cyrenia.together.component.twl.TwlNode;

public class TwlNodeElement
    extends TwlElementBase
    implements TwlNode {
  public TwlNodeElement(TwlDiagramImpl raw, TwlElement parent) {
    super(raw, parent);
  }

}
