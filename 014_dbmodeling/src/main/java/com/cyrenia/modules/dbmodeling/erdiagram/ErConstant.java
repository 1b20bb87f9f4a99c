package com.cyrenia.modules.dbmodeling.erdiagram;

/**
 * This interface contains some constants relevant for E/R notation.
 *
 */
public interface ErConstant {
    /**
     * Identifier of E/R notation diagrams.
     */
    public String DIAGRAM = "ERDiagram";
    /**
     * Property value of <code>$shapeType</code> for Entity shapes.
     */
    public String ENTITY = "erEntity";
    /**
     * Property value of <code>$shapeType</code> for Attribute shapes.
     */
    public String ATTRIBUTE = "erAttribute";
    /**
     * Property value of <code>$shapeType</code> for Relationship shapes.
     */
    public String RELATIONSHIP = "erRelationship";
    /**
     * Property value of <code>$shapeType</code> for ManyToMany Relationship shapes.
     */
    public String MANY_TO_MANY_RELATIONSHIP = "erManyToManyRelationship";
    /**
     * Constant equals to ""
     */
    public String EMPTY_NAME = "";
    /**
     * Property name of rdbPhysicalName. It's "rdbPhysicalName".
     */
    public String PHYSICAL_NAME = "rdbPhysicalName";
    /**
     * Property name of rdbOldLogicalName. It's "rdbOldLogicalName".
     */
    public String OLD_LOGICAL_NAME = "rdbOldLogicalName";
    /**
     * Property name of rdbServerType. It's "rdbServerType".
     */
    public String SERVER_TYPE = "rdbServerType";
    /**
     * Property name of erViewType. It's "erViewType".
     */
    public String VIEW_TYPE = "erViewType";
    /**
     * Property value of erViewType for physical view elements. It's "physicalView".
     */
    public String PHYSICAL_VIEW = "physicalView";
    /**
     * Property value of erViewType for logical view elements. It's "logicalView".
     */
    public String LOGICAL_VIEW = "logicalView";
    /**
     * Property value of erViewType for dependent elements. It's "dependent".
     */
    public String DEPENDENT = "dependent";
    /**
     * Property name of "rdbPhysicalPrimaryKeyName". It's "rdbPhysicalPrimaryKeyName".
     */
    public String PHYSICAL_PK_NAME = "rdbPhysicalPrimaryKeyName";
    /**
     * Property name of Role Name " $name".
     */
    public String ROLE_NAME = "$name";
    /**
     * Property name of fullName "fullName".
     */
    public String FULL_NAME = "fullName";
    /**
     * Property name of "fullPhysicalType".
     */
    public String FULL_PHYSICAL_TYPE = "fullPhysicalType";
    /**
     * Property name of "rdbNotNull".
     */
    public String NOT_NULL = "rdbNotNull";
    /**
     * Property name of "rdbPrimaryKey".
     */
    public String PRIMARY_KEY = "rdbPrimaryKey";
    /**
     * Property name of "referencedAttribute".
     */
    public String REFERENCED_ATTRIBUTE = "referencedAttribute";
    /**
     * Property name of "rdbLogicalType".
     */
    public String LOGICAL_TYPE = "rdbLogicalType";
    /**
     * Property name of "rdbSize".
     */
    public String SIZE = "rdbSize";
    /**
     * Property name of "rdbDigits".
     */
    public String DIGITS = "rdbDigits";
    /**
     * Property name of "rdbPhysicalType".
     */
    public String PHYSICAL_TYPE = "rdbPhysicalType";
    /**
     * Property name of "rdbIdentifying".
     */
    public String IDENTIFYING = "rdbIdentifying";
    /**
     * Property name of "rdbOptional".
     */
    public String OPTIONAL = "rdbOptional";
    /**
     * Property name of "$name".
     */
    public String VERB_PHRASE = "$name";
    /**
     * Property name of "erCardinality".
     */
    public String CARDINALITY = "erCardinality";
    /**
     * Property name of "rdbLogicalType".
     */
    public String CLASS_DDL_TYPE = "rdbLogicalType";
    /**
     * Property name of "ejbNameForDdl".
     */
    public String EJB_NAME_FOR_DDL = "ejbNameForDdl";
}
