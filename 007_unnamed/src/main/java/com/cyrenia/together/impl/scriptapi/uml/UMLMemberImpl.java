/*
 * Base wrapper for class members. Most queries cast the bound element to the model member type and
 * return its answer directly. The containing classifier is converted through LegacyFactory.create
 * and cast to UMLClass. The type wrapper is cached, paired with cachedTypeOwner so getType can
 * tell when setIdentityObject has swapped the element.
 */
package com.cyrenia.together.impl.scriptapi.uml;

import com.cyrenia.openapi.scriptapi.UML.LegacyFactory;
import com.cyrenia.openapi.scriptapi.UML.UMLClass;
import com.cyrenia.openapi.scriptapi.UML.UMLMember;
import com.cyrenia.openapi.scriptapi.UML.UMLType;
import com.cyrenia.openapi.scriptapi.UML.enums.UMLStringEnumeration;

public abstract class UMLMemberImpl extends UMLElementImpl implements UMLMember {

  public UMLMemberImpl() {
    super();
  }

  public UMLMemberImpl(com.cyrenia.openapi.uml.UMLMember i) {
    super(i);
  }

  public UMLClass getContainingClass() {
    return (UMLClass) LegacyFactory.create(getMember().getContainingClassifier());
  }

  public UMLStringEnumeration getDeclarationStrings() {
    return new UMLStringEnumeration(getMember().declarationStrings());
  }

  /**
   * Built once per member and reused. It is rebuilt when the wrapper has been rebound to another
   * member.
   */
  public com.cyrenia.openapi.scriptapi.UML.UMLType getType() {
    com.cyrenia.openapi.uml.UMLMember member = getMember();
    // The owner is compared by reference, so a distinct but equal member object still forces a new
    // UMLTypeImpl. The first call always builds one because cachedType starts null.
    if (cachedType == null || cachedTypeOwner != member) {
      cachedType = new UMLTypeImpl(member.getType());
      cachedTypeOwner = member;
    }
    return cachedType;
  }

  public java.lang.String getTypeExpression() {
    return getMember().getTypeExpression();
  }

  public boolean isAttribute() {
    return getMember().isAttribute();
  }

  public boolean isConst() {
    return getMember().isConst();
  }

  public boolean isFinal() {
    return getMember().isFinal();
  }

  public boolean isFriend() {
    return getMember().isFriend();
  }

  public boolean isOperation() {
    return getMember().isOperation();
  }

  public boolean isPrivate() {
    return getMember().isPrivate();
  }

  public boolean isProtected() {
    return getMember().isProtected();
  }

  public boolean isPublic() {
    return getMember().isPublic();
  }

  public boolean isStatic() {
    return getMember().isStatic();
  }

  private com.cyrenia.openapi.uml.UMLMember getMember() {
    return (com.cyrenia.openapi.uml.UMLMember) getIdentityObject();
  }

  /**
   * Within this class it is assigned only together with cachedTypeOwner in getType; null means no
   * type wrapper has been built yet.
   */
  public UMLType cachedType = null;

  private com.cyrenia.openapi.uml.UMLMember cachedTypeOwner = null;
}
