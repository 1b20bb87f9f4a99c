package com.cyrenia.modules.dbmodeling.classdiagram.properties.attribute;

import com.cyrenia.modules.dbmodeling.classdiagram.RdbClassUtil;
import com.cyrenia.modules.dbmodeling.rdb.type.RdbTypeUtil;
import com.cyrenia.openapi.rwi.RwiMember;
import com.cyrenia.openapi.rwi.RwiNode;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.rwi.extension.RwiPropertyProviderAdapter;

/**
 * Property, which will synchronize property: physical type <--> logical type
 */
public class RdbPhysicalTypeProperty extends RwiPropertyProviderAdapter {
/**
 * Test if property is valid for value. If not, do not set this property !
 * @return true if property can be set
 * @param element RwiPasePropertyMap
 * @param propertyValue boolean
 */
public boolean canSetProperty( RwiPropertyMap element, boolean propertyValue) {
    // Boolean values are never accepted; the value is derived from the attribute and is not set
    // directly.
    return false;
    }
/**
 * Test if property is valid for value. If not, do not set this property !
 * @return true if property can be set
 * @param element RwiPasePropertyMap
 * @param propertyValue String
 */
public boolean canSetProperty( RwiPropertyMap element, String propertyValue) {
    // Any String is accepted here, but setProperty ignores it and recomputes the logical type from
    // the attribute.
    return true;
    }
/**
 * Return property value as String object
 * @param element RwiPasePropertyMap element
 */
public String getProperty( RwiPropertyMap element) {
    // Reading the physical type also writes the matching name into "rdbLogicalType", so the two
    // properties stay in step whenever this one is shown.
    short type = RdbClassUtil.getCorrespondentJDBCType( element);
    String typeName = RdbTypeUtil.getSQLTypeName( type);
    element.setProperty( "rdbLogicalType", typeName);
    return typeName;
    }
/**
 * Return property name
 * @return java.lang.String name of property
 */
public String getPropertyName() {
    // This name must match the property key the property map uses to find this provider.
    return "rdbPhysicalType";
    }
/**
 * Test if this property provider can provide property for the RwiElement
 * @param rwiElement com.hopper.openapi.rwi.RwiElement
 * @return true if rwiElement is an attribute of a persistent class
 */
public boolean isApplicable( RwiPropertyMap rwiElement) {
    // The cast further down is reached only when the element is an RwiMember, because &&
    // short-circuits after the instanceof test.
    RwiNode persClass = rwiElement instanceof RwiMember ? ((RwiMember)rwiElement).getContainingNode() : null;
    String shapeType = rwiElement.getProperty("$shapeType");
    // Applies only to attributes whose containing class has the "persistent" property.
    return ( rwiElement instanceof RwiMember && "Attribute".equals( shapeType) && 
	    ( (RwiPropertyMap) persClass).hasProperty( "persistent"));
    }
/**
 * Test if property value is readheable
 * @return true if property value is readable
 * @param element com.hopper.openapi.rwi.RwiProperty
 */
public boolean isPropertyReadable( RwiPropertyMap element) {
    return true;
    }
/**
 * Test if property value can be changed
 * @return true if property value can be changed
 * @param elem com.hopper.openapi.rwi.RwiProperty
 */
public boolean isPropertyWritable( RwiPropertyMap elem) {
    // Not writable, so callers should not reach setProperty through normal editing.
    return false;
    }
/**
 * Set property with new String value on this element
 * @param elem com.hopper.openapi.rwi.RwiElement
 * @param value java.lang.String
 */
public void setProperty( RwiPropertyMap elem, String value) {
    // The passed value is ignored; the logical type is always rebuilt from the attribute's JDBC
    // type.
    short type = RdbClassUtil.getCorrespondentJDBCType( elem);
    elem.setProperty( "rdbLogicalType", RdbTypeUtil.getSQLTypeName( type));
    }
}
