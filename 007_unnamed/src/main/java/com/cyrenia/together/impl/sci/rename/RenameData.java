/*
 * Records what a rename concerns so it can be found again later: a kind, the name stored for that
 * kind, the processor that runs it and, for C++ classes, the containing file. create picks the
 * kind from the object's type. existsObject looks the stored name up in the model. equals compares
 * kind, name and processor, plus the file for C++ classes.
 */
package com.cyrenia.together.impl.sci.rename;

import com.cyrenia.openapi.sci.SciClass;
import com.cyrenia.openapi.sci.SciElement;
import com.cyrenia.openapi.sci.SciFile;
import com.cyrenia.openapi.sci.SciObject;
import com.cyrenia.openapi.sci.SciPackage;
import com.cyrenia.together.impl.sci.SciModelBase;
import com.cyrenia.together.impl.sci.SciPackageBase;
import com.cyrenia.together.impl.sci.SciPackageFileBase;
import com.cyrenia.together.impl.sci.Util;

import unnamed.AskFile;

/**
 * Data that is used to manage renaming process
 */
public class RenameData {
  /**
   * The kinds of rename record; create picks one, and existsObject and toString switch on it.
   */
  public static final int ELEMENT = 1;
  public static final int FILE = 2;
  public static final int DIRECTORY_PACKAGE = 3;
  public static final int FILE_PACKAGE = 4;

  public RenameProcessor myRenameProcessor;
  public int myType;
  public String myStoredName; // unique name for ELEMENT and qualified name for FILE
  /**
   * Qualified name of the file holding a C++ class; null in every other record, and compared by
   * equals only for C++ classes.
   */
  public String myFileURL;


  private RenameData(RenameProcessor renameProcessor, int type, String storedName) {
    myRenameProcessor = renameProcessor;
    myType = type;
    myStoredName = storedName;
  }

  private RenameData(RenameProcessor renameProcessor, int type, String storedName, String fileURL) {
    this(renameProcessor, type, storedName);
    myFileURL = fileURL;
  }

  /**
   * Elements are stored by unique name; files and directory packages by qualified name;
   * design-file packages by their package statement. Returns null for a design-file package
   * without a package statement and for any other object type.
   */
  public static RenameData create(SciObject sciObject, RenameProcessor renameProcessor) {
    if (sciObject instanceof SciElement) {
      // A C++ class also keeps its containing file, so equals can tell same-named classes in
      // different files apart.
      if (sciObject.getLanguage() == "cpp" && (sciObject instanceof SciClass)) {
        return new RenameData(renameProcessor, ELEMENT, ((SciElement) sciObject).getUniqueName(),
            ((SciClass) sciObject).getContainingFile().getQualifiedName());
      }
      else {
        return new RenameData(renameProcessor, ELEMENT, ((SciElement) sciObject).getUniqueName());
      }
    } else if (sciObject instanceof SciFile) {
      return new RenameData(renameProcessor, FILE, ((SciFile)sciObject).getQualifiedName());
    } else if (sciObject instanceof SciPackage) {
      SciPackageBase sciPack = (SciPackageBase)sciObject;
      if (sciPack.getType() == "directory")
        return new RenameData(renameProcessor, DIRECTORY_PACKAGE, ((SciPackageBase)sciObject).getQualifiedName());
      else {
        // package declared in a design file; one without a package statement is named by nothing
        AskFile askFile = (AskFile)
            SciModelBase.getInstance().getFile("design", ((SciPackageFileBase)sciPack).getVirtualFile());
        if (askFile.getPackageName() == null)
          return null;
        return new RenameData(renameProcessor, FILE_PACKAGE, askFile.getPackageName());
      }
    }

    return null;
  }

  public boolean equals(Object obj) {
    if (obj instanceof RenameData) {
      RenameData renameData = (RenameData)obj;
      // Kind, stored name and processor must all match, and two nulls count as equal.
      if (myType == renameData.myType &&
          ((myStoredName != null && myStoredName.equals(renameData.myStoredName)) || (myStoredName == null && renameData.myStoredName == null)) &&
          ((myRenameProcessor != null && myRenameProcessor.equals(renameData.myRenameProcessor)) || (myRenameProcessor == null && renameData.myRenameProcessor == null))) {
        // Language and element type are read from the stored unique name; for a C++ class the file
        // names must match too.
        String language = Util.getLanguageFromUniqueName(myStoredName);
        String elementType = Util.getElementTypeFromUniqueName(myStoredName);
        if ("cpp".equals(language) && "Class".equals(elementType)) {
          if ((myFileURL == null && renameData.myFileURL != null) ||
              (myFileURL != null && !myFileURL.equals(renameData.myFileURL)))
          {
            return false;
          }
        }
        return true;
      }
    }
    return false;
  }
  /**
   * Looks the stored name up by kind. A file package counts as existing while some design file
   * still has that package statement. An unknown kind gives false.
   */
  public boolean existsObject() {
    SciObject object;
    switch (myType) {
      case ELEMENT:
        object = SciModelBase.getInstance().findElement(myStoredName);
        return object != null;
      case FILE:
        object = SciModelBase.getInstance().findFile(myStoredName);
        return object != null;
      case DIRECTORY_PACKAGE:
        SciPackage sciPackage = SciModelBase.getInstance().findPackage(myStoredName);
        return sciPackage != null;
      case FILE_PACKAGE:
        return SciModelBase.getInstance().existsDesignPackageStatement(myStoredName);
    }

    return false;
  }

  public RenameProcessor getRenameProcessor() {
    return myRenameProcessor;
  }

  public String getStoredName() {
    return myStoredName;
  }

  public int getType() {
    return myType;
  }

  /**
   * Hashes only the stored name, which stays consistent with equals because equal records share
   * that name.
   */
  public int hashCode() {
    return myStoredName == null ? 0 : myStoredName.hashCode();
  }

  /**
   * Packages read as "package a.b"; elements and files read as the bare stored name; an unknown
   * kind gives null.
   */
  public String toString() {
    switch (myType) {
      case ELEMENT:
      case FILE:
        return myStoredName;
      case DIRECTORY_PACKAGE:
      case FILE_PACKAGE:
        return "package " + myStoredName;
    }
    return null;
  }
}
