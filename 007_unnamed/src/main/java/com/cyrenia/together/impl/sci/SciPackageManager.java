package com.cyrenia.together.impl.sci;

import com.cyrenia.openapi.sci.SciPackage;
import com.cyrenia.openapi.sci.enum_.SciPackageEnumeration;
import com.cyrenia.openapi.util.Key;
import com.cyrenia.together.service.io.VirtualFile;
import com.cyrenia.together.service.project.ProjectRoot;

import unnamed.Descriptor;

/**
 * Abstract service that maps packages to their backing VirtualFiles and project roots. The one
 * instance is held in a static field. getInstance returns null until setInstance has been called,
 * and every package operation above reaches it through getInstance.
 */
public abstract class SciPackageManager
{
  public static final Object QUALIFIED_NAME_PREFIX_KEY = new Key("SciPackageManager.QUALIFIED_NAME_PREFIX_KEY");

  /**
   * Replaced by each setInstance call without any check.
   */
  public static SciPackageManager myInstance;

  public abstract boolean canDelete(VirtualFile vf);

  public abstract boolean canPasteFiles(SciPackage sciPackage, java.util.Enumeration files);

  public abstract void clearAll();

  /**
   * Callers cast each element to VirtualFile: a package's directories, or its single file.
   */
  public abstract java.util.Enumeration files(SciPackage sciPackage);

  public abstract SciPackage findCachedPackage(VirtualFile file);

  public abstract SciPackage findCachedPackage(String modelPart, String qualifiedName);

  public abstract SciPackage findPackage(VirtualFile file);

  public abstract SciPackage findPackage(String modelPart, String qualifiedName);

  /**
   * Takes a file-type descriptor like hasWritableFile; callers here pass either a null descriptor
   * or one that InstanceHolder.findFileEntry looked up by name.
   */
  public abstract VirtualFile findWritableFile(SciPackage sciPackage, Descriptor fileType);

  public static SciPackageManager getInstance()
  {
    return myInstance;
  }

  public abstract String getModelPart(SciPackage sciPackage);

  public abstract String getModelPart(VirtualFile file);

  public abstract String getModelPart(ProjectRoot root);

  public abstract SciPackage getParentPackage(SciPackage sciPackage);

  /**
   * canSetName treats a null result as a file outside the project or under a skipped root.
   */
  public abstract String getQualifiedPackageName(VirtualFile file);

  /**
   * DirectoryFileMapper treats null as "no root" and then returns no file.
   */
  public abstract ProjectRoot getRootForDir(VirtualFile file);

  /**
   * A null fileType is used by isReadOnly to mean any file type.
   */
  public abstract boolean hasWritableFile(SciPackage sciPackage, Descriptor fileType);

  public abstract java.util.Enumeration pasteFiles(SciPackage sciPackage, java.util.Enumeration files);

  /**
   * Called from release when a file-backed package is dropped.
   */
  public abstract void removeFile(VirtualFile file);

  public abstract SciPackageEnumeration rootPackages(String modelPart);

  public static void setInstance(SciPackageManager newInstance)
  {
    myInstance = newInstance;
  }

  public abstract java.util.Enumeration writableFileTypes(SciPackage sciPackage);
}
