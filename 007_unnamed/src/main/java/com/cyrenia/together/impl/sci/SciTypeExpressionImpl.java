/*
 * A read-only type whose language is fixed at construction instead of being taken from the
 * TypeRef's symbol as in SciTypeROImpl; all other behaviour is inherited.
 */
package com.cyrenia.together.impl.sci;

import unnamed.TypeRef;

public final class SciTypeExpressionImpl
extends SciTypeROImpl
{

  public SciTypeExpressionImpl(TypeRef askType, String language) {
    super(askType);
    myLanguage = language;
  }

  //////////////////////////////////////////////////////////////////////////////////////

  public String getLanguage() {
    return myLanguage;
  }

  //////////////////////////////////////////////////////////////////////////////////////

  public String myLanguage;

}
