/*
 * Turns each Rose tree node into an import context. visitNode takes the node's second token as its
 * kind and maps it to a factory type name such as PACKAGE, CLASS or LINK. createObject then finds
 * or makes a NodeHandler for the node's quid and lets it build from the node, while createSubnode
 * hands parameters and roles to the nearest ancestor whose handler has the wanted type. The
 * handler is kept as the node's data, which is how descendants find it, so a parent has to be
 * visited before its children. The handled flag tells whether the last visited node was
 * recognised.
 */
package unnamed;

import java.util.Vector;

public class RoseImportVisitor
extends RoseVisitor {
    /**
     * Key and kind names as they appear in Rose model text. visitNode compares against the same
     * texts written out as literals.
     */
    public static final String ROSE_TYPE = "rosetype";
    public static final String OBJECT_KIND = "object";
    public static final String LIST_KIND = "list";
    public static final String VALUE_KEY = "value";
    public static final String KEY_NAME = "key";
    public static final String KEY_VALUE = "keyvalue";
    public static final String RESULT_KEY = "result";
    public static final String DOCUMENTATION_KEY = "documentation";
    public static final String TYPE_KEY = "type";
    public static final String OP_EXPORT_CONTROL_KEY = "opExportControl";
    public static final String EXPORT_CONTROL_KEY = "exportControl";
    public static final String CLASS_CATEGORY = "Class_Category";
    public static final String FILE_NAME_KEY = "file_name";
    public static final String IS_LOADED_KEY = "is_loaded";
    public static final String FALSE_VALUE = "FALSE";
    public static final String TRUE_VALUE = "TRUE";
    public static final String CLASS_KIND = "Class";
    public static final String OPERATION_KIND = "Operation";
    public static final String PARAMETER_KIND = "Parameter";
    public static final String CLASS_ATTRIBUTE_KIND = "ClassAttribute";
    public static final String ASSOCIATION_KIND = "Association";
    public static final String ROLES_KEY = "roles";
    public static final String SUPPLIER_KEY = "supplier";
    public static final String CLIENT_CARDINALITY_KEY = "client_cardinality";
    public static final String IS_AGGREGATE_KEY = "is_aggregate";
    public static final String INHERITANCE_KIND = "Inheritance_Relationship";
    public static final String DESIGN_KIND = "Design";
    public static final String DEFAULTS_KEY = "defaults";
    public static final String DEFAULT_FONT_KEY = "defaultFont";
    public static final String ROOT_USECASE_PACKAGE_KEY = "root_usecase_package";
    public static final String ROOT_CATEGORY_KEY = "root_category";
    public static final String ROOT_SUBSYSTEM_KEY = "root_subsystem";
    public static final String PROCESS_STRUCTURE_KEY = "process_structure";
    public static final String LABEL_KEY = "label";
    public static final String COMPARTMENT_KEY = "compartment";
    public static final String COMPARTMENT_ITEMS_KEY = "compartmentItems";
    public static final String FONT_KEY = "font";
    public static final String PROPERTIES_KEY = "properties";
    public static final String LOGICAL_MODELS_KEY = "logical_models";
    public static final String LOGICAL_PRESENTATIONS_KEY = "logical_presentations";
    public static final String ITEMS_KEY = "items";
    public static final String OPERATIONS_KEY = "operations";
    public static final String PARAMETERS_KEY = "parameters";
    public static final String CLASS_ATTRIBUTES_KEY = "class_attributes";
    public static final String ATTRIBUTES_KEY = "attributes";
    public static final String ROLEVIEW_LIST_KEY = "roleview_list";
    public static final String VERTICES_KEY = "vertices";
    public static final String PHYSICAL_MODELS_KEY = "physical_models";
    public static final String PHYSICAL_PRESENTATIONS_KEY = "physical_presentations";
    public static final String PROCS_AND_DEVS_KIND = "ProcsNDevs";
    public static final String SUPERCLASSES_KEY = "superclasses";
    public static final String FOCUS_OF_CONTROL_KIND = "Focus_Of_Control";
    public static final String QUID_KEY = "quid";
    public static final String QUIDU_KEY = "quidu";
    public static final String NESTED_CLASSES_KEY = "nestedClasses";
    public static final String LOGICAL_VIEW_KIND = "Logical View";
    public static final String CONCURRENCY_KEY = "concurrency";
    public static final String SOURCE_SUPPLIER_KEY = "source_supplier";
    public static final String TARGET_SUPPLIER_KEY = "target_supplier";
    public static final String ROLE_SEQ_KEY = "role_seq";
    public static final String SOURCE_TARGET_KEY = "source_target";
    public static final String TARGET_SOURCE_KEY = "target_source";
    public static final String UUID_KEY = "uuid";
    public static final String TOOL_KEY = "tool";
    public static final String NAME_KEY = "name";
    public static final String ROLE_LIST_KEY = "role_list";
    public static final String INHERITANCE_RELATIONSHIP_LIST_KEY = "inheritance_relationship_list";
    /**
     * These flag names keep their surrounding double quotes inside the string, so they equal only
     * the quoted form of a name.
     */
    public static final String IDL_FLAG = "\"IDL\"";
    public static final String IS_QUERYABLE_FLAG = "\"IsQueryable\"";
    public static final String ATTRIBUTE_KIND = "Attribute";
    public static final String ATTRIBUTE_SET_KIND = "Attribute_Set";
    public static final String IS_NAVIGABLE_KEY = "is_navigable";
    public static final String CARDINALITY_KEY = "cardinality";
    public static final String ROLE_KIND = "Role";
    public static final String INITV_KEY = "initv";
    public static final String MAP_AS_OBJECT_FLAG = "\"MapAsObjectRelationShip\"";
    public static final String IS_READ_ONLY_FLAG = "\"IsReadOnly\"";
    public static final String OPERATION_IS_ONE_WAY_FLAG = "\"OperationIsOneWay\"";
    public static final String CREATE_IMPLEMENTATION_FLAG = "\"CreateImplementation\"";
    public static final String CREATE_KEY_FLAG = "\"CreateKey\"";
    public static final String CREATE_COPY_HELPER_FLAG = "\"CreateCopyHelper\"";
    public static final String IDL_SPECIFICATION_TYPE_FLAG = "\"IDLSpecificationType\"";
    public static final String IDL_SPEC_SET_FLAG = "\"IDLSpecSet\"";
    public static final String CONST_VALUE_FLAG = "\"ConstValue\"";
    public static final String DDL_FLAG = "\"DDL\"";
    public static final String LENGTH_FLAG = "\"Length\"";
    public static final String CLASS_ATTRIBUTE_LIST_KEY = "class_attribute_list";
    public static final String OPERATIONS_KIND = "Operations";
    public static final String PARAMETERS_KIND = "Parameters";
    public static final String EXCEPTIONS_KEY = "exceptions";
    public static final String PRIMARY_KEY_FLAG = "\"PrimaryKey\"";
    public static final String IS_INCLUDED_IN_COPY_HELPER_FLAG = "\"IsIncludedInCopyHelper\"";
    public static final String RELATIONSHIP_IMPLEMENTATION_FLAG = "\"RelationshipImplementation\"";
    public static final String RI_SET_FLAG = "\"RISet\"";
    public static final String IMPLEMENTATION_TYPE_FLAG = "\"ImplementationType\"";
    /**
     * This is the visitor's own state; none of the methods shown here reads pendingItems or level.
     */
    public Vector pendingItems = new Vector();
    public int level = 1;
    /**
     * visitNode sets this to true for recognised kinds and ignored keys and to false for anything
     * else. Role and Event nodes leave it as it was.
     */
    public boolean handled = true;
    
    /**
     * Returns the result of buildNode, usually 1 on success. It returns 0 when no factory exists
     * for the type and -1 when no context can be made or any step throws; both cases are only
     * logged.
     */
    public int createObject(final String objectType, final RoseNode node) {
        int create_result = 0;
        // A node that was visited before already holds its handler, so a second visit skips quid
        // lookup and builds into that same handler again.
        NodeHandler masterContext = (NodeHandler)node.getData();
        try {
            // The factory is itself a NodeHandler for the type, used both to look up and to create
            // contexts by quid.
            final NodeHandler factory = AbstractNodeHandler.getFactory(objectType);
            if (factory == null) {
                this.logMessage(new StringBuffer(" No factory found for ").append(objectType.toString()).toString());
                return 0;
            }
            if (masterContext == null) {
                String quid = node.getQuid();
                // The generated quid goes in as a type 4 child, so later getQuid calls find it,
                // and this call also passes it to lookup and createContext.
                if (quid == null) {
                    // The generated quid comes from the last quoted text in the node's value.
                    final String generatedQuid = RoseUtil.hashToString(RoseUtil.extractLastQuoted(node.getValue()));
                    node.insertChild(new RoseNode("quid", generatedQuid, 4));
                    quid = generatedQuid;
                }
                // Lookup comes first, so two nodes with the same quid share one context, and
                // createNode2 runs only when none exists yet.
                masterContext = factory.lookup(quid);
                if (masterContext == null) {
                    masterContext = factory.createNode2(quid);
                    if (masterContext == null) {
                        this.logMessage(new StringBuffer("Oops. Cannt create context of type ").append(objectType).toString());
                        return -1;
                    }
                }
            }
            create_result = masterContext.buildNode(node);
            // The handler is stored only after buildNode returns, so a node whose build threw
            // keeps no new context.
            node.setData(masterContext);
        }
        catch (Exception e) {
            if (masterContext != null) {
                this.logMessage(new StringBuffer("Exception for ").append(masterContext.getType()).toString());
            }
            else {
                this.logMessage(new StringBuffer("Could not create object for ").append(objectType).append(" ").append(node.getValue()).toString());
            }
            create_result = -1;
        }
        return create_result;
    }
    
    /**
     * Builds a child node into an ancestor's handler instead of a handler of its own. Returns 0
     * when the node is already handled or no ancestor fits, buildNode's result otherwise, and -1
     * on any exception.
     */
    public int createSubnode(final String objectType, final RoseNode node) {
        int create_result = 0;
        NodeHandler parentContext = null;
        try {
            // Non-null data means an earlier call already attached a handler, so the node is not
            // built twice.
            if (node.getData() != null) {
                return create_result;
            }
            RoseNode parentNode = node;
            // The first pass always moves to the parent because parentContext starts null. The
            // climb then stops at the first ancestor whose handler type equals objectType; for
            // example, a Parameter under a node holding an OPERATION handler stops at that node
            // even if list nodes sit between them.
            while (parentContext == null || parentContext.getType() == null || !parentContext.getType().equals(objectType.toString())) {
                parentNode = parentNode.getParent();
                // Reaching past the root without a match is logged and counted as nothing done,
                // not as an error.
                if (parentNode == null) {
                    this.logMessage(new StringBuffer("Have not found any node parent for type  ").append(objectType).toString());
                    return 0;
                }
                parentContext = (NodeHandler)parentNode.getData();
            }
            if (parentContext == null) {
                this.logMessage(new StringBuffer("--- parent context for SubNode does not exists ").append(node.getValue()).toString());
                return 0;
            }
            create_result = parentContext.buildNode(node);
            // Only a result of 1 attaches the parent's handler to this node, which also makes
            // later calls return early at the data check above.
            if (create_result == 1) {
                node.setData(parentContext);
            }
        }
        catch (Exception e) {
            this.logMessage(new StringBuffer("Exception for subnode ").append(objectType).toString());
            create_result = -1;
        }
        return create_result;
    }
    
    /**
     * Clears the class-wide registry in AbstractNodeHandler. RoseTreeWalker never calls openNode,
     * so the caller of a walk has to.
     */
    public void openNode(final RoseNode node) {
        AbstractNodeHandler.clearRegistry();
    }
    
    /**
     * This does nothing, so every message built in this class is dropped unless a subclass
     * overrides it.
     */
    public void logMessage(final String msg) {
    }
    
    /**
     * Type 3 nodes get no handler of their own; the walker only goes on to their children.
     */
    public void prepareNode(final RoseNode node) {
    }
    
    public void visitNode(final RoseNode node) throws Exception {
        String nodeName = null;
        final String original_node_name = node.getName();
        // The kind comes from the value, while original_node_name is the node's key; both are
        // compared below.
        nodeName = RoseUtil.getSecondToken(node.getValue());
        RoseUtil.extractLastQuoted(node.getValue());
        // Several Rose kinds share one factory type. Class, Class_Utility, Processor and Device
        // all become CLASS, and the four relationship kinds become RELATIONSHIP.
        if (nodeName.equals("Class_Category")) {
            this.createObject("PACKAGE", node);
            this.handled = true;
        }
        else if (nodeName.equals("Class") || nodeName.equals("Class_Utility") || nodeName.equals("Processor") || nodeName.equals("Device")) {
            this.createObject("CLASS", node);
            this.handled = true;
        }
        else if (nodeName.equals("Operation")) {
            this.createObject("OPERATION", node);
            this.handled = true;
        }
        else if (nodeName.equals("Parameter")) {
            // A Parameter is built into the handler of its nearest OPERATION ancestor.
            this.createSubnode("OPERATION", node);
            this.handled = true;
        }
        else if (nodeName.equals("ClassAttribute")) {
            this.createObject("ATTRIBUTE", node);
            this.handled = true;
        }
        else if (nodeName.equals("Association")) {
            this.createObject("LINK", node);
            this.handled = true;
        }
        else if (nodeName.equals("Inheritance_Relationship")) {
            this.createObject("RELATIONSHIP", node);
            this.handled = true;
        }
        else if (nodeName.equals("Uses_Relationship")) {
            this.createObject("RELATIONSHIP", node);
            this.handled = true;
        }
        else if (nodeName.equals("Connection_Relationship")) {
            this.createObject("RELATIONSHIP", node);
            this.handled = true;
        }
        else if (nodeName.equals("Dependency_Relationship")) {
            this.createObject("RELATIONSHIP", node);
            this.handled = true;
        }
        else if (nodeName.equals("UseCase") || nodeName.equals("SubSystem")) {
            this.createObject("PACKAGE", node);
            // The object context takes the node's quid for the views that refer to it; the package
            // context stays the node's data for the diagrams and packages under it.
            new ObjectHandler().attach(node);
            this.handled = true;
        }
        else if (nodeName.equals("InteractionDiagram") || nodeName.equals("ObjectDiagram") || nodeName.equals("UseCaseDiagram") || nodeName.equals("Processes") || nodeName.equals("Module_Diagram") || nodeName.equals("State_Diagram") || nodeName.equals("ClassDiagram")) {
            // The value V becomes V followed by a space and the quoted text Deployment View. That
            // text is the last quoted string createObject uses when it has to generate a quid.
            if (nodeName.equals("Processes")) {
                node.setValue(new StringBuffer(String.valueOf(node.getValue())).append(" \"Deployment View\"").toString());
            }
            this.createObject("DIAGRAM", node);
            this.handled = true;
        }
        else if (nodeName.equals("Object") || nodeName.equals("module") || nodeName.equals("State") || nodeName.equals("State_Machine")) {
            this.createObject("OBJECT", node);
            this.handled = true;
        }
        else if (nodeName.equals("Link")) {
            this.handled = true;
        }
        else if (nodeName.equals("Message") || nodeName.equals("State_Transition")) {
            this.createObject("MESSAGE", node);
            this.handled = true;
        }
        else if (nodeName.equals("InterObjView") || nodeName.equals("ClassView") || nodeName.equals("ObjectView") || nodeName.equals("ClassInstanceView") || nodeName.equals("ModView") || nodeName.equals("StateView") || nodeName.equals("UseCaseView")) {
            this.createObject("REFERENCE", node);
            this.handled = true;
        }
        else if (nodeName.equals("UseCaseView")) {
            this.createObject("REFERENCE", node);
            this.handled = true;
        }
        else if (nodeName.equals("SelfMessView") || nodeName.equals("InterMessView") || nodeName.equals("LinkSelfView") || nodeName.equals("LinkView") || nodeName.equals("MessView") || nodeName.equals("TransView") || nodeName.equals("SelfTransView")) {
            this.createObject("MESSAGEREFERENCE", node);
            this.handled = true;
        }
        else if (nodeName.equals("Role")) {
            // A Role is built into the handler of its nearest LINK ancestor and leaves handled
            // unchanged.
            this.createSubnode("LINK", node);
        }
        else if (!nodeName.equals("Event")) {
            // This test checks the node's key, not its kind, so keys such as defaults, label or
            // font are accepted with nothing built.
            if (original_node_name.equals("defaults") || original_node_name.equals("defaultFont") || original_node_name.equals("root_usecase_package") || original_node_name.equals("root_category") || original_node_name.equals("root_subsystem") || original_node_name.equals("process_structure") || original_node_name.equals("label") || original_node_name.equals("compartment") || original_node_name.equals("font") || original_node_name.equals("properties") || original_node_name.equals("Focus_Of_Control")) {
                this.handled = true;
            }
            else if (nodeName.equals("Design")) {
                // Design creates the MODEL context only when the key is none of the accepted keys
                // above.
                this.createObject("MODEL", node);
                this.handled = true;
            }
            else {
                this.handled = false;
            }
        }
    }
    
    /**
     * The leaf callbacks do nothing, so leaves the walker passes to closeNode, visitLink or
     * visitRole add nothing to the import.
     */
    public void closeNode(final RoseNode node) {
    }
    
    public void visitLink(final RoseNode node) {
    }
    
    public void visitRole(final RoseNode node) {
    }
}
