/*
 * Module startup hook: when the IDE calls autorun, it initializes the database server manager with
 * this class, adds a custom $shapeType property provider to the model's extension manager, loads
 * the module's startup configuration and registers the database import and DDL export wizards in
 * one group.
 */
package com.cyrenia.modules.dbmodeling;

import com.cyrenia.modules.dbmodeling.database.RdbServerManager;
import com.cyrenia.modules.dbmodeling.wizard.ExportWizard;
import com.cyrenia.modules.dbmodeling.wizard.ImportWizard;
import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.ide.IdeStartup;
import com.cyrenia.openapi.ide.config.IdeModuleConfigAccess;
import com.cyrenia.openapi.rwi.RwiModelAccess;
import com.cyrenia.openapi.rwi.extension.RwiExtensionManager;

public class DBModeling implements IdeStartup {

    public void autorun() {
        RdbServerManager.initialize(getClass());

        RwiExtensionManager extManager = RwiModelAccess.getModel().getExtensionManager();
        extManager.registerCustomProperty(new ERShapeTypePropertyProvider(getClass()));
        // The module config is created, rooted at the module's home directory, before
        // startup.config is loaded into it.
        IdeModuleConfigAccess.createModuleConfig(getClass(),
              IdeAccess.getIdeManager().getModuleHomeDirectory(getClass()));
        IdeModuleConfigAccess.loadConfigFile(getClass(), "startup.config");

        ImportWizard.register("_ddlGroup" , "_databaseImport" , "Import Database");
        ExportWizard.register("_ddlGroup" , "_databaseExport" , "Generate DDL");
    }
}
