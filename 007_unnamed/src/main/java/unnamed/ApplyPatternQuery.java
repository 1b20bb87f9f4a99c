package unnamed;

import com.cyrenia.component.query.Context;
import com.cyrenia.component.query.Query;
import com.cyrenia.component.query.QueryBuilder;
import com.cyrenia.component.query.QueryException;
import com.cyrenia.component.query.QueryManager;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiModelAccess;
import com.cyrenia.together.component.modelTree.ModelTree;
import com.cyrenia.together.component.modelTree.ModelTreeElement;
import com.cyrenia.together.service.rwi.query.RwiElementOwner;
import com.cyrenia.together.service.rwi.query.RwiElementQuery;
import com.cyrenia.together.tools.ClassMap;

/**
 * Performes the creation of a model element out of a pattern. If a ModelTree exists in the supplied Context, 
 * the new model element is selected in it. 
 */
public class ApplyPatternQuery extends RwiElementQuery {

    public Query ownerQuery, nameQuery;

    /**
     * Supplies the query to identify the owner and the name of the pattern and delegates to the super-constructor.
     */
    public ApplyPatternQuery(Query ownerQuery, Query nameQuery) {
        super();
        this.ownerQuery = ownerQuery;
        this.nameQuery = nameQuery;
    }

    /**
     * Unlike createDiagram, the name is not checked for null and is passed to applyPattern
     * unchanged.
     */
    public Object execute(Context context) {
        // test properties
        String name = (String)nameQuery.execute(context);

        RwiElement rwiElement = null;
        RwiElementOwner elementOwner = (RwiElementOwner)ownerQuery.execute(context);

        if (elementOwner == null)
            return null;
        else
            rwiElement = elementOwner.getRwiElement();

        if (rwiElement == null)
            return null;

        // create model element using RWI
        RwiElement result = RwiModelAccess.getModel().applyPattern(rwiElement, name);

        // if the ModelTree is in the context, select it there
        if (context.isInstanceOf(ClassMap.forName("com.cyrenia.together.component.modelTree.ModelTree"))) {
            // The selection is cleared even when applyPattern returned null.
            ModelTree modelTree = (ModelTree)context.getInstanceOf(ClassMap.forName("com.cyrenia.together.component.modelTree.ModelTree"));

            // clear selectionVariable
            modelTree.getSelectionVariable().clear();

            // result should be created and the origin should be ModelTreeElement
            if (result != null && elementOwner instanceof ModelTreeElement) {
                // The new element is searched for under the owner's parent, not under the owner,
                // unlike the diagram lookup.
                ModelTreeElement element = modelTree.findElement(result, ((ModelTreeElement)elementOwner).getParent());
                // If the node is hidden in the tree, element is null and null is returned,
                // although the model element was created.
                if (element != null)
                    modelTree.getSelectionVariable().add(element);

                // does not edit the name in ModelTree here

                return element;
            }
        }

        // Reached when there is no ModelTree or the owner is not a tree node, so the caller gets
        // the RwiElement itself.
        return result;
    }

   /**
    * Turns the checked exception into an Error so it can be used inside the registration
    * expressions.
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
    * Both builders share the name "applyPattern"; CommandContext or ValidationContext decides
    * which query is built.
    */
   public static void registerApplyPatternFunctions() {
		// registered here as function applyPattern												(RwiElementOwner, String)			-> CREATE
		// registered here as function applyPattern												(RwiElementOwner, String)			-> ENABLING

		QueryManager.getInstance().registerFunction(new QueryBuilder() {
            public Query execute(Query[] args) throws QueryException {
                return new ApplyPatternQuery(args[0], args[1]);
            }
        }, "applyPattern", 
           new Class[] { ClassMap.forName("com.cyrenia.together.service.commandQuery.CommandContext") },
           new Class[] { ClassMap.forName("com.cyrenia.together.service.rwi.query.RwiElementOwner"), stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")) });

	    QueryManager.getInstance().registerFunction(new QueryBuilder() {
            public Query execute(Query[] args) throws QueryException {
                return new ApplyPatternValidationQuery(args[0], args[1]);
            }
        }, "applyPattern", 
           new Class[] { ClassMap.forName("com.cyrenia.together.service.commandQuery.ValidationContext") },
           new Class[] { ClassMap.forName("com.cyrenia.together.service.rwi.query.RwiElementOwner"), stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")) });
    }

/**
 * Cached by the first registration that needs String.class.
 */
public static Class stringClass;
}
