/*
 * Registry that discovers script module definitions on disk, resolves their service dependencies
 * and hands out modules and their classes. Root directories come from scriptloader configuration;
 * loadDefinitions walks them, source readers turn matching files into raw Properties, property
 * readers turn those into ScriptProperties, and registerDefinition wraps each in a
 * DefinitionModule indexed by definition and by service name. getModules then orders all modules
 * so each follows the services it depends on. Definitions, roots, ordering and the module tree are
 * each computed lazily once and then kept, so readers and providers must be added before the first
 * lookup.
 */
package unnamed;

import com.cyrenia.component.diagnostic.Diagnostic;
import com.cyrenia.component.query.DefaultContext;
import com.cyrenia.component.query.Query;
import com.cyrenia.component.query.Sequence;
import com.cyrenia.openapi.ide.IdeLocalDiagnostic;
import com.cyrenia.openapi.ide.message.IdeMessageManagerAccess;
import com.cyrenia.openapi.util.enum_.CompositeEnumeration;
import com.cyrenia.openapi.util.enum_.EmptyEnumeration;
import com.cyrenia.openapi.util.enum_.FilterEnumeration;
import com.cyrenia.openapi.util.enum_.SingleEnumeration;
import com.cyrenia.openapi.util.function.UniqueElementFilter;
import com.cyrenia.together.service.config.ConfigAccess;
import com.cyrenia.together.service.config.util.AnyWordFilter;
import com.cyrenia.together.service.config.util.FormatFilter;
import com.cyrenia.together.service.config.util.OneWordFilter;
import com.cyrenia.together.service.config.util.PropertyUtil;
import com.cyrenia.together.service.configCore.ConfigCoreRO;
import com.cyrenia.together.service.io.VirtualFile;
import com.cyrenia.together.service.io.query.VirtualFileOwner;
import com.cyrenia.together.tools.FilePathUtil;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.tree.TreeModel;

/**
 * <p>Registry of script module definitions.</p>
 * For the members:
 * <ul>
 * <li>sourceReaders: is a vector of source reader objects</li>
 * <li>classLoaders: is a vector of classloader objects</li>
 * <li>filters: is a vector of filter objects.</li>
 * <li>propertyReaders, nodeProviders: these like the filters are lists of different objects.</li>
 * <li>rootDirectories: is the list of roots of the module definition files.</li>
 * <li>resolvingStack: for dependency resolving</li>
 * <li>definitionModules: table of every module definition used.</li>
 * <li>serviceModules: table of service name to service module mapping.</li>
 * <li>orderedModules: modules ordered taking dependencies into account.</li>
 * <li>moduleTree: tree of available modules.</li>
 * </ul>
 */

public class ScriptTypeDefinition implements ObjectBroker
{

	/**
	 * Consulted in order; every reader whose accepts passes contributes definitions for a file.
	 */
	public Vector sourceReaders = new Vector();
	/**
	 * Each provider that matches a raw definition produces its own module, so one definition can
	 * yield several.
	 */
	public Vector propertyReaders = new Vector();
	/**
	 * Tried in order by loadClass; the first loader that accepts a module loads it.
	 */
	public Vector classLoaders = new Vector();
	public Vector nodeProviders = new Vector();
	public Vector filters = new Vector();
	/**
	 * Null until getRootDirectories first runs.
	 */
	public Vector rootDirectories; // root directories of the module definition files
	/**
	 * Rebuilt for each top-level module in orderModules; holds the modules already entered on the
	 * current resolution path.
	 */
	public Vector resolvingStack; // for dependency resolving

	/**
	 * Null until loadDefinitions runs; once non-null, definitions are not read again.
	 */
	public Hashtable definitionModules; // ScriptProperties -> DefinitionModule
	/**
	 * Filled by registerDefinition; the first module to claim a service name keeps it.
	 */
	public Hashtable serviceModules = new Hashtable(); // String -> DefinitionModule (service-name -> module)

	/**
	 * Null until getModules runs; afterwards a fixed order in which dependencies precede
	 * dependents.
	 */
	public Vector orderedModules; // DefinitionModules in the order necessary to load them.
	public Hashtable moduleAliases = new Hashtable();
	public ModuleTree moduleTree; // tree of available modules

	/**
	 * Directories pass so loadDefinitionsFrom can recurse into them; files pass only with the
	 * extensions .def, .jar or .mf.
	 */
	public static FileFilter DEFINITION_FILTER = new FileFilter()
	{
		public boolean accept(File file)
		{
			if ( file.isDirectory() )
				return true;
			final String name = file.getName();
			return ( name != null && ( name.endsWith(".def") || name.endsWith(".jar")
				  || name.endsWith(".mf") ) );
		}
	};

	/**
	 * Returns a registered user-time module with the same MainClassName, otherwise a fresh
	 * DefinitionModule that is registered nowhere. The first call loads and orders all
	 * definitions; null input gives null.
	 */
	public ScriptModule moduleFor( ScriptProperties properties )
	{
		if ( properties == null )
			return null;

		loadDefinitions();

		// first look for the module among the list of known modules,
		// however, do it only if the module passed has MainClassName property
		String actionId = properties.getProperty( "MainClassName" );

		ScriptModule module;
		// Without MainClassName there is nothing to match, so a temporary module is always built.
		if ( actionId != null )
		{
			for ( Enumeration enm = getModules(); enm.hasMoreElements(); )
			{
				module = (ScriptModule) enm.nextElement();
				if ( actionId.equals( module.getResult().getProperty( "MainClassName" ) ) )
				{
					if ( "User".equals(module.getResult().getProperty("Time")))
					{
						return module;
					}
				}
			}
		}

		// if not found, create a temporary module from the passed properties
		return new DefinitionModule( properties );
	}

	public ScriptModule findUserModule( String actionId )
	{
		return findModule( actionId, "User" );
	}

	/**
	 * Matches both MainClassName and Time among ordered modules, a null time meaning User.
	 * Otherwise a minimal Java definition goes through the property readers and the first module
	 * produced is wrapped, unregistered; null if no reader matches. Example: findModule("a.B",
	 * null) builds Type Java, Time User, MainClassName a.B, which UserModuleFactory matches
	 * through its Time.
	 */
	public ScriptModule findModule( String module, String time )
	{
		if ( module == null )
			return null;

		if ( time == null )
			time = "User";

		// first look for it the simple way : among loaded module definitions.
		for ( Enumeration enm = getModules(); enm.hasMoreElements(); )
		{
			ScriptModule result = (ScriptModule) enm.nextElement();
			if ( module.equals( result.getResult().getProperty( "MainClassName" ) ) )
				if ( time.equals( result.getResult().getProperty( "Time" ) ) )
					return result;
		}

		// If not found, create a simple module definition
		Properties properties = new Properties();
		properties.put( "Type", "Java" );
		properties.put( "Time", time );
		properties.put( "MainClassName", module );

		Enumeration enm2 = readFromProperties( properties );
		if ( !enm2.hasMoreElements() )
			return null;

		ScriptProperties scriptProperties = (ScriptProperties) enm2.nextElement();
		return new DefinitionModule( scriptProperties );
	}

	/**
	 * The order of addClassLoader decides which loader wins; null when none accepts the module.
	 */
	public Class loadClass( ScriptModule result )
	{

		for ( int i = 0; i < classLoaders.size(); i++ )
		{
			ScriptClassLoader loader = (ScriptClassLoader) classLoaders.elementAt( i );
			if ( loader.accepts( result ) )
				return loader.loadClass2( result );
		}
		return null;
	}


	/**
	 * Runs the query in a fresh context; each element of the result must be a VirtualFileOwner,
	 * and only names that exist as directories are kept.
	 */
	public Enumeration resolveDirectories( Query query )
	{
		Sequence sequence = (Sequence) ( new DefaultContext().execute( query ) );

		if ( sequence == null )
			return EmptyEnumeration.getInstance();

		Vector directories = new Vector();
		for ( Enumeration enumeration = sequence.elements();
			  enumeration.hasMoreElements(); )

		{
			VirtualFile vf = ( ( VirtualFileOwner ) enumeration.nextElement() ).getVirtualFile();
			File directory = new File( vf.getFullName() );
			if ( directory.exists()  && directory.isDirectory() )
				directories.addElement( directory );
		}

		return directories.elements();

	}

	/**
	 * Returns the first registered handler applicable to the module, or null.
	 */
	public ScriptHandler findFilter( ScriptModule owner )
	{
		for ( int i = 0; i < filters.size(); i++ )
		{
			ScriptHandler filter = (ScriptHandler) filters.elementAt( i );

			if ( filter.isApplicable( owner ) )
				return filter;
		}
		return null;
	}

	/**
	 * Built once from the ordered modules; modules registered after the first call are not added
	 * to the tree.
	 */
	public TreeModel getModuleTree()
	{
		if ( moduleTree == null )
		{
			long start = System.currentTimeMillis();
			Diagnostic.trace( "benchmark", "Creating ScriptTree" );
			moduleTree = new ModuleTree( new ModuleTreeNode( "All Modules" ) );
			for ( Enumeration enumeration = getModules(); enumeration.hasMoreElements(); )
				moduleTree.add( ( ScriptModule ) enumeration.nextElement() );
			long end = System.currentTimeMillis();
			Diagnostic.trace( "benchmark", "Created, Time : " + (end - start) + " ms." );

		}
		return moduleTree;
	}

	public Hashtable getModuleDefinitions()
	{
		loadDefinitions();
		return definitionModules; // ScriptProperties -> DefinitionModule
	}

	/**
	 * Does not load definitions itself, so it returns null until loadDefinitions has filled the
	 * service table.
	 */
	public ScriptModule findService( String serviceName )
	{
		return (ScriptModule) serviceModules.get( serviceName );
	}

	public boolean hasService( String name )
	{
		return serviceModules.containsKey( name );
	}

	/**
	 * The table is set before the roots are walked, so recursive and later calls do not reload.
	 */
	public void loadDefinitions()
	{
		if ( definitionModules != null )
			return;

		long start = System.currentTimeMillis();
		Diagnostic.trace( "benchmark", "Processing def files" );

		definitionModules = new Hashtable(); // ScriptProperties -> DefinitionModule

		for ( Enumeration roots = getRootDirectories(); roots.hasMoreElements(); )

		{
			File directory = (File) roots.nextElement();

			IdeLocalDiagnostic.trace( "processing root : " + directory );

			loadDefinitionsFrom( directory );
		}
		long end = System.currentTimeMillis();
		Diagnostic.trace( "benchmark", "Processing def fies : " + (end - start) );
	}

	/**
	 * Recurses through directories; each file is expanded into definitions, and only those
	 * available in this edition and enabled in the workspace are registered.
	 */
	public void loadDefinitionsFrom( File directory )
	{
		if ( directory.isFile() )
		{
			Enumeration enumeration = readDefinitions( directory );

			while ( enumeration.hasMoreElements() )
			{
				ScriptProperties properties = (ScriptProperties) enumeration.nextElement();
				if ( !ScriptLoader.isAvailableInEdition( properties ) )
					continue;
				if ( !ScriptLoader.isEnabledInWorkspace( properties ) )
					continue;
				registerDefinition( properties );
				// In this mode the modules the user runs or switches on get their menu items:
				// Options > Activatable Modules for on-demand ones, Tools for user ones.
				ScriptModule module = (ScriptModule) definitionModules.get( properties );
				// The lookup after registerDefinition yields the module stored under an equal
				// definition, which is the earlier one when this definition was a duplicate.
				if ( ScriptLoader.showActivatableModulesInMenu() && "OnDemand".equals( properties.getProperty( "Time" ) ) )
					ActionGroupRegistry.addActivatableModulesMenu( module );
				else if ( ScriptLoader.showActivatableModulesInMenu() && "User".equals( properties.getProperty( "Time" ) ) )
					ActionGroupRegistry.addToolsModulesMenu( module, properties.getProperty( "Name" ) );
			}
		}
		else
		{
			// listFiles returns null for a path that cannot be listed, which ends the walk for it.
			File files [] = directory.listFiles( DEFINITION_FILTER );
			if ( files == null )
				return;
			// In menu mode a directory holding a .mf file is represented by the first such file
			// alone; its other files and subdirectories are not read.
			if ( ScriptLoader.showActivatableModulesInMenu() )
			{
				for ( int i = 0; i < files.length; i++ )
					if ( files [i].getName().endsWith( ".mf" ) )
					{
						loadDefinitionsFrom( files [i] );
						return;
					}
			}
			for ( int i = 0; i < files.length; i++ )
				loadDefinitionsFrom( files [i] );
		}
	}

	/**
	 * Adds the module's class URLs, records its services and stores it unless an equal definition
	 * exists. In services-only mode a module with Services contributes only its class path, plus
	 * the archive itself when Stored is set.
	 */
	public void registerDefinition( ScriptProperties properties )
	{
		DefinitionModule owner = new DefinitionModule( properties );

		String services = properties.getProperty( "Services" );

		if ( !ScriptLoader.useServicesOnly() || services == null )
			ModuleUrlRegistry.addUrls( ScriptLoader.getClassUrls( owner ) );
		else
		{
			if ( properties.isSet( "Stored" ) )
			{
				Diagnostic.trace( "modules", "adding module's library to classpath " + properties.getProperty( "Name" ) );
				final File myFile = new File( properties.getProperty( "File" ) );
				try
				{
					ModuleUrlRegistry.addUrls( new URL []
						{
							myFile.toURL()
						} );
				}
				catch ( java.io.IOException e )
				{}

			}

			ModuleUrlRegistry.addUrls( ScriptLoader.getClassPathUrls( owner ) );
		}

		// Services are recorded before the duplicate check, so a duplicate definition can still
		// claim a name nobody took; "A, B" registers A and B after trimming.
		if ( services != null )
			for ( StringTokenizer tokenizer = new StringTokenizer( services, "," ); tokenizer.hasMoreElements(); )
			{
				String serviceName = tokenizer.nextToken().trim();
				if ( !serviceModules.containsKey( serviceName ) )
					serviceModules.put( serviceName, owner );
			}

		// Duplicates are reported at level 2 and the first definition is kept.
		if ( definitionModules.containsKey( properties ) )
		{
		   IdeMessageManagerAccess.printMessage( 2
												 , "Duplicate module definition : \""
												 + properties.getProperty( "Name" ) + "\"" );

			return;
		}

		definitionModules.put( properties, owner );
	}

	/**
	 * Each raw Properties from the source readers is expanded by the property readers, and the
	 * results are flattened into one enumeration of ScriptProperties.
	 */
	public Enumeration readDefinitions( File file )
	{
		Vector streamConfigs = new Vector();

		for ( Enumeration enumeration = readFileDefinitions( file );
			  enumeration.hasMoreElements(); )
			streamConfigs.addElement( readFromProperties( (Properties) enumeration.nextElement() ) );

		return new CompositeEnumeration( streamConfigs.elements() );
	}

	public Enumeration readFromProperties( Properties properties )
	{
		Vector vector = new Vector();

		for ( int i = 0; i < propertyReaders.size(); i++ )
		{
			TimeModeProvider provider = (TimeModeProvider) propertyReaders.elementAt( i );

			// Each provider gets a new Properties backed by the original as defaults, so the Time
			// it sets changes neither the original nor what later providers see.
			if ( provider.matches( properties ) )
				vector.addElement( provider.createModule( new Properties( properties ) ) );
		}
		return vector.elements();
	}

	/**
	 * Collects the nodes of every applicable provider, in registration order.
	 */
	public Enumeration getNodes( ScriptModule module )
	{
		Vector vector = new Vector();

		for ( int i = 0; i < nodeProviders.size(); i++ )
		{
			NodeProvider provider = (NodeProvider) nodeProviders.elementAt( i );
			if ( provider.isApplicable( module ) )
				vector.addElement( provider.nodes( module ) );
		}
		return new CompositeEnumeration( vector.elements() );
	}

	public Enumeration readFileDefinitions( File file )
	{
		Vector vector = new Vector();

		for ( int i = 0; i < sourceReaders.size(); i++ )
		{
			FileEnumerator streamConfig =
				(FileEnumerator) sourceReaders.elementAt( i );
			if ( streamConfig.accepts( file ) )
				vector.addElement( streamConfig.listChildren( file ) );
		}
		return new CompositeEnumeration( vector.elements() );
	}

	public void addClassLoader( ScriptClassLoader loader )
	{
		classLoaders.addElement( loader );
	}

	public void addFilter( ScriptHandler filter )
	{
		filters.addElement( filter );
	}


	public void addPropertyReader( TimeModeProvider reader )
	{
		propertyReaders.addElement( reader );
	}

	public void addNodeProvider( NodeProvider reader )
	{
		nodeProviders.addElement( reader );
	}

	public void addSourceReader( FileEnumerator stream )
	{
		sourceReaders.addElement( stream );
	}

	/**
	 * For each module, resolves its dependency chain with a fresh stack and appends modules not
	 * yet in the result, so services come before their users. Example: A DependsOn s, where B
	 * provides s, gives B then A. A module with an unresolvable dependency is reported and left
	 * out.
	 */
	public Vector orderModules( Vector modules )
	{
		Vector result = new Vector( modules.size() );

		for ( int i = 0; i < modules.size(); i++ )
		{
			resolvingStack = new Vector();

			Enumeration enumeration = resolveDependencies( (ScriptModule) modules.elementAt( i ) );
			if ( enumeration != null )
			{
				while ( enumeration.hasMoreElements() )
				{
					ScriptModule owner = (ScriptModule) enumeration.nextElement();
					if ( result.contains( owner ) )
						continue;
					Diagnostic.trace( "modules",
						"ordered : " + owner.getResult().getProperty( "Name" ) );
					result.addElement( owner );
				}
			}
			else
			{
				Diagnostic.trace( "modules", "module \"" +
						  ( (ScriptModule) modules.elementAt( i ) ).getResult().getProperty(
						"Name" ) + "\" can not be loaded, due to absence of required services." );
				ScriptLoader.printMessage( "Module \"" +
					( ( (ScriptModule) modules.elementAt( i ) ).getResult().getProperty(
					"Name" ) + "\" can not be loaded, due to absence of required services." ) );
			}
		}

		return result;
	}

	/**
	 * Returns the module preceded by its dependencies' chains, an empty enumeration when the
	 * module is already on the current path, or null when any service is missing.
	 */
	public Enumeration resolveDependencies( ScriptModule owner )
	{
		if ( resolvingStack.contains( owner ) )
			return EmptyEnumeration.getInstance();

		String res = owner.getResult().getProperty( "DependsOn" );
		if ( res == null )
			return new SingleEnumeration( owner );

		Vector vector = new Vector();
		resolvingStack.addElement( owner );
		for ( StringTokenizer tokenizer = new StringTokenizer( res, "," ); tokenizer.hasMoreElements(); )
		{
			String temp = tokenizer.nextToken().trim();
			if ( findService( temp ) == null )
			{
				Diagnostic.trace( "modules", "service \"" + temp +
						  "\" not found." );
				ScriptLoader.printMessage( "Service \"" + temp + "\" not found." );
				return null; // the module can't be loaded at all
			}

			Enumeration enumeration = resolveDependencies( findService( temp ) );
			if ( enumeration == null )
				return null;

			// Inserting at index 0 puts later-listed dependencies first: DependsOn x, y yields y's
			// chain, x's chain, then the module.
			vector.insertElementAt( enumeration, 0);
		}
		vector.addElement( new SingleEnumeration( owner ) );

		// Modules shared by several chains are kept once.
		return new FilterEnumeration( new CompositeEnumeration( vector.elements() ), new UniqueElementFilter() );
	}

	/**
	 * Built once from configuration keys under scriptloader, filtered by the word pattern
	 * scriptloader, root, any word; each value is parsed as a query and resolved to existing
	 * directories.
	 */
	public Enumeration getRootDirectories()
	{

		if ( rootDirectories == null )
		{

			rootDirectories = new Vector();

			FormatFilter filter = new FormatFilter();
			filter.addWord( new OneWordFilter( "scriptloader" ) );
			filter.addWord( new OneWordFilter( "root" ) );
			filter.addWord( new AnyWordFilter() );
			Enumeration enm =
				new FilterEnumeration( ( (ConfigCoreRO) ConfigAccess.getConfigCore() ).propertyNames( "scriptloader" )
									   , filter );
			while ( enm.hasMoreElements() )
			{
				String key = ( (String) enm.nextElement() );

				Query query = PropertyUtil.parsePropertyValueAsQuery(ConfigAccess.getConfigCore(), key, null, null, null);

				if ( query == null )
					continue;
		   		for ( Enumeration directories = resolveDirectories( query );
						  directories.hasMoreElements(); )
				{
					File directory = (File) directories.nextElement();

					if ( directory.exists() && directory.isDirectory() )
					{
						boolean accept = true;
						String absdir = null;

						try
						{
							absdir = directory.getCanonicalPath() ;

							// skip directories nested in a known root, replace a known root nested in this one
							for ( Enumeration enum_ =  rootDirectories.elements(); enum_.hasMoreElements(); )
							{
								File rootdir = (File) enum_.nextElement();
								String skdir =  rootdir.getCanonicalPath();
								if ( FilePathUtil.isAncestor(skdir, absdir) )
								{
									accept = false;
									break;
								}
								else if ( FilePathUtil.isAncestor(absdir, skdir) )
								{
									rootDirectories.remove(rootdir);
									break;
								}
							}

						}
						catch ( IOException ioex )
						{
							// A directory whose path cannot be canonicalized is kept.
							accept = true;
						}
						if (accept)
								rootDirectories.addElement( directory );

					}
				}
			}
		}
		return rootDirectories.elements();
	}

	/**
	 * Loads definitions, then orders all of them once; later calls reuse that order.
	 */
	public Enumeration getModules()
	{
		loadDefinitions();

		if ( orderedModules == null )
		{
			Diagnostic.trace( "benchmark", "resolving dependencies ..." );
			long start = System.currentTimeMillis();

			orderedModules = new Vector();
			for ( Enumeration enumeration = getModuleDefinitions().elements();
				  enumeration.hasMoreElements(); )
				orderedModules.addElement( enumeration.nextElement() );

			orderedModules = orderModules( orderedModules );

			long end = System.currentTimeMillis();
			Diagnostic.trace( "benchmark", "done : " + (end - start) );
		}
		return orderedModules.elements();
	}

	public Enumeration getServiceNames()
	{
		return serviceModules.keys();
	}

	// Calls of the script loaders, on the members above

	public void registerLauncher( ScriptHandler launcher )
	{
		addFilter( launcher );
	}

	public void registerNodeProvider( NodeProvider provider )
	{
		addNodeProvider( provider );
	}

	public void registerPropertiesLoader( FileEnumerator loader )
	{
		addSourceReader( loader );
	}

	public Class loadScriptClass( ScriptModule script )
	{
		return loadClass( script );
	}

	public TreeModel getTreeModel()
	{
		return getModuleTree();
	}

	/**
	 * The module definitions whose entries include all the given properties.
	 */
	public Enumeration findEntries( Properties properties )
	{
		// A definition matches when every key stored directly in the given properties has an equal
		// value in it; their defaults are not checked, and empty properties match every
		// definition.
		Vector found = new Vector();
		for ( Enumeration enm = getModuleDefinitions().keys(); enm.hasMoreElements(); )
		{
			ScriptProperties definition = (ScriptProperties) enm.nextElement();
			boolean matches = true;
			for ( Enumeration keys = properties.keys(); matches && keys.hasMoreElements(); )
			{
				String key = (String) keys.nextElement();
				matches = properties.getProperty( key ).equals( definition.getProperty( key ) );
			}
			if ( matches )
				found.addElement( definition );
		}
		return found.elements();
	}

	public ScriptModule getScript( ScriptProperties entry )
	{
		return moduleFor( entry );
	}

	/** The user module of the given main class. */
	public ScriptModule findScript( String name )
	{
		return findUserModule( name );
	}
}
