/*
 * Query function getContainingNode(q): runs the wrapped owner query and returns the node
 * containing the element it yields, for both members and nodes. register must be called to make
 * the name available through QueryManager.
 */
package unnamed;

import com.cyrenia.component.query.Context;
import com.cyrenia.component.query.Query;
import com.cyrenia.component.query.QueryBuilder;
import com.cyrenia.component.query.QueryException;
import com.cyrenia.component.query.QueryManager;
import com.cyrenia.openapi.ide.util.RwiElementService;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiMember;
import com.cyrenia.openapi.rwi.RwiNode;
import com.cyrenia.together.service.rwi.query.RwiElementOwner;
import com.cyrenia.together.service.rwi.query.RwiElementQuery;
import com.cyrenia.together.tools.ClassMap;

public class GetContainingNodeQuery extends RwiElementQuery {

	  public Query ownerQuery;

	  public GetContainingNodeQuery(Query owner) {
	    ownerQuery = owner;
	  }

	  public Object execute(Context context) {
		  // The owner result must be an RwiElementOwner or the cast throws. A null result, or an
		  // element that is neither RwiMember nor RwiNode, gives null.
		  RwiElementService rwiel = (RwiElementOwner)ownerQuery.execute(context);
	    if (rwiel == null) {
	      return null;}
		  RwiElement objs = rwiel.getRwiElement();
	    if (objs instanceof RwiMember) {
	       return ((RwiMember) objs).getContainingNode();
	    }
	    if (objs instanceof RwiNode) {
	       return ((RwiNode) objs).getContainingNode();
	    }
	    return null;
	  }

	  public static void register() {
		    // Registers one parameter of type RwiElementOwner; the builder wraps params[0].
		    QueryManager.getInstance().registerFunction(new QueryBuilder() {
			      public Query execute(Query[] params) throws QueryException {
			        return new GetContainingNodeQuery(params[0]);
			      }
			    },  "getContainingNode",
	          null
		        	  ,
			        new Class[] { ClassMap.forName("com.cyrenia.together.service.rwi.query.RwiElementOwner")}
		        );
		  }

}
