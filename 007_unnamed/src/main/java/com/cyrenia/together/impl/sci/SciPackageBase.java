/*
 * Abstract package type layered on SciObjectBase. It keeps the inherited user properties, cut and
 * read-only handling, and leaves naming, contents enumeration, paste, timestamps and file types to
 * subclasses. Because copy, delete(boolean), replace and the containing file are not implemented
 * here either, a concrete package must supply them before the inherited cut and isReadOnly can
 * work.
 */
package com.cyrenia.together.impl.sci;

import com.cyrenia.openapi.sci.SciObject;
import com.cyrenia.openapi.sci.SciPackage;
import com.cyrenia.openapi.sci.enum_.SciClassEnumeration;
import com.cyrenia.openapi.sci.enum_.SciFileEnumeration;
import com.cyrenia.openapi.sci.enum_.SciObjectEnumeration;
import com.cyrenia.openapi.sci.enum_.SciPackageEnumeration;
import com.cyrenia.together.service.sci.SciPackageEx;

import java.util.Enumeration;

/** Base implementation of SciPackage */
public abstract class SciPackageBase extends SciObjectBase implements SciPackageEx {

  public abstract SciPackageEnumeration allSubpackages();

  public abstract boolean canChangeName();

  /**
   * The forced flag is passed through to the subclass; paste and canPaste share the same clip and
   * modelObject arguments.
   */
  public abstract boolean canPaste(SciObject clip, SciObject modelObject, boolean forced);

  public abstract boolean canSetName(String newName);

  public abstract SciClassEnumeration classes();

  public abstract SciPackageEnumeration fileSubpackages();

  public abstract SciFileEnumeration files();

  public abstract String getModelPart();

  public abstract String getName();

  public abstract SciPackage getParentPackage();

  public abstract String getQualifiedName();

  public abstract long getTimeStamp();

  public abstract String getType();

  public abstract String getUniqueName();

  public abstract boolean hasWritableFileType(String type);

  /**
   * The inherited getLanguage and isReadOnly detect a detached object from a null containing file,
   * not from isDeleted.
   */
  public abstract boolean isDeleted();

  public abstract SciObjectEnumeration objects();

  public abstract SciPackageEnumeration oldFileSubpackages();

  public abstract SciObject paste(SciObject clip, SciObject modelObject, boolean forced);

  public abstract void processNameChange(String oldName, String newName);

  public abstract void setName(String newName);

  public abstract SciPackageEnumeration subpackages();

  public abstract Enumeration virtualFiles();

  public abstract Enumeration writableFileTypes();
}
