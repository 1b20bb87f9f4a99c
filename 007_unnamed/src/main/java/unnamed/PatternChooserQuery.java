/*
 * Query function "choosePattern" that collects the RWI elements of a selection and hands them, as
 * one typed array, to the RwiListenerRegistry apply call for nodes, members or links. A
 * PatternChooserCallback made from the same context and sequence is passed with them; its accept
 * method reselects matching model tree elements. A selection that mixes those kinds, or holds
 * other kinds, is dropped without action. Registration adds a sequence form, a single-element form
 * and a validation form.
 */
package unnamed;

import COM.objectspace.jgl.Array;

import com.cyrenia.component.query.Context;
import com.cyrenia.component.query.Query;
import com.cyrenia.component.query.QueryBuilder;
import com.cyrenia.component.query.QueryException;
import com.cyrenia.component.query.QueryManager;
import com.cyrenia.component.query.Sequence;
import com.cyrenia.component.query.SingleSequenceQuery;
import com.cyrenia.component.query.VoidQuery;
import com.cyrenia.openapi.rwi.RwiDiagram;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiLink;
import com.cyrenia.openapi.rwi.RwiMember;
import com.cyrenia.openapi.rwi.RwiNode;
import com.cyrenia.together.component.modelTree.ModelTree;
import com.cyrenia.together.service.rwi.query.RwiElementOwner;
import com.cyrenia.together.tools.ClassMap;

import java.util.Enumeration;

/**
 * Apply a pattern to the given elements
 */
public class PatternChooserQuery extends VoidQuery {

  public Query elementsQuery;

  public PatternChooserQuery(Query elementsQuery) {
    this.elementsQuery = elementsQuery;
  }

  public Object execute(Context context) {
    // A null sequence ends the query with no action.
    Sequence seq = (Sequence)elementsQuery.execute(context);
    if (seq == null) {
      return null;
    }
    
    Array elements = new Array();
    
    // Each flag starts true and is cleared by any element not of that kind. Example: a node plus a
    // member clear all three, so execute returns null below. An empty sequence keeps all three and
    // takes the node branch with an empty array.
    boolean nodesOnly = true;
    boolean membersOnly = true;
    boolean linksOnly = true;    

    for (Enumeration e = seq.elements(); e.hasMoreElements(); ) {
      RwiElementOwner re = (RwiElementOwner)e.nextElement();
      RwiElement el = re.getRwiElement();
      elements.add(el);
      if (!(el instanceof RwiNode)) {
        nodesOnly = false;
      }
      if (!(el instanceof RwiMember)) {
        membersOnly = false;
      }
      if (!(el instanceof RwiLink)) {
        linksOnly = false;
      }
    }
    
    RwiElementCallback callback = new PatternChooserCallback(context, seq);
    
    // Stays null unless the context holds a ModelTree whose root is a diagram; otherwise apply
    // gets a null diagram.
    RwiDiagram diagram = null;
    if (context.isInstanceOf(ClassMap.forName("com.cyrenia.together.component.modelTree.ModelTree"))) {
      ModelTree modelTree = (ModelTree)context.getInstanceOf(
        ClassMap.forName("com.cyrenia.together.component.modelTree.ModelTree"));
      if (modelTree.getRwiRoot() instanceof RwiDiagram) {
        diagram = (RwiDiagram)modelTree.getRwiRoot();
      }
    }
    
    RwiElement[] els = null;
    if (nodesOnly) {
      // The array is created with the exact component type so that the casts to RwiNode[],
      // RwiMember[] or RwiLink[] at the apply calls succeed. A plain RwiElement[] would make those
      // casts throw ClassCastException.
      els = new RwiNode[elements.size()];
    }
    else if (membersOnly) {
      els = new RwiMember[elements.size()];
    }
    else if (linksOnly) {
      els = new RwiLink[elements.size()];
    }
    else {
      return null;
    }
    
    for (int i = 0; i<elements.size(); i++) {
      els[i] = (RwiElement)elements.at(i);
    }
    
    if (nodesOnly) {
      RwiListenerRegistry.getInstance().apply(callback,(RwiNode[])els,null,diagram);
    }
    else if (membersOnly) {
      RwiListenerRegistry.getInstance().apply(callback,(RwiMember[])els,null,diagram);
    }
    else if (linksOnly) {
      RwiListenerRegistry.getInstance().apply(callback,(RwiLink[])els,null,diagram);
    }
    
    return null;
  }
  
  /**
   * Registers three "choosePattern" entries. The first takes a command with an element sequence,
   * the second a command with a single element owner wrapped by SingleSequenceQuery into a
   * one-element sequence. The third takes a validation context and gets
   * PatternChooserValidationQuery instead.
   */
  public static void registerPatternChooser() {
    QueryManager.getInstance().registerFunction(new QueryBuilder()
    {
      public Query execute(Query[] queries) throws QueryException {
        return new PatternChooserQuery(queries[0]);
      }
    },
    "choosePattern",
    new Class[] {
      ClassMap.forName("com.cyrenia.together.service.commandQuery.CommandContext")
    },
    new Class[] {
      ClassMap.forName("com.cyrenia.together.service.rwi.query.RwiElementSequence")
    }
    );
    
    QueryManager.getInstance().registerFunction(new QueryBuilder()
    {
      public Query execute(Query[] queries) throws QueryException {
        return new PatternChooserQuery(new SingleSequenceQuery(queries[0]));
      }
    },
    "choosePattern",
    new Class[] {
      ClassMap.forName("com.cyrenia.together.service.commandQuery.CommandContext")
    },
    new Class[] {
      ClassMap.forName("com.cyrenia.together.service.rwi.query.RwiElementOwner")
    }
    );
    
    QueryManager.getInstance().registerFunction(new QueryBuilder()
      {
      public Query execute(Query[] queries) throws QueryException {
        return new PatternChooserValidationQuery(queries[0]);
      }
      },
      "choosePattern",
      new Class[] {
        ClassMap.forName("com.cyrenia.together.service.commandQuery.ValidationContext")
      },
      new Class[] {
        ClassMap.forName("com.cyrenia.together.service.rwi.query.RwiElementOwner")
      }
      );
  }

}
