/*
 * A package backed by exactly one model file. It has no subpackages and reports the type "file".
 * Its name, classes, paste checks, name checks and deleted state all come from the wrapped file.
 * Copying builds a design-model copy in a new in-memory file and returns the package the manager
 * finds for it.
 */
package com.cyrenia.together.impl.sci;

import com.cyrenia.openapi.sci.SciFile;
import com.cyrenia.openapi.sci.SciObject;
import com.cyrenia.openapi.sci.SciPackage;
import com.cyrenia.openapi.sci.enum_.SciClassEnumeration;
import com.cyrenia.openapi.sci.enum_.SciFileEnumeration;
import com.cyrenia.openapi.sci.enum_.SciPackageEnumeration;
import com.cyrenia.together.impl.sci.enum_.SciFileEnumerationAdapter;
import com.cyrenia.together.impl.sci.enum_.SciPackageEnumerationAdapter;
import com.cyrenia.together.service.io.VirtualFile;
import com.cyrenia.together.service.sci.SciFileEx;

import unnamed.AskFile;
import unnamed.SourceFileSymbol;

public final class SciPackageFileImpl
extends SciPackageCommonImpl
implements SciPackageFileBase
{
  /**
   * The wrapped file. Most of the package's behaviour comes from this field.
   */
  public SciFileBase mySciFile;

  public SciPackageFileImpl(SciFile f)
  {
    // The argument must be a SciFileBase; any other SciFile throws ClassCastException.
    mySciFile = (SciFileBase)f;
  }

  public SciPackageEnumeration allSubpackages()
  {
    return SciPackageEnumerationAdapter.getEmpty();
  }

  public boolean canPaste(SciObject o, SciObject oobj1, boolean flag)
  {
    return mySciFile.canPaste(o, oobj1, flag);
  }

  /**
   * Overrides the shared checks entirely, so none of the directory-collision or character rules
   * apply here.
   */
  public boolean canSetName(String newName)
  {
    return mySciFile.canSetName(newName);
  }

  public SciClassEnumeration classes()
  {
    return mySciFile.classes();
  }

  /**
   * Loads the design symbol of the backing file, copies it into a new in-memory file named after
   * this package, and returns whatever package the manager finds for that file.
   */
  public SciObject copy()
  {
    SourceFileSymbol fileSymbol = SciModelBase.getInstance().getFile("design", mySciFile.getVirtualFile());
    MyVirtualFile virtualFile = new MyVirtualFile(getName());
    SciModelBase.getInstance().createCopy(fileSymbol, virtualFile);
    return SciPackageManager.getInstance().findPackage(virtualFile);
  }

  public SciPackage copy(String s)
  {
    return (SciPackage)copy();
  }

  public SciPackageEnumeration fileSubpackages()
  {
    return SciPackageEnumerationAdapter.getEmpty();
  }

  public SciFileEnumeration files()
  {
    return SciFileEnumerationAdapter.getSingle(mySciFile);
  }

  public final String getName()
  {
    return mySciFile.getName();
  }

  public SciFileBase getSciFile()
  {
    return mySciFile;
  }

  public final String getType()
  {
    // This value sends release down its single-file branch.
    return "file";
  }

  public VirtualFile getVirtualFile()
  {
    return mySciFile.getVirtualFile();
  }

  public boolean isDeleted()
  {
    return ((SciFileEx)mySciFile).isDeleted();
  }

  public SciPackageEnumeration oldFileSubpackages()
  {
    return SciPackageEnumerationAdapter.getEmpty();
  }

  public SciObject paste(SciObject object, SciObject oobj1, boolean flag)
  {
    return mySciFile.paste(object, oobj1, flag);
  }

  /**
   * Acts only for a non-physical package that has no package statement or whose statement names an
   * existing design package.
   * It then sets the statement to an id built from the file and marks the file modified. The
   * argument values are not used.
   */
  public void processNameChange(String str, String str1)
  {
    AskFile askFile = (AskFile)mySciFile.getAskFile();
    String packageName = askFile.getPackageName();
    // A physical package returns at once.
    if (Util.isPhysical(this) || packageName != null && !(SciModelBase.getInstance().existsDesignPackageStatement(packageName)))
      return;
    String id = Util.createId(mySciFile.getVirtualFile());
    ((AskFile)mySciFile.getAskFile()).setPackageName(id);
    ((SciObjectBase)mySciFile).markModified();
  }

  public SciPackageEnumeration subpackages()
  {
    return SciPackageEnumerationAdapter.getEmpty();
  }
}
