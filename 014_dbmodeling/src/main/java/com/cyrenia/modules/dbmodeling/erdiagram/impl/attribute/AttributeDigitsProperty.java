/*
 * Provides the "rdbDigits" property of attributes and keeps the value from the base class inside
 * the digit range that the attribute's database type allows. maxDigits finds that range:
 * findServer picks the diagram's named server or the current one, and the rdb type is then looked
 * up by its physical and logical type. With no server or no type the range has no upper limit.
 * Both getProperty and canSetProperty rely on this lookup, and isPropertyWritable reports false
 * for every element.
 */
package com.cyrenia.modules.dbmodeling.erdiagram.impl.attribute;

import com.cyrenia.modules.dbmodeling.database.RdbServer;
import com.cyrenia.modules.dbmodeling.database.RdbServerManager;
import com.cyrenia.modules.dbmodeling.rdb.type.RdbType;
import com.cyrenia.modules.dbmodeling.rdb.type.RdbTypeUtil;
import com.cyrenia.openapi.rwi.RwiDiagram;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiModelAccess;
import com.cyrenia.openapi.rwi.RwiPropertyMap;

public class AttributeDigitsProperty extends FKAttributeDerivedProperty {

    public AttributeDigitsProperty() {
        super("rdbDigits", "internalDigits", "rdbDigits");
    }

    public boolean canSetProperty(RwiPropertyMap element,
                                  String propertyValue) {
        // A null value is accepted. Any other value must parse as an integer from 0 to maxDigits
        // inclusive.
        return super.canSetProperty(element, propertyValue)
                && (propertyValue == null || validDigits(element, propertyValue));
    }

    protected RdbServer findServer(RwiPropertyMap element) {
        // Plain property maps have no diagram, so maxDigits treats them as having no upper limit.
        if (!(element instanceof RwiElement))
            return null;

        RwiDiagram diagram = RwiModelAccess.getModel()
                .findDiagramFor((RwiElement) element);
        String serverName = ((RwiPropertyMap) diagram)
                .getProperty("rdbServerType");

        // The current server is the default. A "rdbServerType" property on the diagram replaces it
        // with the server of that name.
        RdbServer result = RdbServerManager.getManager().getCurrentServer();
        if (serverName != null)
            result = RdbServerManager.getManager().getServerByName(serverName);
        return result;
    }

    public String getProperty(RwiPropertyMap element) {
        String value = super.getProperty(element);
        if (value == null)
            return value;

        int intValue = -1;
        try {
            intValue = Integer.parseInt(value);
        } catch (NumberFormatException e) {
            // A stored value that is not a number is returned unchanged and is not clamped.
            return value;
        }

        int maxDigits = maxDigits(element);
        // A negative precision means the type takes no digits, so nothing is reported.
        if (maxDigits < 0)
            return null;

        // Clamps to the range 0 to maxDigits, e.g. with precision 4 a stored "7" reads as "4" and
        // "-2" reads as "0".
        return String.valueOf(Math.min(Math.max(0, intValue), maxDigits));
    }

    public boolean isPropertyWritable(RwiPropertyMap element) {
        return false;
    }

    private int maxDigits(RwiPropertyMap element) {
        RdbServer server = findServer(element);
        if (server == null)
            return Integer.MAX_VALUE;

        String typeName = element.getProperty("rdbPhysicalType");
        short type = RdbTypeUtil.getSQLType(element
                .getProperty("rdbLogicalType"));

        RdbType rdbType = RdbTypeUtil.findRdbType(server, typeName, type);
        if (rdbType == null)
            return Integer.MAX_VALUE;

        // This precision is the upper limit used by getProperty and validDigits.
        return rdbType.getPrecision();
    }

    private boolean typeSupportsDigits(RwiPropertyMap element) {
        return maxDigits(element) >= 0;
    }

    private boolean validDigits(RwiPropertyMap element, String strValue) {
        // -1 stays in place when parsing fails, so non-numeric input fails the range check below.
        int intValue = -1;
        try {
            intValue = Integer.parseInt(strValue);
        } catch (NumberFormatException e) {
        }
        return intValue >= 0 && intValue <= maxDigits(element);
    }
}
