/*
 * Launches the template designer after checking a license feature and gathering settings from the
 * module's configuration. start() resolves the module home directory, points ConfigManager at it,
 * and picks the meta-model and template folder. It can also reopen the last edited template, then
 * hands everything to StartDesigner.run. Any exception from the designer is shown to the user in a
 * message dialog instead of being rethrown.
 */
package com.cyrenia.modules.gendoc;

import com.cyrenia.modules.gendoc.utils.ConfigManager;
import com.cyrenia.modules.gendoc.utils.MiscUtils;
import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.ide.IdeContext;
import com.cyrenia.openapi.ide.window.IdeWindowManager;
import com.cyrenia.together.component.ide.license.IdeLicenseAccess;

import java.awt.Image;
import java.io.File;

public class DesignDoc {

    public DesignDoc(IdeContext context) {
        this.context = context;
    }

    public void start() {

    // Without the designer feature, the limited-license message is shown and start() returns
    // before any configuration is read.
    if (!IdeLicenseAccess.getBooleanFeature("license.docTemplateDesigner")) {
        IdeLicenseAccess.showLimitedMessage();
        return;
    }
        
    windowManager = IdeAccess.getWindowManager();

    // Sets a shared static switch on MiscUtils before the designer is started.
    MiscUtils.useTogetherAPIs = true;

    // The trailing separator lets later paths be built by plain concatenation, e.g. home +
    // "templates".
    String genDocDirectory = IdeAccess.getIdeManager().getModuleHomeDirectory(this.getClass())
            + File.separator;

       ConfigManager.setConfigDirectory(genDocDirectory);
       ConfigManager myConfig = ConfigManager.getInstance();

       String tmplFolder = genDocDirectory
                        + "templates";

       String metaModelFileName = myConfig.getProperty("metaModel");
       // A blank or whitespace-only property falls back to templates/MetaModel.mm inside the
       // module home.
       if (metaModelFileName.trim().length()==0) {
        metaModelFileName = tmplFolder+File.separator+"MetaModel."
                             + "mm";
       }

       String tmplFileName =  tmplFolder+File.separator+"ProjectReport."
                            + "tpl";

        java.awt.Image iconImage = IdeAccess.getWindowManager().getApplicationIconImage();

        // if load last edited template 
        String fname = null;
        // Reopening needs the property to be exactly "yes". A missing or unreadable file is turned
        // into null, while an empty string passes through unchanged.
        if ("yes".equals(myConfig.getProperty("loadLastEditTemplate"))) {
            fname = myConfig.getProperty("lastEditTemplate");
            if (fname != null && fname.length() != 0)  {
                File fil = new File(fname);
                if (!fil.exists() || !fil.canRead()) fname = null;
            }
        }

        try {
            StartDesigner.run( tmplFolder, 
                                metaModelFileName,
                                fname, 
                                 true, 
                                iconImage);
        }
        catch (Exception e) {
            // The exception's message is shown in a dialog titled "Template Designer".
            windowManager.showMessageDialog("Template Designer",
                       3, e.getMessage());
        }
        
    }   

    private IdeContext context = null;
    /**
     * Assigned only inside start(), after the license check passes.
     */
    IdeWindowManager windowManager;
}
