/*
 * Tree filter admitting nodes, packages and diagrams whose $modelPart property equals process; the
 * diagram argument is ignored, and a missing property rejects the element.
 */
package unnamed;

import com.cyrenia.openapi.rwi.RwiDiagram;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiNode;
import com.cyrenia.openapi.rwi.RwiPackage;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.together.service.rwi.update.RwiTreeModelFilter;

public final class ProcessNodeFilter implements RwiTreeModelFilter {
  public boolean execute (RwiElement element, RwiDiagram diagram) {
    // The type test comes first, so the cast runs only on those three kinds.
    return (  (element instanceof RwiNode)
        || (element instanceof RwiPackage) 
        || (element instanceof RwiDiagram))
            && "process".equals (((RwiPropertyMap)element).getProperty ("$modelPart"));
  }
}
