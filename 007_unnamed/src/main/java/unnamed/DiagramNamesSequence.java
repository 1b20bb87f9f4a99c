/*
 * Enumerates the current model's diagram prototypes mapped through a new DiagramNameOperation,
 * fetching the model again on each elements() call.
 */
package unnamed;

import com.cyrenia.component.query.StringSequence;
import com.cyrenia.openapi.rwi.RwiModelAccess;
import com.cyrenia.openapi.util.enum_.FilterEnumeration;

import java.util.Enumeration;

public final class DiagramNamesSequence implements StringSequence
{
  public Enumeration elements()
  {
    return new FilterEnumeration( RwiModelAccess.getModel().diagramPrototypes(), new DiagramNameOperation() );
  }
}
