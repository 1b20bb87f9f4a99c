/*
 * Enumerates the model's diagram prototypes through iconOperation using a FilterEnumeration.
 */
package unnamed;

import com.cyrenia.component.query.StringSequence;
import com.cyrenia.openapi.rwi.RwiModelAccess;
import com.cyrenia.openapi.util.enum_.FilterEnumeration;
import com.cyrenia.openapi.util.function.UnaryOperation;

import java.util.Enumeration;

public final class DiagramIconSequence implements StringSequence
{
  public final UnaryOperation iconOperation;


  public DiagramIconSequence( final UnaryOperation iconOperation )
  {
    this.iconOperation = iconOperation;
  }

  public Enumeration elements()
  {
    // The model is fetched on every call, so each enumeration reflects the prototypes present at
    // that time.
    return new FilterEnumeration( RwiModelAccess.getModel().diagramPrototypes(), iconOperation );
  }
}
