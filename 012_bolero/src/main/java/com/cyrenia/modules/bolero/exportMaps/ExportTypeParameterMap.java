package com.cyrenia.modules.bolero.exportMaps;

import com.cyrenia.modules.bolero.BoleroUtil;
import com.cyrenia.modules.bolero.ExportUtil;
import com.cyrenia.openapi.sci.SciAttribute;

/**
 * Writes one TypeParameter repository object for the given attribute. The output file name is
 * derived from that attribute.
 */
public class ExportTypeParameterMap extends ExportAbstractMap {

    private SciAttribute myAttribute;

    public ExportTypeParameterMap(SciAttribute attribute) {
        myAttribute = attribute;
    }
    /**
     * This method writes to a file file from Map.
     * Read the template, fill it, and then the result should be writed in file.
     */
    public void doExport() {
        loadTemplate();
        String declaration = myProperties.getProperty("TypeParameter");
        declaration = fillTemplate(declaration, myAttribute);
        String fileName = ExportUtil.getROFileName(myAttribute);
        BoleroUtil.writeToFile(fileName, declaration);
    }
    /**
     * Returns the name of the template for ${Value} templates,ie
     * TypeParameter.
     */
    protected String getName() {
        return "TypeParameter";
    }
}
