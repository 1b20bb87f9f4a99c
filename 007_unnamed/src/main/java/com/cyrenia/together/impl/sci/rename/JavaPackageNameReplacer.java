/*
 * Decides whether an occurrence of the old package name in text is a package reference to be
 * replaced by the new name. The occurrence must start an internal reference, be followed by ".",
 * and lie inside a reference that begins with the old name.
 */
package com.cyrenia.together.impl.sci.rename;

public class JavaPackageNameReplacer extends NonDesignReplacer {

  public String              myOldPackageName;
  public String              myNewPackageName;
  public DeleteReferencePolicy     myDeleteReferencePolicy;

  public JavaPackageNameReplacer(String oldName,String newName,DeleteReferencePolicy deleteReferencePolicy){
    super();
    myOldPackageName        = oldName;
    myNewPackageName        = newName;
    myDeleteReferencePolicy = deleteReferencePolicy;
    myOldString             = myOldPackageName;
    myNewString             = myNewPackageName;
  }

  public boolean execute(String content, int startPos, int endPos) {
    if(isToDeleteSymbol())
      return false;

      // 1. check that old string is within internal reference
    if(!content.startsWith("<oiref:",startPos - "<oiref:".length())
        && !content.startsWith("<{",startPos - "<{".length())
        && !content.startsWith("<b>",startPos - "<b>".length()))
      return false;
    //2. check that a package separator follows the old string
    if(!content.startsWith(".",endPos))
      return false;

    String unique   = extractReference(content,startPos,endPos);
    if(unique == null)
      return false;
    // The extracted reference must begin with the old package name, or the match is rejected.
    if(!unique.startsWith(myOldPackageName))
      return false;

    // The end bound is reset to the start plus the old name's length, so only the package prefix
    // falls inside the accepted range.
    myEndIndex         = myStartIndex + myOldPackageName.length();

    // A null new name rejects every match that reaches this point.
    if(myNewPackageName == null)
      return false;

    return true;
  }

}
