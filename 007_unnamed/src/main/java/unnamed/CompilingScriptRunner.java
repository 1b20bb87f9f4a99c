/*
 * The source path is first mapped to a .class path relative to its class path directory, then
 * resolved under an output directory chosen by the version name. Compilation runs only when the
 * source is newer; either way an existing compiled file is loaded through the script manager and
 * kept as the delegate that run invokes.
 */
package unnamed;

import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.ide.IdeContext;
import com.cyrenia.openapi.ide.IdeScript;
import com.cyrenia.openapi.ide.message.IdeMessageView;
import com.cyrenia.util.io.FileEx;

import java.io.File;

/**
 * A wrapper that compiles a script source when it is newer than its compiled
 * class, then loads and runs the compiled script.
 *
 */

public class CompilingScriptRunner implements IdeScript {
  public String sourcePath;
  public IdeScript delegate;

  public CompilingScriptRunner( String sourcePath ) {
    this.sourcePath = sourcePath;
  }

  public IdeScript compileScript( ) {
    // Stays null when the source cannot be mapped or no compiled file exists afterwards, in which
    // case run does nothing.
    IdeScript result = null;
    FileEx sourceFile = new FileEx( sourcePath );
    String script = "";
    try {
      // If the source is not below a class path directory, the failure is reported and no script
      // is loaded.
      script = ModuleLocator.getInstance( ).toRelativeFile( sourcePath ).replaceExtension( "class" ).getPath( );
    } catch ( Exception ex ) {
      ((IdeMessageView) IdeAccess.getMessageManager( ).getDefaultPage( )).printMessage( 3, "Cannot compile " + sourceFile.getAbsolutePath( ) );
      return result;
    }
    // Output goes under the home directory's modules folder, or a components extension folder when
    // the version name is not Standalone; it is created if missing.
    File destDir = new File( IdeAccess.getIdeManager( ).getHomeDirectory( ) + File.separator + "modules" );
    if ( !VersionManagerHolder.getManager( ).getVersionName( ).equals( "Standalone" ) ) {
      destDir = new File( IdeAccess.getIdeManager( ).getHomeDirectory( ) + File.separator + "components" + File.separator + "together" + File.separator + "ext" );
    }
    if ( !destDir.exists( ) ) {
      destDir.mkdirs( );
    }
    String compiledFileName = "";
    try {
      compiledFileName = destDir.getAbsolutePath( ) + File.separator + script;
    } catch ( Exception ex ) {
    }
    FileEx compiledFile = new FileEx( compiledFileName );
    // Compiles only when the source timestamp is later than the compiled file's; the old class is
    // deleted first so the existence check below reflects this compile.
    if ( sourceFile.lastModified( ) > compiledFile.lastModified( ) ) {
      if ( compiledFile.exists( ) ) {
        compiledFile.delete( );
      }
      String classPath = null;
      // The compile class path is a jar under the home directory, falling back to the home classes
      // directory, or nothing if neither exists.
      String newFileName = IdeAccess.getIdeManager( ).getHomeDirectory( ) + File.separator + "lib" + File.separator + "together.jar";
      if ( !VersionManagerHolder.getManager( ).getVersionName( ).equals( "Standalone" ) ) {
        newFileName = IdeAccess.getIdeManager( ).getHomeDirectory( ) + File.separator + "components" + File.separator + "together.jar";
      }
      if ( new File( newFileName ).exists( ) ) {
        classPath = newFileName;
      } else {
        newFileName = IdeAccess.getIdeManager( ).getHomeDirectory( ) + File.separator + "classes";
        if ( new File( newFileName ).exists( ) ) {
          classPath = newFileName;
        }
      }
      MakeService make = MakeServiceHolder.getMakeService( );
      if ( classPath != null ) {
        make.addClassPath( classPath );
      }
      try {
        make.setOutputDirectory( destDir.getCanonicalPath( ) );
      } catch ( Exception ex ) {
      }
      // Output is written under destDir, where the relative class path places it at
      // compiledFileName.
      make.compile( new String[] { sourcePath } );
    }
    if ( compiledFile.exists( ) ) {
      result = ScriptServiceHolder.getScriptManager( ).loadScript( compiledFile.getAbsolutePath( ) );
    } else {
      ((IdeMessageView) IdeAccess.getMessageManager( ).getDefaultPage( )).printMessage( 3, "Cannot compile " + sourceFile.getAbsolutePath( ) );
    }
    return result;
  }

  /**
   * Returning false makes every run check timestamps and reload; an override returning true reuses
   * the previous delegate.
   */
  public boolean shouldSkipCompile( ) {
    return false;
  }

  public void run( IdeContext context ) {
    if ( !shouldSkipCompile( ) ) {
      delegate = compileScript( );
    }
    if ( delegate != null ) {
      delegate.run( context );
    }
  }
}
