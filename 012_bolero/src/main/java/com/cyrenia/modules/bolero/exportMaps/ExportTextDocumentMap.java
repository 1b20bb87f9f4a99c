package com.cyrenia.modules.bolero.exportMaps;

import com.cyrenia.modules.bolero.BoleroUtil;
import com.cyrenia.modules.bolero.ExportUtil;
import com.cyrenia.openapi.sci.SciAttribute;
import com.cyrenia.openapi.sci.SciElement;
import com.cyrenia.openapi.sci.SciPackage;

/**
 * Writes one diagram file as a TextDocument repository object, with the raw file contents and the
 * package that contains it.
 */
public class ExportTextDocumentMap extends ExportAbstractMap {

    private SciAttribute myAttribute;
    private String myContents;
    private String myResidingPackageStr;
    private SciPackage myPackage;

	public ExportTextDocumentMap(SciAttribute attribute, SciPackage pkg, String fileContents) {
        myAttribute = attribute;
        myPackage = pkg;
        myContents = fileContents;
	}
    /**
     * This method writes to a file file from Map.
     * Read the template, prepare the residing package, fill the template
     * and then the result should be writed in file.
     */
    public void doExport() {
        loadTemplate();
        // Must run before the TextDocument template is filled, because the residingPackage macro
        // returns the string prepared here.
        prepareResidingPackage();
        String declaration = myProperties.getProperty("TextDocument");
        declaration = fillTemplate(declaration, myAttribute);
        String fileName = ExportUtil.getROFileName(myAttribute);
        BoleroUtil.writeToFile(fileName, declaration);
    }
    /**
     * Returns the replacement text of partial template, ie text
     * between ${VALUE}.
     * @param name text for replacement of macros with.
     * @param elem instance of element
     * @return string to replace the partial template.
     */
    protected String expandMacro(String name, SciElement elem) {
        if ((name != null) && (name.length() > 0)) {
            if (name.equalsIgnoreCase("residingPackage")) {
                return myResidingPackageStr;
            } else if ((myPackage != null) && (name.equalsIgnoreCase("PackageOID"))) {
                return String.valueOf(ExportUtil.getUniqueOID(myPackage));
            } else if ((myPackage != null) && (name.equalsIgnoreCase("PackageName"))) {
                return myPackage.getName();
            } else if ((myPackage != null) && (name.equalsIgnoreCase("PackageFullQualifiedName"))) {
                return myPackage.getQualifiedName();
            } else if (name.equalsIgnoreCase("DiagramFileContents")) {
                return myContents;
            }
        }
        return super.expandMacro(name, elem);
    }
    /**
     * Returns the name of the template for ${Value} templates,ie
     * TextDocument.
     */
    protected String getName() {
        return "TextDocument";
    }
    private void prepareResidingPackage() {
        // A null package or one with an empty qualified name gives an empty ResidingPackage
        // section, so the template omits it.
        if ((myPackage != null) && (myPackage.getQualifiedName()).length() > 0) {
            myResidingPackageStr = myProperties.getProperty("ResidingPackage");
            myResidingPackageStr = fillTemplate(myResidingPackageStr, null);
        } else {
            myResidingPackageStr	= "";
        }
    }
}
