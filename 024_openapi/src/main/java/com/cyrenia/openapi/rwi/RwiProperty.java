package com.cyrenia.openapi.rwi;

/**
 * This interface is a root interface of all properties and provides access to
 * the properties and their values.
 *
 */
public interface RwiProperty {

    /**
     * Returns the shape type for the node or link to which the property is connected.
     * @return the shape type for the node or link to which the property is connected.
     * @see RwiShapeType
     */
    public static final String SHAPE_TYPE = "$shapeType";
    /**
     * <SUB-PROPERTY> Returns a type symbolic name in 'human-redable form'.  
     * @return a type symbolic name in 'human-redable form'.  
     *         The value does not exactly represent the code pattern. Use {@code $typeReferencedElement} property.
     * @see RwiProperty#SHAPE_TYPE
     */
    public static final String TYPE = "$type";
    /**
     * <SUB-PROPERTY> Returns the element referenced by the type.
     * @see #TYPE
     */
    public static final String TYPE_REFERENCED_ELEMENT = "$typeReferencedElement";
    /**
     * <SUB-PROPERTY> Returns a return type name of the operation. NULL if ther is no return type for this operation. 'void' returns 'void'
     * @return a return type name of the operation. NULL if ther is no return type for this operation. 'void' returns 'void'
     * @see RwiProperty#SHAPE_TYPE
     */
    public static final String RETURN_TYPE = "$returnType";
    /**
     * This is the return-type counterpart of TYPE_REFERENCED_ELEMENT. It keys the element
     * referenced by an operation's return type, while RETURN_TYPE holds only its readable name.
     */
    public static final String RETURN_TYPE_REFERENCED_ELEMENT = "$returnTypeReferencedElement";
    /**
     * <SUB-PROPERTY> Returns a main type name (only for building types).
     * @return a type name
     */
    public static final String PARAMETER = "$parameter";
    /**
     * <SUB-PROPERTY> Returns parameters text as a list of parameters separated with comma ','.
     * @return parameters text as a list of parameters separated with comma ','.
     */
    public static final String PARAMETERS_TEXT = "$parametersText";
    /**
     * <SUB-PROPERTY> Returns the initial value of an attribute.
     * @return the initial value of an attribute.
     */
    public static final String INITIAL_VALUE = "$initialValue";
    /**
     * <SUB-PROPERTY> Returns the body of the node or the body of the operation implementation.
     * @return the body of the node or the body of the operation implementation.
     */
    public static final String BODY = "$body";
    /**
     * <SUB-PROPERTY> Returns whether a nodes or attributes visibility is public.
     * @return whether a nodes or attributes visibility is public.
     */
    public static final String PUBLIC = "$public";
    /**
     * <SUB-PROPERTY> Returns whether a nodes or attributes visibility is private.
     * @return whether a nodes or attributes visibility is private.
     */
    public static final String PRIVATE = "$private";
    /**
     * <SUB-PROPERTY> Returns whether a nodes or attributes visibility is protected.
     * @return whether a nodes or attributes visibility is protected.
     */
    public static final String PROTECTED = "$protected";
    /**
     * <SUB-PROPERTY> Returns whether an attribute or class has an visibility modifier {@code package_local}.
     * Access to the attribute is possible from all classes from the same package.
     * @return whether an attribute or class has an visibility modifier {@code package_local}.
     */
    public static final String PACKAGE_LOCAL = "$packageLocal";
    /**
     * <SUB-PROPERTY> Returns whether an attribute or class has a modifier {@code static}.
     * @return whether an attribute or class has a modifier {@code static}.
     */
    public static final String STATIC = "$static";
    /**
     * <SUB-PROPERTY> Returns whether a class or operation is abstract.
     * @return whether a class or operation is abstract.
     */
    public static final String ABSTRACT = "$abstract";
    /**
     * <SUB-PROPERTY> Returns whether an a class, operation or attribute has a modifier {@code final} or some other related one.
     * @return whether an a class, operation or attribute has a modifier {@code final} or some other related one.
     */
    public static final String FINAL = "$final";
    /**
     * <SUB-PROPERTY> Returns the constructor property.
     * @return the constructor property.
     */
    public static final String CONSTRUCTOR = "$constructor";
    /**
     * <SUB-PROPERTY> Returns the destructor property.
     * @return the destructor property.
     */
    public static final String DESTRUCTOR = "$destructor";
    /**
     * <SUB-PROPERTY> Returns whether a class or operation has an {@code inline} modifier.
     * @return whether a class or operation has an {@code inline} modifier.
     */
    public static final String INLINE = "$inline";
    /**
     * <SUB-PROPERTY> Returns whether a class has a modifier {@code pure} or whether an operation is pure virtual.
     * @return whether a class has a modifier {@code pure} or whether an operation is pure virtual.
     */
    public static final String PURE = "$pure";
    /**
     * <SUB-PROPERTY> Returns whether a class has an {@code native} modifier.
     * @return whether a class has an {@code native} modifier.
     */
    public static final String NATIVE = "$native";
    /**
     * <SUB-PROPERTY> Returns whether an attribute has an {@code transient} modifier.
     * @return whether an attribute has an {@code transient} modifier.
     */
    public static final String TRANSIENT = "$transient";
    /**
     * <SUB-PROPERTY> Returns whether an attribute has an {@code volatile} modifier.
     * @return whether an attribute has an {@code volatile} modifier.
     */
    public static final String VOLATILE = "$volatile";
    /**
     * <SUB-PROPERTY> Returns whether an operation or code block is {@code synchronized}.
     * @return whether an operation or code block is {@code synchronized}.
     */
    public static final String SYNCHRONIZED = "$synchronized";
    /**
     * <SUB-PROPERTY> A class has the compiled stereotype or visual call graph stereotype /implements, extends, calls.
     * @return a class has the compiled stereotype or visual call graph stereotype /implements, extends, calls.
     */
    public static final String COMPILED = "$compiled";
    /**
     * <SUB-PROPERTY> Returns whether an operation is virtual.
     * @return whether an operation is virtual.
     */
    public static final String VIRTUAL = "$virtual";
    /**
     * <SUB-PROPERTY> Returns whether an attribute or operation is const.
     * @return whether an attribute or operation is const.
     */
    public static final String CONST = "$const";
    /**
     * <SUB-PROPERTY> Fully qualified name of the element (link or node). If a member overrides any other member like redefines attribute from the base class
     * in the client class for exemple, this property has value for complete signature of it's client element.
     * @return a field name with the complete list of related properties for a client element.
     */
    public static final String FULL_NAME = "$fullName";
    /**
     * Represents name of any element like a class, operation, link, attribute, namespace, file
     * <SUB-PROPERTY> Fully qualified name of the element (link or node). As a rule  name of the element with it's namespace
     * @return a field name
     */
    public static final String NAME = "$name";
    /**
     * Represents the programming language of any element like a class, operation, link, attribute, namespace, file
     * @return a field name
     */
    public static final String LANGUAGE = "$language";
    /**
     * Represents the name of a file corresponded to RWI.
     * <SUB-PROPERTY> Returns a file name of an element (link or node). 
     * <SUB-PROPERTY> Returns a file name of a package importing node. This property 
     * @return a file path for this element
     */
    public static final String FILE = "$file";
    /**
     * <SUB-PROPERTY> Returns a list of names of files which contain a package definition. Denotes a list of files separated with semicolon, describing a package.
     * @return an enumeration of separated with semicolong files describing a package
     */
    public static final String FILES = "$files";
    /**
     * <SUB-PROPERTY> Returns a start position of the code element in the file.
     * @return a start position of the code element in the file.
     */
    public static final String START_POSITION = "$startPosition";
    /**
     * <SUB-PROPERTY> Returns an end position of the code element in the file.
     * @return an end position of the code element in the file.
     */
    public static final String END_POSITION = "$endPosition";
    /**
     * <SUB-PROPERTY> Returns a whole text of a node. Returns a whole text between start and end position.
     * @return a whole text of a node. Returns a whole text between start and end position.
     */
    public static final String TEXT = "$text";
    /**
     * <SUB-PROPERTY> Returns a text of an attribute or operation.
     * @return text of an attribute or operation.
     */
    public static final String DECLARATION_TEXT = "$declarationText";
    /**
     * <SUB-PROPERTY> Returns whether the node is an interface.
     * @return whether the node is an interface.
     */
    public static final String INTERFACE = "$interface";
    /**
     * <SUB-PROPERTY> Represents the diagram physical package.
     * @return a strucuture containing a package of this diagram
     */
    public static final String PHYSICAL_PACKAGE = "$physicalPackage";
    /**
     * <SUB-PROPERTY> Returns a list of the extending classes separated with comma for the node or a list of classes
     * which extend the class if the element (link) is an extending link.
     * @return a list of the extending classes separated with comma for the node or a list of classes
     * which extend the class if the element (link) is an extending link.
     */
    public static final String EXTENDS = "$extends";
    /**
     * <SUB-PROPERTY> Returns a list of the implemented interfaces separated with comma for the node or a list of implemented interfaces
     * by the class ff the element (link) is an implementing link.
     * @return a list of the implemented interfaces separated with comma for the node or a list of implemented interfaces
     * by the class ff the element (link) is an implementing link.
     */
    public static final String IMPLEMENTS = "$implements";
    /**
     * <SUB-PROPERTY> Returns the referenced element or the link of an incoming or outgoing link.
     * @return the referenced element or the link of an incoming or outgoing link.
     */
    public static final String REFERENCED_ELEMENT = "$referencedElement";
    /**
     * <SUB-PROPERTY> Returns a doc comment for this element.
     * @return doc comment string for this element or {@code null}, if there is no comment.
     */
    public static final String DOC = "$doc";
    /**
     * <SUB-PROPERTY> Returns the unique name of this element. Uses this operation to get a string identifier of this model element.
     * @return a field name.
     */
    public static final String UNIQUE_NAME = "$uniqueName";
    /**
     * <SUB-PROPERTY> Returns a file where a code element statement is defined. 
     * @return a file where a code element statement is defined. 
     * @see #DEFINITION_START_POSITION
     * @see #DEFINITION_END_POSITION
     */
    public static final String DEFINITION_FILE = "$definitionFile";
    /**
     * <SUB-PROPERTY> Returns a start position of a declaration statement of a code element in a file
     * @return a start position of a declaration statement of a code element in a file
     * @see #DEFINITION_FILE
     */
    public static final String DEFINITION_START_POSITION = "$definitionStartPosition";
    /**
     * <SUB-PROPERTY> Returns an end position of a declaration statement of a code element in a file
     * @return an end position of a declaration statement of a code element in a file
     * @see #DEFINITION_FILE
     */
    public static final String DEFINITION_END_POSITION = "$definitionEndPosition";
    /**
     * <SUB-PROPERTY> This property denotes the directory package node by a directory package.
     * {@code RwiNode} instance is related to active {@code RwiModel} and represents the current directory.
     * @return a directory package which contains the current node.
     */
    public static final String DIRECTORY_PACKAGE = "$directoryPackage";
    /**
     * <SUB-PROPERTY> This property contains field type of the class exceptions.
     * @return field name of the link throw or {@code null} if this field does not exist.
     */
    public static final String THROW = "$throw";
    /**
     * <SUB-PROPERTY> This property contains a type of the link exceptions.
     * @return field name of the link member which represents field type or {@code null} if this field does not exist.
     */
    public static final String LINK_MEMBER = "$linkMember";
    /**
     * <SUB-PROPERTY> This property contains info about destination member of the source member
     * (of the same type) for an outgoing link.
     * @return an {@link RwiMember} to which this member is linked or {@code RwiMember} itself if it isn't linked 
     * 			to any other member.
     */
    public static final String MEMBER_LINK = "$memberLink";
    /**
     * <SUB-PROPERTY> Returns the way of viewing an attribute: is an attribute of a type displayed as attribute or as an associates link.
     * @return  0 for associates, 1 for attribute, -1 for default - the way defined by the language.
     */
    public static final String VIEW_TYPE = "$viewType";
    /**
     * <SUB-PROPERTY> Returns the URL location for a hyperlink.
     * @return URL location string for a hyperlink.
     */
    public static final String HYPERLINK = "$hyperLink";
    /**
     * <SUB-PROPERTY> This property specifies whether the element is read-only.
     * @return {@code true} for read-only elements and {@code false} otherwise.
     */
    public static final String READ_ONLY = "$readOnly";
    /**
     * <SUB-PROPERTY> Returns a value of the property whether the node is imported.
     * @return {@code true} if node is imported or {@code false} otherwise.
     */
    public static final String IMPORT = "$import";
    /**
     * <SUB-PROPERTY> Returns a value of the property whether the node is a component.
     * @return {@code true} if node is a component or {@code false} otherwise.
     */
    public static final String COMPONENT = "$component";
    /**
     * <SUB-PROPERTY> Returns a value of the property whether the node represents a model.
     * @return {@code true} if node represents a model or {@code false} otherwise.
     */
    public static final String MODEL = "$model";
    /**
     * <SUB-PROPERTY> Returns the value of the property  {@code $modelPart}.
     * @return value of the property {@code $modelPart} .
     */
    public static final String MODEL_PART = "$modelPart";
    /**
     * <SUB-PROPERTY> Returns the representation of the operation parameters in the RWI format.
     * @return operation parameters text in the RWI format.
     */
    public static final String UML_PARAMETERS_TEXT = "$umlParametersText";
    /**
     * <SUB-PROPERTY> Returns the value of the property $aggregation.
     * @return value of the property $aggregation.
     */
    public static final String AGGREGATION = "$aggregation";
    /**
     * <SUB-PROPERTY> Returns the value of the property $byValue.
     * @return value of the property $byValue or {@code null}, if this property is not supported.
     */
    public static final String BY_VALUE = "$byValue";
    /**
     * <SUB-PROPERTY> Returns the value of the property $directories.
     * This property specifies a list of directories for packages implemented as directories on the
     * file system.
     * @return value of the property $directories
     */
    public static final String DIRECTORIES = "$directories";
    /**
     * <SUB-PROPERTY> Returns a value of $linkPrefix property for the generalization link.
     * @return a value of $linkPrefix property for the generalization link.
     */
    public static final String LINK_PREFIX = "$linkPrefix";
    /** 
     * <SUB-PROPERTY> Returns a member signature corresponding to a link attached to the member.
     * @return a member signature corresponding to a link attached to the member.
     */
    public static final String MEMBER_SIGNATURE = "$memberSignature";
    /**
     * <SUB-PROPERTY> Returns a value of $associates of the node (a list of nodes which associate this node) or for the member (the value of type of the member).
     * @return a value of $associates property, comma separated list.
     */
    public static final String ASSOCIATES = "$associates";
    /**
     * <SUB-PROPERTY> This property specifies the top package of a prototype.
     * It is used for prototypes which contain several elements.
     * @return the name of the root package in the namespace hierarchy {@code null} for elements that belong to default namespace.
     * @see #MODEL_PART
     */
    public static final String NAMESPACE = "$namespace";
    /**
     * <SUB-PROPERTY> Returns a comma separated list of template classes extended by the current class.
     * @return a comma separated list of template classes extended by the current class.
     */
    public static final String TEMPLATE = "$template";
    /**
     * <SUB-PROPERTY> Returns a string representation of formal template parameters of a class/interface
     * like it might be written in the source code e.g. {@code <T, S extends java.util.Vector>}.
     * @return a string representation of formal template parameters of a class/interface.
     */
    public static final String TEMPLATE_PARAM_TEXT = "$templateParamText";
    /**
     * <SUB-PROPERTY> If the property is contained for a member, it specifies whether a member
     * is visible or not in the diagram on the screen.
     * For a node references and diagram references it specifies the current visibility of a reference packages.
     * (For child elements a similar property {@link RwiReference#isVisible()} exists).
     * @return value of the property {@code $visible}, when set. 
     */
    public static final String VISIBLE = "$visible";
    /**
     * <SUB-PROPERTY> Returns a value of the property $imported.
     * @return value of the property $imported.
     */
    public static final String IMPORTED = "$imported";
    /**
     * <SUB-PROPERTY> Returns a value of property $valuetype. In outgoing link indicates if given association is of
     * type valuetype.
     * @return value of property $valuetype.
     */
    public static final String VALUETYPE = "$valuetype";

    /**
     * Checks whether a value can be set to the property.
     * @param value New value to be checked.
     * @return true if value can be set to he property and false otherwise.
     */
    public boolean canSetValue(String value);

    /**
     * Returns a name of the property.
     * @return a name of the property
     */
    public String getName();

    /**
     * Obtains a map with sub-properties of the property.
     * Sub-properties are used to extend the main property with additional information and additional functionality.
     * @return a map with sub-properties of the property  or {@code null} if it does not exist.
     */
    public RwiPropertyMap getSubproperties();

    /**
     * Returns a value of the property.
     * @return a value of the property
     */
    public String getValue();

    /**
     * Checks whether a value of the property can be modified.
     * @return {@code true} if value of the property can be modified and it can be changed by using methods of the {@code RwiPropertyMap}
     *         or {@code false} if the value of this property can be changed only by means of the {@code RwiElement} methods.
     * @see RwiPropertyMap#setProperty(String, String)
     */
    public boolean isWritable();

    /**
     * Sets a new value for an existing property.
     * @param value New value to be set.
     */
    public void setValue(String value);
}
