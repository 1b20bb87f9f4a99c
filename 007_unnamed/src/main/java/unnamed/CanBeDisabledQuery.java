/*
 * Exposes the script manager's canBeDisabled check as the query function canBeDisabled. A built
 * query keeps its one argument query. On each execute it evaluates that argument to a module name
 * and asks the current ScriptManager.
 */
package unnamed;

import com.cyrenia.component.query.BooleanQuery;
import com.cyrenia.component.query.Context;
import com.cyrenia.component.query.Query;
import com.cyrenia.component.query.QueryBuilder;
import com.cyrenia.component.query.QueryException;
import com.cyrenia.component.query.QueryManager;
import com.cyrenia.together.service.commandQuery.AlwaysShowValidationQuery;

public class CanBeDisabledQuery extends BooleanQuery {

	public Query query;

	public CanBeDisabledQuery(Query query) {
		this.query = query;
	}

	public Object execute(Context context) {
		// The manager is fetched on every call, so whichever manager ScriptServiceHolder holds at
		// that moment answers. While NullScriptManager is installed, the result is always FALSE.
		ScriptManager sm = ScriptServiceHolder.getScriptManager();
		String moduleName = (String) query.execute(context);
		Boolean flag = Boolean.FALSE;
		if (sm.canBeDisabled(moduleName))
			flag = Boolean.TRUE;
		return flag;
	}

	/**
	 * Registers the name twice, each time with one String argument. One builder makes this query
	 * from ql[0]. The other ignores its arguments and makes an AlwaysShowValidationQuery.
	 */
	public static void register() {
		QueryManager.getInstance().registerFunction(
				new QueryBuilder() {
					public Query execute(Query ql[]) throws QueryException {
						return new CanBeDisabledQuery(ql[0]);
					}
				},
				"canBeDisabled",
				null,
				new Class[] {stringClass != null ? stringClass : (stringClass = classForName("java.lang.String"))});
		QueryManager.getInstance().registerFunction(
				new QueryBuilder() {
					public Query execute(Query ql[]) throws QueryException {
						return new AlwaysShowValidationQuery();
					}
				}, 
				"canBeDisabled", 
				null,
				new Class [] {stringClass != null ? stringClass : (stringClass = classForName("java.lang.String"))});
	}

	public static Class stringClass;

	/**
	 * Turns ClassNotFoundException into the unchecked NoClassDefFoundError, so the registration
	 * expressions need no try block.
	 */
	public static Class classForName(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw (new NoClassDefFoundError(e.getMessage()));
		}
	}
}
