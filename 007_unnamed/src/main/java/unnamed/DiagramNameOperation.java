/*
 * Maps a diagram to the display name from the IDE resource manager, or to null when the license
 * check rejects the diagram's shape type.
 */
package unnamed;

import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.util.function.UnaryOperation;
import com.cyrenia.together.component.ide.license.IdeLicenseAccess;
import com.cyrenia.together.service.rwi.RwiDiagramEx;

public final class DiagramNameOperation implements UnaryOperation{
  public Object execute(Object object){
    final RwiDiagramEx diagram = (RwiDiagramEx)object;
    final String layoutShapeType = ((RwiPropertyMap)diagram).getProperty("$shapeType");
    // The "$shapeType" property decides the license check, so a disallowed diagram yields null
    // instead of a name.
    if (IdeLicenseAccess.isDiagramAllowed(layoutShapeType)==false) return null;

    return IdeAccess.getResourceManager().getDiagramPresentableName(diagram);
  }
}
