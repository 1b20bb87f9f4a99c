package unnamed;

import com.cyrenia.component.query.Context;
import com.cyrenia.component.query.Sequence;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.together.component.modelTree.ModelTree;
import com.cyrenia.together.component.modelTree.ModelTreeElement;
import com.cyrenia.together.service.rwi.query.RwiElementOwner;
import com.cyrenia.together.tools.ClassMap;

import java.util.Enumeration;

/**
 * Stores the context and the original selection so it can update the model tree selection when a
 * pattern produces an element.
 */
public final class PatternChooserCallback implements RwiElementCallback {
  public final Context context;
  public final Sequence elements;
  public boolean cleared = false;
  public PatternChooserCallback(Context context, Sequence elements) {
    this.context = context;
    this.elements = elements;
  }
  
  /**
   * The old selection is cleared at the first call, even when element is null, so the elements
   * made for several selected elements stay selected together; a null element adds nothing.
   */
  public void accept(RwiElement element) {
    if (context.isInstanceOf(ClassMap.forName("com.cyrenia.together.component.modelTree.ModelTree"))) {
      ModelTree modelTree = (ModelTree)context.getInstanceOf(
        ClassMap.forName("com.cyrenia.together.component.modelTree.ModelTree"));
      // Remove all previously selected elements:
      if (!cleared)
        modelTree.getSelectionVariable().clear();
      cleared = true;
        
      if (element != null) {
        // The element is looked up under each original element's parent, so it may be added once
        // for every selected element that has a result.
        for (Enumeration e = elements.elements(); e.hasMoreElements(); ) {
          RwiElementOwner el = (RwiElementOwner)e.nextElement();
          // Owners that are not ModelTreeElement have no parent to search under and are skipped.
          if (el instanceof ModelTreeElement) {
            ModelTreeElement res = modelTree.findElement(
              element,
              ((ModelTreeElement)el).getParent());
            if (res != null) {
              modelTree.getSelectionVariable().add(res);
            }
          }
        }
      }
    }
  }

}
