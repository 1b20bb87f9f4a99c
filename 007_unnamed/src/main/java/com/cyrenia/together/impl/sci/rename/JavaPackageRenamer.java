/*
 * Renames or removes references to a Java package inside source symbols. The constructor takes the
 * old name from the rename record and the new name from the package object. The new name is null
 * when there is no package object, and then matching references become candidates for deletion.
 * doRename is called once per symbol. It rewrites or prunes imports under the old package, then
 * walks the symbol's references through the RefIterator, rewriting class names and comment text
 * and queuing elements to delete. finishRename must follow those calls; it deletes what was queued
 * and empties the queue, while needToRename gives a quick pre-check on strings or bytes.
 */
package com.cyrenia.together.impl.sci.rename;

import COM.objectspace.jgl.Array;
import COM.objectspace.jgl.Pair;

import com.cyrenia.openapi.sci.SciElement;
import com.cyrenia.together.impl.sci.Diagnostic;
import com.cyrenia.together.impl.sci.Factory;
import com.cyrenia.together.impl.sci.SciModelBase;
import com.cyrenia.together.impl.sci.SciObjectBase;
import com.cyrenia.together.impl.sci.SciPackageBase;
import com.cyrenia.together.impl.sci.SciPackageFileBase;
import com.cyrenia.together.impl.sci.SciSymbol;
import com.cyrenia.together.impl.sci.Util;

import java.util.Enumeration;

import unnamed.SourceSymbol;
import unnamed.AskBody;
import unnamed.AskFile;
import unnamed.AskImport;
import unnamed.ClassSymbol;
import unnamed.ClassNamed;
import unnamed.SourceFileSymbol;
import unnamed.FileRegistry;
import unnamed.InstanceHolder;
import unnamed.ClassMember;

public class JavaPackageRenamer implements Renamer {
  public RefIterator myIterator;
  public String myOldPackageName;
  public String myNewPackageName;
  /**
   * Pairs of a SciElement and its Integer reference code, queued by doRename and drained and
   * cleared by finishRename.
   */
  public Array myElementsToDelete;
  /**
   * Set only for directory packages; when null, the comment pass in doRename uses the design
   * replacer alone.
   */
  public JavaPackageNameReplacer myJavaPackageNameReplacer;
  public DesignReplacer myDesignReplacer;
  /**
   * Built once from the old name so needToRename can scan raw bytes without decoding them.
   */
  public BytePatternSearcher myOldPackageNameSearcher;
  /**
   * May be null; then no reference element is queued for deletion, though owners flagged by the
   * comment replacers are still queued.
   */
  public DeleteReferencePolicy myDeleteReferencePolicy;

  public JavaPackageRenamer(SciPackageBase sciPackage, RenameData renameData,
      DeleteReferencePolicy deleteReferencePolicyProvider) {
    myIterator = new RefIteratorImpl();
    myElementsToDelete = new Array();
    myDeleteReferencePolicy = deleteReferencePolicyProvider;
    myOldPackageName = renameData.getStoredName();
    myNewPackageName = null;
    // Without a package object the new name stays null, which doRename treats as dropping every
    // matching import and reference.
    if (sciPackage != null) {
      if (sciPackage.getType() == "directory")
        myNewPackageName = sciPackage.getQualifiedName();
      else {
        // A package declared by a design file takes its new name from that file's package
        // statement.
        AskFile askFile = (AskFile)
            SciModelBase.getInstance().getFile("design", ((SciPackageFileBase)sciPackage).getVirtualFile());
        myNewPackageName = askFile.getPackageName();
      }
    }

    if (renameData.getType() == RenameData.DIRECTORY_PACKAGE)
      myJavaPackageNameReplacer = new JavaPackageNameReplacer(myOldPackageName, myNewPackageName, myDeleteReferencePolicy);
    else
      myJavaPackageNameReplacer = null;

    myDesignReplacer = DesignReplacer.create(sciPackage, renameData, myDeleteReferencePolicy);
    byte[] oldPackageNameBytes = RenameUtil.convertStringToBytes(myOldPackageName);
    myOldPackageNameSearcher = new BytePatternSearcher(oldPackageNameBytes);
  }

  /**
   * Returns whether any import, reference or comment in the symbol matched the old package, even
   * when its file was read-only and nothing changed.
   */
  public boolean doRename(final SourceSymbol symbol) {
    FileRegistry instanceHolder = InstanceHolder.getInstance();
    instanceHolder.setCurrentLanguage(symbol.getShortName2());
    // A holder rather than a local boolean, because the anonymous callback below has to assign it.
    final Flag replaced = new Flag(false);
    Array toRemoveImports = null;

    if (symbol instanceof AskFile) {   // change or delete imports
      Enumeration imports = ((AskFile)symbol).getImports();
      while (imports.hasMoreElements()) {
        AskImport impString = (AskImport) imports.nextElement();
        String importName = impString.getImportText();
        // With old name a.b and new name c, import a.b.X.Y becomes c.X.Y, while a.bc.X does not
        // match the a.b. prefix.
        if (importName.startsWith(myOldPackageName + ".")) {
          // The else belongs to the inner test: an import in a read-only file is neither rewritten
          // nor pruned, yet still counts as replaced.
          if (((SourceFileSymbol)symbol).getFile2().isWritable())
            if (myNewPackageName != null) {
              impString.setImportText(myNewPackageName + importName.substring(myOldPackageName.length()));
              Util.markModifiedRecursively(Factory.createFile((SourceFileSymbol) symbol));
            }
            else {
              // Imports are only collected here; they are removed after the reference walk, and
              // the file is marked modified once.
              if (toRemoveImports == null)
                toRemoveImports = new Array();
              toRemoveImports.add(impString);
            }
          replaced.value = true;
        }
      }
    }

    myIterator.iterate(symbol, new RefIterator.Function() {
      public void execute(ClassNamed classNamed, SourceSymbol refOwner, int refType) {
        if (classNamed == null)
          return;
        // Class names are rewritten only in Java symbols.
        if (symbol.getShortName2() != "java")
          return;
        String refName = classNamed.getClassName();
        // Together with the next test this demands a dot right after the old package: with a.b,
        // a.b.C passes, but a.bc.D and a.b alone do not.
        if (!refName.startsWith(myOldPackageName))
          return;
        if (!refName.startsWith(".", myOldPackageName.length()))
          return;
        if (refOwner.getSourceFile().getFile2().isWritable())
          if (myNewPackageName != null) {
            classNamed.setClassName(myNewPackageName + refName.substring(myOldPackageName.length()));
            ((SciObjectBase)SciSymbol.create(refOwner)).markModified();
          }
          else {    // save element for delayed delete
            // Maps the iterator's reference code to the element to delete: the owner for
            // parameter, field and supertype codes 5, 100 and 200; the inheritance for extends and
            // implements codes 6 and 7; the throw specifier for 400.
            SciElement elem = null;
            switch (refType) {
              case 5:
              case 100:
              case 200:
                elem = (SciElement) SciSymbol.create(refOwner);
                break;
              case 6:
              case 7:
                elem = (SciElement) Factory.createInheritance((ClassMember) classNamed);
                break;
              case 400:
                elem = (SciElement)Factory.createThrowSpecifier((AskBody)classNamed);
                break;
              default:
                Diagnostic.locatedTrace("unknown refType");
            }
            // Any other code, such as 300 or 500 from the iterator, or a null from a factory,
            // returns here before replaced is set.
            if (elem == null) {
              return;
            }

            // delete?
            if (myDeleteReferencePolicy != null && myDeleteReferencePolicy.needToDeleteReference(elem, refType))
              myElementsToDelete.add(new Pair(elem, new Integer(refType)));
          }
        // Set for every name under the old package, whether it was rewritten, queued, kept by the
        // policy or left in a read-only file.
        replaced.value = true;
      }

      // Handles the owner's comment text. The Java replacer goes first, for directory packages
      // only; when it flags the owner, the owner is queued with code 500 and the design replacer
      // is skipped.
      public void execute(SourceSymbol refOwner) {
        if (refOwner.getShortName2() == "java" && myJavaPackageNameReplacer != null) {
          // The replacers are shared by all owners, so their delete flag is reset before each
          // pass.
          myJavaPackageNameReplacer.setToDeleteSymbol(false);
          if (RenameUtil.replaceInComment(refOwner, myJavaPackageNameReplacer))
            replaced.value = true;
          if (myJavaPackageNameReplacer.isToDeleteSymbol()) {
            if (refOwner.getSourceFile().getFile2().isWritable())
              myElementsToDelete.add(new Pair(SciSymbol.create(refOwner), new Integer(500)));
            replaced.value = true;
            return;
          }
        }
        myDesignReplacer.setToDeleteSymbol(false);
        if (RenameUtil.replaceInComment(refOwner, myDesignReplacer))
          replaced.value = true;
        if (myDesignReplacer.isToDeleteSymbol()) {
          if (refOwner.getSourceFile().getFile2().isWritable())
            myElementsToDelete.add(new Pair(SciSymbol.create(refOwner), new Integer(500)));
          replaced.value = true;
        }
      }
    });

    // Removes the imports collected above, now that the enumeration over them has finished.
    if (toRemoveImports != null) {
      Enumeration toRemImps = toRemoveImports.elements();
      while (toRemImps.hasMoreElements()) {
        AskImport impString = (AskImport) toRemImps.nextElement();
        ((AskFile)symbol).removeImport(impString);
      }
      Util.markModifiedRecursively(Factory.createFile((SourceFileSymbol) symbol));
    }

    return replaced.value;
  }

  /**
   * Returns no text; hasTextualRename answers false to match.
   */
  public String doTextualRename(String oldText) {
    return null;
  }

  /**
   * Runs after the doRename calls. Each queued element is deleted with a flag chosen by its code:
   * true for 100, 200 and 500, and false for 5, 6, 7 and 400. Unknown codes are traced and also
   * get false.
   */
  public void finishRename() {
    // delete references
    Enumeration elemsToDel = myElementsToDelete.elements();
    while (elemsToDel.hasMoreElements()) {
      Pair entry = (Pair) elemsToDel.nextElement();
      SciElement elem = (SciElement)entry.first;
      boolean del = false;
      switch (((Integer)entry.second).intValue()) {
        case 5:
        case 6:
        case 7:
          del = false;
          break;
        case 100:
        case 200:
        case 500:
          del = true;
          break;
        case 400:
          del = false;
          break;
        default:
          Diagnostic.locatedTrace("unknown refType");
          break;
      }

      SciObjectBase sci = (SciObjectBase) elem;
      sci.delete(del);
    }

    // Empties the queue so a second call deletes nothing again.
    myElementsToDelete.clear();
  }

  public boolean hasTextualRename() {
    return false;
  }

  /**
   * Matches the old name anywhere, so a.b also matches inside xa.bc; a looser test than the dotted
   * prefix doRename applies.
   */
  public boolean needToRename(String str) {
    return str.indexOf(myOldPackageName) >= 0;
  }

  /**
   * The same loose test on raw bytes, through the searcher built in the constructor.
   */
  public boolean needToRename(byte[] text) {
    return myOldPackageNameSearcher.scan(text);
  }
}
