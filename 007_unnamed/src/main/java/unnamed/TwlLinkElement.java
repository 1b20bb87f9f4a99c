/*
 * Diagram link between a source node and a destination node. It has no parent element. Its ends
 * can be replaced later through setters that store the node and fire no event.
 */
package unnamed;

import com.cyrenia.together.component.twl.TwlLink;
import com.cyrenia.together.component.twl.TwlNode;

public class TwlLinkElement
    extends TwlElementBase
    implements TwlLink {

  public TwlNode source;
  public TwlNode destination;

  public TwlLinkElement(TwlDiagramImpl twldiagramimpl,
                        TwlNode twlnode,
                        TwlNode twlnode1) {
    super(twldiagramimpl, null);
    setTwlSource(twlnode);
    setTwlDestination(twlnode1);
  }

  public TwlNode getTwlDestination() {
    return destination;
  }

  public TwlNode getTwlSource() {
    return source;
  }

  public void setTwlDestination(TwlNode twlnode) {
    destination = twlnode;
  }

  public void setTwlSource(TwlNode twlnode) {
    source = twlnode;
  }
}
