/*
 * At IDE startup, registers "Show HTML Documentation" items in the element popup menu under Tools,
 * one for each supported shape type. Classes, packages, each diagram type in diagTypes, attributes
 * and operations each get their own item with a distinct command id. The listeners check the
 * "license.printSpecifications" feature only when clicked, then pass the clicked element's context
 * to the matching DocLauncher method.
 */
package com.cyrenia.modules.genhtml;

import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.ide.IdeStartup;
import com.cyrenia.openapi.ide.command.IdeCommandConstraints;
import com.cyrenia.openapi.ide.command.IdeCommandEvent;
import com.cyrenia.openapi.ide.command.IdeCommandItemBase;
import com.cyrenia.openapi.ide.command.IdeCommandListener;
import com.cyrenia.together.component.ide.license.IdeLicenseAccess;

import unnamed.DocLauncher;

/**
 * Script for displaying HTML documentation for elements.
 */
public class ShowHTMLDoc implements IdeStartup {

    /**
     * Each entry is used both as the shapeType in a popup constraint and as the suffix of a
     * command id, and is passed to DocLauncher.openDiagramDoc as the diagram type.
     */
    static public final String diagTypes[] = {
            "ClassDiagram",
            "ActivityDiagram",
            "BusinessProcessDiagram",
            "ComponentDiagram",
            "DeploymentDiagram",
            "ERDiagram",
            "SequenceDiagram",
            "StateDiagram",
            "UseCaseDiagram"
    };

    public void autorun() {
        // One variable is reused for each listener in turn; every createItem call has already
        // received its listener before the variable is reassigned.
        IdeCommandListener commandListener = null;
        //Class node
        commandListener = new IdeCommandListener() {
            public void actionPerformed(IdeCommandEvent event) {
                // The license is read at click time, not at registration, so the item always shows
                // and a limited edition gets the limited-feature message instead of documentation.
                if (!IdeLicenseAccess.getBooleanFeature("license.printSpecifications")) {
                    IdeLicenseAccess.showLimitedMessage();
                    return;
                }
                DocLauncher.openPackageDoc(event.getElementContext());
            }

            public void checkStatus(IdeCommandEvent event) {
                // not used
            }
        };
        // The constraint string selects this item for Class elements only, showing it in the popup
        // menu under Tools.
        String constraints =
                "context=element, shapeType=" + "Class" + ", " +
                "location=popupMenu, parent=Tools";
        IdeCommandItemBase itemBase = IdeAccess.getCommandManager().createItem("_showHTMLDocClass",
                new IdeCommandConstraints(constraints), commandListener);
        itemBase.setText("Show HTML Documentation");
        //Package node
        commandListener = new IdeCommandListener() {
            public void actionPerformed(IdeCommandEvent event) {
                if (!IdeLicenseAccess.getBooleanFeature("license.printSpecifications")) {
                    IdeLicenseAccess.showLimitedMessage();
                    return;
                }
                DocLauncher.openPackageSummary(event.getElementContext());
            }

            public void checkStatus(IdeCommandEvent event) {
                // not used
            }
        };
        // Same popup placement as the class item, here for Package elements; they open the package
        // summary rather than a class page.
        constraints = "context=element, shapeType=" + "Package" + ", " +
                "location=popupMenu,  parent=Tools";
        itemBase = IdeAccess.getCommandManager().createItem("_showHTMLDocPackage",
                new IdeCommandConstraints(constraints), commandListener);
        itemBase.setText("Show HTML Documentation");
        //Diagram
        for (int i = 0; i < diagTypes.length; i++) {
            // The loop variable cannot be captured by the anonymous listener, so each pass copies
            // the current entry into a final local that the listener keeps.
            final String diagType = diagTypes[i];
            commandListener = new IdeCommandListener() {
                public void actionPerformed(IdeCommandEvent event) {
                    if (!IdeLicenseAccess.getBooleanFeature("license.printSpecifications")) {
                        IdeLicenseAccess.showLimitedMessage();
                        return;
                    }
                    DocLauncher.openDiagramDoc(event.getElementContext(), diagType);
                }

                public void checkStatus(IdeCommandEvent event) {
                    // not used
                }
            };
            constraints = "context=element, shapeType=" + diagType + ", "
                    + "location=popupMenu,  parent=" + "Tools";
            // The id joins a fixed prefix and the diagram type, e.g. "ClassDiagram" gives
            // "_showHTMLDocPackageClassDiagram", so the nine diagram items differ from each other
            // and from "_showHTMLDocPackage".
            itemBase = IdeAccess.getCommandManager().createItem("_showHTMLDocPackage" + diagType,
                    new IdeCommandConstraints(constraints), commandListener);
            itemBase.setText("Show HTML Documentation");
        }
        //Attribute
        commandListener = new IdeCommandListener() {
            public void actionPerformed(IdeCommandEvent event) {
                if (!IdeLicenseAccess.getBooleanFeature("license.printSpecifications")) {
                    IdeLicenseAccess.showLimitedMessage();
                    return;
                }
                // Attributes and operations both use openMemberDoc; only their constraints and
                // command ids differ.
                DocLauncher.openMemberDoc(event.getElementContext());
            }

            public void checkStatus(IdeCommandEvent event) {
                // not used
            }
        };
        constraints = "context=element, shapeType=" + "Attribute" +
                ", location=popupMenu,  parent=Tools";
        itemBase = IdeAccess.getCommandManager().createItem("_showHTMLDocMemberAt",
                new IdeCommandConstraints(constraints), commandListener);
        itemBase.setText("Show HTML Documentation");
        //Operation
        commandListener = new IdeCommandListener() {
            public void actionPerformed(IdeCommandEvent event) {
                if (!IdeLicenseAccess.getBooleanFeature("license.printSpecifications")) {
                    IdeLicenseAccess.showLimitedMessage();
                    return;
                }
                DocLauncher.openMemberDoc(event.getElementContext());
            }

            public void checkStatus(IdeCommandEvent event) {
                // not used
            }
        };
        constraints = "context=element, shapeType=" + "Operation" +
                ", location=popupMenu,  parent=Tools";
        itemBase = IdeAccess.getCommandManager().createItem("_showHTMLDocMemberOp",
                new IdeCommandConstraints(constraints), commandListener);
        itemBase.setText("Show HTML Documentation");
    }
}
