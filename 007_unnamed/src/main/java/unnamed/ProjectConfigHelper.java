/*
 * Bridges the global configuration and per-project settings. It copies project defaults and root
 * defaults from the config core into a project's property set under Project. prefixes, and it
 * reads and writes user entries such as the last opened project and the new-project location in
 * the "$default" level. Stored paths are kept system neutral and pass through macro expansion by
 * the registered ToolLauncher, using one shared IDE context. It also derives package names for
 * project roots and turns URLs under the project directory or the $TGH$ directory back into macro
 * paths.
 */
package unnamed;

import com.cyrenia.openapi.util.enum_.FilterEnumeration;
import com.cyrenia.openapi.util.file.FileName;
import com.cyrenia.openapi.util.properties.IProperties;
import com.cyrenia.openapi.util.properties.IPropertiesRO;
import com.cyrenia.openapi.util.properties.PropertyUtil;
import com.cyrenia.together.component.ide.IdeContextDefault;
import com.cyrenia.together.service.application.ApplicationAccess;
import com.cyrenia.together.service.config.ConfigAccess;
import com.cyrenia.together.service.config.util.AnyWordFilter;
import com.cyrenia.together.service.config.util.FormatFilter;
import com.cyrenia.together.service.config.util.OneWordFilter;
import com.cyrenia.together.service.configCore.ConfigCore;
import com.cyrenia.together.service.configCore.ConfigCoreRO;
import com.cyrenia.together.service.io.VirtualFile;
import com.cyrenia.together.service.io.VirtualFileAccess;
import com.cyrenia.together.service.project.ProjectInterface;
import com.cyrenia.together.service.project.ProjectRoot;

import java.util.Enumeration;

public class ProjectConfigHelper {

    public static final String PROJECT_PREFIX  = "Project.";
    public static final String ROOT_PREFIX  = "Project.Root.";
    public static final String PARAMS_PREFIX   = "Params.";
    public static final String PROJECT_DIR_MACRO = "$PROJECT_DIR$";
    public static final String TGH_MACRO = "$TGH$";

  /**
   * Created lazily by getIdeContext and shared by every macro expansion in this class.
   */
  public static IdeContextDefault ideContext = null;

  public static void writeProjectProperties( IProperties props ) {
    props.putProperty( "Project.Version", "3.0" );
    ConfigCore configCore = ConfigAccess.getConfigCore();
    FormatFilter ff = new FormatFilter();
    ff.addWord( new OneWordFilter( "project" ) );
    ff.addWord( new OneWordFilter( "default" ) );
    ff.addWord( new AnyWordFilter() );
    // Keys must begin with project.default followed by one more word, and any words after that are
    // allowed because extra words are ignored.
    ff.setIgnoreExtraWords( true );
    for ( Enumeration e = new FilterEnumeration( configCore.propertyNames( "project" ), ff );
          e.hasMoreElements(); ) {
      String fromName = (String) e.nextElement();
      String value = configCore.getProperty( fromName, null );
      // Index 2 here, against 3 in writeRootProperties, matches the two fixed words before the
      // wildcard in this filter.
      String toName = PropertyUtil.dotSubstring( fromName, 2 );
      props.putProperty( PROJECT_PREFIX + toName, value );
    }
  }

  public static void writeRootProperties( IProperties props, int count ) {
    ConfigCore configCore = ConfigAccess.getConfigCore();
    FormatFilter ff = new FormatFilter();
    ff.addWord( new OneWordFilter( "project" ) );
    ff.addWord( new OneWordFilter( "root" ) );
    ff.addWord( new OneWordFilter( "default" ) );
    ff.addWord( new AnyWordFilter() );
    ff.setIgnoreExtraWords( true );
    // Keys of the form project.root.default.<word> are matched; the first three segments are dropped,
    // so e.g. project.root.default.x is stored as Project.Root.0.x.
    for ( Enumeration e = new FilterEnumeration( configCore.propertyNames( "project" ), ff );
          e.hasMoreElements(); ) {
      String fromName = (String) e.nextElement();
      String value = configCore.getProperty( fromName, null );
      String toName = PropertyUtil.dotSubstring( fromName, 3 );
      // count selects the root slot, so calls with different counts write separate groups, while a
      // repeated count overwrites the same keys.
      StringBuffer fullName = (new StringBuffer( ProjectConfigHelper.ROOT_PREFIX )).append( Integer.toString(count) ).
              append( "." );
      fullName.append( toName );
      props.putProperty( fullName.toString(), value );
    }
  }

  public static String expandMacros( String source ) {
      if ( source != null ) {
          // Requires ToolLauncherAccess to hold a launcher; a null source is returned unchanged
          // without touching it.
          source = ToolLauncherAccess.getLauncher().expandPath( getIdeContext(), source );
      }
    return source;
  }

  public static IdeContextDefault getIdeContext() {
    if ( ideContext == null ) {
      ideContext = new IdeContextDefault();
    }
    return ideContext;
  }

  public static String getLastOpenedProject() {
    ConfigCore cc = ConfigAccess.getConfig().getConfigCore();
    ConfigCoreRO ccro = (ConfigCoreRO) cc;
    IPropertiesRO topLevel = ccro.getLevel( "$default" );
    String project = topLevel.getProperty( "project.lastOpened", null );
    if (project != null) {
      // Stored in system-neutral form by setLastOpenedProject, so it is converted back before
      // macros are expanded.
      project = FileName.fromSystemNeutral( project );
      project = expandMacros( project );
    }
    return project;
  }

  public static String getNewProjectLocation( boolean overrideDefault ) {
    ConfigCore cc = ConfigAccess.getConfig().getConfigCore();
    ConfigCoreRO ccro = (ConfigCoreRO) cc;
    IPropertiesRO topLevel = ccro.getLevel( "$default" );
    String project = topLevel.getProperty( "project.new.location", null );
    // The user's stored location is used only when overrideDefault is true. Otherwise, or when
    // none is stored, the default is read from the whole config core rather than from the
    // "$default" level.
    if ( project == null || !overrideDefault ) {
      project = cc.getProperty( "project.new.locationDefault", null );
    }
    if (project != null) {
      project = expandMacros( project );
    }
    // With neither value set, the application home directory is returned.
    return project != null ? FileName.fromSystemNeutral(project) : ApplicationAccess.getApplication().getHomeDirectory();
  }

  /**
   * Gets package name for this root
   * @param projectRoot is a project root who's package name is requested
   * @return package name or null if failed to get
   */
  public static String getPackageName( ProjectRoot projectRoot ) {
      String url = projectRoot.getVirtualFile().getCanonicalURL();
      FileRegistry instanceHolder = InstanceHolder.getInstance();
      // A prefix registered for the root's own canonical URL wins over anything derived from a
      // parent root.
      String packageName = instanceHolder.getPackagePrefix( url );
      if ( packageName != null ) {
          return packageName;
      }
      if ( projectRoot.getVirtualFile().getParent() == null ) {
          return null;
      }
      // search for parent root
      ProjectRoot parentRoot = projectRoot.getProject().findRoot( projectRoot.
              getVirtualFile().getParent() );
      // The identity check keeps a root that findRoot resolves to itself from deriving its prefix
      // from itself.
      if ( parentRoot != null && parentRoot != projectRoot ) {
          String parentFilter = parentRoot.getPackagePrefix();
          if ( parentFilter != null ) {
              String nameSuffix = projectRoot.getVirtualFile().getNameRelativeTo(
                      parentRoot.getVirtualFile() );
              // Appends the path relative to the parent root, with slashes turned into dots:
              // parent prefix org.demo and suffix util/io give org.demo.util.io, while an empty
              // prefix gives util.io with no leading dot.
              return parentFilter + (parentFilter.length() > 0 ? "." : "") +
                      FileName.toSystemNeutral(nameSuffix).replace('/', '.');
          }
      }
      return null;
  }

    public static String getTghDirectoryUrl() {
        return VirtualFileAccess.getVirtualFile(
                ToolLauncherAccess.getLauncher().expandPath(ProjectConfigHelper.getIdeContext(), TGH_MACRO)).
                getCanonicalURL();
    }


    public static void setLastOpenedProject( String project ) {
    ConfigCore cc = ConfigAccess.getConfig().getConfigCore();
    ConfigCoreRO ccro = (ConfigCoreRO) cc;
    IProperties topLevel = ccro.getLevel( "$default" );
    if ( topLevel != null ) {
        // A null project is stored as null, and nothing is written when the "$default" level is
        // missing.
        topLevel.putProperty( "project.lastOpened", (project != null) ?
                FileName.toSystemNeutral( project ) : null );
    }
  }

  public static void setNewProjectLocation( String location, boolean overrideDefault ) {
    ConfigCore cc = ConfigAccess.getConfig().getConfigCore();
    ConfigCoreRO ccro = (ConfigCoreRO) cc;
    IProperties topLevel = ccro.getLevel( "$default" );
            // Stored system neutral so that getNewProjectLocation can convert it back.
            topLevel.putProperty( "project.new.location", (location!=null) ?
    FileName.toSystemNeutral( location ) : null );
  }

    public static void setShowPackageDependencies( boolean newValue ) {
        ConfigCore cc = ConfigAccess.getConfig().getConfigCore();
        ConfigCoreRO ccro = (ConfigCoreRO) cc;
        IProperties topLevel = ccro.getLevel( "$default" );
        if ( topLevel != null ) {
            // Stored as the string "true" or "false".
            topLevel.putProperty( "project.new.showpackagedependencies", new Boolean(newValue).toString() );
        }
    }

    public static String toMacroPath( String url, ProjectInterface project ) {
        VirtualFile file = VirtualFileAccess.getVirtualFile( url );
        String canonicalUrl = file.getCanonicalURL();
        // Only URLs already in canonical form are rewritten; any other URL is returned as given.
        if ( canonicalUrl.equals( url ) ) {
            VirtualFile baseVirtualFile = project.getProjectDirectory();
            if ( baseVirtualFile.isAncestorOf( file ) ) {
                // The project directory is tried before $TGH$, so a file under both gets the
                // project macro; for example, base file:/p and url file:/p/src/A.java give
                // $PROJECT_DIR$/src/A.java.
                return PROJECT_DIR_MACRO +  url.substring(baseVirtualFile.getCanonicalURL().length());
            }
            baseVirtualFile = VirtualFileAccess.getVirtualFile(
                    ToolLauncherAccess.getLauncher().expandPath( ProjectConfigHelper.getIdeContext(), TGH_MACRO ) );
            if ( baseVirtualFile.isAncestorOf( file ) ) {
                return TGH_MACRO +  url.substring(baseVirtualFile.getCanonicalURL().length());
            }
        }
        return url;
    }

}
