/*
 * Registers two query functions with the global QueryManager and evaluates them. "inspectorOf"
 * takes one argument query and "inspectorPartOf" adds a second query giving a role name; both
 * build an instance of this class. execute evaluates the object query, has the context's object
 * inspector inspect the object under that role name, then returns a QueryPropertyProvider over the
 * definitions and target of the PropertyContext found in the context.
 */
package unnamed;

import com.cyrenia.component.query.Context;
import com.cyrenia.component.query.DefaultContext;
import com.cyrenia.component.query.Query;
import com.cyrenia.component.query.QueryBuilder;
import com.cyrenia.component.query.QueryManager;
import com.cyrenia.together.tools.ClassMap;

public class ObjectInspectorQueryRegistrar extends QueryFunctionBase {
	public Query objectQuery;
	public Query nameQuery;

	/**
	 * The class arrays are looked up by name through ClassMap; the last array has one entry per
	 * argument, with String for the role name of inspectorPartOf.
	 */
	public static void register() {
		QueryManager.getInstance().registerFunction(
			new QueryBuilder() {
				public Query execute(Query[] args) {
					return new ObjectInspectorQueryRegistrar(args[0], null);
				}
			},
			"inspectorOf",
			new Class[] { ClassMap.forName("com.cyrenia.together.impl.customObject.objectInspector.query.PropertyDefinitionContext"), ClassMap.forName("com.cyrenia.together.component.customObject.objectInspector.ObjectInspector")},
			new Class[] { null });
		QueryManager.getInstance().registerFunction(
			new QueryBuilder() {
				public Query execute(Query[] args) {
					return new ObjectInspectorQueryRegistrar(args[0], args[1]);
				}
			},
			"inspectorPartOf",
			new Class[] { ClassMap.forName("com.cyrenia.together.impl.customObject.objectInspector.query.PropertyDefinitionContext"), ClassMap.forName("com.cyrenia.together.component.customObject.objectInspector.ObjectInspector")
			},
			new Class[] { null, String.class });
	}

	/**
	 * nameQuery may be null, which makes the role name empty.
	 */
	public ObjectInspectorQueryRegistrar(Query objectQuery, Query nameQuery) {
		this.objectQuery = objectQuery;
		this.nameQuery = nameQuery;
	}

	/**
	 * Returns null when there is no object query or it yields null; ctx must be a PropertyContext,
	 * since it is cast to reach the inspector.
	 */
	public Object execute(Context ctx) {
		if (objectQuery == null) {
			return null;
		}

		Object object = objectQuery.execute(ctx);

		if (object == null) {
			return null;
		}

		String roleName = "";

		if (nameQuery != null) {
			roleName = (String) nameQuery.execute(ctx);
		}

		((PropertyContext) ctx).getObjectInspector().inspect(object, roleName);

		// Definitions and target are read after inspect, and the provider gets a fresh
		// DefaultContext rather than ctx.
		final PropertyContext pdc =
			(PropertyContext) ctx.getInstanceOf(
				ClassMap.forName("com.cyrenia.together.impl.customObject.objectInspector.query.PropertyDefinitionContext"));
		return new QueryPropertyProvider(pdc.getDefinitions(), pdc.getTarget(), new DefaultContext(), null, null);
	}
}
