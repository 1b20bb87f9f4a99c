/*
 * Fields only, no behaviour: a label, a priority defaulting to Integer.MAX_VALUE, several Query
 * objects, prefix, suffix, a FieldView scope and extra properties.
 */
package unnamed;

import com.cyrenia.component.query.Query;

import java.util.Hashtable;

public class SearchContext {
	public Integer priority = new Integer(Integer.MAX_VALUE);
	public String label;
	public Query findQuery;
	public Query declarationQuery;
	public Query usageQuery;
	public Query overrideQuery;
	public Query implementorQuery;
	public String prefix;
	public String suffix;
	public Query scopeQuery;
	public FieldView scope;
	public Hashtable properties = new Hashtable();

}
