package unnamed;

import com.cyrenia.component.query.BooleanQuery;
import com.cyrenia.component.query.Context;
import com.cyrenia.component.query.Query;
import com.cyrenia.component.query.QueryBuilder;
import com.cyrenia.component.query.QueryException;
import com.cyrenia.component.query.QueryManager;
import com.cyrenia.together.tools.ClassMap;

public class IsInvokedByShortcutQuery extends BooleanQuery {

	/**
	 * Registers "isInvokedByShortcut" with no arguments. The context must supply an
	 * ActionBuilderContext, and every call builds a fresh query.
	 */
	public static void register() {
		QueryManager.getInstance().registerFunction(new QueryBuilder() {
			public Query execute(Query[] args) throws QueryException {
				return new IsInvokedByShortcutQuery();
			}
		},
			"isInvokedByShortcut", new Class[] { ClassMap.forName("com.cyrenia.together.impl.customObject.actionModel.ActionBuilderContext") },
			new Class[0]);
	}

	/**
	 * The flag is returned as a Boolean constant, as BooleanQuery results are.
	 */
	public Object execute(Context ctx) {
		
		ActionBuilderContext abc = (ActionBuilderContext) ctx.getInstanceOf(ClassMap.forName("com.cyrenia.together.impl.customObject.actionModel.ActionBuilderContext"));
		return abc.isInvokedByShortcut()
			? Boolean.TRUE
			: Boolean.FALSE;
	}
}
