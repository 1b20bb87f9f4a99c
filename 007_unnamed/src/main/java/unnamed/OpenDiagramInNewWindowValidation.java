/*
 * Validation for openDiagramInNewWindow that always ends in a ValidationException. It throws code
 * 1 when the argument, its element or a diagram for it is missing, code 2 when that diagram is
 * already open in the IDE, and code 3 otherwise.
 */
package unnamed;

import com.cyrenia.component.query.Context;
import com.cyrenia.component.query.Query;
import com.cyrenia.component.query.VoidQuery;
import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.ide.diagram.IdeDiagram;
import com.cyrenia.openapi.rwi.RwiDiagram;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiModelAccess;
import com.cyrenia.together.service.commandQuery.ValidationException;
import com.cyrenia.together.service.rwi.RwiModelEx;
import com.cyrenia.together.service.rwi.query.RwiElementOwner;

public class OpenDiagramInNewWindowValidation extends VoidQuery {
    public final Query query;

    public OpenDiagramInNewWindowValidation(Query query) {
        this.query = query;
    }

    public Object execute(Context context) {
        // A non-null result that is not an RwiElementOwner fails this cast with
        // ClassCastException.
        RwiElementOwner elementOwner = (RwiElementOwner) query.execute(context);
        if (elementOwner == null) {
            throw new ValidationException(1);
        }

        RwiElement element = elementOwner.getRwiElement();
        if (element == null) {
            throw new ValidationException(1);
        }

        RwiDiagram rwiDiagram = ((RwiModelEx) RwiModelAccess.getModel()).findDiagramFor(element);
        if (rwiDiagram != null) {
            IdeDiagram ideDiagram = IdeAccess.getDiagramManager().findDiagram(rwiDiagram);
            // Unlike OpenDiagramValidation, any open instance of the diagram counts here, not only
            // the active one.
            if (ideDiagram != null) {
                throw new ValidationException(2);
            }

            throw new ValidationException(3);
        }

        throw new ValidationException(1);
    }
}
