/*
 * Updates include entries after a package is renamed or deleted. For each include whose text
 * contains the old package's last segment, the header it names is looked up in the old package's
 * directory under each writable project root. A match in a writable file is pointed at the same
 * header in the new package's directory, or on deletion is passed to addFile, and the file model
 * is marked modified. The new directory comes from climbing from the matching root to a root whose
 * package prefix covers the new name. hasTextualRename is false, so only the model path is used.
 */
package com.cyrenia.together.impl.sci.rename;

import com.cyrenia.together.impl.sci.Factory;
import com.cyrenia.together.impl.sci.SciPackageBase;
import com.cyrenia.together.impl.sci.Util;
import com.cyrenia.together.service.io.VirtualFile;
import com.cyrenia.together.service.project.ProjectAccess;
import com.cyrenia.together.service.project.ProjectRoot;

import java.util.Enumeration;
import java.util.StringTokenizer;

import unnamed.CppLanguage;
import unnamed.SourceSymbol;
import unnamed.ClassSymbol;
import unnamed.SourceFileSymbol;
import unnamed.IdlNode;
import unnamed.IncludeEntry;
import unnamed.FileRegistry;
import unnamed.InstanceHolder;
import unnamed.LanguageSupport;
import unnamed.CppSourceFile;

/**
* Class changes all includes which references elements from class package
* Class includes some simplifications which investigates path of include file
* it uses the knowledge that it matches to class being renamed in model wide scope
* where the field mySciPackage is null id deletion is performed
*/
public class HeaderPackageRenamer implements Renamer {
  /**
   * Null when the package is being deleted.
   */
  public SciPackageBase              mySciPackage;
  public String                     myOldPackageName;
  public DeleteReferencePolicy             myDeleteReferencePolicy;
  public BytePatternSearcher        myOldNameSearcher;
  public String                     myOldShortName;

  public HeaderPackageRenamer(SciPackageBase      sciPackage,
                           RenameData        renameData,
                           DeleteReferencePolicy    deleteReferencePolicy){
    mySciPackage            = sciPackage;
    myOldPackageName        = renameData.getStoredName();
    myDeleteReferencePolicy = deleteReferencePolicy;
    // The last segment is used for the pre-check and as a filter, so "a.b.util" gives "util", and
    // "util" with no dot stays "util".
    int index               = myOldPackageName.lastIndexOf('.');
    if(index >= 0)
      myOldShortName  = myOldPackageName.substring(index+1);
    else
      myOldShortName  = myOldPackageName;

    myOldNameSearcher     = new BytePatternSearcher(RenameUtil.convertStringToBytes(myOldShortName));
  }

  public boolean doRename(SourceSymbol element) {
    if(!(element instanceof CppSourceFile) && !(element instanceof IdlNode))
      return false;

    Flag             hasChanging     = new Flag(false);

    FileRegistry              holder = InstanceHolder.getInstance();

    CppLanguage          support = (CppLanguage)holder.getLanguageByName(element.getShortName2());

    CppSourceFile projectModel = (CppSourceFile)element;
    includes:
    for(Enumeration e1 = projectModel.getPackages();
        e1.hasMoreElements();) {
      IncludeEntry              includeEntry = (IncludeEntry)e1.nextElement();
      String                    text = includeEntry.getPath();
      // A cheap filter: include paths that do not contain the old last segment are skipped.
      if(text.indexOf(myOldShortName) < 0)
        continue;
      //enormously simple seacher
      int pos = Math.max(text.lastIndexOf('/'),text.lastIndexOf('\\'));
      // Only includes that have a directory part are considered. For "a/util/x.h" with its closing
      // quote, the file name becomes x.h once the quote is stripped below.
      if(pos < 0)
        continue;
      String shortName       = text.substring(pos+1);
      //strip closing quote or angle bracket of the include
      if(shortName.endsWith("\"") || shortName.endsWith(">"))
        shortName = shortName.substring(0,shortName.length()-1);

      for(Enumeration e2 = ProjectAccess.getProject().roots();
          e2.hasMoreElements();) {
        ProjectRoot                       srcRoot     = (ProjectRoot)e2.nextElement();
        // Only roots whose access is "writable" are searched.
        if(!"writable".equals(srcRoot.getAccess()))
          continue;
        String                         srcRootPrefix = srcRoot.getPackagePrefix();

        String oldNewName   = myOldPackageName;

        // The root's package prefix is stripped from the package name, e.g. prefix "a" and "a.b"
        // give "b"; "ab" is not under prefix "a".
        if(srcRootPrefix != null && srcRootPrefix.length() > 0 && ! (oldNewName + ".").startsWith(srcRootPrefix + "."))
          continue;

        VirtualFile         oldVirtualFile  = srcRoot.getVirtualFile();
        String              oldPackageName;
        // With prefix "a" and package "a.b.c", stripping the prefix leaves ".b.c" and removing the
        // leading dot leaves "b.c". With an empty prefix the whole name is kept.
        if(srcRootPrefix != null)
          oldPackageName          = oldNewName.substring(srcRootPrefix.length());
        else
          oldPackageName          = oldNewName;
        if(oldPackageName.startsWith("."))
          oldPackageName          = oldPackageName.substring(1);

        StringTokenizer tokenizer = new StringTokenizer(oldPackageName,".");
        while (tokenizer.hasMoreTokens()) {
          // Each segment becomes a child directory of the root, with any "*" in a segment turned
          // into "." in the directory name.
          oldVirtualFile = oldVirtualFile.getChild(tokenizer.nextToken().replace('*','.'));
        }
        oldVirtualFile                  = oldVirtualFile.getChild(shortName);

        // The include counts only if it matches the header found in the old package's directory
        // under this root.
        if(!support.matchesInclude(includeEntry,oldVirtualFile))
          continue;

        SourceFileSymbol  fileSymbol = (SourceFileSymbol)element;
        if(fileSymbol.getFile2().isWritable()) {
          if(mySciPackage != null) {
            //package renaming take place
            String          newPackageName     = mySciPackage.getQualifiedName();
            String                     dstRootPrefix;

            ProjectRoot                dstRoot     = srcRoot;
            // The loop climbs from the root where the old header was found to the root that holds
            // the parent of the current root's directory. It stops when the prefix is null, empty,
            // or a dot-boundary prefix of the new name. For example, from prefix "a.b" with new
            // name "a.x.y", it climbs to a root with prefix "a". If no root is found, the whole
            // include is skipped without counting as a change.
            for(dstRootPrefix = srcRootPrefix;
              dstRootPrefix != null && dstRootPrefix.length() > 0 && ! (newPackageName + ".").startsWith(dstRootPrefix + ".");
              dstRootPrefix = dstRoot.getPackagePrefix()) {
              dstRoot   = ProjectAccess.getProject().findRoot(dstRoot.getVirtualFile().getParent());
              if(dstRoot == null)
                continue includes;
            }

            // The new header path is built from the destination root in the same way the old path
            // was built from the source root.
            VirtualFile         newVirtualFile  = dstRoot.getVirtualFile();
            String              newPackagePrefix;
            if(dstRootPrefix != null)
              newPackagePrefix          = newPackageName.substring(dstRootPrefix.length());
            else
              newPackagePrefix          = newPackageName;
            if(newPackagePrefix.startsWith("."))
              newPackagePrefix          = newPackagePrefix.substring(1);

            tokenizer = new StringTokenizer(newPackagePrefix,".");
            while (tokenizer.hasMoreTokens())
            {
              newVirtualFile = newVirtualFile.getChild(tokenizer.nextToken().replace('*','.'));
            }
            newVirtualFile          = newVirtualFile.getChild(shortName);

            // getNameOf gives the include name this file should use for the header in its new
            // location.
            String       includeName     = projectModel.getNameOf(newVirtualFile);
            includeEntry.setPath(includeName);
          }else {
            //package  deletion takes place
            projectModel.addFile(includeEntry);
          }
          Util.markModifiedRecursively(Factory.createFile(projectModel));
        }

        // Read-only files count too, so a warning can follow. One matching root is enough, so the
        // root loop stops and each include is handled at most once.
        hasChanging.value = true;
        break;
      }
    }

    return hasChanging.value;
  }

  public void finishRename() {
  }

  public boolean hasTextualRename(){
    return false;
  }

  /**
   * The pre-check looks only for the old last segment, so it can accept files that doRename then
   * leaves unchanged.
   */
  public boolean needToRename(String stringContent) {
    return stringContent.indexOf(myOldShortName) >= 0;
  }

  public boolean needToRename(byte[] content) {
    return myOldNameSearcher.scan(content);
  }

  public String doTextualRename(String content){
    return null;
  }
}
