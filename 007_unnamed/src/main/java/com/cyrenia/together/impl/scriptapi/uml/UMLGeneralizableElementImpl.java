/*
 * Base wrapper for elements that take part in generalization. Each getter casts the bound element
 * through getGE and wraps its generalization or specialization list in a fresh enumeration. The
 * all- variants call allGeneralizations and allSpecializations on the model element rather than
 * its direct lists.
 */
package com.cyrenia.together.impl.scriptapi.uml;

import com.cyrenia.openapi.scriptapi.UML.UMLGeneralizableElement;
import com.cyrenia.openapi.scriptapi.UML.enums.UMLGeneralizationEnumeration;

public abstract class UMLGeneralizableElementImpl extends UMLNodeImpl implements
  UMLGeneralizableElement {

  public UMLGeneralizableElementImpl() {
    super();
  }

  public UMLGeneralizableElementImpl(com.cyrenia.openapi.uml.UMLGeneralizableElement id) {
    super(id);
  }

  public UMLGeneralizationEnumeration getAllGeneralizations() {
    return new UMLGeneralizationEnumeration(getGE().allGeneralizations());
  }

  public UMLGeneralizationEnumeration getAllSpecializations() {
    return new UMLGeneralizationEnumeration(getGE().allSpecializations());
  }

  public UMLGeneralizationEnumeration getGeneralizations() {
    return new UMLGeneralizationEnumeration(getGE().generalizations());
  }

  public UMLGeneralizationEnumeration getSpecializations() {
    return new UMLGeneralizationEnumeration(getGE().specializations());
  }

  public boolean isFinal() {
    return false;
	}

  /**
   * Unlike the private cast helpers in sibling classes, this one is public. It throws
   * ClassCastException if the bound element is not a model generalizable element.
   */
  public com.cyrenia.openapi.uml.UMLGeneralizableElement getGE() {
    return (com.cyrenia.openapi.uml.UMLGeneralizableElement) getIdentityObject();
  }
}
