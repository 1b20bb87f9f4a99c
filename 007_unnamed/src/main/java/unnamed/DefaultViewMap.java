/*
 * Supplies a ViewMap whose update hooks do nothing; it hides no elements and depends on no options
 * (both enumerations are empty), shows hidden elements, skips link updates and allows child
 * changes. The one active path is executeViewMap, which hands an ElementUpdateCommand to the
 * TaskScheduler, but only for TwlDiagramImpl diagrams.
 */
package unnamed;

import com.cyrenia.openapi.util.enum_.EmptyEnumeration;
import com.cyrenia.together.component.twl.TwlDiagram;
import com.cyrenia.together.component.twl.TwlElement;
import com.cyrenia.together.service.rwi.update.ViewMap;

import java.util.Enumeration;

public class DefaultViewMap implements ViewMap {

  /**
   * Shared instance returned by getInstance; it is public and not final, so other code can replace
   * it.
   */
  public static ViewMap INSTANCE = new DefaultViewMap();
  
  public static ViewMap getInstance() {
    return INSTANCE;
  }
  
    public void afterUpdate(TwlDiagram diagram) {
    }

    public void afterUpdate(TwlDiagram diagram, TwlElement element) {
    }

    public void beforeUpdate(TwlDiagram diagram) {
    }

    public boolean canBeLinkTarget(TwlElement element) {
      return false;
    }

    public boolean canModifyChildren(TwlDiagram diagram, TwlElement element) {
      return true;
    }

    public Enumeration dependOnOptions() {
      return EmptyEnumeration.getInstance();
    }

    public Enumeration elementsToHide() {
      return EmptyEnumeration.getInstance();
    }

    public void executeViewMap(TwlDiagram diagram, TwlElement element) {
      if (diagram instanceof TwlDiagramImpl) {
        TaskScheduler.getInstance().execute(new ElementUpdateCommand(diagram, element));
      }
    }

    public boolean isShowHiddenElements() {
      return true;
    }

    public boolean isUpdateLinks() {
      return false;
    }
}
