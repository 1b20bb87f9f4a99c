package unnamed;

import com.cyrenia.openapi.ide.IdeErrorInfo;

/**
 * Manages the E-Speak library archives and the classpath built from them.
 */
public interface ESpeakLibraries  {

/** Installer method. Installs a file into the lib dir of the specific library archive.
     * @param libKey
     *   The library key string.
     * @param libfname
     *   The absolute file name of the library file to copy to the archive.
     * @return
     *   If false an error has occured, see the ErrorInfoObjet.
     */
  boolean installFile(String libKey, String libfname);

  /** Provide the ErrorInfoObject.
  @return
    the current ErrorInfoObject.
  */
  IdeErrorInfo getErrorInfo();


  /** Return whether the Libraries which are used are ready for further work.
  @return
    true if ready, whatsoever false.
  */
  boolean isReady();

  /** Register a new Library.
  @param fileName
    the absolute file name of the library file or directory to load.
  @param name
    the library depicted name of the library.
  */
  void registerLibrary(String fileName, String name);

  /** Updates the classpath.
  */
  void updateClasspath();

}
