/*
 * Decides whether an occurrence of the old short class name in comment text is a real reference to
 * the renamed class and, if so, computes its new text. execute checks the characters on both sides
 * of the match, resolves the reference against the old qualified name in the context given to
 * setContext, and keeps any trailing part after the class. setContext must be called before
 * execute, which reads the context's parent container.
 */
package com.cyrenia.together.impl.sci.rename;

import com.cyrenia.openapi.sci.SciClass;
import com.cyrenia.together.impl.sci.SciClassBase;
import com.cyrenia.together.impl.sci.SciModelBase;
import com.cyrenia.together.impl.sci.Util;

import unnamed.SourceSymbol;
import unnamed.ClassSymbol;
import unnamed.InstanceHolder;
import unnamed.Language;

public class ClassNameReplacer extends NonDesignReplacer {

  public SciClassBase          mySciClass;

  public DeleteReferencePolicy myDeleteReferencePolicy;

  public String                myLanguage;

  public String                myOldQName;

  public String                myNewQName;

  public Language              myAskLanguage;

  public String                myFQNameSeparator;

  public SourceSymbol          myContext;

  public ClassNameReplacer(SciClass sciClass, String storedName, DeleteReferencePolicy deletePolicy) {
    super();

    if (sciClass == null) {
      mySciClass = null;
    }
    else {
      mySciClass = (SciClassBase)sciClass;
    }
    myDeleteReferencePolicy = deletePolicy;
    myLanguage = Util.getLanguageFromUniqueName(storedName);
    myOldQName = Util.getQualifiedNameFromUnique(storedName);
    myNewQName = mySciClass != null ? mySciClass.getQualifiedName() : null;
    myAskLanguage = InstanceHolder.getInstance().getLanguageByName(myLanguage);
    myFQNameSeparator = myAskLanguage.getOutputExtension();
    myOldString = SciModelBase.getInstance().getLanguageHelper(myLanguage).getShortClassName(myOldQName);
  }

  public boolean execute(String text, int start, int end) {
    if (isToDeleteSymbol()) {
      return false;
    }

    //check left side
    if (!text.startsWith(myFQNameSeparator, start - myFQNameSeparator.length()) && !text.startsWith("<oiref:", start - "<oiref:".length())
        && !text.startsWith("<{", start - "<{".length()) && !text.startsWith("<b>", start - "<b>".length())) {
      return false;
    }

    //check right side
    if (!text.startsWith(":oiref>", end) && !text.startsWith("}>", end) && !text.startsWith("</b>", end) && !text.startsWith(myFQNameSeparator, end)) {
      return false;
    }

    String oldString = extractReference(text, start, end);
    if (oldString == null) {
      return false;
    }

    String qPos = myAskLanguage.qualifyName(oldString, myContext.getParentContainer(), myOldQName);
    if (qPos == null) {
      return false;
    }

    if (myNewQName == null) { //deleting
      return false;
    }

    // The resolved prefix is replaced by the new qualified name and the rest is kept; for example,
    // oldString "Foo.Inner" with qPos "Foo" becomes the new name plus ".Inner".
    myNewString = mySciClass.getQualifiedName() + oldString.substring(qPos.length());
    return true;
  }

  public void setContext(SourceSymbol context) {
    myContext = context;
  }

}
