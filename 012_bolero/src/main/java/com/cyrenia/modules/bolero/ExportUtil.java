package com.cyrenia.modules.bolero;

import com.cyrenia.openapi.ide.project.IdeProject;
import com.cyrenia.openapi.ide.project.IdeProjectManagerAccess;
import com.cyrenia.openapi.sci.SciElement;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStreamReader;
import java.util.Hashtable;

/**
 * Class implements some usega methods.
 */
public class ExportUtil {

  /**
   * Indicates the number of the current TFile.
   */
  private static int tfileCounter = 0;

  /**
   * Indicates which elements already have an SO file.
   */
  private static Hashtable registeredROFiles = new Hashtable();

  /**
   * Indicates the number of the current SO file.
   */
  private static int roFileCounter = -1;

  /**
   * Indicates which elements are already exported.
   */
  private static Hashtable registeredElements = new Hashtable();

  /**
   * Keeps the value for unique OID.
   */
  private static int uniqOID = -5;

  /**
   * The name of the bolero project to be built in
   */
  private static String projectName = "";

  private static boolean projectNameLoaded = false;

  /**
   * Returns the project name
   */
  public static String getProjectName() {
    // The name is read and confirmed once per init(). If the dialog returns an empty name, the
    // flag stays false and the next call prompts again.
    if (!projectNameLoaded) {
      // read the project name set from the last import
      try {
        FileInputStream is = new FileInputStream(BoleroUtil.getBoleroDirectory() + File.separator + "ProjectName");
        // The file is decoded with the "Unicode" charset. Only its first line is used, and
        // readLine gives null for an empty file.
        BufferedReader reader = new BufferedReader(new InputStreamReader(is, "Unicode"));
        projectName = reader.readLine();
        is.close();
      }
      catch (FileNotFoundException e) {
        BoleroExport.printInformationMessage(2, "Import information not found, prompt for new Bolero Project");
        projectName = "";
      }
      catch (Exception e) {
        // On any other read error projectName keeps its earlier value, and that value is offered
        // in the dialog.
        BoleroExport.printInformationMessage(3, "Can't read Import information");
      }

      // The dialog is always shown, prefilled with the stored name. Its answer replaces the name
      // and is saved only when non-empty.
      BoleroExportDialog beDlg = new BoleroExportDialog(projectName);
      projectName = beDlg.getProjectName();
      if (!projectName.equals("")) {
        BoleroUtil.writeToFile("ProjectName", projectName);
        projectNameLoaded = true;
      }
    }
    return projectName;
  }

  /**
   * Returns a correspondent file name for the given SciElement or creates new using number.
   * To prevent duplicates, elements are regestering.
   */
  public static String getROFileName(SciElement elem) {
    // The same element always gets the same file name. Counting starts at -1, so the first name is
    // "SO0".
    Object o = registeredROFiles.get(elem);
    if (o == null) {
      roFileCounter++;
      String fileName = new String("SO" + roFileCounter);
      registeredROFiles.put(elem, fileName);
      return fileName;
    }
    return (String)o;
  }

  /**
   * Returns a new unique OID.
   */
  public static int getUniqueOID() {
    // This counter is shared with getUniqueOID(Object) and starts at -5, so the first OID is -6
    // and no two OIDs repeat within one run.
    return --uniqOID;
  }

  /**
   * Returns a correspondent OID for the given SciElement or creates a new OID in decreasing order.
   * To prevent duplicates, elements are regestering.
   */
  public static int getUniqueOID(Object elem) {
    Object o = registeredElements.get(elem);
    if (o == null) {
      uniqOID--;
      registeredElements.put(elem, new Integer(uniqOID));
      return uniqOID;
    }
    return ((Integer)o).intValue();
  }

  /**
   * Returns an unique ID for declaring TFiles.
   */
  public static String getUniqueTFileName() {
    // Post-increment yields "N0", "N1" and so on.
    return new String("N" + (tfileCounter++));
  }

  /**
   * Initialises internal data.
   */
  public static boolean init() {
    // Counters and registries are reset before the project check, so even a failed init clears the
    // previous export's state.
    tfileCounter = 0;
    roFileCounter = -1;
    registeredROFiles = new Hashtable();
    registeredElements = new Hashtable();
    uniqOID = -5;

    IdeProject activeProject = IdeProjectManagerAccess.getProjectManager().getActiveProject();
    if (activeProject == null) {
      BoleroExport.printInformationMessage(3, "There is no open project");
      return false;
    }

    // Clearing the flag makes every export prompt for the project name again.
    projectNameLoaded = false;
    getProjectName();
    // Export can't proceed without a project name.
    if (ExportUtil.projectName == null || ExportUtil.projectName.length() < 1) {
      return false;
    }

    return true;
  }

}
