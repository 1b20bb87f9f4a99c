package unnamed;

import java.io.File;

public class PathUtils {

  /**
   * Normalises both slash kinds to the platform separator and wraps the path in quotes if it
   * contains a space; null is returned unchanged.
   */
  public static String toQuotedPath( String path )
  {
    if( path != null ) {

			path = path.replace( '/', File.separatorChar );
			path = path.replace( '\\', File.separatorChar );

			if( path.indexOf( ' ' ) != -1 ) {
			  path  = new StringBuffer( "\"" ).append( path ).append( "\"" ).toString();
      }
    }
    return path;
  }
}
