/*
 * Common base for ER attribute property providers; it applies only to members whose "$shapeType"
 * is "erAttribute". It resolves the database server and SQL type that subclasses use to check
 * values. The server is named by the "rdbServerType" property of the diagram holding the element,
 * or of the diagram holding its containing node. The type combines that server with the element's
 * physical and logical type properties.
 */
package com.cyrenia.modules.dbmodeling.erdiagram.impl.attribute;

import com.cyrenia.modules.dbmodeling.database.RdbServer;
import com.cyrenia.modules.dbmodeling.database.RdbServerManager;
import com.cyrenia.modules.dbmodeling.rdb.type.RdbType;
import com.cyrenia.modules.dbmodeling.rdb.type.RdbTypeUtil;
import com.cyrenia.openapi.rwi.RwiDiagram;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiMember;
import com.cyrenia.openapi.rwi.RwiModelAccess;
import com.cyrenia.openapi.rwi.RwiNode;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.rwi.extension.RwiPropertyProviderAdapter;

public abstract class AttributeProperty extends RwiPropertyProviderAdapter {
    /**
     * Falls back to the containing node's diagram when the model finds no diagram for the element
     * itself.
     */
    private RwiDiagram findDiagram(RwiPropertyMap elem) {
        RwiDiagram dia;
        dia = RwiModelAccess.getModel().findDiagramFor((RwiElement) elem);
        if (dia == null) {
            RwiNode node = ((RwiMember) elem).getContainingNode();
            dia = RwiModelAccess.getModel().findDiagramFor(node);
        }
        return dia;
    }

    /**
     * Returns null when the element is not an RwiElement, no diagram is found, or the diagram has
     * no "rdbServerType"; otherwise the manager's lookup by that name decides the result.
     */
    protected RdbServer findServer(RwiPropertyMap node) {
        if (!(node instanceof RwiElement))
            return null;
        RwiDiagram dia = findDiagram(node);
        if (dia == null)
            return null;
        String serverName = ((RwiPropertyMap) dia).getProperty("rdbServerType");
        RdbServer server = null;
        if (serverName != null)
            server = RdbServerManager.getManager().getServerByName(serverName);

        return server;
    }

    /**
     * A null result means no server was resolved, which the size property treats as having no size
     * at all.
     */
    protected RdbType findType(RwiPropertyMap node) {
        RdbServer server = findServer(node);
        if (server == null)
            return null;
        return RdbTypeUtil.findRdbType(server, node.getProperty("rdbPhysicalType"), RdbTypeUtil.getSQLType(node.getProperty("rdbLogicalType")));
    }

    public boolean isApplicable(RwiPropertyMap node) {
        return node instanceof RwiMember && "erAttribute".equals(node.getProperty("$shapeType"));
    }
}
