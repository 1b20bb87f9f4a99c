/*
 * Operation in the source model, wrapping an AskFunction. delete, replace and canReplace go to
 * SciMemberFunctions, while timestamp and modification marking go to the containing class.
 * canSetName checks in this order: an unchanged name, read-only state, an empty name, java and cpp
 * constructor or destructor naming, idl case-insensitive clashes, identifier validity, and finally
 * a signature clash on a renamed copy.
 */
package com.cyrenia.together.impl.sci;

import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.sci.SciClass;
import com.cyrenia.openapi.sci.SciElement;
import com.cyrenia.openapi.sci.SciMemberDefinition;
import com.cyrenia.openapi.sci.SciModelAccess;
import com.cyrenia.openapi.sci.SciObject;
import com.cyrenia.openapi.sci.SciOperation;
import com.cyrenia.openapi.sci.visitor.SciElementVisitor;
import com.cyrenia.together.service.io.VirtualFile;
import com.cyrenia.together.service.sci.SciElementEx;

import java.util.Enumeration;

import unnamed.Modifiers;
import unnamed.InstanceHolder;
import unnamed.AskFunction;
import unnamed.SourceFileSymbol;
import unnamed.Language;
import unnamed.TypeSymbol;

public final class SciOperationImpl extends SciFunctionImpl
    implements SciOperation {
  public SciOperationImpl(AskFunction operation) {
    super(operation);
  }

  public Object accept(SciElementVisitor visitor) {
    return visitor.visitOperation(this);
  }

  /**
   * A constructor or destructor whose name still matches its class cannot be renamed on its own;
   * one whose name no longer matches can.
   */
  public boolean canChangeName() {
    if (!super.canChangeName()) return false;
    // property 9: constructor, property 10: destructor
    if (hasProperty(9))
      return !getName().equals(((SciElement) getContainingClass()).getName());
    else if (hasProperty(10))
      return !getName().equals('~' + ((SciElement) getContainingClass()).getName());
    else
      return true;
  }

  public boolean canReplace(SciObject clip) {
    return SciMemberFunctions.canReplace(this, clip);
  }

  public boolean canSetName(String newName) {
    // Keeping the current name is allowed even on a read-only member.
    if (getName().equals(newName))
      return true;
    if (isReadOnly())
      return false;
    // an empty name is refused as a class's is, with its message
    if (newName == null || newName.length() == 0)
      return SciModelAccess.getModel().getLanguageHelper(getLanguage()).isValidIdentifier(newName);
    int modifiers = _getAskMember().getModifiers();
    if (getLanguage() == "java" || getLanguage() == "cpp") {
      // In java and cpp, a constructor may only take the class name and a destructor its '~' form.
      // In class Foo, a destructor accepts only "~Foo". These results end the check and skip the
      // idl and signature tests.
      if (Modifiers.isConstructor(modifiers))
        return newName.equals(((SciElement) getContainingClass()).getName());
      else if (Modifiers.isDestructor(modifiers))
        return newName.equals('~' + ((SciElement) getContainingClass()).getName());
    }
    if (((SciObject) getContainingClass()).getLanguage() == "idl") {
      // The idl comparison ignores case, so in class Foo the name "foo" is refused.
      if (((SciElement) getContainingClass()).getName().equalsIgnoreCase(newName)) {
        IdeAccess.setErrorMessageInfo("Cannot set member name \"" + newName + "\" that equals it's container name.");
        return false;
      }

      // Any owner-class member whose name matches ignoring case blocks the rename and sets an
      // error message.
      Enumeration it = _getAskMember().getOwnerClass().getMembers();
      while (it.hasMoreElements()) {
        TypeSymbol ts = (TypeSymbol) it.nextElement();
        if (ts.getName().equalsIgnoreCase(newName)) {
          IdeAccess
              .setErrorMessageInfo("Cannot rename \"" + getName() + "\". Member \"" + newName + "\" already exists");
          return false;
        }
      }
    }
    if (!SciModelAccess.getModel().getLanguageHelper(
        getLanguage()).isValidIdentifier(newName)) {
      // In cpp, a name the language helper rejects is still allowed when it is a valid operator
      // name.
      if (getLanguage() == "cpp" && SyntaxChecker.isValidCppOperatorName(newName))
        return true;
      else
        return false;
    }
    // During a complex change, the signature clash test below is skipped.
    if (isComplexChangeStarted()) return true;
    // check the renamed copy against the existing members' signatures
    Language language = InstanceHolder.getInstance().getLanguageByName(getLanguage());
    VirtualFile vf = new MyVirtualFile("");
    SourceFileSymbol archive = language.createParsedSourceFile(vf, null);
    vf.create(false, SciModelBase.getInstance());
    SciModelBase.getInstance().cacheFile(archive);
    // The copy's symbol takes the new name, so the lookup tests the signature the operation would
    // have after renaming rather than the name alone.
    TypeSymbol symbol = ((SciMemberType) copy()).getAskMember();
    symbol.setName(newName);
    if (Util.findMemberBySignature(_getAskMember().getOwnerClass(), symbol) != null) {
      String nChange = SciModelBase.getInstance().getLanguageHelper(getLanguage())
          .convertMemberSignatureToPresentableForm(Util.getSignature(symbol), getContainingClass());
      IdeAccess
          .setErrorMessageInfo("Cannot rename \"" + getName() + "\". Operation \"" + nChange + "\" already exists");
      return false;
    }
    return true;
  }

  public void delete(boolean updateNames) {
    SciMemberFunctions.delete(this, updateNames);
  }

  public SciClass getContainingClass() {
    return Factory.createClass(_getAskMember().getOwnerClass());
  }

  public final SciMemberDefinition getDefinition() {

    // Inner functions get a definition built directly from this operation; all others use the
    // inherited lookup.
    if (((AskFunction) _getAskMember()).isInner()) {
      return SciMemberDefinitionBase.create(this);
    } else {
      return super.getDefinition();
    }
  }

  public long getTimeStamp() {
    // Reports the containing class's timestamp, matching markModified, which marks that class.
    return ((SciElementEx) getContainingClass()).getTimeStamp();
  }

  public void markModified() {
    ((SciClassBase) getContainingClass()).markModified();
  }

  public SciObject replace(SciObject clip) {
    return SciMemberFunctions.replace(this, clip);
  }
}
