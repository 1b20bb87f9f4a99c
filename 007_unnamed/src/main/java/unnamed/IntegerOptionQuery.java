/*
 * Reads an integer option of the current diagram by key, prefixing the key with "option." before
 * looking it up on the RwiDiagram. A constant key is turned into optionKey once at construction;
 * otherwise the key query runs on each call.
 */
package unnamed;

import com.cyrenia.component.query.ConstantQuery;
import com.cyrenia.component.query.Context;
import com.cyrenia.component.query.IntegerQuery;
import com.cyrenia.component.query.Query;
import com.cyrenia.component.query.QueryManager;
import com.cyrenia.openapi.rwi.RwiDiagram;
import com.cyrenia.together.impl.gdi.gde.Diagram;

public class IntegerOptionQuery extends IntegerQuery {

	public IntegerOptionQuery(Query query) {
		keyQuery = query;
		if (keyQuery instanceof ConstantQuery) {
			optionKey = "option." + (String) query.execute(null);
		}

	}

	public static Class class$(String s) {
		try {
			return Class.forName(s);
		} catch (ClassNotFoundException classnotfoundexception) {
			throw new NoClassDefFoundError(classnotfoundexception.getMessage());
		}
	}

	/**
	 * Returns null for a null context, and never null otherwise: a missing option or a value that
	 * Integer.parseInt rejects both give 0. Example: key "width" reads option.width, so "12" gives
	 * 12 and "abc" gives 0. A non-constant key query returning null produces the key
	 * "option.null".
	 */
	public Object execute(Context context) {
		if (context == null)
			return null;
		String s = optionKey;
		if (optionKey == null)
			s = "option." + keyQuery.execute(context);
		Diagram diagram = ((DiagramQueryContext) context
				.getInstanceOf(QueryTypes.diagramContextClass())).getDiagram();
		// The diagram's object is cast to RwiDiagram without a check.
		RwiDiagram rwidiagram = (RwiDiagram) diagram.getObject();
		String s1 = rwidiagram.getOption(s);
		if (s1 == null)
			return new Integer(0);
		int i = 0;
		try {
			i = Integer.parseInt(s1);
		} catch (NumberFormatException _ex) {
		}
		return new Integer(i);
	}

	public static void register(Class aclass[]) {
		QueryManager.getInstance().registerFunction(new IntegerOptionQueryBuilder(), "getIntegerOption", aclass,
						new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
	}

	public static Class class$java$lang$String;
	public Query keyQuery = null;
	public String optionKey = null;
}
