/*
 * Implements the boolean query function isVersionControlEnabled. registerFunctions registers three
 * builders under that name, for a RwiElementOwner argument, a String argument and no argument;
 * each builder wraps its argument query in a VcsDefaults. execute first checks that version
 * control support is enabled. It then evaluates the argument query and decides by the type of the
 * result: a path, a model element, a sequence of elements, or anything else.
 */
package unnamed;

import com.cyrenia.component.diagnostic.Diagnostic;
import com.cyrenia.component.query.BooleanQuery;
import com.cyrenia.component.query.Context;
import com.cyrenia.component.query.Query;
import com.cyrenia.component.query.QueryBuilder;
import com.cyrenia.component.query.QueryException;
import com.cyrenia.component.query.QueryManager;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.together.service.io.VirtualFile;
import com.cyrenia.together.service.io.VirtualFileAccess;
import com.cyrenia.together.service.io.enum_.VirtualFileEnumeration;
import com.cyrenia.together.service.project.ProjectAccess;
import com.cyrenia.together.service.project.ProjectRoot;
import com.cyrenia.together.service.rwi.query.RwiElementOwner;
import com.cyrenia.together.service.rwi.query.RwiElementSequence;
import com.cyrenia.together.tools.ClassMap;

/*
 * Query function isVersionControlEnabled: returns true if version control
 * support is enabled for the given argument.
 */
public class VcsDefaults extends BooleanQuery
{

	private static final String FUNCTION = "isVersionControlEnabled";

	public Query query;

	/**
	 * Constructs a VcsDefaults with a Query object as the argument expected in execute.
	 */
	public VcsDefaults( Query aQuery )
	{
		query = aQuery;
	}

	public Object execute( Context aContext )
	{
		VcsSupport support = SourceControlSettings.getSupport();
		if( support.isEnabled() )
		{
			VcsFileLookup lookup = support.getFileLookup();

			// The no-argument form stores a null query, which yields a null result here.
			Object obj = ( query != null ) ? query.execute( aContext ) : null;

			if( VcsLog.infoEnabled )
			{
				Diagnostic.trace( "vcs.info", "isVersionControlAvailable for: " + obj );
			}

			if( obj instanceof String )
			{
				VirtualFile virtual = VirtualFileAccess.getVirtualFile( (String)obj );
				// A path counts only if it is a primitive file or not physically present, and is
				// not stable. It must then either be a directory for which no project root is
				// found, or lie in a root for which the lookup finds a project.
				if( ( virtual.isPrimitiveFile() || !virtual.existsPhysical() )
						&& !virtual.isStable() )
				{
					ProjectRoot root = ProjectAccess.getProject().findRoot( virtual );
					if( root == null && virtual.isDirectory() && !virtual.isStable() )
					{
						return Boolean.TRUE;
					}
					else if( root != null && lookup.findProject( virtual ) != null )
					{
						return Boolean.TRUE;
					}
				}
				return Boolean.FALSE;
			}
			else if( obj instanceof RwiElementOwner )
			{
				//check if at least one of the files of the element
				//lies in a project root under version control

				RwiElement element = ( (RwiElementOwner)obj ).getRwiElement();

				// An element the visitor does not accept with Boolean.TRUE is rejected before its
				// files are examined.
				if( !Boolean.TRUE.equals( element.accept( AlwaysTrueVisitor
						.getInstance() ) ) )
				{
					return Boolean.FALSE;
				}

				VirtualFileEnumeration enumeration =
						new VcsFileSelection( element, AlwaysTrueVisitor.getInstance() ).getFiles();
				// The first file whose project root has a project in the lookup gives TRUE; no
				// files, or none under such a root, give FALSE.
				while( enumeration.hasMoreElements() )
				{
					ProjectRoot root = ProjectAccess.getProject().findRoot(
							enumeration.nextVirtualFile() );
					if( root != null && lookup.findProject( root.getVirtualFile() ) != null )
					{
						return Boolean.TRUE;
					}
				}
				return Boolean.FALSE;
			}
			else if( obj instanceof RwiElementSequence )
			{
				//check if at least one of the files of the sequence
				//lies in a project root under version control

				VirtualFileEnumeration enumeration =
						new VcsFileSelection((RwiElementSequence)obj, AlwaysTrueVisitor
							.getInstance()).getFiles();
				// Same root test as for a single element, without the visitor check on the
				// sequence itself.
				while( enumeration.hasMoreElements() )
				{
					ProjectRoot root = ProjectAccess.getProject().findRoot( enumeration.nextVirtualFile() );
					if( root != null && lookup.findProject( root.getVirtualFile() ) != null )
					{
						return Boolean.TRUE;
					}
				}
				return Boolean.FALSE;
			}
			else if( obj == null )
			{
				// A null result and any result type not handled above both count as enabled.
				return Boolean.TRUE;
			}
			else
			{
				// default
				return Boolean.TRUE;
			}
		}
		else
		{
			// Disabled support gives FALSE for every argument, and the argument query is not
			// evaluated.
			return Boolean.FALSE;
		}
	}

	/**
	 * Registers the vcs function queries.
	 */
	public static void registerFunctions()
	{
		QueryManager manager = QueryManager.getInstance();

		manager.registerFunction( new QueryBuilder()
		{
			public Query execute( Query[] arguments )
					throws QueryException
			{
				return new VcsDefaults( arguments[ 0 ] );
			}

		}, FUNCTION, null,
				new Class[]{ClassMap.forName( "com.cyrenia.together.service.rwi.query." +
						"RwiElementOwner" )}
		);
		// The String class is loaded on the first registration and kept in cachedStringClass for
		// later calls.
		manager.registerFunction( new QueryBuilder()
		{
			public Query execute( Query[] arguments )
					throws QueryException
			{
				return new VcsDefaults( arguments[ 0 ] );
			}

		}, FUNCTION, null,
				new Class[]{
					cachedStringClass != null ? cachedStringClass
					: ( cachedStringClass = classForName( "java.lang.String" ) )} );
		manager.registerFunction( new QueryBuilder()
		{
			public Query execute( Query[] arguments )
					throws QueryException
			{
				return new VcsDefaults( null );
			}

		}, FUNCTION, null,
				new Class[]{}
		);
	}

	public static Class cachedStringClass;

	/**
	 * Loads a class by name, rethrowing a missing class as NoClassDefFoundError.
	 */
	public static Class classForName( String name )
	{
		try
		{

			return Class.forName( name );

		}
		catch( ClassNotFoundException cnfe )
		{

			// Rethrowing as an Error lets callers such as registerFunctions use this without
			// handling a checked exception.
			throw new NoClassDefFoundError( cnfe.getMessage() );
		}
	}
}
