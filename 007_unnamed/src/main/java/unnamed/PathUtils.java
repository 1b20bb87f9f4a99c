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

  // ---- path helpers of the file managers and the project (unnamed.PathUtil is 008's class)

  /** Whether absolute paths can be told apart on this platform (they always can). */
  public static boolean isSupported()
  {
    return true;
  }

  public static boolean isAbsolutePath( String path )
  {
    return path != null && new File( path ).isAbsolute();
  }

  /** The canonical form of the path; the absolute form when the file system cannot say. */
  public static String canonicalize( String path )
  {
    File file = new File( path );
    try {
      return file.getCanonicalPath();
    } catch( java.io.IOException e ) {
      return file.getAbsolutePath();
    }
  }

  /** relPath taken relative to parentPath (an absolute relPath stays as it is). */
  public static String relativePath( String parentPath, String relPath )
  {
    if( relPath == null )
      return parentPath;
    if( parentPath == null || isAbsolutePath( relPath ) )
      return relPath;
    return new File( parentPath, relPath ).getPath();
  }

  /**
   * Resolves every element of a path list (separated by File.pathSeparator) against the base
   * folder; absolute elements stay as they are.
   */
  public static String resolvePath( String basePath, String pathList )
  {
    if( pathList == null )
      return null;
    StringBuffer result = new StringBuffer();
    java.util.StringTokenizer tokens = new java.util.StringTokenizer( pathList, File.pathSeparator );
    while( tokens.hasMoreTokens() ) {
      String element = tokens.nextToken().trim();
      if( element.length() == 0 )
        continue;
      if( result.length() > 0 )
        result.append( File.pathSeparatorChar );
      result.append( relativePath( basePath, element ) );
    }
    return result.toString();
  }
}
