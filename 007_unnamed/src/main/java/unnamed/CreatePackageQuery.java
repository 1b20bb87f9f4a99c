package unnamed;

import com.cyrenia.component.query.Context;
import com.cyrenia.component.query.Query;
import com.cyrenia.component.query.QueryBuilder;
import com.cyrenia.component.query.QueryException;
import com.cyrenia.component.query.QueryManager;
import com.cyrenia.openapi.rwi.RwiDiagram;
import com.cyrenia.openapi.rwi.RwiDiagramReference;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiPackage;
import com.cyrenia.together.component.modelTree.ModelTree;
import com.cyrenia.together.component.modelTree.ModelTreeElement;
import com.cyrenia.together.service.commandQuery.PositionContext;
import com.cyrenia.together.service.commandQuery.ValidationException;
import com.cyrenia.together.service.rwi.query.RwiElementOwner;
import com.cyrenia.together.service.rwi.query.RwiElementQuery;
import com.cyrenia.together.tools.ClassMap;

/**
 * Query behind "createPackage" (New > Package): makes a subpackage of a package
 * (RwiPackage.createSubpackage) or a package shown on a diagram (RwiDiagram.createPackage). With a
 * ModelTree in the context the new package is selected there, put where the user clicked, and its
 * name edited in place, as CreateDiagramQuery does with a new diagram. In a ValidationContext it
 * only checks, by throwing: hidden for other elements, greyed where none can be made.
 */
public class CreatePackageQuery extends RwiElementQuery {

    public Query ownerQuery;
    public boolean validation;

    public CreatePackageQuery(Query ownerQuery, boolean validation) {
        this.ownerQuery = ownerQuery;
        this.validation = validation;
    }

    public Object execute(Context context) {
        RwiElementOwner owner = (RwiElementOwner)ownerQuery.execute(context);
        RwiElement rwiElement = owner == null ? null : owner.getRwiElement();
        if (validation) {
            if (rwiElement instanceof RwiPackage)
                throw new ValidationException(((RwiPackage)rwiElement).canCreateSubpackage() ? 3 : 2);
            if (rwiElement instanceof RwiDiagram)
                throw new ValidationException(((RwiDiagram)rwiElement).canCreatePackage() ? 3 : 2);
            throw new ValidationException(1);
        }
        RwiElement created = null;
        if (rwiElement instanceof RwiPackage) {
            created = ((RwiPackage)rwiElement).createSubpackage();
        } else if (rwiElement instanceof RwiDiagram) {
            // the package is shown on the diagram through its physical diagram
            RwiDiagramReference reference = ((RwiDiagram)rwiElement).createPackage();
            created = reference == null ? null : reference.getDiagram();
        }
        if (created == null || !(owner instanceof ModelTreeElement)
                || !context.isInstanceOf(ClassMap.forName("com.cyrenia.together.component.modelTree.ModelTree")))
            return created;
        ModelTree modelTree = (ModelTree)context.getInstanceOf(ClassMap.forName("com.cyrenia.together.component.modelTree.ModelTree"));
        modelTree.getSelectionVariable().clear();
        ModelTreeElement element = modelTree.findElement(created, (ModelTreeElement)owner);
        if (element == null)
            return created;
        modelTree.getSelectionVariable().add(element);
        if (context.isInstanceOf(ClassMap.forName("com.cyrenia.together.service.commandQuery.PositionContext"))) {
            PositionContext position = (PositionContext)context.getInstanceOf(ClassMap.forName("com.cyrenia.together.service.commandQuery.PositionContext"));
            modelTree.setPosition(element, position.getPosition());
        }
        modelTree.editInplace(element, null, true);
        return element;
    }

    /** Registers "createPackage" (the element's owner) to run in a CommandContext and to check in a ValidationContext. */
    public static void registerFunctions() {
        QueryManager.getInstance().registerFunction(new QueryBuilder() {
            public Query execute(Query[] args) throws QueryException {
                return new CreatePackageQuery(args[0], false);
            }
        }, "createPackage",
           new Class[] { ClassMap.forName("com.cyrenia.together.service.commandQuery.CommandContext") },
           new Class[] { ClassMap.forName("com.cyrenia.together.service.rwi.query.RwiElementOwner") });
        QueryManager.getInstance().registerFunction(new QueryBuilder() {
            public Query execute(Query[] args) throws QueryException {
                return new CreatePackageQuery(args[0], true);
            }
        }, "createPackage",
           new Class[] { ClassMap.forName("com.cyrenia.together.service.commandQuery.ValidationContext") },
           new Class[] { ClassMap.forName("com.cyrenia.together.service.rwi.query.RwiElementOwner") });
    }
}
