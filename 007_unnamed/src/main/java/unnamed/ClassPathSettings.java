package unnamed;

import com.cyrenia.component.diagnostic.Diagnostic;

import java.io.IOException;

// ClassPathSettings is used for allowing _retrive_ settings from inside of any class of this amplification.
// You have to fill in it by yourself.

public class ClassPathSettings
{
  /**
   * Static holders shared by the whole process. Each is null until its setter is called.
   */
  static public FileManager service = null;
  static public ProjectInfo project = null;
  static public String language = null;
  static public String sourcePath = null;
  static public String classPath = null;

  static public VirtualFileHandle getFile( String path)
  {
    // Null means either no service is set or the lookup threw; the exception is only traced.
    if( service == null) return null;

    IOException ioexc = null;

    try
    {
      return service.findFile( path);
    }
    catch( IOException exc)
    {
        ioexc = exc;
    }

    Diagnostic.trace( "exception", ioexc);

    return null;
  }

  static public String getLanguage()
  {
    if( language == null) return null;

    return language;
  }

  static public ProjectInfo getProject()
  {
    if( project == null) return null;

    return project;
  }

  static public String getSourcePath()
  {
    if( sourcePath == null) return null;

    return sourcePath;
  }

  /** The class path, its entries separated by ';' or ':', or null until it is set. */
  static public String getClassPath()
  {
    return classPath;
  }

  static public PropertyAccess getSettings()
  {
      return null;
  }

  /**
   * ProjectInfoAccess.setProject also calls this, so both holders return the same project.
   */
  static public void setProject( ProjectInfo pinfo0)
  {
    project = pinfo0;
  }

  static public void setLanguage( String lang0)
  {
    language = lang0;
  }

  static public void setSourcePath( String srcPath0)
  {
    sourcePath = srcPath0;
  }

  static public void setClassPath( String classPath0)
  {
    classPath = classPath0;
  }

  static public void setService( FileManager service0)
  {
      service = service0;
  }
}
