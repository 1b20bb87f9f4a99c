/*
 * Base for the type wrappers in this package: it fixes deletion and editing by replacement, and
 * leaves reading and writing of the reference text, referenced element and type text to
 * subclasses. Deleting and cutting are refused outright, with delete doing nothing and cut
 * returning null.
 */
package com.cyrenia.together.impl.sci;

import com.cyrenia.openapi.sci.SciElement;
import com.cyrenia.openapi.sci.SciObject;
import com.cyrenia.openapi.sci.SciType;
import com.cyrenia.openapi.sci.visitor.SciReferenceVisitor;

public abstract class SciTypeBase
extends SciObjectBase
implements SciType
{

  //////////////////////////////////////////////////////////////////////////////////////

  public void delete(boolean toTrash) {}

  public boolean canDelete() { return false; }

  public boolean canCut() { return false; }

  public SciObject cut() { return null; }

  /**
   * Replacement is reported through Diagnostic as unimplemented and then refused, so callers get
   * false here and null from replace.
   */
  public boolean canReplace(SciObject other) {
    Diagnostic.methodNotImplemented();
    return false;
  }

  public SciObject replace(SciObject other) {
    Diagnostic.methodNotImplemented();
    return null;
  }

  //////////////////////////////////////////////////////////////////////////////////////

  public abstract boolean canSetReferenceText(String referenceText);

  /**
   * Callers are expected to ask canSetReferenceText first; SciTypeImpl repeats that check itself,
   * while SciTypeDesignImpl writes without it.
   */
  public abstract void setReferenceText(String referenceText);

  public abstract String getReferenceText();

  //////////////////////////////////////////////////////////////////////////////////////

  public abstract boolean canSetReferencedElement(SciElement referencedElement);

  public abstract void setReferencedElement(SciElement referencedElement);

  public abstract SciElement getReferencedElement();

  //////////////////////////////////////////////////////////////////////////////////////

  public abstract boolean canSetText(String textCode);

  public abstract void setText(String textCode);

  //////////////////////////////////////////////////////////////////////////////////////

  public abstract String getCanonicalText();

  //////////////////////////////////////////////////////////////////////////////////////

  public abstract void visitReferences(SciReferenceVisitor visitor, SciElement referencedElement);

  public abstract void visitReferences(SciReferenceVisitor visitor);

  //////////////////////////////////////////////////////////////////////////////////////

}
