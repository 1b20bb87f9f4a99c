/*
 * Looks up a ProviderEntry by key and runs its factory on a PropertyContext built from the owner,
 * the owner's config source narrowed to its element, the entry's query and the stored context. A
 * missing map or entry yields null.
 */
package unnamed;

import COM.objectspace.jgl.HashMap;

import com.cyrenia.component.query.Context;
import com.cyrenia.openapi.util.propertyMap.PropertyProvider;

public final class PropertyProviderResolver implements PropertyProviderSource {

	public final Context context;
	public final HashMap providers;
	public final PropertyInspectorBuilder owner;

    
    public PropertyProviderResolver(Context context, HashMap providers, PropertyInspectorBuilder owner) {
	this.context = context;
	this.providers = providers;
	this.owner = owner;
    }

    
	public PropertyProvider getPropertyProvider(Object key) {
		if (providers == null) return null;
		final ProviderEntry entry = (ProviderEntry)providers.get(key);
		if (entry == null) return null;
		PropertyContext ctx = 
			new PropertyContext(owner, 
	                PropertyInspectorBuilder.getConfigSource(owner).forElement(PropertyInspectorBuilder.getElement(owner)), entry.query, context);
		return (PropertyProvider)entry.factory.execute(ctx);
	}

}
