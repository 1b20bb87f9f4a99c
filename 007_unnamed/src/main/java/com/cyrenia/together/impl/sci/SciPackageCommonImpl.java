/*
 * Shared behaviour of model packages. It answers location questions through the SciPackageManager
 * singleton and records changes in the SciModelBase singleton. Renaming runs canSetName, then a
 * rename-manager snapshot, a forced parse of the Java files, a rename of each backing file,
 * markModified, processNameChange and finally renameReferences. An IOException during renaming
 * undoes the file renames. Deletion runs canDelete, optionally clears references, then calls
 * release, which drops the model caches and records deleted classes and packages, and then deletes
 * the backing files.
 */
package com.cyrenia.together.impl.sci;

import COM.objectspace.jgl.Array;

import com.cyrenia.openapi.sci.SciClass;
import com.cyrenia.openapi.sci.SciContainer;
import com.cyrenia.openapi.sci.SciFile;
import com.cyrenia.openapi.sci.SciObject;
import com.cyrenia.openapi.sci.SciPackage;
import com.cyrenia.openapi.sci.SciScope;
import com.cyrenia.openapi.sci.SciTextPositions;
import com.cyrenia.openapi.sci.enum_.SciClassEnumeration;
import com.cyrenia.openapi.sci.enum_.SciFileEnumeration;
import com.cyrenia.openapi.sci.enum_.SciObjectEnumeration;
import com.cyrenia.openapi.sci.enum_.SciPackageEnumeration;
import com.cyrenia.openapi.util.enum_.SequenceEnumeration;
import com.cyrenia.together.impl.sci.enum_.SciObjectEnumerationAdapter;
import com.cyrenia.together.service.io.VirtualFile;
import com.cyrenia.together.service.project.ProjectAccess;
import com.cyrenia.together.service.project.ProjectRoot;

import java.io.IOException;

import unnamed.InstanceHolder;

public abstract class SciPackageCommonImpl
extends SciPackageBase
{
  /**
   * Set only by markModified from Util.nextTimeStamp, and read by getTimeStamp.
   */
  public long myTimeStamp;

  /**
   * Records a class and, depth first, all of its inner classes as deleted in the model.
   */
  private static void addDeleted(SciClass sciClass)
  {
    SciModelBase.getInstance().addDeletedClass(sciClass);
    for (SciClassEnumeration e = sciClass.innerClasses(); e.hasMoreElements();)
      addDeleted(e.nextSciClass());
  }

  /**
   * A non-physical package may always be renamed. A physical root package (one with no parent) may
   * not. Otherwise each backing file must be writable and lie in a project root whose access is
   * "writable" or "skip". A physical package with no files passes.
   */
  public boolean canChangeName()
  {
    if (Util.isPhysical(this))
      if (getParentPackage() == null)
        return false;
      else
        for (java.util.Enumeration e = SciPackageManager.getInstance().files(this); e.hasMoreElements();)
        {
          VirtualFile file = (VirtualFile)e.nextElement();
          if (!file.isWritable())
            return false;
          ProjectRoot root = ProjectAccess.getProject().findRoot(file);
          if (root == null)
            return false;
          String access = root.getAccess();
          if ("writable".equals(access) || "skip".equals(access))
          {
          }
          else
          {
            return false;
          }
        }
    return true;
  }

  /**
   * Root packages cannot be deleted. For any other package, every backing file must pass the
   * manager's canDelete; with no files the result is true.
   */
  public final boolean canDelete()
  {
    if (getParentPackage() == null)
      return false;
    for (java.util.Enumeration e = SciPackageManager.getInstance().files(this); e.hasMoreElements();)
    {
      VirtualFile file = (VirtualFile)e.nextElement();
      if (!SciPackageManager.getInstance().canDelete(file))
        return false;
    }
    return true;
  }

  public boolean canReplace(SciObject sciObject)
  {
    if (isReadOnly())
      return false;
    if (!(sciObject instanceof SciPackage))
      return false;
    // getParentPackage is cast to SciContainer, so the parent decides whether the object may be
    // pasted.
    return ((SciContainer)getParentPackage()).canPaste(sciObject, null, false);
  }

  /**
   * The new name is checked in this order: null, unchanged name (accepted at once), canChangeName,
   * collision in the parent's directories, and forbidden characters. Only the collision and
   * character checks set an IDE message.
   */
  public boolean canSetName(String s)
  {
    if (s == null)
      return false;
    if (s.equals(getName()))
      return true;
    if (!canChangeName())
      return false;
    if (Util.isPhysical(this))
    {
      SciPackage parentPackage = getParentPackage();
      boolean found = false;
      // Each directory of the parent package is probed for a child with the new name. If the
      // parent has no directories at all, found stays false and the name is refused.
      for (java.util.Enumeration e = SciPackageManager.getInstance().files(parentPackage); e.hasMoreElements();)
      {
        found = true;
        VirtualFile file = ((VirtualFile)e.nextElement()).getChild(s);
        if (file.exists())
        {
          StringBuffer message = new StringBuffer(256);
          message.append("Cannot rename \"").append(getQualifiedName()).append("\". ");
          // The child exists but not physically and is not writable, so it cannot be created on
          // disk.
          if (!file.existsPhysical() && !file.isWritable())
          {
            message.append(file.getURL()).append(" cannot be created.");
            Util.setIdeMessage(message.toString());
            return false;
          }
          String qualifiedName = SciPackageManager.getInstance().getQualifiedPackageName(file);
          // A null qualified name is reported as a file outside the project or under a skipped
          // root.
          if (qualifiedName == null)
            message.append(file.getURL()).append(" is not part of the project or skipped.");
          else  message.append("\"").append(qualifiedName).append("\" already exists in project.");
          Util.setIdeMessage(message.toString());
          return false;
        }
      }
      if (!found)
        return false;
    }
    // The characters '/', '\', '*' and '?' are refused; for example, "a/b" gives the message
    // Incorrect package name "a/b" - package name could not contain '/'.
    if (s.indexOf('/') >= 0)
    {
      Util.setIdeMessage(new StringBuffer("Incorrect package name \"").append(s).append("\" - package name could not contain '/'").toString());
      return false;
    }
    if (s.indexOf('\\') >= 0)
    {
      Util.setIdeMessage(new StringBuffer("Incorrect package name \"").append(s).append("\" - package name could not contain '\\'").toString());
      return false;
    }
    if (s.indexOf('*') >= 0)
    {
      Util.setIdeMessage(new StringBuffer("Incorrect package name \"").append(s).append("\" - package name could not contain '*'").toString());
      return false;
    }
    if (s.indexOf('?') >= 0)
    {
      Util.setIdeMessage(new StringBuffer("Incorrect package name \"").append(s).append("\" - package name could not contain '?'").toString());
      return false;
    }
    return true;
  }

  /**
   * If deleteReferences is set, references to this package and its subpackages are cleared first.
   * Model caches are released before the files are deleted. The first IOException ends the file
   * loop and is traced, leaving the later files in place.
   */
  public void delete(boolean deleteReferences)
  {
    if (!canDelete())
    {
      Diagnostic.trace("can not delete!");
      return;
    }
    if (deleteReferences)
      deleteReferencesToRecursevely(this);
    release(this);
    try
    {
      for (java.util.Enumeration e = SciPackageManager.getInstance().files(this); e.hasMoreElements();)
        ((VirtualFile)e.nextElement()).delete(SciModelBase.getInstance());
    }
    catch (IOException error)
    {
      Diagnostic.trace(error);
    }
  }

  /**
   * Calls renameReferences with a null target for this package, then recurses into each package
   * from allSubpackages.
   */
  private static void deleteReferencesToRecursevely(SciPackageBase sciPackageBase)
  {
    Object state = SciModelBase.getInstance().getRenameManager().prepareToRename(sciPackageBase);
    SciModelBase.getInstance().getRenameManager().renameReferences(null, state);
    for (SciPackageEnumeration subpackages = sciPackageBase.allSubpackages(); subpackages.hasMoreElements();)
      deleteReferencesToRecursevely((SciPackageBase)subpackages.nextSciPackage());
  }

  /**
   * Packages have no containing file here. getContainingScope, getLanguage, getPositions, getText
   * and getUniqueName likewise return null.
   */
  public final SciFile getContainingFile()
  {
    return null;
  }

  public SciScope getContainingScope()
  {
    return null;
  }

  public final String getLanguage()
  {
    return null;
  }

  public String getModelPart()
  {
    return SciPackageManager.getInstance().getModelPart(this);
  }

  public final SciPackage getParentPackage()
  {
    return SciPackageManager.getInstance().getParentPackage(this);
  }

  public final SciTextPositions getPositions()
  {
    return null;
  }

  /**
   * Derived from the first backing file only. A package with no files has a null qualified name.
   */
  public final String getQualifiedName()
  {
    java.util.Enumeration sciPackages = SciPackageManager.getInstance().files(this);
    if (!sciPackages.hasMoreElements())
      return null;
    return SciPackageManager.getInstance().getQualifiedPackageName((VirtualFile)sciPackages.nextElement());
  }

  public final String getText()
  {
    return null;
  }

  public long getTimeStamp()
  {
    return myTimeStamp;
  }

  public String getUniqueName()
  {
    return null;
  }

  /**
   * Looks up the file-type descriptor by name through InstanceHolder.findFileEntry.
   */
  public boolean hasWritableFileType(String s)
  {
    return SciPackageManager.getInstance().hasWritableFile(this, InstanceHolder.getInstance().findFileEntry(s));
  }

  public final boolean isReadOnly()
  {
    // A null descriptor asks whether there is a writable file of any type.
    return !SciPackageManager.getInstance().hasWritableFile(this, null);
  }

  /**
   * Queues the package as changed in the model and advances the timestamp.
   */
  public final void markModified()
  {
    SciModelBase.getInstance().addChangedPackage(this);
    myTimeStamp = Util.nextTimeStamp();
  }

  public final SciObjectEnumeration objects()
  {
    // Enumerates the subpackages first, then the files, then the classes.
    return SciObjectEnumerationAdapter.getEnumerationAdapter(new SequenceEnumeration(subpackages(), files(), classes()));
  }

  /**
   * Calls getAskFile on each Java file, recursing through the direct subpackages, so the files are
   * parsed while they still have their old names.
   */
  private static void parseJavaContent(SciPackageBase packageBase)
  {
    for (SciFileEnumeration files = packageBase.files(); files.hasMoreElements();)
    {
      SciFileBase file = (SciFileBase)files.nextSciFile();
      if (file.getLanguage() == "java")
        file.getAskFile();
    }
    for (SciPackageEnumeration subpackages = packageBase.subpackages(); subpackages.hasMoreElements();)
      parseJavaContent((SciPackageBase)subpackages.nextSciPackage());
  }

  /**
   * A "directory" package releases every file from the model cache, then recurses into
   * allSubpackages. Any other package must be a SciPackageFileBase: its classes are marked deleted
   * if a cached design file exists, and its file is removed from the manager and from the design
   * cache. Every visited package is recorded as deleted.
   */
  private static void release(SciPackageBase sciPackageBase)
  {
    new Array();
    if (sciPackageBase.getType() == "directory")
    {
      for (SciFileEnumeration files2 = sciPackageBase.files(); files2.hasMoreElements();)
      {
        SciFileBase file = (SciFileBase)files2.nextSciFile();
        SciModelBase.getInstance().releaseFile(file.getLanguage(), file.getVirtualFile());
      }
      for (SciPackageEnumeration subpackages = sciPackageBase.allSubpackages(); subpackages.hasMoreElements();)
        release((SciPackageBase)subpackages.nextSciPackage());
    }
    else
    {
      VirtualFile file = ((SciPackageFileBase)sciPackageBase).getVirtualFile();
      if (SciModelBase.getInstance().getCachedFile("design", file) != null)
        for (SciClassEnumeration classes = sciPackageBase.classes(); classes.hasMoreElements();)
          addDeleted(classes.nextSciClass());
      SciPackageManager.getInstance().removeFile(file);
      SciModelBase.getInstance().releaseFile("design", file);
    }
    SciModelBase.getInstance().addDeletedPackage(sciPackageBase);
  }

  /**
   * The rename state is taken before the delete, so references can be redirected to the pasted
   * object afterwards. Returns null when canReplace or canDelete refuses.
   */
  public SciObject replace(SciObject sciObject)
  {
    if (!canReplace(sciObject) || !canDelete())
    {
      Diagnostic.trace("can not replace!");
      return null;
    }
    // The parent is read before delete(false) removes this package's files.
    Object state = SciModelBase.getInstance().getRenameManager().prepareToRename(this);
    SciContainer parent = getParentPackage();
    delete(false);
    SciObject pastedObject = parent.paste(sciObject, null, false);
    SciModelBase.getInstance().getRenameManager().renameReferences(pastedObject, state);
    return pastedObject;
  }

  /**
   * Names rejected by canSetName are ignored after a trace. An IOException is traced, files already
   * renamed are given their old name back, and an IDE message is set.
   */
  public final void setName(String newName)
  {
    if (!canSetName(newName))
    {
      Diagnostic.trace("can not setName!");
      return;
    }
    String oldName = getName();
    // Holds each file renamed so far, so that a failure can undo exactly those files.
    java.util.Vector renamed = new java.util.Vector();
    try
    {
      if (oldName.equals(newName))
        return;
      Object state = SciModelBase.getInstance().getRenameManager().prepareToRename(this);
      String oldQualifiedName = getQualifiedName();
      // The parse must run before setShortName moves any file.
      parseJavaContent(this);
      java.util.Enumeration e = SciPackageManager.getInstance().files(this);
      while (e.hasMoreElements())
      {
        VirtualFile file = (VirtualFile)e.nextElement();
        file.setShortName(newName, SciModelBase.getInstance());
        renamed.addElement(file);
      }
      markModified();
      // processNameChange receives the old and new qualified names, and only physical packages
      // call it.
      if (Util.isPhysical(this))
             processNameChange(oldQualifiedName, getQualifiedName());
      SciModelBase.getInstance().getRenameManager().renameReferences(this, state);
    }
    catch (IOException error)
    {
      Diagnostic.trace(error);
      // Undoes the renames in reverse order. A failed undo is traced and the loop goes on with the
      // remaining files.
      for (int i = renamed.size() - 1; i >= 0; i--)
      {
        try
        {
          ((VirtualFile)renamed.elementAt(i)).setShortName(oldName, SciModelBase.getInstance());
        }
        catch (IOException undoError)
        {
          Diagnostic.trace(undoError);
        }
      }
      Util.setIdeMessage(new StringBuffer("Cannot rename \"").append(getQualifiedName()).append("\".").toString());
    }
  }

  public String toString()
  {
    return new StringBuffer("SciPackage: ").append(getQualifiedName()).toString();
  }

  public java.util.Enumeration virtualFiles()
  {
    return SciPackageManager.getInstance().files(this);
  }

  public java.util.Enumeration writableFileTypes()
  {
    return SciPackageManager.getInstance().writableFileTypes(this);
  }
}
