package unnamed;

import com.cyrenia.component.query.Context;
import com.cyrenia.component.query.Query;
import com.cyrenia.component.query.QueryBuilder;
import com.cyrenia.component.query.QueryException;
import com.cyrenia.component.query.QueryManager;
import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.ide.message.IdeMessageView;
import com.cyrenia.openapi.rwi.RwiDiagram;
import com.cyrenia.openapi.rwi.RwiDiagramReference;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiPackage;
import com.cyrenia.together.component.modelTree.ModelTree;
import com.cyrenia.together.component.modelTree.ModelTreeElement;
import com.cyrenia.together.service.commandQuery.PositionContext;
import com.cyrenia.together.service.rwi.query.RwiElementOwner;
import com.cyrenia.together.service.rwi.query.RwiElementQuery;
import com.cyrenia.together.tools.ClassMap;

/**
 * Performes the creation on a diagram. If a ModelTree exists in the supplied Context, 
 * the new diagram is selected in it and put into inplace-edit mode. 
 */
public class CreateDiagramQuery extends RwiElementQuery {

    public Query ownerQuery, nameQuery;

    /**
     * Supplies the query to identify the owner and the name of the diagram and delegates to the super-constructor.
     */
    public CreateDiagramQuery(Query ownerQuery, Query nameQuery) {
        super();
        this.ownerQuery = ownerQuery;
        this.nameQuery = nameQuery;
    }

    /**
     * Returns null if the name, the owner or the owner's element is null. With a ModelTree in the
     * context and a ModelTreeElement owner, it returns the tree node. Otherwise it returns the
     * diagram, which is null for owners that are neither a diagram nor a package.
     */
    public Object execute(Context context) {
        // test properties
        String name = (String)nameQuery.execute(context);

        if (name == null)
            return null;

        RwiElement rwiElement = null;
        RwiElementOwner elementOwner = (RwiElementOwner)ownerQuery.execute(context);

        if (elementOwner == null)
            return null;
        else
            rwiElement = elementOwner.getRwiElement();

        if (rwiElement == null)
            return null;

        RwiDiagram diagram = null;
        // create diagram using RWI
        if (rwiElement instanceof RwiDiagram) {
            // A diagram owner hands back a reference rather than the diagram. A null reference
            // therefore leaves diagram null instead of failing.
            RwiDiagramReference diagramRef = ((RwiDiagram)rwiElement).createDiagram(name);
            diagram = (diagramRef != null) ? diagramRef.getDiagram() : null;
        } else if (rwiElement instanceof RwiPackage) {
            // Any other element type leaves diagram null, so only the tree selection is cleared
            // below.
            diagram = ((RwiPackage)rwiElement).createDiagram(name);
        }

        // if the ModelTree is in the context, select it there and put into inplace-edit mode
        if (context.isInstanceOf(ClassMap.forName("com.cyrenia.together.component.modelTree.ModelTree"))) {
            // The selection is cleared before checking whether creation succeeded, so a failed
            // create still leaves the tree with nothing selected.
            ModelTree modelTree = (ModelTree)context.getInstanceOf(ClassMap.forName("com.cyrenia.together.component.modelTree.ModelTree"));

            // clear selectionVariable
            modelTree.getSelectionVariable().clear();

            // diagram should be created and the owner an instance of ModelTreeElement
            if (diagram != null && elementOwner instanceof ModelTreeElement) {
                // set selection to diagram and move it to the position from the context, if any
                ModelTreeElement element = modelTree.findElement(diagram, (ModelTreeElement)elementOwner);
                // The new diagram is searched for under the owner node itself. A null result means
                // the node exists in the model but is hidden in the tree.
                if (element != null) {
                    modelTree.getSelectionVariable().add(element);
                    // The position is applied only when the context also carries a
                    // PositionContext; otherwise the tree keeps its own placement.
                    if (context.isInstanceOf(ClassMap.forName("com.cyrenia.together.service.commandQuery.PositionContext"))) {
                        PositionContext position = (PositionContext)context.getInstanceOf(ClassMap.forName("com.cyrenia.together.service.commandQuery.PositionContext"));
                        modelTree.setPosition(element, position.getPosition());
                    } 
                } 
                else {
                    IdeMessageView msgView = (IdeMessageView)IdeAccess.getMessageManager().getDefaultPage();
                    msgView.printMessage(3, "Cannot display element due to active filter");
                }

                // put the element into inplace-edit mode
                modelTree.editInplace(element, null, true);

                return element;
            }
        }

        return diagram;
    }

   /**
    * Turns the checked ClassNotFoundException into an Error, so the lookup can sit inside an
    * expression in the registration code without a throws clause.
    */
   public static Class classForName(String name)
   {
       try
       {
           return Class.forName(name);
       }
       catch (ClassNotFoundException e)
       {
           throw new NoClassDefFoundError(e.getMessage());
       }
   }
   /**
    * Registers two builders under the same name and argument types. The context class chooses
    * between them: CommandContext builds the creating query, ValidationContext builds the
    * validation query.
    */
   public static void registerCreateDiagramFunctions() {
		// registered here as function createDiagram												(RwiElementOwner, String)			-> CREATE
		// registered here as function createDiagram												(RwiElementOwner, String)			-> ENABLING

		QueryManager.getInstance().registerFunction(new QueryBuilder() {
            public Query execute(Query[] args) throws QueryException {
                // The args order must match the argument type array: owner first, name second.
                return new CreateDiagramQuery(args[0], args[1]);
            }
        }, "createDiagram", 
           new Class[] { ClassMap.forName("com.cyrenia.together.service.commandQuery.CommandContext") },
           new Class[] { ClassMap.forName("com.cyrenia.together.service.rwi.query.RwiElementOwner"), stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")) });

	    QueryManager.getInstance().registerFunction(new QueryBuilder() {
            public Query execute(Query[] args) throws QueryException {
                return new CreateDiagramValidationQuery(args[0], args[1]);
            }
        }, "createDiagram", 
           new Class[] { ClassMap.forName("com.cyrenia.together.service.commandQuery.ValidationContext") },
           new Class[] { ClassMap.forName("com.cyrenia.together.service.rwi.query.RwiElementOwner"), stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")) });
    }

/**
 * Filled lazily on first registration and then reused by both registrations.
 */
public static Class stringClass;
}
