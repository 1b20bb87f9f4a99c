package com.cyrenia.together.impl.sci.rename;

import COM.objectspace.jgl.Array;

import com.cyrenia.openapi.sci.SciObject;
import com.cyrenia.together.impl.sci.Diagnostic;
import com.cyrenia.together.impl.sci.SciObjectBase;
import com.cyrenia.together.impl.sci.SciSymbol;

import java.util.Enumeration;

import unnamed.SourceSymbol;
import unnamed.ClassSymbol;
import unnamed.ClassNamed;

/**
 * Renamer for design files: it rewrites references in comments and collects symbols whose comment
 * entries require their deletion.
 */
public class DesignRenamer implements Renamer {
  public DesignReplacer     myReplacer;
  public BytePatternSearcher mySearcher;
  public RefIterator        myIterator;
  public Array              mySymbolsToDelete;

  /**
   * The searcher is built once from the old string so byte scans of many files reuse it.
   */
  private DesignRenamer(DesignReplacer replacer){
        myIterator          = new RefIteratorImpl();
        mySymbolsToDelete   = new Array();
        myReplacer          = replacer;
        mySearcher          = new BytePatternSearcher(
                              RenameUtil.convertStringToBytes(myReplacer.getOldString()));
  }

  /**
   * Returns null when no replacer exists for the rename type, e.g. type 2, so callers must check
   * for null.
   */
  public static DesignRenamer create(SciObject sciObject,
                                     RenameData renameData,
                                     DeleteReferencePolicy deleteReferencePolicy)
  {
      DesignReplacer replacer = DesignReplacer.create(sciObject,renameData,deleteReferencePolicy);
      if(replacer == null)
        return null;
      else
        return new DesignRenamer(replacer);
  }

  /***
  * should handle comments as well
  */
  public boolean doRename(SourceSymbol symbol) {
    // Flag is final and mutable so the anonymous callback can report back to this method.
    final Flag hasReference = new Flag(false);
    myIterator.iterate(symbol,new RefIterator.Function(){

      public void execute(SourceSymbol symbol) {
          // The delete flag is reset per symbol so one symbol's result does not carry over to the
          // next.
          myReplacer.setToDeleteSymbol(false);
          if(RenameUtil.replaceInComment(symbol,myReplacer)) hasReference.value = true;
          // Symbols in read-only files are not queued, but still count as referencing, so the
          // caller can warn.
          if(myReplacer.isToDeleteSymbol()){
            //symbol deleteion is needed because of its comment entry
            if( symbol.getSourceFile().getFile2().isWritable() ){
              mySymbolsToDelete.add(symbol);
              if(Diagnostic.isTraceEnabled())
                Diagnostic.trace("DesignRenamer:adding symbol to delete "+symbol.getFQName());
            }
            hasReference.value = true;
          }
      }

      public void execute(ClassNamed context,SourceSymbol symbol, int offset){
      }
    });

    return hasReference.value;
  }

  /**
   * Deletion is deferred until every file is processed, so iteration never sees a model changed
   * under it; the list is cleared so a second call deletes nothing twice.
   */
  public void finishRename() {
    for(Enumeration e = mySymbolsToDelete.elements();e.hasMoreElements();){
      ClassSymbol symbol = (ClassSymbol)e.nextElement();
      if(Diagnostic.isTraceEnabled())
        Diagnostic.trace("DesignRenamer:deleting symbol "+symbol.getFQName());
      ((SciObjectBase)SciSymbol.create(symbol)).delete();
    }
    mySymbolsToDelete.clear();
  }

  public boolean hasTextualRename(){
    return true;
  }

  /**
  * Impl should be aware that input string is complete unique name of Java Elements (in case of referenec types)
  * or complete qualified name of classes
  */
  public boolean needToRename(String stringContent) {
    return stringContent.indexOf(myReplacer.getOldString()) >= 0;
  }

  /**
  * Impl should be aware that input string is complete unique name of Java Elements (in case of referenec types)
  * or complete qualified name of classes
  */
  public boolean needToRename(byte[] content) {
    return mySearcher.scan(content);
  }

  /**
   * Returns null when the content itself must be deleted; a caller then falls back to model-based
   * renaming.
   */
  public String doTextualRename(String content){
    myReplacer.setToDeleteSymbol(false);
    content = RenameUtil.replace(content,myReplacer);
    if(myReplacer.isToDeleteSymbol())
      return null;
    return content;
  }
}
