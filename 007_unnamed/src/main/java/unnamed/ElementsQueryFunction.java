/*
 * Wraps a query so that the query language's "%elements%" function hands execution and result type
 * straight to its single argument. register() installs a builder with QueryManager that wraps
 * arguments[0], and declares the argument's class as the Sequence class, which is loaded on first
 * use and then cached in sequenceClass.
 */
package unnamed;

import com.cyrenia.component.query.Context;
import com.cyrenia.component.query.Query;
import com.cyrenia.component.query.QueryBuilder;
import com.cyrenia.component.query.QueryException;
import com.cyrenia.component.query.QueryManager;

/**
 * Define a %elements% function for Query
 */
public class ElementsQueryFunction implements Query {
	public Query inner;
	
	public ElementsQueryFunction(Query q) {
		inner = q;
	}
	
	public Object execute(Context param) {
		return inner.execute(param);
	}
	
	public Class getResultClass() {
		return inner.getResultClass();
	}
	
	public String toString() { return "%elements%"; }

	public static Class sequenceClass;
	/**
	 * Turns a checked ClassNotFoundException into an unchecked NoClassDefFoundError, so register()
	 * needs no throws clause.
	 */
	public static Class classForName(String name)
	{
		try {
			return Class.forName(name);
		}
		catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

	
	public static void register() {
		QueryManager.getInstance().registerFunction(new QueryBuilder() {
			public Query execute(Query[] arguments) throws QueryException {
				// Only the first argument is wrapped; any further arguments are ignored.
				return new ElementsQueryFunction(arguments[0]);
			}
		}, "%elements%", null,
				new Class[] { sequenceClass != null ? sequenceClass : (sequenceClass = classForName("com.cyrenia.component.query.Sequence")) } //$NON-NLS-1$
		);
	}

}
