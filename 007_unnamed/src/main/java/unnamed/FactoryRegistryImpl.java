/*
 * Keeps parser providers and view factories in two separate Hashtables keyed by id. Lookups with a
 * null or unknown id trace a message and return null. Registering with a null id or factory traces
 * and stores nothing, while registering an existing id replaces the earlier entry. Unregistering a
 * null id traces, and an unknown id is ignored.
 */
package unnamed;

import com.cyrenia.openapi.ide.IdeLocalDiagnostic;

import java.util.Hashtable;

/**
 * <code>FactoryRegistryImpl</code> implements mechanism of storing
 * <code>Provider</code>s and <code>DiffViewFactory</code>s.
 * 
 */
public class FactoryRegistryImpl implements FactoryRegistry {

	public Hashtable parserFactories = new Hashtable(); //-- Provider's
	public Hashtable viewFactories = new Hashtable();	 //-- DiffViewFactory's
	
	
	//-----------------
	//-- PUBLIC API  --
	//-----------------

	public Provider getParserFactory(String id) {
		// Null is tested first because Hashtable.containsKey throws on a null key.
		if ((id == null) || (!(parserFactories.containsKey(id)))) {
			IdeLocalDiagnostic.trace("FileDiffParserFactory not found: " + id);			
			return null;
		}
		return (Provider)parserFactories.get(id);
	}

	public DiffViewFactory getViewFactory(String id) {
		if ((id == null) || (!(viewFactories.containsKey(id))))  {
			IdeLocalDiagnostic.trace("FileDiffViewFactory not found: " + id);			
			return null;
		}
		
		return (DiffViewFactory)viewFactories.get(id);
	}
	
	public void registerParserFactory(String id, Provider factory) {
		// Hashtable throws NullPointerException on a null key or value, so nulls are rejected here
		// with a trace.
		if ((id == null) || (factory == null)) {
			IdeLocalDiagnostic.trace("Provide non-NULL parameters for \"registerDiffParserFactory\" method.");
			return;
		}
		parserFactories.put(id, factory);
	}
	
	public void registerViewFactory(String id, DiffViewFactory factory) {
		if ((id == null) || (factory == null)) {
			IdeLocalDiagnostic.trace("Provide non-NULL parameters for \"registerDiffViewFactory\" method.");
			return;					
		}
		viewFactories.put(id, factory);
	}
	
	public void unregisterParserFactory(String id) {
		// remove would also throw on a null key, so the null case is handled first.
		if (id == null) {
			IdeLocalDiagnostic.trace("Can not unregister FileDiffParserFactory with null id.");			
			return;
		}
		if (parserFactories.containsKey(id)) {
			parserFactories.remove(id);
		}
	}

	public void unregisterViewFactory(String id) {
		if (id == null) {
			IdeLocalDiagnostic.trace("Can not unregister FileDiffViewFactory with null id.");			
			return;
		}
		if (viewFactories.containsKey(id)) {
			viewFactories.remove(id);
		}
	}
}
