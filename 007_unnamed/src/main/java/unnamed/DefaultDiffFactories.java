package unnamed;

/**
 * Allows registration of the default diff factories.
 * 
 */

public class DefaultDiffFactories extends FactoryRegistryHolder {
	
	/**
	 * Does nothing if a registry already exists, so any registry set earlier is kept. The same
	 * provider serves both CVS ids.
	 */
	public static void registerDefaultFactories() {
		//-- if there is no registry then create new one and
		//-- register the default diff factories.
		if (FactoryRegistryHolder.getRegistry() == null) {
			FactoryRegistry newRegistry = new FactoryRegistryImpl();
			setRegistry(newRegistry);
            NamedProvider cvs = new NamedProvider("CVS");
			newRegistry.registerParserFactory("CVS server", cvs);
			newRegistry.registerParserFactory("CVS LAN", cvs);
			newRegistry.registerViewFactory("DoubleFile View", new DoubleFileDiffViewFactory("DoubleFile View"));
		}
	}
}
