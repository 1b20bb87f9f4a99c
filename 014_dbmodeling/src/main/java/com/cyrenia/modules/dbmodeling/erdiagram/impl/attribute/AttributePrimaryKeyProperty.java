/*
 * Primary key flag of an ER attribute, stored locally under "internalPrimaryKey" but taken from
 * the foreign link's "rdbIdentifying" property when the attribute has a resolvable "foreignLink".
 */
package com.cyrenia.modules.dbmodeling.erdiagram.impl.attribute;

import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiPropertyMap;

public class AttributePrimaryKeyProperty extends FKAttributeLinkProperty {
    public AttributePrimaryKeyProperty() {
        super("rdbPrimaryKey", "internalPrimaryKey");
    }

    protected String getDerivedProperty(RwiPropertyMap elem, RwiElement link) {
        return ((RwiPropertyMap) link).getProperty("rdbIdentifying");
    }
}
