/*
 * Turns a selected diagram node into a new statement block through the query engine. register adds
 * two "createStatementBlock" functions, one for command contexts and one for validation contexts,
 * and each builds a ChooserRegistrar around the parsed createNode("StatementBlock") query. When
 * execute runs with validation off and that query yields an RwiElementOwner, createBlockFor places
 * a StatementElement at the target's diagram position. It then asks the user for a statement type,
 * adds the block to the package's DiagramContext and commits.
 */
package unnamed;

import com.cyrenia.component.query.Context;
import com.cyrenia.component.query.Query;
import com.cyrenia.component.query.QueryBuilder;
import com.cyrenia.component.query.QueryException;
import com.cyrenia.component.query.QueryManager;
import com.cyrenia.openapi.rwi.RwiContainer;
import com.cyrenia.openapi.rwi.RwiDiagram;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiModelAccess;
import com.cyrenia.openapi.rwi.RwiNode;
import com.cyrenia.openapi.rwi.RwiNodePositions;
import com.cyrenia.openapi.rwi.RwiNodeReference;
import com.cyrenia.openapi.rwi.RwiPackage;
import com.cyrenia.together.service.rwi.query.RwiElementOwner;
import com.cyrenia.together.service.rwi.query.RwiElementQuery;
import com.cyrenia.together.tools.ClassMap;

public class  ChooserRegistrar extends RwiElementQuery {

  /**
   * Inner query whose result must be an RwiElementOwner for a block to be made; any other result,
   * or null, makes execute return null.
   */
  public Query elementQuery;

  /**
   * When true, execute still runs the inner query but never creates a block and returns null.
   */
  public boolean validation;

  public ChooserRegistrar (Query _elementQuery, boolean _isvalidation) {
    elementQuery = _elementQuery;
    validation = _isvalidation;
  }

  /**
   * Query text parsed by parseQuery2; the builders in register use it and ignore their argument
   * queries, so the inner query always creates a StatementBlock node.
   */
  public static String statementBlockQuery = "createNode(\"StatementBlock\")";


  public static Query parseQuery2(Class [] ifaces) throws QueryException {
	  QueryManager qm = QueryManager.getInstance();
	  return qm.parseQuery(statementBlockQuery, ifaces);
  }

  /**
   * Returns null for a non-node, for a target that checkTarget rejects, for a cancelled dialog and
   * when addBlock returns null; only a non-null addBlock result leads to commit.
   */
  public RwiNode createBlockFor(RwiElement target) {
    if (!(target instanceof RwiNode))
                   return null;
    RwiDiagram Diagram =
            RwiModelAccess.getModel().findDiagramFor((RwiNode)target);


    // The target must have a diagram and a reference on it; a null Diagram or reference throws
    // NullPointerException.
    RwiNodeReference targetReference =(RwiNodeReference)
            Diagram.findReference((RwiNode)target);

    // The node is cast to RwiContainer, so a node that is not a container throws
    // ClassCastException.
    RwiPackage targetPack =
            ((RwiContainer)((RwiNode)target)).getContainingPackage();

    RwiNodePositions position =
            targetReference.getNodePositions();

    DiagramContext model =
                   ModelProvider.getModelForElement(targetPack);

    StatementElement newEl =
            new StatementElement(model,
                    (RwiNode)target,
                    isSupportedDiagram(Diagram));

    if (position!=null) {
               newEl.setBounds(position.getRectangle());
    }

    // A rejected target also gets updateBlock before null is returned, as the cancelled dialog
    // does.
    if (!newEl.checkTarget()){
       newEl.updateBlock();
       return null;
        }

    // ask the user for the statement type; cancelling discards the block
    String label =(new StatementTypeChooser()).showDialog();
    if (label==null) {
          newEl.updateBlock();
          return null;
     }

   newEl.setBranchLabel(label);

    // commit runs only after a successful add, so a null result leaves the model uncommitted.
    StatementBlock result =model.addBlock(newEl);

    if (result!=null) {
      model.commit();
      return result.getNode();
    }
    else
     return null;
  }

  public  Object execute(Context context) {
    if (elementQuery!=null) {
         Object result= elementQuery.execute(context);
         if ((result !=null)&&(!validation)&&(result instanceof RwiElementOwner))
              return createBlockFor(((RwiElementOwner)result).getRwiElement());
         else return null;
       }

       return null;
     }

  /**
   * Example: shape type "SequenceDiagram" with view type "collaborationView" gives true, the same
   * shape type with any other or no view type gives false, and every other shape type gives true.
   */
  public boolean isSupportedDiagram(RwiDiagram diagram) {
        String type = diagram.getProperty("$shapeType");
        String viewType = diagram.getProperty( "$viewType" );
        if ("SequenceDiagram".equals(type))
            if ( !"collaborationView".equals( viewType ) )
                return false;
        return true;
    }

  public static void register() {

	  Class [] ifaces =new Class[] {
		  ClassMap.forName("com.cyrenia.together.service.commandQuery.CommandContext"),
	  ClassMap.forName("com.cyrenia.together.component.modelTree.ModelTreeElement")
	  };

// Both registrations share the function name and the RwiElementOwner argument type; they differ
// only in the context interfaces passed as the third argument and in the validation flag given to
// the new query.
QueryManager.getInstance().registerFunction(new QueryBuilder() {
  public final Class[]argTypes =ifaces;
  public Query execute(Query[] p) throws QueryException {
        return new ChooserRegistrar(parseQuery2(argTypes),false);
      }
    }, "createStatementBlock", ifaces, new Class [] {
        ClassMap.forName("com.cyrenia.together.service.rwi.query.RwiElementOwner"),
      });


  Class [] ifaces2 = new Class[] {
		ClassMap.forName("com.cyrenia.together.service.commandQuery.ValidationContext"),
		ClassMap.forName("com.cyrenia.together.component.modelTree.ModelTreeElement")
  };

QueryManager.getInstance().registerFunction(new QueryBuilder() {
  public final Class[]argTypes =ifaces2;
  public Query execute(Query[] p) throws QueryException {
      return new ChooserRegistrar(parseQuery2(argTypes),true);
  }
    }, "createStatementBlock", ifaces2, new Class [] {
        ClassMap.forName("com.cyrenia.together.service.rwi.query.RwiElementOwner"),
      });
   }

}
