/*
 * Registers an IDE command that opens one shared import wizard and, once the wizard succeeds,
 * reads a model from the current database server into the active diagram. The wizard holds a
 * database panel, a tables panel and a diagram panel. run picks a converter by diagram type, and
 * for EJB diagrams it takes the bean and accessor options from the diagram panel. Once the wizard
 * succeeds, the server connection is closed before any diagram is changed.
 */
package com.cyrenia.modules.dbmodeling.wizard;

import com.cyrenia.modules.dbmodeling.classdiagram.RdbClassUtil;
import com.cyrenia.modules.dbmodeling.database.RdbServer;
import com.cyrenia.modules.dbmodeling.database.RdbServerManager;
import com.cyrenia.modules.dbmodeling.ejbdiagram.EJBUtil;
import com.cyrenia.modules.dbmodeling.erdiagram.ErUtil;
import com.cyrenia.modules.dbmodeling.rdb.RdbModel;
import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.ide.command.IdeCommandConstraints;
import com.cyrenia.openapi.ide.command.IdeCommandEvent;
import com.cyrenia.openapi.ide.command.IdeCommandItem;
import com.cyrenia.openapi.ide.command.IdeCommandItemBase;
import com.cyrenia.openapi.ide.command.IdeCommandListener;
import com.cyrenia.openapi.ide.command.IdeCommandManagerAccess;
import com.cyrenia.openapi.rwi.RwiDiagram;
import com.cyrenia.together.component.ide.license.IdeLicenseAccess;

public class ImportWizard extends DatabaseWizard {

    private ImportWizardDatabasePanel myDatabasePanel;
    private ImportWizardTablesPanel myTablesPanel;
    private ImportWizardDiagramPanel myDiagramPanel;

    /**
     * Registers the panels in this order: database, then tables, then diagram.
     */
    protected ImportWizard(String name) {
        super(name);
        myDatabasePanel = new ImportWizardDatabasePanel(this);
        myTablesPanel = new ImportWizardTablesPanel(this);
        myDiagramPanel = new ImportWizardDiagramPanel(this);
        addWizardPanel(myDatabasePanel);
        addWizardPanel(myTablesPanel);
        addWizardPanel(myDiagramPanel);
    }

    protected String getHelpID() {
        return "ImportDatabase"; // NOI18N
    }

//////////////////////////////////////////////////////////////////////////////////////
// v) Singleton pattern elements.                                                   //
//////////////////////////////////////////////////////////////////////////////////////
    private static ImportWizard ourInstance = null;

    /**
     * Creates the wizard on the first call only. The name passed on later calls is ignored, so
     * every command shares one wizard and its panel state.
     */
    private static ImportWizard getInstance(String name) {
        if (ourInstance == null) {
            ourInstance = new ImportWizard(name);
        }
        return ourInstance;
    }
//////////////////////////////////////////////////////////////////////////////////////
// ^) Singleton pattern elements.                                                   //
//////////////////////////////////////////////////////////////////////////////////////

    public static void register(String groupId, String itemId, String name) {
        // The "parent = " constraint places the new command under the group named by groupId.
        IdeCommandConstraints constraints = new IdeCommandConstraints(
                new StringBuffer("parent = ").append(groupId).toString());
        final String wizardName = name;
        IdeCommandItem item = IdeCommandManagerAccess.getCommandManager().createItem(
                itemId,
                constraints,
                new IdeCommandListener() {
                    public void actionPerformed(IdeCommandEvent event) {
                        getInstance(wizardName).run();
                    }
                    // The item is enabled only while the license grants the DDL import feature and
                    // a project is open.
                    public void checkStatus(IdeCommandEvent event) {
                        ((IdeCommandItemBase)event.getCommandItem()).setEnabled(
                                ((IdeLicenseAccess.getBooleanFeature("license.import.ddl") &&
                                (IdeAccess.getProjectManager().getActiveProject() != null))));
                    }
                });
        ((IdeCommandItemBase)item).setText(new StringBuffer(String.valueOf(name)).append("...").toString()); // NOI18N
    }

    /**
     * Returns false only when the wizard succeeds but there is no diagram or no current server. If
     * super.run() returns false, nothing is imported and true is still returned.
     */
    protected boolean run() {
        if (super.run()) {
            DiagramManager diagramManager = DiagramManager.getDiagramManager();
            RwiDiagram processedDiagram = diagramManager.getRwiDiagram();
            RdbServer processedServer = RdbServerManager.getManager().getCurrentServer();
            if ((processedDiagram == null) || (processedServer == null)) {
                if (processedServer != null) processedServer.closeConnection();
                return false;
            }
            String diagramType = diagramManager.getDiagramType();
            // The model is read and the connection closed before the diagram is touched.
            RdbModel model = processedServer.importModel();
            processedServer.closeConnection();
            // A diagram type other than the three named receives nothing, and the imported model
            // is dropped.
            if ("erdiagram".equals(diagramType)) {
                ErUtil.getModelConverter().addRdbModelToDiagram(model, processedDiagram);
            } else if ("classdiagram".equals(diagramType)) {
                RdbClassUtil.getModelConverter().addRdbModelToDiagram(model, processedDiagram);
            } else if ("ejbdiagram".equals(diagramType)) {
                // For EJB diagrams, container-managed beans and get and set method generation
                // follow the diagram panel's choices.
                EJBUtil.getModelConverter(
                    myDiagramPanel.generateContainerManagedBean(),
                    myDiagramPanel.generateGetMethods(),
                    myDiagramPanel.generateSetMethods(),
                    false,
                    false)
                        .addRdbModelToDiagram(model, processedDiagram);
            }
        }
        return true;
    }

}
