/*
 * Tests whether an occurrence of an old design name in design text is a real reference that should
 * be replaced or removed. create picks the old and new strings from the RenameData type, or
 * returns null for type 2. execute is then given the bounds of one occurrence of the old string.
 * It can accept the occurrence, reject it, widen it to an enclosing oigroup block, or set the
 * delete-symbol flag. Once that flag is set, every later execute call rejects its match until the
 * caller clears the flag again.
 */
package com.cyrenia.together.impl.sci.rename;

import com.cyrenia.openapi.sci.SciClass;
import com.cyrenia.openapi.sci.SciElement;
import com.cyrenia.openapi.sci.SciObject;
import com.cyrenia.openapi.sci.SciPackage;
import com.cyrenia.together.impl.sci.Diagnostic;
import com.cyrenia.together.impl.sci.SciModelBase;
import com.cyrenia.together.impl.sci.SciPackageFileBase;
import com.cyrenia.together.impl.sci.Util;

import unnamed.AskFile;
import unnamed.FileRegistry;
import unnamed.InstanceHolder;

public class DesignReplacer extends BaseReplacer {

  /**
   * True when the old string is a whole unique name, so execute skips its own checks. False when
   * it is a qualified name that must sit inside an <oiref: ... :oiref> reference.
   */
  public boolean                   myUniqueNameFlag;
  public String                    myElementType;
  /**
   * The language read from the stored unique name, which execute compares with the language of
   * each matched reference.
   */
  public String                    myElementLanguage;
  /**
   * Null when the element is being deleted. In that case the new string is empty, and execute may
   * set the delete flag or widen the match to a group.
   */
  public SciObject                 mySciObject;
  public RenameData                myRenameData;
  public DeleteReferencePolicy     myDeleteReferencePolicy;

  /*private constructor */
  private DesignReplacer(){
    super();
  }

  /**
   * For type 1, a Class unique name is matched by its qualified name and any other element by its
   * full unique name. Type 3 is a package, and type 4 is a package file whose new name is the
   * unique name of its design file.
   */
  public static DesignReplacer create(SciObject sciObject,
                                      RenameData renameData,
                                      DeleteReferencePolicy deleteReferencePolicy)
  {
      DesignReplacer replacer = new DesignReplacer();
      replacer.mySciObject              = sciObject;
      replacer.myRenameData             = renameData;
      replacer.myDeleteReferencePolicy  = deleteReferencePolicy;

      switch (renameData.getType()){
        default:
          //unknown types are reported and then handled like classes
          Diagnostic.assertCondition(false);
        case 1:
          String oldUniqueName = renameData.getStoredName();
          replacer.myElementLanguage = Util.getLanguageFromUniqueName(oldUniqueName);
          if(Util.getElementTypeFromUniqueName(oldUniqueName).equals("Class")) {
            replacer.myOldString= Util.getQualifiedNameFromUnique(oldUniqueName);
            // With no target object the new string is empty, which is the deletion case.
            replacer.myNewString = (sciObject != null)?((SciClass)sciObject).getQualifiedName(): "";
            replacer.myUniqueNameFlag       = false;
          } else {
            replacer.myOldString = oldUniqueName;
            replacer.myNewString = (sciObject != null)?((SciElement)sciObject).getUniqueName(): "";
            replacer.myUniqueNameFlag       = true;
          }
          break;
        case 2:
          return null;
        case 3:
          SciPackage sciPackage       = (SciPackage)sciObject;
          replacer.myOldString            = renameData.getStoredName();
          replacer.myNewString            = (sciObject != null)?sciPackage.getQualifiedName(): "";
          replacer.myUniqueNameFlag       = false;
          break;
        case 4   : {
          replacer.myOldString  = renameData.getStoredName();
          replacer.myNewString  = "";

          if(sciObject != null){
            SciPackageFileBase  packageFile  = (SciPackageFileBase)sciObject;
            SciModelBase        model        = SciModelBase.getInstance();
            // The new name is the unique name of the design-language file model for the package
            // file's virtual file.
            AskFile             stub         = (AskFile)model.getFile("design",packageFile.getVirtualFile());
            replacer.myNewString             = stub.getUniqueName();
          }
          replacer.myUniqueNameFlag       = false;
          break;
        }
      }
      return replacer;
  }

  /**
   * Returns true to accept the match within myStartIndex..myEndIndex, which may be widened, and
   * false to reject it.
   */
  public boolean execute(String content, int startPos, int endPos) {
    if(isToDeleteSymbol())
      return false;
    myStartIndex  = startPos;
    myEndIndex    = endPos;
    // Where the reference ends. For qualified names it moves to the end of the enclosing :oiref>
    // tag, and the <oihard> test below uses that position.
    int referenceEndPos = myEndIndex;

    if(!myUniqueNameFlag) {
      //1. check that old string is a shortcut to a symbol
      if(!content.startsWith("#",myStartIndex-1))
        return false;
      // What must follow the old string depends on the type. Type 3 needs "." or the reference
      // end, and type 4 needs ".". Other types need "#", the reference end, or the language's
      // output extension, which defaults to "." when no language is known.
      if(myRenameData.getType() == 3) {
        //it may have shortcutter for Java
        if(!content.startsWith(".",myEndIndex)
          && !content.startsWith(":oiref>",myEndIndex))
          return false;
      } else if(myRenameData.getType() == 4) {
        if(!content.startsWith(".",myEndIndex))
          return false;
      } else {
        if(!content.startsWith("#",myEndIndex)
          && !content.startsWith(":oiref>",myEndIndex)){

          String split2 = ".";
          if(myElementLanguage != null){
            FileRegistry              holder = InstanceHolder.getInstance();

            split2 = holder.getLanguageByName(myElementLanguage).getOutputExtension();

          }

          if(!content.startsWith(split2,myEndIndex)) {
           return false;
          }
        }
      }
      // 2. check that string is within unique name
      int uniqueStartPos = content.lastIndexOf("<oiref:",myStartIndex);
      if(uniqueStartPos < 0)
        return false;
      int uniqueEndPos = content.indexOf(":oiref>",uniqueStartPos);
      if(uniqueEndPos < 0 || uniqueEndPos < myEndIndex)
        return false;
      uniqueEndPos     += ":oiref>".length();
      referenceEndPos   = uniqueEndPos;
      String uniqueName = content.substring(uniqueStartPos,uniqueEndPos);
      String  oldLanguage = Util.getLanguageFromUniqueName(uniqueName);
      // Type 3 compares the reference's language with "java" and null, type 4 with "design", and
      // other types with the element's own language.
      if(myRenameData.getType() == 3) {
        if(oldLanguage != "java" && oldLanguage != null)
          return false;
      } else if(myRenameData.getType() == 4) {
        if(oldLanguage != "design")
          return false;
      } else
        if(oldLanguage != myElementLanguage)
          return false;

      // 3. check that reference is valid
      int partIn = Util.whichPartInUniqueName(uniqueName,myStartIndex-uniqueStartPos,myEndIndex - uniqueStartPos);
      switch(partIn){
        case 3:
        case 8:
          break;
        case 5:
        case 6:
        case 7:
          //if replacing string is from SciAPI then we have symbol
          //which is candidate for deletion(e.g. in unknown accepted warnig)
          if( mySciObject != null)
            break;
          if(myDeleteReferencePolicy == null)
            return false;
          // The referencing element must still be found in the model before the policy can judge
          // it; if it is not found, the match is left alone.
          SciElement sciElement =  SciModelBase.getInstance().findElement(uniqueName);
          if(sciElement == null)
            return false;
          if(!myDeleteReferencePolicy.needToDeleteReference(sciElement,partIn))
            return false;
          break;
        default:
          return false;
      }
    } else {
      //in case of using unique name, all validation is done on caller's side
    }

    if(mySciObject == null) {
      //check whether deleted object can contain reference to deleted symbols
      //if it contains them we should replace symbol as well
      if(content.startsWith("<oihard>",referenceEndPos)) {
        // A hard reference means the whole containing symbol must go. The flag is set, and this
        // match and every later one are rejected.
        setToDeleteSymbol(true);
        return false;
      }
      // An enclosing <oigroup: ... :oigroup> block is replaced as a whole; a group closed before
      // the match is ignored, and one not closing after the match rejects it.
      int groupStart = content.lastIndexOf("<oigroup:",myStartIndex);
      if (groupStart >= 0){
        int groupEnd   = content.indexOf(":oigroup>", groupStart);
        if (groupEnd < 0 || (groupEnd >= myStartIndex && groupEnd <= myEndIndex))
          return false;
        if (groupEnd > myEndIndex) {
          // For example, a group starting at 10, a match at 30..40 and ":oigroup>" at 60 give new
          // bounds of 10..69, which is 60 plus the 9 characters of ":oigroup>".
          myStartIndex  = groupStart;
          myEndIndex   = groupEnd + ":oigroup>".length();
        }
      }
    }
    return true;
  }
}
