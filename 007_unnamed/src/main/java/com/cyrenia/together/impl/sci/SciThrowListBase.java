/*
 * Declares the SciThrowList operations as abstract methods with no shared state or behavior. A
 * subclass such as SciThrowListImpl supplies the paste checks, text access and the throw-specifier
 * enumeration.
 */
package com.cyrenia.together.impl.sci;

import com.cyrenia.openapi.sci.SciObject;
import com.cyrenia.openapi.sci.SciThrowList;
import com.cyrenia.openapi.sci.enum_.SciObjectEnumeration;
import com.cyrenia.openapi.sci.enum_.SciThrowSpecifierEnumeration;

public abstract class SciThrowListBase implements SciThrowList {

  public abstract boolean canPaste(SciObject objectToPaste, SciObject anchor, boolean after);

  public abstract boolean canSetText(String text);

  public abstract String getText();

  public abstract SciObjectEnumeration objects();

  public abstract SciObject paste(SciObject objectToPaste, SciObject anchor, boolean after);

  public abstract void setText(String text);

  public abstract SciThrowSpecifierEnumeration throwSpecifiers();
}
