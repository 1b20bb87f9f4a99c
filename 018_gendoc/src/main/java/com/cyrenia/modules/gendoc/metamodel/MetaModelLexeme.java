package com.cyrenia.modules.gendoc.metamodel;

/**
 * This class defines the lexemes which could be met in *.mm file.
 */
interface MetaModelLexeme  // default visibility
{
    /**
     * The keyword to start META-type description.
     */
    String BEGIN_METATYPE = "<metatype>";
    /**
     * The keyword to end META-type description.
     */
    String END_METATYPE =  "</metatype>";
    /**
     * The parent META-type name in META-type description.
     */
    String EXTENDS  = "extends";
    /**
     * The META-type name in META-type description.
     */
    String NAME = "name";
    /**
     * The META-type full name in META-type description.
     */
    String FULL_NAME = "full_name";
    /**
     * The RWI entity type.
     * @see RwiEntityType  for more details
     */
    String RWI_ENTITY_TYPE = "rwi_entity";
    /**
     * The META-type filter.
     */
    String METATYPE_FILTER = "metatype_filter";

    /**
     * The list of the META-type properties.
     */
    String PROPERTIES = "properties";
    /**
     * The list of the excluded META-type properties.
     * It makes sense after using META-type inheritance.
     */
    String EXCLUDED_PROPERTIES = "excluded_properties";

    /**
     * The list of the META-types, that may be contained
     * within this META-type.
     */
    String CONTAINED_METATYPES = "contained_metatypes";
    
    /**
     * Keyword to start the list of general META-type properties.
     */
    String GENERAL_METATYPE_PROPERTIES = "<general_metatype_properties>";
    
    /**
     * The name of the META-type that represents the model itself.
     * It is not added to the list of the model META-types.
     */
    String MODEL_METATYPE_NAME = "MODEL_META_TYPE";
}
