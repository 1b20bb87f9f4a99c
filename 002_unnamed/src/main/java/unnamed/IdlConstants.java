/*
 * Declares shared string constants: three IDL flavor names and two groups of key and tag values.
 */
package unnamed;

public interface IdlConstants {
	/**
	 * These three values name the IDL flavors; the rest of the interface holds names and keys.
	 */
	public static final String TYPE_IDL = "IDL";
	public static final String TYPE_COM = "COM";
	public static final String TYPE_CORBA = "CORBA";
	
    /**
     * Interface fields are implicitly public, static and final, so the entries below that have no
     * modifiers are just as visible as the three above.
     */
    static final String FILE = "file";                     
    static final String INTERFACE = "interface";           
    static final String COCLASS = "coclass";               
    static final String MEMBER = "member";                 
    static final String METHOD = "method";                 
    static final String PROPERTY = "property";             
    static final String GET = "get";                       
    static final String PUT = "put";                       
    static final String ID = "id";                         
    static final String TYPE = "Type";                     
    static final String NAME = "Name";                     
    static final String INTERFACE_NAME = "InterfaceName";  
    static final String CO_NAME = "CoName";                
    static final String FILE_NAME = "FileName";            
    static final String FILE_SHORT_NAME = "FileShortName";  
    static final String UUID = "uuid";                     
    static final String INTERFACE_DEFINITIONS = "InterfaceDefinitions";
    static final String ENUM_DEFINITIONS = "EnumDefinitions";
    static final String COCLASS_DEFINITIONS = "CoClassDefiinitions";
    static final String CATEGORY = "Category";             
    static final String EXTENDS = "Extends";               
    static final String MEMBERS = "Members";               
    static final String PARAMETERS = "parameters";         
    static final String PROPERTY_ID = "PropertyId";        
    static final String FILE_PREFIX = "FilePrefix";        
    static final String FILE_POSTFIX = "FilePostfix";      
    static final String IMPORTS = "Imports";
    
    /**
     * This second group is mostly lowercase, with underscores in the declaration-kind names.
     */
    static final String MODULE = "module";                 
    static final String MODULES_DECL = "modules_decl";     
    static final String DEFINITIONS = "Definitions";       
    static final String EXCEPT_DECL = "except_decl";       
    static final String CONST_DECL = "const_decl";         
    static final String TYPE_DECL = "type_decl";           
    static final String VALUE_DECL = "value_decl";         
    static final String RAISES = "Raises";                 
    static final String ENUM = "enum";                     
    
}
