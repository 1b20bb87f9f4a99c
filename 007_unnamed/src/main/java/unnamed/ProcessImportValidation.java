/*
 * Validation for invokeProcessImportDialog that never returns normally. It throws code 1 when the
 * owner's element is not a diagram, code 2 when the diagram has a $readOnly property, and code 3
 * otherwise.
 */
package unnamed;

import com.cyrenia.component.query.Context;
import com.cyrenia.component.query.Query;
import com.cyrenia.component.query.VoidQuery;
import com.cyrenia.openapi.rwi.RwiDiagram;
import com.cyrenia.together.service.commandQuery.ValidationException;
import com.cyrenia.together.service.rwi.query.RwiElementOwner;

public class ProcessImportValidation extends VoidQuery {

  public Query ownerQuery;

  public ProcessImportValidation (Query ownQuery) {
    ownerQuery = ownQuery;
  }

  public Object execute (Context context) {
    RwiElementOwner owner = (RwiElementOwner)ownerQuery.execute (context);

    // A null element also fails the instanceof test and throws code 1.
    if (!(owner.getRwiElement() instanceof RwiDiagram )) throw new ValidationException (1);

    RwiDiagram diagram = (RwiDiagram)owner.getRwiElement ();

    if (diagram.hasProperty ("$readOnly")) throw new ValidationException (2);

    throw new ValidationException (3);
  }
}
