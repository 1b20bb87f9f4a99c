/*
 * Query function hasViewPropertyValue(owner, name, value): evaluates the three argument queries
 * and reports whether the named property on the owner's reference equals the given string. A
 * missing owner or property map reads as false, and the result is always a Boolean. register binds
 * it in QueryManager with one RwiReferenceOwner and two String parameters.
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

public class HasViewPropertyValueQuery extends BooleanQuery {

	public Query ownerQuery;
	public Query nameQuery;
	public Query valueQuery;

public HasViewPropertyValueQuery(Query owner, Query name, Query value){
		ownerQuery = owner;
		nameQuery = name;
		valueQuery = value;
	}
public Object execute(Context context) {
		RwiReferenceService objsp = (RwiReferenceOwner)ownerQuery.execute(context);
		if (objsp == null){return Boolean.FALSE;}
		RwiPropertyMap objs = objsp.getRwiReference();
  	    if (objs == null) {return Boolean.FALSE;}
		String property = (String)nameQuery.execute(context);
		String value = (String)valueQuery.execute(context);
		String viewvalue = objs.getProperty(property);
		// An absent property (getProperty returned null) matches only a null value. For example,
		// with the property unset, a null value gives TRUE and "red" gives FALSE.
		if (viewvalue == null) {
			return (value == null ? Boolean.TRUE : Boolean.FALSE);
		}
		// Uses case-sensitive equals, so a set property compared with a null value gives FALSE.
		return (viewvalue.equals(value) ? Boolean.TRUE : Boolean.FALSE);
	  }

  public static void register() {
	    // The first stringClass expression loads and caches the class; the second then reuses the
	    // cached one.
	    QueryManager.getInstance().registerFunction(new QueryBuilder() {
		      public Query execute(Query[] params) throws QueryException {
		        return new HasViewPropertyValueQuery(params[0],params[1],params[2]);
		      }
		    },  "hasViewPropertyValue",
          null
		        ,
		        new Class[] { ClassMap.forName("com.cyrenia.together.service.rwi.query.RwiReferenceOwner"),
		                      (stringClass != null) ? stringClass : (stringClass = classForName("java.lang.String")),
		                      (stringClass != null) ? stringClass : (stringClass = classForName("java.lang.String"))
        });
	  }

  /**
   * Returns a string representation of this object.
   * @return a string representation of this object 
   */
  public String toString() {
    // Prints the three argument queries in order, for example hasViewPropertyValue(a,b,c).
    return (new StringBuffer()).append("hasViewPropertyValue(") 
        .append(ownerQuery.toString()) 
        .append(",").append(nameQuery.toString()) 
        .append(",").append(valueQuery.toString()) 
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
	    * Cache for java.lang.String's Class, set during register.
	    */
	   static public Class stringClass;

}
