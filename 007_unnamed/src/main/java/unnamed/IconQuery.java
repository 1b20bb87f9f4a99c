/*
 * Query that takes an element owner from elementQuery and returns the resource manager's icon for
 * its element, with size "small" unless a size query is given. registerFunctions binds both forms
 * under getIcon through the two builders.
 */
package unnamed;

import com.cyrenia.component.query.ConstantQuery;
import com.cyrenia.component.query.Context;
import com.cyrenia.component.query.Query;
import com.cyrenia.component.query.QueryManager;
import com.cyrenia.openapi.ide.resource.IdeResourceManagerAccess;
import com.cyrenia.together.service.rwi.query.RwiElementOwner;

public class IconQuery implements Query {
	public Query elementQuery;
	public Query sizeQuery = null;
	public String size = null;

	public static Class iconClass;

	public static Class stringClass;

	public IconQuery(Query elementQuery) {
		this.elementQuery = elementQuery;
	}

	public IconQuery(Query elementQuery, Query sizeQuery) {
		this.elementQuery = elementQuery;
		this.sizeQuery = sizeQuery;
		// A constant size is evaluated once, with a null context, and cached, so execute never
		// runs sizeQuery for it.
		if (this.sizeQuery instanceof ConstantQuery)
			this.size = (String) sizeQuery.execute(null);
	}

	/**
	 * Loads a class by name, turning a missing class into NoClassDefFoundError; fills the lazily
	 * cached Class fields.
	 */
	public static Class class$(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

	public Object execute(Context context) {
		RwiElementOwner owner = (RwiElementOwner) this.elementQuery.execute(context);
		// With no owner there is no icon, and the result is null.
		if (owner == null)
			return null;

		String size = "small";
		if (this.sizeQuery != null)
			size = this.size != null ? this.size : (String) this.sizeQuery.execute(context);

		return IdeResourceManagerAccess.getResourceManager().getIcon(owner.getRwiElement(), size);
	}

	public Class getResultClass() {
		return iconClass != null ? iconClass : (iconClass = class$("javax.swing.Icon"));
	}

	public static void registerFunctions(Class[] ownerTypes) {
		QueryManager qm = QueryManager.getInstance();
		qm.registerFunction(new IconQueryBuilder(), "getIcon", ownerTypes, new Class[] { QueryTypes.rwiElementOwnerClass() });
		// The second overload takes the size as a String argument.
		qm.registerFunction(new IconSizedQueryBuilder(), "getIcon", ownerTypes, new Class[] { QueryTypes.rwiElementOwnerClass(),
				stringClass != null ? stringClass : (stringClass = class$("java.lang.String")) });
	}

}
