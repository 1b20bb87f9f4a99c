/*
 * Maps one diagram prototype to the icon named iconName from the IDE resource manager. It returns
 * null when the license does not allow the diagram's "$shapeType". DiagramIconsFunction uses it as
 * the operation of a DiagramIconSequence.
 */
package unnamed;

import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.util.function.UnaryOperation;
import com.cyrenia.together.component.ide.license.IdeLicenseAccess;
import com.cyrenia.together.service.rwi.RwiDiagramEx;

public final class DiagramIconOperation implements UnaryOperation
{
  public final String iconName;


  public DiagramIconOperation( final String iconName )
  {
    this.iconName = iconName;
  }

  public Object execute( final Object o )
  {
    // The input must be an RwiDiagramEx that is also an RwiPropertyMap; any other object throws
    // ClassCastException.
    RwiDiagramEx d = (RwiDiagramEx)o;
    // diagrams not covered by the license yield no icon
    if( !IdeLicenseAccess.isDiagramAllowed( ((RwiPropertyMap)d).getProperty( "$shapeType" ) ) )
      return null;
    return IdeAccess.getResourceManager().getIcon( d, iconName );
  }
}
