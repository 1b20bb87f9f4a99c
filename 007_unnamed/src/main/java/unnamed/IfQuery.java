/*
 * Builds a conditional query node that evaluates a boolean condition and then runs one of two
 * sub-queries. registerFunctions registers two builders under the name "if". One takes a
 * condition, a then branch and an else branch; the other takes only a condition and a then branch.
 * Both declare Boolean as the class of the first argument. The three-argument constructor derives
 * the result class from its branches, while the two-argument one leaves it null.
 */
package unnamed;

import com.cyrenia.component.query.Context;
import com.cyrenia.component.query.Query;
import com.cyrenia.component.query.QueryBuilder;
import com.cyrenia.component.query.QueryException;
import com.cyrenia.component.query.QueryManager;

public class IfQuery
    implements Query {
    
    public String toString() {
        return("if (" + condition + ") then { " + thenQuery + " } " + ((elseQuery!=null)?(" else { " + elseQuery + " } "):(""))) ;
    }
    /**
     * Filled on first use by the conditional expressions in registerFunctions and reused after
     * that.
     */
    public static Class booleanClass;
    public static void registerFunctions() {        
        QueryManager.getInstance().registerFunction(new QueryBuilder() {
            public Query execute(Query[] set) throws QueryException {
                return new IfQuery(set[0], set[1], set[2]) ;
            }
            } ,
        "if", null, new Class[] {((booleanClass!=null)?(booleanClass):((booleanClass=loadClass("java.lang.Boolean")))), null, null});
        QueryManager.getInstance().registerFunction(new QueryBuilder() {
            public Query execute(Query[] set) throws QueryException {
                return new IfQuery(set[0], set[1]) ;
            }
            } ,
        "if", null, new Class[] {((booleanClass!=null)?(booleanClass):((booleanClass=loadClass("java.lang.Boolean")))), null});
    }
    public Query condition;
    public Query thenQuery;
    public Query elseQuery;
    public Class resultClass;
    public static Class objectClass;
    public IfQuery(Query condition, Query thenQ, Query elseQ) {
        this.condition = condition;
        this.thenQuery = thenQ;
        this.elseQuery = elseQ;
        
        // Both branches must be non-null here. If either result class is unknown, the result is
        // unknown. Otherwise the wider class wins: then Number with else Integer gives Number, and
        // unrelated String and Integer fall back to Object.
        Class thenClass = thenQuery.getResultClass();
        Class elseClass = elseQuery.getResultClass();
        if ((thenClass == null) || (elseClass == null))
            resultClass = null;
        else {
            if (thenClass.isAssignableFrom(elseClass)) {
                resultClass = thenClass;
            } else if (elseClass.isAssignableFrom(thenClass)) {
                resultClass = elseClass;
            } else {
                resultClass = ((objectClass!=null)?(objectClass):((objectClass=loadClass("java.lang.Object")))) ;
            }
        }
    }
    public IfQuery(Query condition, Query thenQ) {
        this.condition = condition;        
        this.thenQuery = thenQ;         
        resultClass = null;
    }
    /**
     * Turns the checked ClassNotFoundException into an unchecked error, so the lookup can be
     * called inside expressions.
     */
    public static Class loadClass(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException cnfe) {
            throw new NoClassDefFoundError(cnfe.getMessage());
        }
    }
    /**
     * The condition must yield a Boolean. If it is false and there is no else branch, the result
     * is null.
     */
    public Object execute(Context context) {
        if ( ((Boolean) condition.execute(context)).booleanValue() )
            return thenQuery.execute(context);
        else
            if (elseQuery != null)
                return elseQuery.execute(context);
            else
                return null;
    }
    public Query getCondition() {
        return condition;
    }
    public Query getElseQuery() {
        return elseQuery;
    }
    
    public Class getResultClass() {
        return resultClass;
    }
    public Query getThenQuery() {
        return thenQuery;
    }
}
