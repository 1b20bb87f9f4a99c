/*
 * Provides the enableScript query function. The query evaluates its one argument to a module name,
 * asks the current ScriptManager to enable that script, and reports the name on standard output,
 * returning null as a void query. register adds one builder for CommandContext and one for
 * ValidationContext under the same name.
 */
package unnamed;

import com.cyrenia.component.query.Context;
import com.cyrenia.component.query.Query;
import com.cyrenia.component.query.QueryBuilder;
import com.cyrenia.component.query.QueryException;
import com.cyrenia.component.query.QueryManager;
import com.cyrenia.component.query.VoidQuery;
import com.cyrenia.together.service.commandQuery.AlwaysShowValidationQuery;
import com.cyrenia.together.tools.ClassMap;

public class EnableScriptQuery extends VoidQuery {

	public Query query;

	public EnableScriptQuery(Query query) {
		this.query = query;
	}

	public Object execute(Context context) {
		ScriptManager sm = ScriptServiceHolder.getScriptManager();
		String moduleName = (String) query.execute(context);
		sm.enableScript(moduleName);
		// The report goes to standard output instead of a dialog, so execute does not wait for the
		// user.
		System.out.println("Enable script " + moduleName);
		return null;
	}

	/**
	 * The CommandContext builder wraps ql[0] in this query; the ValidationContext builder ignores
	 * its arguments and returns an AlwaysShowValidationQuery.
	 */
	public static void register() {
		QueryManager.getInstance().registerFunction(
				new QueryBuilder() {
					public Query execute(Query ql[]) throws QueryException {
						return new EnableScriptQuery(ql[0]);
					}
				},
				"enableScript",
				new Class[] {ClassMap.forName("com.cyrenia.together.service.commandQuery.CommandContext")},
				new Class[] {stringClass != null ? stringClass : (stringClass = classForName("java.lang.String"))});
		QueryManager.getInstance().registerFunction(
				new QueryBuilder() {
					public Query execute(Query ql[]) throws QueryException {
						return new AlwaysShowValidationQuery();
					}
				}, 
				"enableScript", 
				new Class [] {ClassMap.forName("com.cyrenia.together.service.commandQuery.ValidationContext")},
				new Class [] {stringClass != null ? stringClass : (stringClass = classForName("java.lang.String"))});
	}

	public static Class stringClass;

	public static Class classForName(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw (new NoClassDefFoundError(e.getMessage()));
		}
	}
}
