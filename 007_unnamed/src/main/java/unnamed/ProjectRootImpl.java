/*
 * Keeps one project root's state in an IProperties map together with the root folder's
 * VirtualFile. Access, package prefix and file types live under the keys access, package_prefix
 * and file_types. Access defaults to skip, and the file types are held as one semicolon-separated
 * string. indexOfEntry finds whole entries in that string, and addFileType, hasFileType and
 * removeFileType build on it. Moving the root goes through the owning ProjectModel's relocateRoot.
 */
package unnamed;

import com.cyrenia.component.diagnostic.Diagnostic;
import com.cyrenia.openapi.util.enum_.StringEnumeration;
import com.cyrenia.openapi.util.enum_.StringEnumerationAdapter;
import com.cyrenia.openapi.util.properties.IProperties;
import com.cyrenia.openapi.util.properties.IPropertiesRO;
import com.cyrenia.together.service.io.VirtualFile;
import com.cyrenia.together.service.project.ProjectInterface;
import com.cyrenia.together.service.project.ProjectRoot;

import java.util.Enumeration;
import java.util.StringTokenizer;

public class ProjectRootImpl implements ProjectRoot {

  public ProjectModel  project      = null;
  public IProperties           properties   = null;
  public VirtualFile           virtualFile  = null;

  public static final String PROPERTY_SEPARATOR = ";";
  public static final String DEFAULT_ACCESS     = "skip";
  public static final String EMPTY = "";

  public ProjectRootImpl( ProjectModel project, VirtualFile root, IProperties properties )
  {
    // The parameter checks run only when fatal project tracing is enabled; otherwise null
    // arguments are stored as given.
    if (ProjectTrace.projectFatalEnabled) {
         Diagnostic.assert_( "Project.fatal",
                       "Parameters incorrect", ( root != null) );
         Diagnostic.assert_( "Project.fatal",
                       "Parameters incorrect",  (properties != null) );
    }

    this.project = project;
    initialize(root, properties);
  }

  public void addFileType( String type )
  {
    // The separator is added only when the list is non-empty: "" plus "h" gives "h", and "h" plus
    // "c" gives "h;c". A type already listed leaves the string unchanged.
    String types = getProperty( "file_types", EMPTY );
    int idx = indexOfEntry( types, type );
    if (idx < 0) {
      setProperty(  "file_types",
                    types + (types.length() > 0 ? PROPERTY_SEPARATOR : EMPTY)
                    + type );
    }
  }

  public Enumeration fileTypes()
  {
    // Returns the same list as writableFileTypes, so every stored type counts as writable.
    return writableFileTypes();
  }

  public String getAccess()
  {
    return getProperty( "access", DEFAULT_ACCESS );
  }

  public String getPackagePrefix()
  {
    return getProperty( "package_prefix", EMPTY);
  }

  public ProjectInterface getProject()
  {
    return project;
  }

  public String getProperty( String name )
  {
    return ((IPropertiesRO)properties).getProperty( name, null );
  }

  public String getProperty( String name, String defaultValue )
  {
    return ((IPropertiesRO)properties).getProperty( name, defaultValue );
  }

  public IProperties getProperties()
  {
    return properties;
  }

  public VirtualFile getVirtualFile()
  {
    return virtualFile;
  }

  public boolean hasFileType( String type )
  {
    String types = getProperty( "file_types", EMPTY);
    int idx      = indexOfEntry( types, type );

    return idx >= 0;
  }

  /**
   * Returns the start of type as a whole entry, bounded by the string ends or by semicolons, or
   * -1. In "h;hpp;c", "h" is found at 0. Searching for "p" hits indexes 3 and 4 inside "hpp"; both
   * are rejected because the preceding character is not a separator, and the search then returns
   * -1.
   */
  private static int indexOfEntry( String types, String type )
  {
    int from = 0;
    while (true) {
      int idx = types.indexOf( type, from );
      if (idx < 0 || from > types.length())
        return -1;
      int end = idx + type.length();
      if ((idx == 0 || types.startsWith( PROPERTY_SEPARATOR, idx - 1 ))
          && (end == types.length() || types.startsWith( PROPERTY_SEPARATOR, end )))
        return idx;
      // Resumes one past the rejected match, so a later candidate that overlaps it is still
      // checked.
      from = idx + 1;
    }
  }

  public void initialize(VirtualFile root, IProperties properties)
  {
    this.properties = properties;
    virtualFile = root;
    // Passing null for both arguments also drops the reference to the owning project.
    if(this.properties == null && virtualFile == null )
      this.project = null;
  }

  public void removeFileType( String type )
  {
    String types = getProperty( "file_types", EMPTY );
    int idx      = indexOfEntry( types, type );
    if (idx >= 0) {
      // The entry is removed together with the separator before it, or the one after it when it
      // comes first. "h;hpp;c" minus "hpp" gives "h" plus ";c", which is "h;c"; minus "h" gives
      // "hpp;c". A lone "c" leaves "", because Math.min keeps the start within the string length.
      setProperty( "file_types",
                   idx > 0 ?
                   types.substring( 0, idx - 1 ) + types.substring( idx + type.length() ) :
                   types.substring( Math.min( type.length() + 1, types.length() ) ) );
    }
  }

  public void setAccess( String access )
  {
    setProperty( "access", access );
  }

  public void setPackagePrefix( String prefix )
  {
    setProperty( "package_prefix", prefix );
  }

  public void setProperty( String name, String value )
  {
    if ( value == null )
      properties.putProperty( name, null );
    else
      properties.putProperty( name, value );
  }
  
  public void assignVirtualFile(VirtualFile virtualFile)
  {
    this.virtualFile = virtualFile;
  }

  
  public void setVirtualFile(VirtualFile virtualFile) 
  {
    // Moves the root through the owning project instead of setting the field directly; a root
    // detached with initialize(null, null) has no project, so this call throws
    // NullPointerException.
    project.relocateRoot(this, virtualFile, true);
  }
  
  /**
   * returns the writable types of this root.
   */
  public StringEnumeration writableFileTypes()
  {
    // StringTokenizer skips empty tokens, so an empty or missing list yields no types and ";;"
    // yields none either.
    String types = getProperty( "file_types", EMPTY );
    return new StringEnumerationAdapter(
      new StringTokenizer( types, PROPERTY_SEPARATOR ) );
  }


  /** Same as initialize: attaches the root to its folder and properties; null, null detaches it. */
  public void attach(VirtualFile root, IProperties properties)
  {
    initialize(root, properties);
  }

  /** The root's folder moved (the project's relocateRoot calls it): only the file changes. */
  public void relocate(VirtualFile newLocation)
  {
    assignVirtualFile(newLocation);
  }
}
