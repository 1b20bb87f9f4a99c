/*
 * Publishes a read-only list of server display names for ER diagrams, derived from the choices
 * list that DiagramServerTypeChoices publishes. properties() asks the diagram's property map for
 * that list and wraps it with an operation that turns each chosen server name into the matching
 * server's own name through RdbServerManager. getProperty() rebuilds the list and returns its
 * first entry. Nothing is cached, so the result reflects the servers registered at the moment of
 * the call.
 */
package com.cyrenia.modules.dbmodeling.erdiagram.impl.diagram;

import com.cyrenia.modules.dbmodeling.database.RdbServer;
import com.cyrenia.modules.dbmodeling.database.RdbServerManager;
import com.cyrenia.openapi.rwi.RwiDiagram;
import com.cyrenia.openapi.rwi.RwiProperty;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.rwi.enum_.RwiPropertyEnumeration;
import com.cyrenia.openapi.rwi.extension.RwiPropertyEnumerationAdapter;
import com.cyrenia.openapi.rwi.extension.RwiPropertyProviderAdapter;
import com.cyrenia.openapi.util.enum_.FilterEnumeration;
import com.cyrenia.openapi.util.function.UnaryOperation;

import java.util.Enumeration;

/*
 * Maps the server type choices of an ER diagram to the servers' display names.
 */
public class DiagramServerTypeNames extends RwiPropertyProviderAdapter {

    public final static String PROPERTY_NAME = "rdbServerTypeNames";

    public DiagramServerTypeNames() {
        super();
    }

    @Override
    public boolean canAddProperty(RwiPropertyMap rwiPropertyMap, String s) {
        return false;
    }

    @Override
    public boolean canSetProperty(RwiPropertyMap rwiPropertyMap, String s) {
        return false;
    }

    @Override
    public boolean canSetProperty(RwiPropertyMap rwiPropertyMap, boolean b) {
        return false;
    }

    @Override
    public String getProperty(RwiPropertyMap rwiPropertyMap) {
        // First display name, or null when the enumeration is empty.
        RwiPropertyEnumeration enm = properties(rwiPropertyMap);
        String firstValue = null;
        if (enm.hasMoreElements()) {
            firstValue = enm.nextRwiProperty().getValue();
        }
        return firstValue;
    }

    @Override
    public String getPropertyName() {
        return PROPERTY_NAME;
    }

    @Override
    public boolean isApplicable(RwiPropertyMap rwiPropertyMap) {
        return (rwiPropertyMap instanceof RwiDiagram)
                && "ERDiagram".equals(rwiPropertyMap.getProperty("$shapeType"));
    }

    @Override
    public boolean isPropertyReadable(RwiPropertyMap rwiPropertyMap) {
        return true;
    }

    @Override
    public boolean isPropertyWritable(RwiPropertyMap rwiPropertyMap) {
        return false;
    }

    @Override
    public RwiPropertyEnumeration properties(RwiPropertyMap rwiPropertyMap) {
        Enumeration enm =
            new FilterEnumeration(rwiPropertyMap.properties(DiagramServerTypeChoices.PROPERTY_NAME),
                new UnaryOperation() {
                    @Override
                    public Object execute(Object o) {
                        // Elements that are not RwiProperty objects map to null.
                        String out = null;
                        if (o instanceof RwiProperty) {
                            String v = ((RwiProperty) o).getValue();
                            // A null choice value becomes "<unknown>" and is never looked up.
                            out = v != null ? v : "<unknown>";
                            RdbServer server = null;
                            if (v != null) {
                                server = RdbServerManager.getManager().getServerByName(v);
                            }
                            // When no server matches the name, the raw choice value is kept as the
                            // display text; for example a value "X" with no server named "X" shows
                            // as "X".
                            if (server != null) {
                                out = server.getServerName();
                            }
                        }
                        return out;
                    }
                });
        return new RwiPropertyEnumerationAdapter(PROPERTY_NAME, enm);
    }
}
