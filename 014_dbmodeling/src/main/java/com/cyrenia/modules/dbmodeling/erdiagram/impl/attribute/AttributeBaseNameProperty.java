/*
 * Exposes the "baseName" attribute property, passing null and "$name" to its base class.
 */
package com.cyrenia.modules.dbmodeling.erdiagram.impl.attribute;

public class AttributeBaseNameProperty extends FKAttributeDerivedProperty {

    public AttributeBaseNameProperty() {
        super("baseName", null, "$name");

    }
}
