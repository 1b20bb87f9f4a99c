/*
 * Command that reports an element's backing object as changed by calling fireObjectChanged on the
 * diagram.
 */
package unnamed;

import com.cyrenia.together.component.twl.TwlDiagram;
import com.cyrenia.together.component.twl.TwlElement;

public final class ElementUpdateCommand extends AbstractCommand {
  public final TwlDiagram diagram;
  public final TwlElement element;

  public ElementUpdateCommand(TwlDiagram diagram, TwlElement element) {
    this.diagram = diagram;
    this.element = element;
  }

  /**
   * The cast throws ClassCastException unless the diagram is a TwlDiagramImpl, which
   * DefaultViewMap checks before scheduling this command.
   */
  public Object execute() {
    ((TwlDiagramImpl) diagram).fireObjectChanged(element, element.getObject());
    return null;  
  }
}
