/*
 * Renames, or when the class is null deletes, every reference to one class within a source scope.
 * doRename has the reference iterator report typed references and comments. References in the
 * class's language that resolve to the old qualified name queue an Action when their file is
 * writable, and comments go through the class name and design replacers. It then edits imports in
 * AskFile scopes, and forward declarations and friend classes in CppSourceFile scopes, directly.
 * The queued reference edits run only in finishRename, so that call must follow doRename for them
 * to take effect.
 */
package com.cyrenia.together.impl.sci.rename;

import COM.objectspace.jgl.Array;

import com.cyrenia.openapi.sci.SciElement;
import com.cyrenia.together.impl.sci.Diagnostic;
import com.cyrenia.together.impl.sci.Factory;
import com.cyrenia.together.impl.sci.ReferenceUtil;
import com.cyrenia.together.impl.sci.SciClassBase;
import com.cyrenia.together.impl.sci.SciModelBase;
import com.cyrenia.together.impl.sci.SciObjectBase;
import com.cyrenia.together.impl.sci.SciSymbol;
import com.cyrenia.together.impl.sci.Util;

import java.util.Enumeration;

import unnamed.SourceSymbol;
import unnamed.AskBody;
import unnamed.AskFile;
import unnamed.AskImport;
import unnamed.ParseNode;
import unnamed.CppClassDeclaration;
import unnamed.ClassSymbol;
import unnamed.ClassNamed;
import unnamed.ClassMember;
import unnamed.SourceFileSymbol;
import unnamed.ForwardDecl;
import unnamed.IdlFile;
import unnamed.IdlFwdDeclaration;
import unnamed.InstanceHolder;
import unnamed.Language;
import unnamed.CppSourceFile;

public class ClassRenamer implements Renamer {
  /**
   * A deferred reference edit, queued by renameInReference and run by finishRename.
   */
  interface Action {
    void perform();
  }

  public SciClassBase mySciClass;
  public String myOldUniqueName;
  public DeleteReferencePolicy myDeleteReferencePolicy;
  public RefIterator myIterator = new RefIteratorImpl();
  public DesignReplacer myDesignReplacer;
  public ClassNameReplacer myClassNameReplacer;
  public ClassSymbol myAskClass;
  public String myLanguage;
  public Language myAskLanguage;
  public String myOldQualifiedName;
  public String myOldName;
  public String myNewQualifiedName;
  public String myNewPackageName;
  public BytePatternSearcher myOldNameSearcher;
  public Array myActions = new Array();

  /**
   * A null class means the references are to be deleted: the class symbol and the new qualified
   * name then stay null, while the old names still come from the stored unique name.
   */
  public ClassRenamer(SciClassBase sciClass, RenameData renameData, DeleteReferencePolicy deletePolicy) {
    myOldUniqueName = renameData.getStoredName();
    mySciClass = sciClass;
    myDeleteReferencePolicy = deletePolicy;
    myAskClass = (mySciClass != null) ? mySciClass.getAskClass() : null;
    myLanguage = Util.getLanguageFromUniqueName(myOldUniqueName);
    myAskLanguage = InstanceHolder.getInstance().getLanguageByName(myLanguage);
    myClassNameReplacer = new ClassNameReplacer(mySciClass, myOldUniqueName, myDeleteReferencePolicy);
    String newPackage = (mySciClass != null) ? mySciClass.getUniqueName() : null;
    myDesignReplacer = DesignReplacer.create(sciClass, renameData, myDeleteReferencePolicy);
    myOldQualifiedName = Util.getQualifiedNameFromUnique(myOldUniqueName);
    myOldName = SciModelBase.getInstance().getLanguageHelper(myLanguage).getShortClassName(myOldQualifiedName);
    if (mySciClass != null) myNewQualifiedName = mySciClass.getQualifiedName();
    // The searcher works on the bytes of the old short name and serves the byte-array form of
    // needToRename.
    myOldNameSearcher = new BytePatternSearcher(RenameUtil.convertStringToBytes(myOldName));
  }

  /**
   * Picks the model node to delete for the reference type: 5, 100 and 200 use the enclosing
   * symbol, the last two also deleting the symbol itself; 6 and 7 use an inheritance, and 400 a
   * throw specifier. Any other type is traced and nothing is deleted.
   */
  final void deleteReference(final ClassNamed reference, final SourceSymbol scope, int refType) {
    SciObjectBase node = null;
    boolean deleteSymbol = false;
    switch (refType) {
      case 5 :
        node = SciSymbol.create(scope);
        break;
      case 6 :
      case 7 :
        node = Factory.createInheritance((ClassMember) reference);
        break;
      case 100 :
        node = SciSymbol.create(scope);
        deleteSymbol = true;
        break;
      case 200 :
        node = SciSymbol.create(scope);
        deleteSymbol = true;
        break;
      case 400 :
        node = Factory.createThrowSpecifier((AskBody) reference);
        break;
      default :
        Diagnostic.locatedTrace("unknown refType");
        break;
    }
    if (node == null) {
      return;
    }
    // With no policy, or when the policy declines, the reference is left in place.
    if (node instanceof SciElement && myDeleteReferencePolicy != null) {
      if (myDeleteReferencePolicy.needToDeleteReference((SciElement) node, refType)) {
        node.delete(deleteSymbol);
      }
    }
  }
  @Override
  public boolean doRename(final SourceSymbol scope) {
    // A mutable holder, because the callbacks below cannot assign a local variable; it turns true
    // on any match.
    final Flag result = new Flag(false);
    myIterator.iterate(scope, new RefIterator.Function() {
      @Override
      public void execute(ClassNamed reference, SourceSymbol refScope, int refType) {
        if (reference == null) {
          return;
        }
        // The language test uses ==, so it holds only when the scope returns the very String
        // instance stored in myLanguage.
        if ((scope.getShortName2() == myLanguage) && renameInReference(reference, refScope, refType)) {
          result.value = true;
        }
      }

      @Override
      public void execute(SourceSymbol commentScope) {
        if (renameInComment(commentScope)) {
          result.value = true;
        }
      }
    });
    if (scope instanceof AskFile) {
      if (Diagnostic.DEBUG) {
        Diagnostic.out("ClassRenamer.doRename(): " + scope);
      }
      String oldName = ((AskFile) scope).getName();
      String newName = null;
      if (myAskClass != null) {
        newName = ((AskFile) myAskClass.getSourceFile()).getName();
      }
      // Imports are renamed only when there is a new name and the file name differs from the file
      // holding the class; otherwise the import is removed.
      boolean toSetNames = ((myNewQualifiedName == null) || ((newName != null) && newName.equals(oldName)));
      for (Enumeration im = ((AskFile) scope).getImports(); im.hasMoreElements();) {
        AskImport imImpl = (AskImport) im.nextElement();
        if (myOldQualifiedName.equals(imImpl.getName())) {
          // Read-only files are not edited, but a matching import still counts as found.
          if (((SourceFileSymbol) scope).getFile2().isWritable()) {
            if (!toSetNames) {
              if (Diagnostic.DEBUG) {
                Diagnostic.out("ClassRenamer.doRename(): set import name - " + myNewQualifiedName);
              }
              imImpl.setName(myNewQualifiedName);
            }
            else {
              ((AskFile) scope).removeImport(imImpl);
            }
            Util.markModifiedRecursively(Factory.createFile((SourceFileSymbol) scope));
          }
          result.value = true;
        }
      }
    }
    else if (scope instanceof CppSourceFile) {
      if (Diagnostic.DEBUG) {
        Diagnostic.out("ClassRenamer.doRename(): " + scope);
      }
      boolean isWritableProject = ((SourceFileSymbol) scope).getFile2().isWritable();
      boolean modified = false;
      // IDL's forward declarations (type 256) are no entries of getFiles, and stand in its modules too; walked on a rename only
      for (Enumeration en = scope instanceof IdlFile && myNewQualifiedName != null ? ((IdlFile) scope).select(IdlFwdDeclaration.class, true) : ((CppSourceFile) scope).getFiles(); en.hasMoreElements();) {
        ForwardDecl decl = (ForwardDecl) en.nextElement();
        // Forward declarations are matched on the full old qualified name; on delete they are
        // removed from the parse tree.
        if (myOldQualifiedName.equals(decl.getName())) {
          if (isWritableProject) {
            if (myNewQualifiedName != null) {
              decl.setName(myNewQualifiedName);
            }
            else {
              ((ParseNode) decl).remove();
            }
            modified = true;
          }
          result.value = true;
        }
      }
      for (Enumeration en = ((CppSourceFile) scope).getClassDeclarations(); en.hasMoreElements();) {
        CppClassDeclaration decl = (CppClassDeclaration) en.nextElement();
        for (Enumeration e2 = decl.friendClasses(); e2.hasMoreElements();) {
          ClassNamed cn = (ClassNamed) e2.nextElement();
          if (myOldQualifiedName.equals(cn.getClassName())) {
            // On delete, friend declarations are left as they are but still count as found.
            if (isWritableProject && (myNewQualifiedName != null)) {
              cn.setClassName(myNewQualifiedName);
              modified = true;
            }
            result.value = true;
          }
        }
      }
      // This branch marks the file modified once, and only if a writable edit was made.
      if (modified) {
        Util.markModifiedRecursively(Factory.createFile((SourceFileSymbol) scope));
      }
    }
    // True when any reference, comment, import, forward declaration or friend matched, even in
    // read-only files where nothing was changed.
    return result.value;
  }

  public String doTextualRename(String text) {
    return null;
  }

  @Override
  public void finishRename() {
    Enumeration en = myActions.elements();
    // The list is swapped before running, so actions queued while these run go into the new list
    // and wait for the next call.
    myActions = new Array();
    while (en.hasMoreElements()) {
      ((Action) en.nextElement()).perform();
    }
  }

  @Override
  public boolean hasTextualRename() {
    return false;
  }

  @Override
  public boolean needToRename(String content) {
    // A cheap substring prefilter: "Foo" also matches inside "FooBar", so a true result means only
    // that the file may hold a reference.
    return content.indexOf(myOldName) >= 0;
  }

  @Override
  public boolean needToRename(byte[] searchText) {
    return myOldNameSearcher.scan(searchText);
  }

  final boolean renameInComment(SourceSymbol scope) {
    boolean result = false;
    // Only comments in the class's language are searched, and the context is set first because the
    // class name replacer reads it. Both replacers run even when the first one matched.
    if (scope.getShortName2() == myLanguage) {
      myClassNameReplacer.setContext(scope);
      if (RenameUtil.replaceInComment(scope, myClassNameReplacer)) {
        result = true;
      }
      if (RenameUtil.replaceInComment(scope, myDesignReplacer)) {
        result = true;
      }
    }
    return result;
  }

  final boolean renameInReference(final ClassNamed reference, final SourceSymbol scope, final int refType) {
    final String className = reference.getClassName();
    // refPart is the leading part of the reference's name that denotes the old class, or null when
    // the name does not resolve to it.
    final String refPart = myAskLanguage.qualifyName(className, scope.getParentContainer(), myOldQualifiedName);
    if (refPart != null) {
      // A reference in a read-only file queues nothing but still returns true.
      if (scope.getSourceFile().getFile2().isWritable()) {
        myActions.add(new Action() {
          @Override
          public void perform() {
            if (myNewQualifiedName != null) {
              ClassSymbol sciBase;
              // When the whole name is the class, the class itself is the target. Otherwise the
              // suffix is appended: "Foo.Inner" with refPart "Foo" looks up the new class's name
              // plus ".Inner", and if that class is not found the reference is left unchanged.
              if (refPart.length() == className.length()) {
                sciBase = myAskClass;
              }
              else {
                String fqName = myAskClass.getFQName() + className.substring(refPart.length());
                Language ask = InstanceHolder.getInstance().getLanguageByName(scope.getShortName2());
                sciBase = ask.getSymbolManager().findClassByName(fqName);
                if (sciBase == null) {
                  return;
                }
              }
              ReferenceUtil.setReferencedClass(reference, scope, sciBase);
            }
            else {
              deleteReference(reference, scope, refType);
            }
          }
        });
      }
      return true;
    }
    return false;
  }
}
