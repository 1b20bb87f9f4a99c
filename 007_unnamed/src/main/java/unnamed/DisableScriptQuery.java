/*
 * Provides the disableScript query function. The query evaluates its one argument to a module
 * name, asks the current ScriptManager to disable that script, and then tells the user in a
 * message dialog. As a void query it returns null. register adds two builders under the same name,
 * each with a different context class.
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

import javax.swing.JOptionPane;

public class DisableScriptQuery extends VoidQuery {

	public Query query;

	public DisableScriptQuery(Query query) {
		this.query = query;
	}

	public Object execute(Context context) {
		ScriptManager sm = ScriptServiceHolder.getScriptManager();
		String moduleName = (String) query.execute(context);
		sm.disableScript(moduleName);
		// showMessageDialog is modal and has no parent frame, so execute blocks until the user
		// closes it. It runs only after disableScript has returned.
		JOptionPane.showMessageDialog(null, "Disable script " + moduleName);
		return null;
	}

	/**
	 * The CommandContext registration builds this query from ql[0]. The ValidationContext
	 * registration ignores the arguments and builds an AlwaysShowValidationQuery.
	 */
	public static void register() {
		QueryManager.getInstance().registerFunction(
				new QueryBuilder() {
					public Query execute(Query ql[]) throws QueryException {
						return new DisableScriptQuery(ql[0]);
					}
				},
				"disableScript",
				new Class[] {ClassMap.forName("com.cyrenia.together.service.commandQuery.CommandContext")},
				new Class[] {stringClass != null ? stringClass : (stringClass = classForName("java.lang.String"))});
		QueryManager.getInstance().registerFunction(
				new QueryBuilder() {
					public Query execute(Query ql[]) throws QueryException {
						return new AlwaysShowValidationQuery();
					}
				}, 
				"disableScript", 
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
