/*
 * Exposes the script manager's canBeEnabled check as the query function canBeEnabled, returning
 * Boolean.TRUE or Boolean.FALSE. register adds builders to the global QueryManager. A built query
 * holds one argument query, evaluates it on each execute to a module name, and passes that name to
 * the ScriptManager current at that moment.
 */
package unnamed;

import com.cyrenia.component.query.BooleanQuery;
import com.cyrenia.component.query.Context;
import com.cyrenia.component.query.Query;
import com.cyrenia.component.query.QueryBuilder;
import com.cyrenia.component.query.QueryException;
import com.cyrenia.component.query.QueryManager;
import com.cyrenia.together.service.commandQuery.AlwaysShowValidationQuery;

public class CanBeEnabledQuery extends BooleanQuery {

	public Query query;

	public CanBeEnabledQuery(Query query) {
		this.query = query;
	}

	public Object execute(Context context) {
		ScriptManager sm = ScriptServiceHolder.getScriptManager();
		// The argument must evaluate to a String or null; any other value fails the cast with
		// ClassCastException.
		String moduleName = (String) query.execute(context);
		Boolean flag = Boolean.FALSE;
		if (sm.canBeEnabled(moduleName))
			flag = Boolean.TRUE;
		return flag;
	}

	public static void register() {
		QueryManager.getInstance().registerFunction(
				new QueryBuilder() {
					public Query execute(Query ql[]) throws QueryException {
						return new CanBeEnabledQuery(ql[0]);
					}
				},
				"canBeEnabled",
				null,
				new Class[] {stringClass != null ? stringClass : (stringClass = classForName("java.lang.String"))});
		QueryManager.getInstance().registerFunction(
				new QueryBuilder() {
					public Query execute(Query ql[]) throws QueryException {
						return new AlwaysShowValidationQuery();
					}
				}, 
				"canBeEnabled", 
				null,
				new Class [] {stringClass != null ? stringClass : (stringClass = classForName("java.lang.String"))});
	}

	/**
	 * Set lazily by the first registration expression and reused by the second, so the String
	 * class is looked up once.
	 */
	public static Class stringClass;

	public static Class classForName(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw (new NoClassDefFoundError(e.getMessage()));
		}
	}
}
