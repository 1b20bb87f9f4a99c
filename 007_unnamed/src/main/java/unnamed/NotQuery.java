/*
 * Boolean negation for the query engine, registered under the function name "!" with a single
 * Boolean argument; toString prints the same prefix form.
 */
package unnamed;

import com.cyrenia.component.query.BooleanQuery;
import com.cyrenia.component.query.Context;
import com.cyrenia.component.query.Query;
import com.cyrenia.component.query.QueryBuilder;
import com.cyrenia.component.query.QueryException;
import com.cyrenia.component.query.QueryManager;

/** Query for checking reverted results of argument query(boolean).
 */
public class NotQuery extends BooleanQuery {

	public Query operand;

	public NotQuery(Query _operand) {
		this.operand = _operand;
	}

	public Object execute(Context context) {
		// The operand must yield a non-null Boolean: another type throws ClassCastException and
		// null throws NullPointerException. Example: TRUE gives FALSE.
		return ((Boolean)operand.execute(context)).booleanValue() ? Boolean.FALSE : Boolean.TRUE;
	}

	/** Plugin registration. */
	public static void register() {
		QueryManager qm = QueryManager.getInstance();
		qm.registerFunction(new QueryBuilder() {
			public Query execute(Query[] p) throws QueryException {
				return new NotQuery(p[0]);
			}
		}, "!", null, new Class [] {
			booleanClass != null ? booleanClass : (booleanClass = classForName("java.lang.Boolean"))
		});
	}

	public String toString() {
		return "!" + operand.toString();
	}

  private static Class booleanClass;

	private static Class classForName(String name) {
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException ex) {
			// A missing class is rethrown as NoClassDefFoundError, an unchecked Error, so register
			// declares no checked exception.
			throw new NoClassDefFoundError(ex.getMessage());
		}
	}

}
