/*
 * Converts a project's properties from an older flat layout into project roots on a ProjectModel.
 * convert treats the file as old-format only when no key starts with Project.Root. It maps the
 * Language value to one of four language names, checks the license and asks the user to confirm.
 * Then, per language, it turns path-list properties into roots through addRoots and
 * addRootsFromPaths. Those helpers split a path list, resolve each entry against a base directory,
 * create a root or raise its access, and attach file types, a package prefix and source-control
 * settings. The consumed keys are cleared as they are converted, all while convert holds the
 * properties' monitor.
 */
package unnamed;

import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.util.enum_.EmptyEnumeration;
import com.cyrenia.openapi.util.enum_.FilterEnumeration;
import com.cyrenia.openapi.util.enum_.SequenceEnumeration;
import com.cyrenia.openapi.util.file.FileName;
import com.cyrenia.openapi.util.function.UnaryOperation;
import com.cyrenia.openapi.util.properties.FilteredNameProperties;
import com.cyrenia.openapi.util.properties.IProperties;
import com.cyrenia.openapi.util.properties.IPropertiesRO;
import com.cyrenia.openapi.util.properties.PropertyUtil;
import com.cyrenia.together.component.ide.license.IdeLicenseAccess;
import com.cyrenia.together.service.config.ConfigAccess;
import com.cyrenia.together.service.io.VirtualFile;
import com.cyrenia.together.service.io.VirtualFileAccess;
import com.cyrenia.together.service.project.ProjectRoot;
import com.cyrenia.together.tools.FilePathUtil;
import com.cyrenia.util.function.PrefixFilter;

import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

public class ProjectFileChecker {

  /**
   * Both slash kinds in stored paths are normalised to the platform file separator before the
   * paths are resolved.
   */
  public final static char BACKSLASH = '\\';
  public final static char SLASH     = '/';
  
  /**
   * The project's settings; convert reads the old-format keys from it and clears them once
   * converted.
   */
  public IProperties        properties  = null;
  /**
   * Receives the roots and the project-level properties that convert creates.
   */
  public ProjectModel   projectModel = null;
  /**
   * The project file itself; its parent directory is the base for relative paths and becomes the
   * first root of every converted project.
   */
  public VirtualFile        file        = null;
  /**
   * Semicolon-separated file names; a path entry whose last name component equals one of them,
   * ignoring case, gets no root. The field is public and non-final, so it can be changed before
   * convert runs.
   */
  public String             IGNORED_ARCHIVES = "together.zip;together.jar";


  /**
   * Separator used in stored path lists; it is replaced by the platform path separator before the
   * list is split.
   */
  public final static char   SEMICOLON = ';';
  /**
   * Values of the Language key, compared ignoring case; any other value maps to the design
   * language.
   */
  public final static String JAVA_LANGUAGE    = "Java";
  public final static String CPP_LANGUAGE     = "Cpp";
  public final static String OCOBOL_LANGUAGE  = "OCobol";
  /**
   * Prefixes that select the two filtered key views convert works on: project settings and
   * parameters.
   */
  public final static String PROJECT_PREFIX   = "Project."; //NOI18N
  public final static String PARAMS_PREFIX    = "Params."; //NOI18N
  /**
   * Keys below are compared ignoring case against the keys enumerated from the filtered views.
   */
  public final static String LANGUAGE_KEY     = "Language";
  public final static String SOURCE_PATH_KEY = "SourcePath";
  public final static String CLASS_PATH_KEY = "ClassPath";
  public final static String SOURCE_PATH_ALT_KEY = "SourcePath";
  public final static String SOURCE_ROOT_KEY = "SourceRoot";
  public final static String INCLUDE_PATH_KEY = "IncludePath";
  public final static String ADDITIONAL_DIRECTORIES_KEY = "AdditionalDirectories";
  public final static String SOURCE_PATH_OTHER_KEY = "SourcePath";
  public final static String SRC_CONTROL_ENABLED_KEY = "SrcControlEnabled";
  public final static String SRC_CONTROL_PROJECT_KEY = "SrcControlProject";

  /**
   * Only stores references; nothing is read or changed until convert runs.
   */
  public ProjectFileChecker( IProperties properties, 
                      ProjectModel modelProject, 
                      VirtualFile file )
  {
    this.properties  = properties;
    this.projectModel     = modelProject;
    this.file        = file;
  }

  /**
   * Variant without source-control settings, used for every path list except the project directory
   * itself.
   */
  private void addRoots( String defaultPathOfRootDirectory, 
                         String defaultAccess, 
                         Enumeration defaultFileTypes
                       )
  {
    addRoots( defaultPathOfRootDirectory, defaultAccess, defaultFileTypes, false, null);
  }
  
  /**
   * Relative entries are resolved against the URL of the project file's directory, so file must
   * have a parent.
   */
  private void addRoots( String defaultPathOfRootDirectory, 
                         String defaultAccess, 
                         Enumeration defaultFileTypes,
                         boolean srcControlEnabled,
                         String srcControlProject
                       )
  {
    VirtualFile rootParent = file.getParent();
    String rootParentUrl   = rootParent.getURL();
    addRootsFromPaths( defaultPathOfRootDirectory, defaultAccess, defaultFileTypes,
                       srcControlEnabled, srcControlProject,
                       rootParentUrl);
  }

  /**
   * Adds or updates one root per path-list entry and does nothing for a null list. On Windows, for
   * example, "src/main;lib" becomes "src\main;lib"; each entry is made absolute against baseUrl,
   * and the result splits into two roots. defaultFileTypes is used up here, so every call needs a
   * fresh enumeration.
   */
  private void addRootsFromPaths( String defaultPathOfRootDirectory, 
                                  String defaultAccess, 
                                  Enumeration defaultFileTypes,
                                  boolean srcControlEnabled,
                                  String srcControlProject,
                                  String baseUrl
                                )
  {
    if( defaultPathOfRootDirectory != null ) {
      // On Unix the same rule turns "a\b;c" into "a/b:c", so both input styles split on the
      // platform path separator.
      String rootDirectories = defaultPathOfRootDirectory
        .replace( BACKSLASH, File.separatorChar )
        .replace( SLASH, File.separatorChar )
        .replace( SEMICOLON, File.pathSeparatorChar );

      rootDirectories = FilePathUtil.convertAllToAbsolute(
                                                baseUrl,
                                                rootDirectories);
      FileRegistry reg = InstanceHolder.getInstance();

      StringTokenizer rootTokens = new StringTokenizer( rootDirectories,
                                                        File.pathSeparator);
      // The types are copied into a Vector because an Enumeration can be walked only once, and
      // every root in the list needs all of them.
      Vector fileTypeList = new Vector();
      while( defaultFileTypes.hasMoreElements() ) {
        fileTypeList.addElement( defaultFileTypes.nextElement() );
      }
      while( rootTokens.hasMoreElements() ) {
        String rootDirectory = (String) rootTokens.nextElement();
        boolean ignoreArchiv = false;
        // Only the last name component is compared, so an ignored archive name in any letter case
        // is skipped whatever directory it sits in.
        StringTokenizer archiveTokens = new StringTokenizer( IGNORED_ARCHIVES, ";");
        while (archiveTokens.hasMoreTokens()) {
          String archive = archiveTokens.nextToken();
          if (( new File( rootDirectory ).getName() ).equalsIgnoreCase(archive))
          {
            ignoreArchiv=true;
            break;
          }
        }

        if (!ignoreArchiv) {

          VirtualFile rootFile = VirtualFileAccess.getVirtualFile( rootDirectory );

          // An existing root at this location is reused, so duplicate entries or lists that repeat
          // a directory update one root.
          ProjectRoot projectRoot = projectModel.getRoot( rootFile );

          if( projectRoot != null ) {
            // Access only moves upward. An existing readonly or writable root is not lowered to
            // import, and a writable root is not lowered to readonly; every other pair takes
            // defaultAccess. Example: existing writable with defaultAccess import stays writable,
            // while existing import with defaultAccess writable becomes writable.
            if (!(((projectRoot.getAccess().equals("readonly")) ||
                  (projectRoot.getAccess().equals("writable"))) &&
                  (defaultAccess.equals( "import")))
                &&
                !((projectRoot.getAccess().equals("writable")) &&
                  (defaultAccess.equals("readonly")))
                )
            {
                projectRoot.setAccess( defaultAccess );
            }
          }
          else {
            //Add the root to project model
            projectRoot = projectModel.addRoot( rootFile );
            // A newly added root always starts with the caller's default access.
            projectRoot.setAccess( defaultAccess );
          }

          Enumeration filetypes = fileTypeList.elements();
          while( filetypes.hasMoreElements() ) {
              // Each element must be a Descriptor or the cast throws ClassCastException; its path
              // string is what the root records as a file type.
              Descriptor ft = (Descriptor) filetypes.nextElement();
              projectRoot.addFileType( ft.getPath() );
          }
          // The package prefix is whatever the registry resolves for the root's canonical URL, and
          // it overwrites any value set earlier for the same root.
          String resolved = reg.resolvePath( rootFile.getCanonicalURL() );
          projectRoot.setProperty( "package_prefix", resolved );
          
          // Source-control settings go only on roots that exist on disk and only when a project
          // name is given. The three-argument addRoots and the class-path fallback pass null, so
          // in convert only the project-directory root can receive them.
          if (rootFile.exists() && srcControlProject != null) {
            projectRoot.setProperty("srcControlEnabled", srcControlEnabled ? "true" : "false");
            projectRoot.setProperty("srcControlProject", srcControlProject);          	
          }
        }
      }
    }
  }

  /**
   * Throws LanguageNotAllowedException, an IOException, so the failure propagates out of convert
   * before the prompt and before any property changes.
   */
  private void checkLanguageAllowed(String language, String languageName)
    throws IOException
  {
    if(!IdeLicenseAccess.isLanguageAllowed( language )) {
      throw new LanguageNotAllowedException(
        "Language is not allowed by the license: " + language );
    }
  }

  /**
   * Prompts only when the config value project.confirmConvert reads as true, with a missing value
   * counting as true, and only when the IDE has a GUI. Otherwise it returns and conversion goes
   * ahead without asking.
   */
  private void confirmConvert() throws IOException
  {
   String prop = ((IPropertiesRO)ConfigAccess.getConfig()).getProperty(
     "project.confirmConvert", null );
    if(PropertyUtil.getBoolean(prop, true)) {
      if(IdeAccess.getIdeManager().isGUIEnabled()) {

        String project_help = "ProjectFormatUpdate";
        // A configured help URL, after macro expansion, takes precedence over the built-in help
        // topic.
        String help_url = ProjectConfigHelper.expandMacros(((IPropertiesRO)
          ConfigAccess.getConfig()).getProperty(
            "project.confirmConvert.helpURL", null));

        String helpUrl;
        if (help_url != null) {
          helpUrl = FileName.fromSystemNeutral(help_url);
        } else {
          helpUrl = HelpContextUtil.toTopic(project_help);
        }

        String answer = IdeAccess.getWindowManager().showOptionDialog(
          null, "Project", 5,
          "Project file\n" + file.getCanonicalURL() +
          "\nis in the old format. Update to new format?",
          new String [] {"yes", "no"},
          helpUrl );

        // Any answer other than yes or all aborts convert with an IOException, including a null
        // answer from a dismissed dialog. The answer all also stores false in the config, so later
        // conversions skip this prompt.
        if(!"yes".equals(answer) && !"all".equals(answer))
          throw new IOException("Wrong file format: " +
                                    file.getCanonicalURL());
        else if("all".equals(answer))
          ((IProperties)ConfigAccess.getConfig().getConfigCore()).putProperty(
            "project.confirmConvert", "false");
      }
    }
  }

  /**
   * Converts a project file of the old format.
   * @return <code> true<code/> if project file format was converted, <code> false<code/> otherwise.
   * @throws IOException
   */
  public boolean convert() throws IOException {

    // Scanning, reading and clearing keys all happen under the properties' monitor, so other code
    // synchronizing on the same object sees either the old layout or the finished conversion.
    synchronized(properties) {
      // Stays true only while no key starts with "Project.Root"; one such key means the file is
      // already in the new layout, and convert returns false untouched.
      boolean compatibleMode = true;
      Enumeration e = ((IPropertiesRO)properties).propertyNames();
      while( e.hasMoreElements() ) {
        String rootEntry = (String) e.nextElement();
        if ((rootEntry.startsWith(PROJECT_PREFIX + "Root")))
        {
          compatibleMode = false;
          break;
        }
      }

      if ( !compatibleMode )
          return false;


      String language       = null;
      String languageKey    = null;
      FilteredNameProperties projectImportProps =
        new FilteredNameProperties( properties, new PrefixFilter( PROJECT_PREFIX, true ) );

      // The key names are saved in a Vector so the per-language loops can clear entries while
      // walking this separate list.
      Vector projectDirKeys = new Vector(  );
      e = ((IPropertiesRO)projectImportProps).propertyNames();
      while( e.hasMoreElements() ) {
        String key = (String) e.nextElement();
        projectDirKeys.addElement( key );
        // Matched ignoring case; if several keys match, the last one enumerated supplies the
        // language.
        if(key.equalsIgnoreCase( LANGUAGE_KEY )) {
           languageKey=key;
           language=((IPropertiesRO)projectImportProps).getProperty( key, null );
        }
      }

      String languageName;
      // Examples: a missing value or "JAVA" gives java, "cpp" gives cpp, "OCOBOL" gives ocobol,
      // and any unrecognised value gives design.
      if ((language==null) || (language.equalsIgnoreCase(JAVA_LANGUAGE))) {
         languageName = "java";
      }
      else if(language.equalsIgnoreCase(CPP_LANGUAGE)) {
        languageName = "cpp";
      }
      else if(language.equalsIgnoreCase(OCOBOL_LANGUAGE)) {
        languageName = "ocobol";
      }
      else {
        languageName = "design";
      }

      FileRegistry reg = InstanceHolder.getInstance();

      // The registry's presentable name is used when the language is registered; otherwise the
      // internal name is used instead.
      Language languageCore = reg.getLanguageByName(languageName);
      String languageShowname = null;
      if (languageCore != null) {
         languageShowname = languageCore.getPresentableName();
      } else {
         languageShowname = languageName;
      }
      // The license check comes before the prompt, and the prompt before any property is changed,
      // so a failure in either leaves the properties as they were.
      checkLanguageAllowed(languageName, languageShowname);

      confirmConvert();

      // Design file types are added to the project-directory root for every language that gets
      // converted.
      Language designCore = reg.getLanguageByName("design");

      // A design project still goes through the license check and the prompt, but it is left
      // unconverted and convert returns false.
      if ("design".equals(languageName))
        return false;

      // Language is cleared from the filtered keys here and later stored on the model under its
      // normalised name.
      if (languageKey!=null)
        projectImportProps.putProperty( languageKey, null );

             // convert the properties of the project
      String fileListStr;
      String fileListStrAlt;
      String classPathStr;
      String defaultPathOfRootDirectory;
      String defaultAccess;

      String srcControlProject  = null;
      boolean srcControlEnabled = false;

      FilteredNameProperties projectParamProps =
          new FilteredNameProperties( properties, new PrefixFilter( PARAMS_PREFIX, true ) );
      // Param keys are copied first because the loop below clears the two source-control keys
      // while it walks them.
      Vector projectParamKeys = new Vector(  );
      e = ((IPropertiesRO)projectParamProps).propertyNames();
      while( e.hasMoreElements() ) {
        projectParamKeys.addElement( e.nextElement() );
      }
      e = projectParamKeys.elements();
      while( e.hasMoreElements() ) {
        String key = (String)e.nextElement();

        if ((key.equalsIgnoreCase( SRC_CONTROL_ENABLED_KEY)))
        {
          String prop = ((IPropertiesRO)projectParamProps).getProperty( key, null );
          // With false passed as the default, a missing value leaves source control disabled.
          srcControlEnabled= PropertyUtil.getBoolean(prop, false);
          projectParamProps.putProperty( key, null );
        }

        if ((key.equalsIgnoreCase( SRC_CONTROL_PROJECT_KEY)))
        {
          srcControlProject = ((IPropertiesRO)projectParamProps).getProperty( key, null );
          projectParamProps.putProperty( key, null );
        }
      }

      // The project file's directory becomes the first, writable root in each of the three
      // converted languages.
      defaultPathOfRootDirectory = file.getParent().getCanonicalURL();

      if("java".equals(languageName))
      {

               // Add root for the project file's directory and default file types
        Language    language2  = languageCore;
        // The Java project root gets every Java extension followed by every design extension.
        Enumeration filetypes =
          new SequenceEnumeration( language2.getFileExtensions(),
          designCore.getFileExtensions() );

        addRoots(defaultPathOfRootDirectory,"writable",filetypes,srcControlEnabled,srcControlProject);

        // Add root for source directories
        fileListStr      = null;
        classPathStr = null;
        defaultAccess    = null;
        // Walks the saved key list rather than the live view, since each matched key is cleared
        // right after it is read.
        Enumeration enu=projectDirKeys.elements();
        while ( enu.hasMoreElements()) {
          String key=(String)enu.nextElement();
          if( key.equalsIgnoreCase( SOURCE_PATH_KEY ) ) {
            // SourcePath entries become import roots that carry no file types.
            defaultAccess      = "import";
                   //source path
            fileListStr =
              ((IPropertiesRO)projectImportProps).getProperty( key, null );
            projectImportProps.putProperty( key, null );
   
            Enumeration empty = EmptyEnumeration.getInstance();
            addRoots( fileListStr, defaultAccess, empty);
   
          }
          else
          if (key.equalsIgnoreCase( CLASS_PATH_KEY) )
          {
                // ClassPath entries are handled like source paths: import roots with no file
                // types.
                defaultAccess      = "import";
                 //Class-Path
                classPathStr =
                  ((IPropertiesRO)projectImportProps).getProperty( key, null );
                projectImportProps.putProperty( key, null );
                 
                 Enumeration empty = EmptyEnumeration.getInstance();
                 addRoots( classPathStr, defaultAccess, empty);
          }
        }

        // no class path in the project file: use the JVM's class path
        if (classPathStr==null)
        {
          // Without a ClassPath key the JVM's own java.class.path is used, and its relative
          // entries are resolved against the current working directory, not the project directory.
          classPathStr=
              System.getProperties().getProperty("java.class.path");
          String baseDir = FilePathUtil.getCanonicalPath(".");
          addRootsFromPaths(classPathStr,"import",
             EmptyEnumeration.getInstance(),false,null, baseDir);
        }
   
      } else
      if("cpp".equals(languageName)) {

             // Add root for the project file's directory and default file types
        ListEnumeratorUnused:
        {
        }
        Enumeration projectFileTypes =
          new SequenceEnumeration( 
            languageCore.getFileExtensions(), designCore.getFileExtensions() );
        defaultAccess    = "writable";

        // Keeps only extensions whose kind contains "header"; the filter function returns null for
        // every other element.
        Enumeration headerFileTypes = new FilterEnumeration(
          languageCore.getFileExtensions(), new UnaryOperation(){
            public Object execute(Object element) {
              Descriptor type = (Descriptor) element;
              if( type.getKind().indexOf( "header" ) >= 0 ) { //NOI18N
                    return type;
              }
              else
                return null;
            }
          });

        // The C++ project-directory root gets design types plus header types only; source types go
        // to the SourceRoot roots instead.
        Enumeration sourceProjectFileTypes =
          new SequenceEnumeration( designCore.getFileExtensions(),
          headerFileTypes );

                 // design types plus header types
        addRoots( defaultPathOfRootDirectory, defaultAccess,
                  sourceProjectFileTypes, srcControlEnabled, srcControlProject);

               // Add root for source directories
        fileListStr      = null;
        defaultAccess    = null;
        Enumeration enu=projectDirKeys.elements();
        while ( enu.hasMoreElements()) {
          String key=(String)enu.nextElement();
          if( key.equalsIgnoreCase( SOURCE_ROOT_KEY ) ) {
            // SourceRoot entries become writable roots carrying only extensions whose kind
            // contains "source". A new filter is built for each matching key because addRoots uses
            // up the enumeration it is given.
            defaultAccess      = "writable";
            sourceProjectFileTypes=new FilterEnumeration( languageCore.getFileExtensions(), new UnaryOperation(){
              public Object execute(Object element) {
                Descriptor type = (Descriptor)element;
                if(type.getKind().indexOf("source")>=0)//NOI18N
                       return type;
                else
                       return null;}});
                 //source root
            fileListStr =
              ( (IPropertiesRO)projectImportProps ).getProperty( key, null );

            projectImportProps.putProperty( key, null );

            addRoots( fileListStr, defaultAccess,
                      sourceProjectFileTypes );

          }
          else
          if(key.equalsIgnoreCase(INCLUDE_PATH_KEY)){
          // Include-path entries become import roots with no file types.
          defaultAccess      = "import";
          //include path
          String includePath=((IPropertiesRO)projectImportProps).getProperty(key,null);
          projectImportProps.putProperty(key,null);
          addRoots(includePath,defaultAccess,EmptyEnumeration.getInstance());
          }
          else
          if (key.equalsIgnoreCase(ADDITIONAL_DIRECTORIES_KEY))
          {
            // Additional directories become writable roots but get no file types.
            defaultAccess      = "writable";
            String additionalDirStr =
              ( (IPropertiesRO)projectImportProps ).getProperty( key, null );
            projectImportProps.putProperty( key, null );
            
            addRoots( additionalDirStr, defaultAccess,
                      EmptyEnumeration.getInstance() );

          }
        }

      } else
      if("ocobol".equals(languageName)) {
             // Add root for the project file's directory and default file types
        Language    language2  = languageCore;
        Enumeration projectFileTypes =
          new SequenceEnumeration( language2.getFileExtensions(),
          designCore.getFileExtensions() );
        // The OCobol project-directory root gets all OCobol extensions plus design extensions,
        // with writable access.
        defaultAccess    = "writable";

        addRoots( defaultPathOfRootDirectory, defaultAccess,
                  projectFileTypes, srcControlEnabled, srcControlProject);

               // Add root for source directories
        fileListStrAlt   = null;
        defaultAccess    = null;

        Enumeration enu=projectDirKeys.elements();
        while ( enu.hasMoreElements()) {
          String key=(String)enu.nextElement();

          // SourcePath entries become import roots with no file types, as for Java.
          if( key.equalsIgnoreCase( SOURCE_PATH_ALT_KEY ) ) {
          defaultAccess    = "import";
          fileListStrAlt   =
           ( (IPropertiesRO)projectImportProps ).getProperty( key, null );

          projectImportProps.putProperty( key, null );
          Enumeration empty = EmptyEnumeration.getInstance();
          addRoots( fileListStrAlt, defaultAccess, empty );
          }
        }
      }else{
        return false;
      }
      
             // Clears the unprefixed Language key in the full property set, then records the
             // normalised language name and ClassDiagram as the initial diagram on the model.
             properties.putProperty(  LANGUAGE_KEY,
               null );
             projectModel.setProjectProperty(
               LANGUAGE_KEY, languageName );
             
             projectModel.setProjectProperty(
               "InitialDiagram",
               "ClassDiagram" );
      
      return true;
    }
  }

  /**
   * Returns the same object that convert reads and changes.
   */
  public IProperties getProperties() { return properties; }
  }
