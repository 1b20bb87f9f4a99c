package unnamed;

import com.cyrenia.component.query.Context;
import com.cyrenia.component.query.Query;
import com.cyrenia.component.query.VoidQuery;
import com.cyrenia.openapi.ide.diagram.IdeDiagram;
import com.cyrenia.openapi.ide.diagram.IdeDiagramManagerAccess;
import com.cyrenia.openapi.rwi.RwiDiagram;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiNode;
import com.cyrenia.openapi.rwi.RwiPackage;
import com.cyrenia.together.service.commandQuery.ValidationException;
import com.cyrenia.together.service.rwi.query.RwiElementOwner;

public class ImportValidationQuery extends VoidQuery {

    public Query ownerQuery;

    public ImportValidationQuery(Query ownQuery) {
        ownerQuery = ownQuery;
    }

    /**
     * Never returns normally. An owner without an element throws 1. No active diagram, a read-only
     * one, the diagram itself, an existing reference, or an element the diagram cannot refer to
     * throws 2. Otherwise it throws 3.
     */
    public Object execute(Context context) {
        RwiElementOwner owner = (RwiElementOwner)ownerQuery.execute(context);

        if (!(owner.getRwiElement() instanceof RwiElement )) throw new ValidationException(1);

        IdeDiagram activeDiagram = IdeDiagramManagerAccess.getDiagramManager().getActiveDiagram();
        if (activeDiagram == null)
            throw new ValidationException(2);

        RwiDiagram activeRwiDiagram = activeDiagram.getRwiDiagram();
        if(activeRwiDiagram.hasProperty("$readOnly")) {
            throw new ValidationException(2);
        }

        // the element is the active diagram itself
        if (activeRwiDiagram == owner.getRwiElement())
            throw new ValidationException(2);

        // the element is already referenced in this diagram
        if (activeRwiDiagram.findReference(owner.getRwiElement()) != null)
            throw new ValidationException(2);

        // the element is none of those a diagram refers to (Import Elements offers nodes, packages
        // and diagrams): a member or a link, a message, shows through its node; or the diagram
        // cannot add it, and importToActiveDiagram would add nothing
        RwiElement element = owner.getRwiElement();
        if (!(element instanceof RwiNode || element instanceof RwiPackage || element instanceof RwiDiagram)
            || !activeRwiDiagram.canAddReference(element))
            throw new ValidationException(2);

        throw new ValidationException(3);
    }
}
