/*
 * Reads module definitions from the manifest of a jar archive. listChildren opens the archive and
 * hands its manifest to readManifest, which runs the main section and then every named section
 * through createModuleProperties. That method maps manifest attribute names, fills in Name and
 * Folder via normalizeProperties, and for sections with a main class records the jar as the module
 * file and looks for matching Java source beside it. An archive that cannot be opened or read
 * yields an empty enumeration.
 */
package unnamed;

import com.cyrenia.openapi.ide.IdeLocalDiagnostic;
import com.cyrenia.openapi.util.enum_.EmptyEnumeration;
import com.cyrenia.together.service.config.util.PropertyUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Properties;
import java.util.Vector;
import java.util.jar.Attributes;
import java.util.jar.JarFile;
import java.util.jar.Manifest;

public class JarModuleReader implements FileEnumerator
{
	public static final String JAR_EXTENSION = ".jar";// NOI18N
	public static final String JAVA_EXTENSION = ".java";// NOI18N

	/**
	 * Maps standard manifest attribute names to the property names the rest of the code reads;
	 * other attributes keep their manifest name.
	 */
	public static Hashtable ATTRIBUTE_NAMES = new Hashtable();
	static
	{
		ATTRIBUTE_NAMES.put( Attributes.Name.CLASS_PATH, "ClassPath" );
		ATTRIBUTE_NAMES.put( Attributes.Name.MAIN_CLASS, "MainClassName" );
	}

	/**
	 * Fills defaults and cleans values in place, returning the same object. Example: filepath
	 * /mods/tool.jar with no Name gives Name tool and Folder Early Access/tool.
	 */
	public Properties normalizeProperties( Properties properties, String filepath )
	{
		if ( properties.getProperty( "Name", null ) == null )
		{
			String path = filepath.replace( File.separatorChar, '/' );
			properties.put( "Name", path.substring( path.lastIndexOf( '/' ) + 1, path.lastIndexOf( '.' ) ) );
		}
		properties.put( "Name", PropertyUtil.getString(properties.getProperty("Name"), null) );
		if ( properties.getProperty( "Folder", null ) == null )
			properties.put( "Folder", "Early Access" + "/" + properties.getProperty( "Name" ) );

		String folder = PropertyUtil.getString(properties.getProperty("Folder"), null);
		// Any spelling of EarlyAccess, in any case, is rewritten as Early Access:
		// Tools/earlyaccess/X becomes Tools/Early Access/X, where 11 is the length of the matched
		// word.
		folder = folder.replace( '\\', '/' );
		if ( folder.toLowerCase().trim().indexOf("earlyaccess") >= 0 )
		{
		    int start = folder.toLowerCase().trim().indexOf("earlyaccess");// NOI18N
		    folder = folder.substring(0, start) + "Early Access" + folder.substring(start+11);// NOI18N
		}

		properties.put( "Folder", folder );

		// Manifest class paths use '/', so they are converted to the local separator.
		if ( properties.getProperty( "ClassPath", null ) != null )
			properties.put( "ClassPath", properties.getProperty( "ClassPath" ).
				replace( '/', File.separatorChar ) );
		return properties;
	}

	/**
	 * Builds one definition from a manifest section; defaults, when given, are inherited through
	 * Properties lookup rather than copied. The section key becomes the Name. Returns null for a
	 * section without MainClassName unless it is the main section, named Main.
	 */
	public Properties createModuleProperties( String key, Attributes attributes
											  , Properties defaultProperties
											  , String filepath)
	{
		Object value = null;

		Properties properties = null;
		if ( defaultProperties != null )
			properties = new Properties(defaultProperties);
		else
			properties = new Properties();

		properties.put( "Name", key );
		for ( Iterator iterator = attributes.keySet().iterator();
			  iterator.hasNext(); )
		{
			Object attributeName = iterator.next();
			value = attributes.get( attributeName );
			if ( value != null )
			{
				if ( ATTRIBUTE_NAMES.containsKey( attributeName ) )
					attributeName = ATTRIBUTE_NAMES.get( attributeName );
				properties.put( attributeName.toString(), value.toString() );
			}
		}

		Properties relocatedProperties = normalizeProperties( properties, filepath);
		// Only sections with a main class become runnable modules backed by this file; Stored
		// marks them as coming from an archive.
		if ( relocatedProperties.getProperty("MainClassName") != null)
		{
			relocatedProperties.put( "Stored", "true" );
			relocatedProperties.put( "File", filepath );
			relocatedProperties.put( "Type", "Java" );

			// normalize main class (remove .class)
			String mmc = relocatedProperties.getProperty("MainClassName");
			// A slash-form name becomes a dotted class name: com/x/Tool.class gives com.x.Tool,
			// and com/x/Tool, whose last dot (none) precedes the last slash, also gives
			// com.x.Tool.
			if (mmc.indexOf('/') >= 0)
			{
				int dot = mmc.lastIndexOf('.');
				if (dot < mmc.lastIndexOf('/'))
					dot = mmc.length();
				relocatedProperties.put("MainClassName", mmc.substring(0, dot).replace('/', '.'));
			}

			String name = filepath.substring( filepath.
									lastIndexOf( File.separatorChar ) + 1 );
			name = name.substring( 0, name.lastIndexOf( '.' ) );
			String mainClassSource = relocatedProperties.getProperty("MainClassName");

			if (mainClassSource == null)
				mainClassSource = name + JAVA_EXTENSION;
			else
			{
				// Only the simple class name is used, so com.x.Tool looks for Tool.java in the
				// archive's own directory; Source is set only when that file exists.
				int ext = mainClassSource.lastIndexOf('.');
				mainClassSource = mainClassSource.substring(ext+1) + JAVA_EXTENSION;
			}//end else
			File source = new File( new File( filepath ).getParentFile(),
								mainClassSource );
			if ( source.exists() && source.isFile() )
				try
				{
					relocatedProperties.put( "Source", source.getCanonicalPath() );
				}
				catch ( IOException ex )
				{
					// Ignore
				}
			return relocatedProperties;
		}
		else if("Main".equals(key)) //NOI18N
		{
			return relocatedProperties;
		}
		return null;

	}

	public boolean accepts( File file )
	{
		return file.getName().endsWith( JAR_EXTENSION );
	}

	/**
	 * getManifest loads the manifest into memory, so the archive can be closed in the finally
	 * block before readManifest uses it.
	 */
	public Enumeration listChildren( File file )
	{
		Manifest manifest = null;
		String path = null;
		JarFile jarFile = null;
		try
		{
			jarFile = new JarFile(file);
			manifest = jarFile.getManifest();
			path = file.getCanonicalPath();
		}
		catch ( FileNotFoundException e )
		{
			manifest = null;
		}
		catch ( IOException e )
		{
			// Broken archive
			manifest = null;
		}
		finally
		{
			if ( jarFile != null )
				try
				{
					jarFile.close();
				}
				catch ( IOException e )
				{
					// Ignore
				}
		}
		if ( manifest == null || path == null )
			return EmptyEnumeration.getInstance();
		else
			return readManifest(path, manifest);
	}

	public Enumeration readManifest( String path, Manifest manifest )
	{
		Vector vector = new Vector();

		Object key = null;
		Properties properties = createModuleProperties("Main", manifest.getMainAttributes(),
										new Properties(), path);
		if (properties != null)
		{
			IdeLocalDiagnostic.trace("> [MAIN]"); //NOI18N
			for(Enumeration enumeration = properties.propertyNames(); enumeration.hasMoreElements(); )
			{
				key = enumeration.nextElement();
				IdeLocalDiagnostic.trace(key + " = " + properties.getProperty((String)key, null));
			}
			// If the main section names a main class it is a module of its own, and the named
			// sections then start from empty defaults; otherwise its attributes act as defaults
			// for every named section.
			if (properties.getProperty("MainClassName") != null)
			{
				vector.addElement(properties);
				properties = new Properties();
			}
		}

		int size = 0;
		for ( Iterator iterator = manifest.getEntries().keySet().iterator()
			; iterator.hasNext();)
		{
			key = iterator.next();
			Attributes at = manifest.getAttributes(key.toString());
			size = size + 1;

			// Sections that still lack MainClassName after inheritance return null and are
			// dropped.
			Properties defaults = createModuleProperties(key.toString(),at, properties, path);
			if (defaults != null){
				IdeLocalDiagnostic.trace(">");
				for(Enumeration enumeration = defaults.propertyNames(); enumeration.hasMoreElements(); )
				{
					key = enumeration.nextElement();
					IdeLocalDiagnostic.trace(key + " = " + defaults.getProperty((String)key));
				}
				vector.addElement(defaults);
			}
		}

		return vector.elements();
	}
}
