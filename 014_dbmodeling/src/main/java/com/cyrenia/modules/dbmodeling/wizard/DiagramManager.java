/*
 * Holds the diagram type and diagram name that the wizards work with, in a single instance created
 * on first call. Diagrams are looked up among the IDE's open diagrams by their "$name" and
 * "$shapeType" properties. The type maps to shape type "ERDiagram" for ERDIAGRAM and to
 * "ClassDiagram" for the other two types. init derives the type and name from the active diagram.
 * setDiagramType picks a matching name whenever the shape type changes, and createNewDiagram
 * creates a diagram and selects it.
 */
package com.cyrenia.modules.dbmodeling.wizard;

import com.cyrenia.modules.dbmodeling.database.RdbServer;
import com.cyrenia.modules.dbmodeling.database.RdbServerManager;
import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.ide.diagram.IdeDiagram;
import com.cyrenia.openapi.ide.diagram.IdeDiagramManager;
import com.cyrenia.openapi.ide.window.IdeButtonType;
import com.cyrenia.openapi.rwi.RwiContainer;
import com.cyrenia.openapi.rwi.RwiDiagram;
import com.cyrenia.openapi.rwi.RwiPackage;
import com.cyrenia.openapi.rwi.RwiPropertyMap;

import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JTextField;
import javax.swing.text.Document;

public class DiagramManager {

    private static DiagramManager myInstance = null;
    private String myCurrentDiagramType = ERDIAGRAM;
    private String myCurrentDiagramName = null;

    static final String ERDIAGRAM = "erdiagram";
    static final String CLASSDIAGRAM = "classdiagram";
    static final String EJBDIAGRAM = "ejbdiagram";

    private DiagramManager() {
    }

    /**
     * The proposed name is the server's schema name, or its database name if there is no schema,
     * and "untitled" when neither is available.
     */
    void createNewDiagram() {
        JTextField inputField = new JTextField("untitled");
        RdbServer server = RdbServerManager.getManager().getCurrentServer();
        if (server != null) {
            String user = server.getSchemaName();
            if (user == null) {
                user = server.getDatabaseName();
            }
            if (user != null) {
                inputField.setText(user);
            }
        }
        inputField.setEditable(true);

        String message = "ERDiagram".equals(getShapeType()) ? "Enter the name for new ER diagram" : "Enter the name for new class diagram";

        if ("ok".equals(IdeAccess.getWindowManager().showConfirmDialog(message, inputField, IdeButtonType.OK_CANCEL_BUTTONS))) {
            // Needs an active diagram to find the target package. Any exception, including a
            // missing active diagram, abandons the creation and is reported to the user.
            try {
                Document document = inputField.getDocument();
                String diagName = document.getText(0, document.getLength());
                IdeDiagramManager ideDiagramManager = IdeAccess.getDiagramManager();
                IdeDiagram ideDiag = ideDiagramManager.getActiveDiagram();
                // The new diagram is created in the package containing the active diagram, so a
                // null active diagram fails here and is caught below.
                RwiPackage RwiPackage = ((RwiContainer)ideDiag.getRwiDiagram()).getContainingPackage();
                RwiDiagram RwiDiagram = RwiPackage.createDiagram(getShapeType());
                ((RwiPropertyMap)RwiDiagram).setProperty("$name", diagName);
                IdeDiagram newIdeDiagram = ideDiagramManager.openDiagram(RwiDiagram, true);
                ideDiagramManager.setActiveDiagram(newIdeDiagram);
                // The name is read back from the diagram's property rather than taken from the
                // typed text.
                setDiagramName(((RwiPropertyMap)RwiDiagram).getProperty("$name"));
            } catch (Exception exc) {
                IdeAccess.getWindowManager().showMessageDialog("Error", 3, "The new diagram could not be created: " + exc);
            }
        }
    }

    /**
     * Returns names of open diagrams whose shape type matches the current type, in the IDE's
     * order. Duplicate names are kept, and the result is empty if none match.
     */
    Enumeration diagramNames() {
        Enumeration result;
        Vector tmpVector = new Vector();
        Enumeration allIdeDiagrams = IdeAccess.getDiagramManager().diagrams();
        while (allIdeDiagrams.hasMoreElements()) {
            IdeDiagram diag = (IdeDiagram)allIdeDiagrams.nextElement();
            RwiDiagram RwiDiagram = diag.getRwiDiagram();
            if (getShapeType().equals(((RwiPropertyMap)RwiDiagram).getProperty("$shapeType"))) {
                tmpVector.addElement(((RwiPropertyMap)RwiDiagram).getProperty("$name"));
            }
        }

        result = tmpVector.elements();
        return result;
    }

    static RwiDiagram getActiveRwiDiagram() {
        IdeDiagram ideDiagram = IdeAccess.getDiagramManager().getActiveDiagram();
        if (ideDiagram != null) {
            return ideDiagram.getRwiDiagram();
        } else {
            return null;
        }
    }

    static DiagramManager getDiagramManager() {
        if (myInstance == null) {
            myInstance = new DiagramManager();
        }
        return myInstance;
    }

    String getDiagramName() {
        return myCurrentDiagramName;
    }

    String getDiagramType() {
        return myCurrentDiagramType;
    }

    /**
     * Returns the first open diagram that matches both the current name and shape type. Returns
     * null when the name is null or empty, or when nothing matches.
     */
    RwiDiagram getRwiDiagram() {
        RwiDiagram result = null;
        String selectedDiagramName = getDiagramName();
        if ((selectedDiagramName != null) && (selectedDiagramName.length() != 0)) {
            Enumeration allIdeDiagrams = IdeAccess.getDiagramManager().diagrams();
            while (allIdeDiagrams.hasMoreElements()) {
                IdeDiagram diag = (IdeDiagram)allIdeDiagrams.nextElement();
                RwiDiagram RwiDiagram = diag.getRwiDiagram();
                if (selectedDiagramName.equals(((RwiPropertyMap)RwiDiagram).getProperty("$name")) && getShapeType().equals(((RwiPropertyMap)RwiDiagram).getProperty("$shapeType"))) {
                    result = RwiDiagram;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * CLASSDIAGRAM and EJBDIAGRAM share a shape type, so any value other than ERDIAGRAM gives
     * "ClassDiagram".
     */
    private String getShapeType() {
        return ERDIAGRAM.equals(myCurrentDiagramType) ? "ERDiagram" : "ClassDiagram";
    }

    /**
     * With no active diagram the current type and name stay as they were. A class diagram counts
     * as an EJB diagram whenever isEJBPresent is true. The name set here overrides the one
     * setDiagramType may have chosen.
     */
    void init(boolean isERPresent, boolean isEJBPresent) {
        RwiDiagram activeRwiDiagram = getActiveRwiDiagram();
        if (activeRwiDiagram != null) {
            String shapeType = ((RwiPropertyMap)activeRwiDiagram).getProperty("$shapeType");
            if ("ERDiagram".equals(shapeType) && isERPresent) {
                setDiagramType(ERDIAGRAM);
                setDiagramName(((RwiPropertyMap)activeRwiDiagram).getProperty("$name"));
            } else if ("ClassDiagram".equals(shapeType) && isEJBPresent) {
                setDiagramType(EJBDIAGRAM);
                setDiagramName(((RwiPropertyMap)activeRwiDiagram).getProperty("$name"));
            } else if ("ClassDiagram".equals(shapeType)) {
                setDiagramType(CLASSDIAGRAM);
                setDiagramName(((RwiPropertyMap)activeRwiDiagram).getProperty("$name"));
            } else {
                // any other active diagram type falls back to the class diagram type
                setDiagramType(CLASSDIAGRAM);
            }
        }
    }

    void setDiagramName(String name) {
        myCurrentDiagramName = name;
    }

    /**
     * The name is re-chosen only when the shape type changes. Switching from CLASSDIAGRAM to
     * EJBDIAGRAM keeps the name. Switching to ERDIAGRAM prefers the active diagram if it is an ER
     * diagram, otherwise the first matching open diagram, otherwise null.
     */
    void setDiagramType(String type) {
        String oldShapeType = getShapeType();
        myCurrentDiagramType = type;
        if (!getShapeType().equals(oldShapeType)) {
            RwiDiagram activeRwiDiagram = getActiveRwiDiagram();
            if ((activeRwiDiagram != null) && (getShapeType().equals(((RwiPropertyMap)activeRwiDiagram).getProperty("$shapeType")))) {
                setDiagramName(((RwiPropertyMap)activeRwiDiagram).getProperty("$name"));
            } else {
                Enumeration names = diagramNames();
                if (names.hasMoreElements()) {
                    setDiagramName((String)names.nextElement());
                } else {
                    setDiagramName(null);
                }
            }
        }
    }

}
