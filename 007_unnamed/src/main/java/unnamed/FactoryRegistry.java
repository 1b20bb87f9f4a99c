package unnamed;

/**
 * Maintains registration of <code>Provider</code>s and <code>DiffViewFactory</code>s.
 * 
 */
public interface FactoryRegistry {

	/**
	 * return <code>Provider</code> with given id or null if such one not registered
	 */	
	public Provider getParserFactory(String id);

	/**
	 * return <code>DiffViewFactory</code> with given id or null if such one not registered
	 */	
	public DiffViewFactory getViewFactory(String id);
	
	/**
	 * register <code>Provider</code> with given id
	 * if there already registered <code>Provider</code> with such id
	 * register it anyway.
	 */	
	public void registerParserFactory(String id, Provider factory);

	/**
	 * register <code>DiffViewFactory</code> with given id
	 * if there already registered <code>DiffViewFactory</code> with such id
	 * register it anyway.
	 */		
	public void registerViewFactory(String id, DiffViewFactory factory);

	/**
	 * unregister <code>Provider</code> with given id
	 * if there is no <code>Provider</code> with such id id
	 * do nothing.
	 */		
	public void unregisterParserFactory(String id);

	/**
	 * unregister <code>DiffViewFactory</code> with given id
	 * if there is no <code>DiffViewFactory</code> with such id id
	 * do nothing.
	 */		
	public void unregisterViewFactory(String id);

}
