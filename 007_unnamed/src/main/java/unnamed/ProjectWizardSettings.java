/*
 * Holds the choices a project wizard gathers: language, scenario, initial diagram, project path,
 * several flags, up to three root configurations and a list of import paths. Roots are addressed
 * by a kind constant through createRoot, getRoot and clearRoot, and createRoot also accepts
 * IMPORT_PATH, which appends to the import list instead of setting a root. addDiagramFileTypes
 * reads the language, so setLanguage has to come first. getProjectFile turns the stored path into
 * a virtual file on each call.
 */
package unnamed;

import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.together.component.ide.resource.IdeResourceManagerEx;
import com.cyrenia.together.service.io.VirtualFile;
import com.cyrenia.together.service.io.VirtualFileAccess;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

public class ProjectWizardSettings 
{
  /** instance variables */
  public String language;
  public RootConfig sourceRoot = null;
  public RootConfig diagramRoot = null;
  public RootConfig cppRoot = null;
  public Vector importPaths =  new Vector();
  public int scenario;
  public String initialDiagram;
  public String projectPath = "";
  public boolean separateDiagram = false;
  public boolean separateCppHeader = false;
  public boolean skipSetup = false;
  public boolean fromArchive = false;

  /** constants */
  
  public static final int SOURCE_ROOT = 1;    
  public static final int DIAGRAM_ROOT = 2;
  public static final int CPP_ROOT = 3; 
  /**
   * The scenario values 1 to 3 overlap with the root kinds 1 to 3, so the method a number is
   * passed to decides what it means.
   */
  public static final int SCENARIO_NEW_SOURCE = 1;
  public static final int SCENARIO_EXISTING_SOURCE = 2;
  public static final int SCENARIO_ARCHIVE = 3;
  public static final int IMPORT_PATH = 4;
  
  /** construction/destruction */

  public ProjectWizardSettings()
  {
  }

  /** methods */

  public RootConfig createRoot(VirtualFile rootDir, int kind) 
  {
    // The config is made before the kind is checked, so an unknown kind still returns a new
    // RootConfig that no field keeps and getRoot cannot find.
    RootConfig config = new RootConfig(rootDir);
    switch(kind) {
      case SOURCE_ROOT: 
        sourceRoot = config; 
        break;
      case DIAGRAM_ROOT: 
        diagramRoot = config; 
        break;
      case CPP_ROOT: 
	cppRoot = config;
	break;
      case IMPORT_PATH:
        // The VirtualFile is stored, but addImportPath stores Strings, and createProject casts
        // every element to String.
        importPaths.addElement(rootDir);
        // Import paths have no config, so the caller gets null here.
        return null;
    }
    return config;
  }

  public void clearImportPaths()
  {
    importPaths.removeAllElements();
  }

  public void clearRoot(int kind)
  {
    // IMPORT_PATH and unknown kinds are ignored here; the import list is emptied only by
    // clearImportPaths.
    switch (kind) 
    {
      case SOURCE_ROOT: 
        sourceRoot = null;
        break;
      case DIAGRAM_ROOT: 
        diagramRoot = null;
        break;
      case CPP_ROOT: 
        cppRoot = null;
        break;
    }
  }

  public RootConfig getRoot(int kind)
  {
    switch(kind) 
    {
      case SOURCE_ROOT: 
        return sourceRoot;
      case DIAGRAM_ROOT: 
        return diagramRoot;
      case CPP_ROOT:
        return cppRoot;
    }
    // IMPORT_PATH and any unknown kind give null.
    return null;
  }

  public void addImportPath(String pathName) 
  {
    importPaths.addElement(pathName);
  }

  public Enumeration getImportPaths() {
    return importPaths.elements();
  }

  public void addDiagramFileTypes(RootConfig config) 
  {
    IdeResourceManagerEx mgr = 
      ((IdeResourceManagerEx) 
       IdeAccess.getResourceManager());
    FileRegistry registry = InstanceHolder.getInstance();    
    // Without a registry instance, only the "diagram" type is added.
    if(registry != null){
      // Adds each file type the registry lists for the current language, then always adds
      // "diagram". The language must be set before this call.
      Enumeration files = registry.getFilesInPackage(language);
      while (files.hasMoreElements()) {
        config.addFileType(((Descriptor) files.nextElement()).getPath());
      }
    }
    config.addFileType("diagram"); 
  }
  
  /**
   * Clears all three roots and the archive flag, but keeps the import paths, scenario, language
   * and the other flags.
   */
  public void reset() {
    this.sourceRoot = null;
    this.diagramRoot = null;
    this.cppRoot = null;
    setFromArchive(false);
  }

  /** getters & setters */
  
  public VirtualFile getProjectFile()
  {
    VirtualFile file=null;

    // projectPath starts non-null, so only setProjectPath(null) skips the lookup; an IOException
    // from the manager also leaves the result null.
    if(getProjectPath() != null)
    {
      try 
      {
	file = VirtualFileAccess.getVirtualFileManager().getVirtualFile(getProjectPath());
      }
      catch(IOException ignore){}
    }
    
    return file;
  }

  public boolean isFromArchive() {
    return fromArchive;
  }
  public boolean isSeparateCppHeader() {
    return separateCppHeader;
  }
  public boolean isSeparateDiagram() {
    return separateDiagram;
  }
  public boolean isSkipSetup() {
    return skipSetup;
  }
  public void setLanguage(String language) {
    this.language = language;
  }
  public void setScenario(int scenario) {
    this.scenario = scenario;
  }
  public void setInitialDiagram(String initialDiagram) {
    this.initialDiagram = initialDiagram;
  }
  public String getLanguage() {
    return language;
  }
  public int getScenario() {
    return scenario;
  }

  public String getInitialDiagram() {
    return initialDiagram;
  }
  
  public String getProjectPath() {
    return projectPath;
  }

  public void setProjectPath(String s) {
    projectPath = s;
  }

  public void setFromArchive(boolean fromArchive) {
    this.fromArchive = fromArchive;
  }

  public void setSeparateCppHeader(boolean separateCppHeader) {
    this.separateCppHeader = separateCppHeader;
  }

  public void setSeparateDiagram(boolean separateDiagram) {
    this.separateDiagram = separateDiagram;
  }
  public void setSkipSetup(boolean skipSetup) {
    this.skipSetup = skipSetup;
  }
}
