/*
 * Query function hasViewProperty(owner, name): answers whether the reference produced by the owner
 * query carries a property with the name produced by the name query. The result is always a
 * Boolean, never null, so missing data reads as false. register binds the function in
 * QueryManager, and toString prints it in call form.
 */
package unnamed;

import com.cyrenia.component.query.BooleanQuery;
import com.cyrenia.component.query.Context;
import com.cyrenia.component.query.Query;
import com.cyrenia.component.query.QueryBuilder;
import com.cyrenia.component.query.QueryException;
import com.cyrenia.component.query.QueryManager;
import com.cyrenia.openapi.ide.util.RwiReferenceService;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.together.service.rwi.query.RwiReferenceOwner;
import com.cyrenia.together.tools.ClassMap;

public class HasViewPropertyQuery extends BooleanQuery {

	public Query ownerQuery;
	public Query nameQuery;

public HasViewPropertyQuery(Query owner, Query name){
		ownerQuery = owner;
		nameQuery = name;
	}
public Object execute(Context context) {
		RwiReferenceService objsp = (RwiReferenceOwner)ownerQuery.execute(context);
		// Both a null owner result and a null property map yield Boolean.FALSE instead of null,
		// unlike GetViewPropertyQuery.
		if (objsp == null){return Boolean.FALSE;}
		RwiPropertyMap objs = objsp.getRwiReference();
  	    if (objs == null) {return Boolean.FALSE;}
		String property = (String)nameQuery.execute(context);
		return (objs.hasProperty(property) ? Boolean.TRUE : Boolean.FALSE);
	  }

  public static void register() {
	    // Parameter types are RwiReferenceOwner and String; stringClass is filled on first use and
	    // reused afterwards.
	    QueryManager.getInstance().registerFunction(new QueryBuilder() {
		      public Query execute(Query[] params) throws QueryException {
		        return new HasViewPropertyQuery(params[0],params[1]);
		      }
		    },  "hasViewProperty",
          null
		        ,
		        new Class[] { ClassMap.forName("com.cyrenia.together.service.rwi.query.RwiReferenceOwner"),
		                      (stringClass != null) ? stringClass : (stringClass = classForName("java.lang.String"))
		        });
	  }

  /**
   * Returns a string representation of this object.
   * @return a string representation of this object 
   */
  public String toString() {
    // Renders the nested queries' own strings; for example, owner "a" and name "b" give
    // hasViewProperty(a,b).
    return (new StringBuffer()).append("hasViewProperty(") 
        .append(ownerQuery.toString()) 
        .append(",").append(nameQuery.toString()) 
        .append(")").toString();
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
	    * This class's own static cache, separate from the same-named field in the other query
	    * classes.
	    */
	   static public Class stringClass;

}
