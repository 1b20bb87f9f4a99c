/*
 * Applies one language's renamer to a single file. Files with no known language, no renamer, or no
 * occurrence of the old name are skipped. A file without a cached model is rewritten as text when
 * the renamer supports it. Otherwise the file's symbol model is fetched or loaded and renamed
 * through doRename. References found in read-only files produce a warning instead of a change.
 */
package com.cyrenia.together.impl.sci.rename;

import com.cyrenia.openapi.ide.message.IdeMessageManagerAccess;
import com.cyrenia.together.impl.sci.Diagnostic;
import com.cyrenia.together.impl.sci.MyVirtualFile;
import com.cyrenia.together.impl.sci.SciModelBase;
import com.cyrenia.together.impl.sci.Util;
import com.cyrenia.together.service.io.VirtualFile;

import unnamed.SourceFileSymbol;

public abstract class FileRenameProcessor implements RenameProcessor{
  abstract public void processRename(RenamerFactory factory,boolean deleted);

  public static void processRenameInFile(VirtualFile file,RenamerFactory factory,boolean deleted) {
    String language = Util.getLanguage(file);
    if(language == null)
      return;
    if(Diagnostic.isTraceEnabled())
      Diagnostic.trace("  file:"+file.getURL()+" language:"+language);

    Renamer renamer = factory.getRenamer(language);
    if(renamer == null) return;
    // For the quick pre-check, MyVirtualFile content is read as a string and other files as bytes.
    if(file instanceof MyVirtualFile){
      if(!renamer.needToRename(Util.readFile(file)))
        return;
    } else {
      if(!renamer.needToRename(Util.readFileBytes(file)))
        return;
    }
    boolean readOnly = !file.isWritable();

    // Only files without a cached model go through the textual rename.
    SourceFileSymbol askFile = SciModelBase.getInstance().getCachedFile(language,file);
    if((askFile == null) && renamer.hasTextualRename()){
      if(Diagnostic.isTraceEnabled())
        Diagnostic.trace("  do textual rename");
      String content  = Util.readFile(file);
      // A null result sends the file to the model path below. DesignRenamer returns null when a
      // symbol has to be deleted.
      String newContent = renamer.doTextualRename(content);
      if(newContent != null) {
        // This is an identity comparison: when the renamer returns the same String instance it was
        // given, nothing is written.
        if(newContent != content) {
          if(Diagnostic.isTraceEnabled())
            Diagnostic.trace("  write results");
          if(!readOnly)
            Util.writeFile(file,newContent);
          else
            warnAboutReadOnlyFile(file,deleted);
        }
        return;
      }
    }
    if(Diagnostic.isTraceEnabled())
      Diagnostic.trace("  do not textual rename");

    if(askFile == null) {
      askFile = SciModelBase.getInstance().getFile(language,file);
    }
    if(askFile == null)  {
      Diagnostic.assertWithMessage("askFile == null",false);
      return;
    }
    if(!readOnly)
     renamer.doRename(askFile);
    else {
      // For read-only files, the result of doRename only decides whether a warning is printed.
      boolean referencedToReadOnly = renamer.doRename(askFile);
      if(referencedToReadOnly) {
        warnAboutReadOnlyFile(file,deleted);
      }
    }
  }

  /**
   * Both messages are printed at level 3 and differ only in whether the element was deleted or
   * renamed.
   */
  private static void  warnAboutReadOnlyFile(VirtualFile file,boolean deleted){
      if(deleted)
         IdeMessageManagerAccess.printMessage(3,"Deleted element is referenced from readonly file "+file.getURL());
       else
         IdeMessageManagerAccess.printMessage(3,"Renamed element is referenced from readonly file "+file.getURL());
  }
}
