package unnamed;

import com.cyrenia.component.query.Context;
import com.cyrenia.component.query.Query;
import com.cyrenia.openapi.rwi.RwiDiagram;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiPackage;
import com.cyrenia.together.service.commandQuery.ValidationException;
import com.cyrenia.together.service.rwi.query.RwiElementOwner;
import com.cyrenia.together.service.rwi.query.RwiElementQuery;

/**
 * Performes the validation for the creation of a diagram. Uses {@link com.cyrenia.openapi.rwi.RwiDiagram#canCreateDiagram RwiDiagram.canCreateDiagram()}
 * and {@link com.cyrenia.openapi.rwi.RwiPackage#canCreateDiagram RwiPackage.canCreateDiagram()}.
 * The result is always reported by throwing a ValidationException instead of returning a value.
 */
public class CreateDiagramValidationQuery extends RwiElementQuery {

    public Query ownerQuery, nameQuery;

    /**
     * Supplies the query to identify the owner and the name of the diagram and delegates to the super-constructor.
     */
    public CreateDiagramValidationQuery(Query ownerQuery, Query nameQuery) {
        super();
        this.ownerQuery = ownerQuery;
        this.nameQuery = nameQuery;
    }

    /**
     * Never returns normally; every path throws. Code 1 means missing input or an owner that is
     * neither a diagram nor a package. Code 2 means canCreateDiagram refused, and code 3 means it
     * allowed creation.
     */
    public Object execute(Context context) {
        // test properties
        String name = (String)nameQuery.execute(context);

        if (name == null)
            throw new ValidationException(1);

        RwiElement rwiElement = null;
        RwiElementOwner elementOwner = (RwiElementOwner)ownerQuery.execute(context);

        // Owner and element checks mirror CreateDiagramQuery, so a command that fails here would
        // return null there.
        if (elementOwner == null)
            throw new ValidationException(1);
        else
            rwiElement = elementOwner.getRwiElement();

        if (rwiElement == null)
            throw new ValidationException(1);

        boolean canCreate = false;
        // check diagram creation using RWI
        if (rwiElement instanceof RwiDiagram) {
            // Diagrams and packages give the same answer codes; only the canCreateDiagram receiver
            // differs.
            if (!((RwiDiagram)rwiElement).canCreateDiagram(name))
                throw new ValidationException(2);
            else
                throw new ValidationException(3);
        } else if (rwiElement instanceof RwiPackage) {
            if (!((RwiPackage)rwiElement).canCreateDiagram(name))
                throw new ValidationException(2);
            else
                throw new ValidationException(3);
        } else {
            // element is neither a diagram nor a package
            throw new ValidationException(1);
        }
    }
}
