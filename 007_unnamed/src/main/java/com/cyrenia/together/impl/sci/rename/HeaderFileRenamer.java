/*
 * Updates include entries after a header file is renamed or deleted. For each include entry of a
 * source-file model that matches the old file, a writable file has its include path set to the new
 * file's name. When mySciFile is null the entry is instead passed to addFile, and the file model
 * is then marked modified. hasTextualRename is false, so FileRenameProcessor always takes the
 * model path with this renamer.
 */
package com.cyrenia.together.impl.sci.rename;

import com.cyrenia.together.impl.sci.Diagnostic;
import com.cyrenia.together.impl.sci.Factory;
import com.cyrenia.together.impl.sci.SciFileBase;
import com.cyrenia.together.impl.sci.Util;
import com.cyrenia.together.service.io.VirtualFile;
import com.cyrenia.together.service.io.VirtualFileAccess;

import java.util.Enumeration;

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

public class HeaderFileRenamer implements Renamer {
  public SciFileBase              mySciFile;
  public String                   myOldURL;
  public DeleteReferencePolicy    myDeleteReferencePolicy;
  public BytePatternSearcher      myOldNameSearcher;
  public String                   myOldShortName;

  /**
   * The old URL must resolve to a VirtualFile, because its short name is taken at once. That short
   * name is what the quick string or byte pre-check looks for.
   */
  public HeaderFileRenamer(SciFileBase      sciFile,
                           RenameData    renameData,
                           DeleteReferencePolicy    deleteReferencePolicy){
    mySciFile               = sciFile;
    myOldURL                = renameData.getStoredName();
    myDeleteReferencePolicy = deleteReferencePolicy;

    VirtualFile  oldFile  = VirtualFileAccess.getVirtualFile(myOldURL);
    myOldShortName        = oldFile.getShortName();
    myOldNameSearcher     = new BytePatternSearcher(RenameUtil.convertStringToBytes(myOldShortName));
  }

  public boolean doRename(SourceSymbol element) {
    // The cast to CppSourceFile below assumes an IdlNode is also one; otherwise it would throw.
    if(!(element instanceof CppSourceFile) && !(element instanceof IdlNode))
      return false;

    Flag             hasChanging     = new Flag(false);

    if(Diagnostic.DEBUG){
      Diagnostic.out("HeaderFileRenamer.doRename() "+element+"/"+myOldURL);
    }

    VirtualFile  oldFile  = VirtualFileAccess.getVirtualFile(myOldURL);

    FileRegistry              holder = InstanceHolder.getInstance();

    // The language support is looked up by the element's short name and cast to CppLanguage. Its
    // matchesInclude decides whether an include entry refers to the old file.
    CppLanguage          support = (CppLanguage)holder.getLanguageByName(element.getShortName2());

    CppSourceFile projectModel = (CppSourceFile)element;
    for(Enumeration nameEnumeration = projectModel.getPackages();
        nameEnumeration.hasMoreElements();) {
      IncludeEntry  includeEntry = (IncludeEntry)nameEnumeration.nextElement();
      // Every include entry of the file is compared against the old file, so several entries can
      // be changed in one call.
      if(support.matchesInclude(includeEntry,oldFile)) {
        SourceFileSymbol  fileSymbol = (SourceFileSymbol)element;
        // Read-only files are left unchanged but still count as having a reference, which
        // FileRenameProcessor turns into a warning.
        if(fileSymbol.getFile2().isWritable()) {
          if(mySciFile != null) {
            //file renaming take place
            VirtualFile    newVirtualFile  = mySciFile.getVirtualFile();
            // getNameOf gives the include name this file should use for the renamed file.
            String         includeName     = projectModel.getNameOf(newVirtualFile);

            includeEntry.setPath(includeName);
          }else {
            //file deletion takes place
            projectModel.addFile(includeEntry);
          }
          Util.markModifiedRecursively(Factory.createFile(projectModel));
        }

        // Reached for every matching entry, whether or not the file could be changed.
        hasChanging.value = true;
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
   * The pre-check matches only the old short name, so it lets through any file that mentions that
   * name. doRename then does the precise check.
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
