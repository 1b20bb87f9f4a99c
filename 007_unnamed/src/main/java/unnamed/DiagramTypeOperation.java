/*
 * Maps a diagram to its type, or to null when the license check rejects the shape type in its
 * "$shapeType" property.
 */
package unnamed;

import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.util.function.UnaryOperation;
import com.cyrenia.together.component.ide.license.IdeLicenseAccess;
import com.cyrenia.together.service.rwi.RwiDiagramEx;

public final class DiagramTypeOperation implements UnaryOperation{
  public Object execute(Object object){

    // The argument must be an RwiDiagramEx and an RwiPropertyMap, else the casts throw.
    final RwiDiagramEx diagram = (RwiDiagramEx)object;
    final String layoutShapeType = ((RwiPropertyMap)diagram).getProperty("$shapeType");
    if (IdeLicenseAccess.isDiagramAllowed(layoutShapeType)==false) return null;

    return diagram.getType();
  }
}
