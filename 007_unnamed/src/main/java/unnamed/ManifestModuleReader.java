/*
 * Reads the same definitions as JarModuleReader from a standalone manifest file instead of a jar,
 * reusing its section handling through readManifest. Definitions from it never carry Stored, so
 * registerDefinition does not put the manifest file itself on the class path.
 */
package unnamed;

import com.cyrenia.openapi.util.enum_.EmptyEnumeration;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Properties;
import java.util.jar.Attributes;
import java.util.jar.Manifest;

public class ManifestModuleReader  extends JarModuleReader
{
	public static final String MF_EXTENSION = ".mf"; // NOI18N

	public Properties createModuleProperties( String key, Attributes attributes,
										 Properties defaults, String filepath )
	{
		Properties properties = super.createModuleProperties( key, attributes, defaults, filepath );

		if ( properties != null )
			properties.remove( "Stored" );

		return properties;
	}

	public boolean accepts( File file )
	{
		return file.getName().endsWith( MF_EXTENSION );
	}

	public Enumeration listChildren( File file )
	{
		Manifest manifest = null;
		String path = null;
		FileInputStream in = null;
		try
		{
			// Path is taken before opening, so a file that cannot be opened leaves path set but
			// manifest null, which still yields an empty enumeration.
			path = file.getCanonicalPath();
			in = new FileInputStream(file);
			manifest = new Manifest(in);
		}
		catch ( FileNotFoundException e )
		{
			manifest = null;
		}
		catch ( IOException e )
		{
			// Broken manifest
			manifest = null;
		}
		finally
		{
			if ( in != null )
			{
				try
				{
					in.close();
				}
				catch ( IOException e )
				{
				}
			}
		}
		if ( manifest == null || path == null )
			return EmptyEnumeration.getInstance();
		else
			return readManifest(path, manifest);

	}
}
