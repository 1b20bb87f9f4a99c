/*
 * Builds the renamers for one rename from the RenameData's type code and hands them out by file
 * language. Up to three renamers are kept: one for design files, one for the cpp, idl and comidl
 * family, and one for myLanguage. getRenamer chooses among them for each file, and finishRename
 * finishes every renamer that was set once all files have been seen.
 */
package com.cyrenia.together.impl.sci.rename;

import com.cyrenia.openapi.sci.SciElement;
import com.cyrenia.openapi.sci.SciObject;
import com.cyrenia.together.impl.sci.SciClassBase;
import com.cyrenia.together.impl.sci.SciFileBase;
import com.cyrenia.together.impl.sci.SciPackageBase;
import com.cyrenia.together.impl.sci.Util;

public class RenamerFactory {
    public Renamer myDesignRenamer;
    public Renamer myNonDesignRenamer;
    public Renamer myCppRenamer;

    public String  myLanguage;

    public RenamerFactory(SciObject refactored, RenameData data)
    {
        DeleteReferencePolicyImpl policy = null;

        // Each case sets only some renamers; the others stay null, and any unlisted code leaves
        // all of them null.
        switch (data.getType()) {
        case 1:
            SciElement element = (SciElement)refactored;

            // Both the language and the element type are read from the stored unique name of the
            // old element.
            String uniqueName = data.getStoredName();
            myLanguage = Util.getLanguageFromUniqueName(uniqueName);
            String elementType = Util.getElementTypeFromUniqueName(uniqueName);

            // A delete policy exists only for elements of type "Class"; in every other case and
            // branch it stays null when passed on.
            if (elementType.equals("Class")) {
                policy = new DeleteReferencePolicyImpl();
            }
            myNonDesignRenamer = null;
            if (myLanguage != "design") {
                if (elementType.equals("Class")) {
                    myNonDesignRenamer = new ClassRenamer(
                        (SciClassBase)element, data, policy);
                }
            }
            myDesignRenamer = DesignRenamer.create(
                refactored, data, policy);
            break;
        case 3:
            // The same package gets both a Java renamer and a header renamer; myLanguage is set to
            // "java" so the Java renamer serves only Java files.
            myNonDesignRenamer = new JavaPackageRenamer((SciPackageBase)refactored, data, policy);
            myLanguage = "java";

            myCppRenamer = new HeaderPackageRenamer((SciPackageBase)refactored, data, policy);
            myDesignRenamer = DesignRenamer.create(refactored, data, policy);

            break;
        case 4:
            myNonDesignRenamer = null;
            myDesignRenamer = DesignRenamer.create(refactored, data, policy);
            break;
        case 2:
            // Only the cpp, idl and comidl languages get a renamer; for any other language all
            // three renamers and myLanguage stay null, so getRenamer returns null.
            String language = Util.getLanguage(data.getStoredName());
            if (language == "cpp"  ||
                language == "idl"  ||
                language == "comidl" ) {
                
                myNonDesignRenamer = new HeaderFileRenamer(
                    (SciFileBase)refactored, data, policy);
                myLanguage = language;
                myDesignRenamer = null;
            }
            break;
        default:
        }
    }

    /**
     * Each renamer is checked for null because only some cases set it.
     */
    public void finishRename()
    {
        if (myDesignRenamer != null) {
            myDesignRenamer.finishRename();
        }
        if (myCppRenamer != null) {
            myCppRenamer.finishRename();
        }
        if (myNonDesignRenamer != null) {
            myNonDesignRenamer.finishRename();
        }
    }

    public Renamer getRenamer(String fileLanguage)
    {
        // Design is checked first; the cpp family goes to myCppRenamer only if one was built,
        // otherwise it falls through to the language match. For example, a cpp file from a case 2
        // factory gets the HeaderFileRenamer.
        if (fileLanguage == "design") {
            // ----------------------------------------
            // design
            return myDesignRenamer;
        } else if ((fileLanguage == "cpp"   ||
                    fileLanguage == "idl"   ||
                    fileLanguage == "comidl") &&
                   myCppRenamer != null) {

            // ----------------------------------------
            // cpp types
            return myCppRenamer;
        } else  if (fileLanguage == myLanguage) {
            // ----------------------------------------
            // all non-design types
            return myNonDesignRenamer;
        }
        return null;
    }
}
