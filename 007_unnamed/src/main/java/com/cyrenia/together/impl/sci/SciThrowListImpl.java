/*
 * Implements a SciFunction's throw list through the AskFunction returned by its getAskMember, and
 * treats that function's getMethods entries as throw specifiers. Reads wrap each AskBody with
 * Factory.createThrowSpecifier. paste inserts a placeholder entry with addMethod, copies the
 * source's referenced element or text into it, then applies any pending renames. Each change ends
 * with markModified on the function.
 */
package com.cyrenia.together.impl.sci;

import com.cyrenia.openapi.sci.SciElement;
import com.cyrenia.openapi.sci.SciFunction;
import com.cyrenia.openapi.sci.SciObject;
import com.cyrenia.openapi.sci.SciThrowSpecifier;
import com.cyrenia.openapi.sci.enum_.SciObjectEnumeration;
import com.cyrenia.openapi.sci.enum_.SciThrowSpecifierEnumeration;
import com.cyrenia.together.impl.sci.enum_.SciThrowSpecifierEnumerationAdapter;

import java.util.Enumeration;

import unnamed.AskBody;
import unnamed.AskFunction;

/**
 * Throw list of one function, whose entries are AskBody items reached through the function's
 * AskFunction.
 */
public class SciThrowListImpl extends SciThrowListBase {
  public SciFunction mySciFunction;

  public SciThrowListImpl(SciFunction sciFunction) {
    mySciFunction = sciFunction;
  }

  /**
   * Read-only is checked first. The source must be a SciThrowSpecifier and a non-null anchor a
   * SciThrowSpecifierBase, which paste relies on for its casts.
   */
  public boolean canPaste(SciObject source, SciObject anchor, boolean after) {
    if (((SciObject) mySciFunction).isReadOnly()) {
      return false;
    }

    if (!(source instanceof SciThrowSpecifier)) {
      return false;
    }

    if (anchor != null && !(anchor instanceof SciThrowSpecifierBase)) {
      return false;
    }

    return true;
  }

  public boolean canSetText(String text) {
    Diagnostic.methodNotImplemented();
    return true;
  }

  public String getText() {
    AskFunction declaration = (AskFunction) ((SciMemberType) mySciFunction).getAskMember();
    return declaration.getBinaryName();
  }

  private void markModified() {
    ((SciObjectBase) mySciFunction).markModified();
  }

  public SciObjectEnumeration objects() {
    return throwSpecifiers();
  }

  public SciObject paste(SciObject source, SciObject anchor, boolean after) {
    if (!canPaste(source, anchor, after)) {
      Diagnostic.trace("can not paste!");
      return null;
    }

    // Rename data is read from the source before the new entry exists. It is used afterwards only
    // if the rename manager reports that the object it describes no longer exists.
    Object renameData = Util.restoreRenameData(source);

    AskBody askAnchor = null;
    if (anchor != null) {
      askAnchor = ((SciThrowSpecifierBase) anchor).getAskThrowSpecifier();
    }

    AskFunction declaration = (AskFunction) ((SciMemberType) mySciFunction).getAskMember();
    // The entry is created with the placeholder name "TEMP" at the anchor position and filled in
    // just below. Passing false there means SciThrowSpecifierImpl skips prepareToRename for this
    // copy.
    AskBody askNewThrowSpecifier = (AskBody) declaration.addMethod(askAnchor, after, "TEMP");
    SciThrowSpecifierBase newThrowSpecifier = Factory.createThrowSpecifier(askNewThrowSpecifier);
    {
      SciElement sourceReferencedElement = ((SciThrowSpecifier) source).getReferencedElement();
      // A resolved referenced element is preferred; otherwise the source's text is copied as the
      // reference text.
      if (sourceReferencedElement != null) {
        newThrowSpecifier.setReferencedElement(sourceReferencedElement, false);
      }
      else {
        newThrowSpecifier.setReferenceText(((SciThrowSpecifier) source).getText(), false);
      }
    }
    if (!SciModelBase.getInstance().getRenameManager().existsObject(renameData)) {
      SciModelBase.getInstance().getRenameManager().renameReferences(newThrowSpecifier, renameData);
    }

    markModified();
    return newThrowSpecifier;
  }

  public void setText(String text) {
    if (!canSetText(text)) {
      Diagnostic.trace("can not set text!");
      return;
    }

    AskFunction declaration = (AskFunction) ((SciMemberType) mySciFunction).getAskMember();
    declaration.setPackageName(text);
    markModified();
  }

  /**
   * The getMethods enumeration is taken once, when this is called, and each AskBody is wrapped
   * only as nextSciThrowSpecifier asks for it.
   */
  public SciThrowSpecifierEnumeration throwSpecifiers() {
    final Enumeration askThrowSpecifiers = ((AskFunction) ((SciMemberType) mySciFunction).getAskMember()).getMethods();
    return new SciThrowSpecifierEnumerationAdapter() {
      public boolean hasMoreElements() {
        return askThrowSpecifiers.hasMoreElements();
      }

      public SciThrowSpecifier nextSciThrowSpecifier() {
        return Factory.createThrowSpecifier((AskBody) askThrowSpecifiers.nextElement());
      }
    };
  }
}
