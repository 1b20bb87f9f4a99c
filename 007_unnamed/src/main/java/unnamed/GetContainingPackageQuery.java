/*
 * register binds the name getContainingPackage in QueryManager to a builder that wraps the single
 * RwiElementOwner argument. At execution the owner query runs first. The package is then read from
 * a container directly or, for a member, from its containing node.
 */
package unnamed;

import com.cyrenia.component.query.Context;
import com.cyrenia.component.query.Query;
import com.cyrenia.component.query.QueryBuilder;
import com.cyrenia.component.query.QueryException;
import com.cyrenia.component.query.QueryManager;
import com.cyrenia.openapi.ide.util.RwiElementService;
import com.cyrenia.openapi.rwi.RwiContainer;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiMember;
import com.cyrenia.together.service.rwi.query.RwiElementOwner;
import com.cyrenia.together.service.rwi.query.RwiElementQuery;
import com.cyrenia.together.tools.ClassMap;

/**
 * The query <b><code>getContainingPackage(query1)</code></b>
 * returns the package containing the element to which
 * the query<b><code> query1</code></b>
 * is mapped or <b><code>null</code></b> if there is no such element
 * or it is neither a member nor a container.
 */
public class GetContainingPackageQuery extends RwiElementQuery {

	  public Query ownerQuery;

	  public GetContainingPackageQuery(Query owner) {
	    ownerQuery = owner;
	  }

	  public Object execute(Context context) {
		  // The owner result is cast to RwiElementOwner, so any other non-null type throws
		  // ClassCastException.
		  RwiElementService rwiel = (RwiElementOwner)ownerQuery.execute(context);
	    if (rwiel == null) {
	      return null;}
		  RwiElement objs = rwiel.getRwiElement();
	    if (objs instanceof RwiMember) {
	       // Assumes a member's containing node is an RwiContainer; a different node type makes
	       // this cast throw.
	       return ((RwiContainer) ((RwiMember) objs).getContainingNode()).getContainingPackage();
	    }
	    // Members are checked first, so an element that is both a member and a container is
	    // resolved through its containing node.
	    if (objs instanceof RwiContainer) {
	       return ((RwiContainer) objs).getContainingPackage();
	    }
	    return null;
	  }

	  public static void register() {
		    QueryManager.getInstance().registerFunction(new QueryBuilder() {
			      public Query execute(Query[] params) throws QueryException {
			        return new GetContainingPackageQuery(params[0]);
			      }
			    },  "getContainingPackage",
	          null
		        	  ,
			        new Class[] { ClassMap.forName("com.cyrenia.together.service.rwi.query.RwiElementOwner")}
		        );
		  }

}
