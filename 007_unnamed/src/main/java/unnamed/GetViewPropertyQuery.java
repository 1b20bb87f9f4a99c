/*
 * Query function getViewProperty(owner, name). It runs the owner query to get a reference and the
 * name query to get a property name, then returns that property's string value from the
 * reference's property map. register binds the function in QueryManager with an RwiReferenceOwner
 * parameter and a String parameter.
 */
package unnamed;

import com.cyrenia.component.query.Context;
import com.cyrenia.component.query.Query;
import com.cyrenia.component.query.QueryBuilder;
import com.cyrenia.component.query.QueryException;
import com.cyrenia.component.query.QueryManager;
import com.cyrenia.component.query.StringQuery;
import com.cyrenia.openapi.ide.util.RwiReferenceService;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.together.service.rwi.query.RwiReferenceOwner;
import com.cyrenia.together.tools.ClassMap;

public class GetViewPropertyQuery extends StringQuery {

	public Query ownerQuery;
	public Query nameQuery;

public GetViewPropertyQuery(Query owner, Query name){
		ownerQuery = owner;
		nameQuery = name;
	}
public Object execute(Context context) {
		RwiReferenceService objsp = (RwiReferenceOwner)ownerQuery.execute(context);
		// A null owner result or a null property map makes the whole query return null rather than
		// throw.
		if (objsp == null){return null;}
		RwiPropertyMap objs = objsp.getRwiReference();
  	    if (objs == null) {return null;}
		String property = (String)nameQuery.execute(context);
		return (objs.getProperty(property));
	  }

  public static void register() {
	    // The String parameter type is loaded once through classForName and cached in stringClass
	    // for later calls.
	    QueryManager.getInstance().registerFunction(new QueryBuilder() {
		      public Query execute(Query[] params) throws QueryException {
		        return new GetViewPropertyQuery(params[0],params[1]);
		      }
		    },  "getViewProperty",
          null
		        ,
		        new Class[] { ClassMap.forName("com.cyrenia.together.service.rwi.query.RwiReferenceOwner"),
		                      (stringClass != null) ? stringClass : (stringClass = classForName("java.lang.String"))
		        });
	  }


              /**
             * Loads a class by name, turning a missing class into an error.
             * @param className java.lang.String
             * @return java.lang.Class
             */
            public static Class classForName(String className) {
              try {
              return Class.forName(className);
              } catch (ClassNotFoundException ex) {
              throw new NoClassDefFoundError(ex.getMessage());
              }
            }

	   /**
	    * Shared cache for java.lang.String's Class, null until register first runs.
	    */
	   static public Class stringClass;
}
