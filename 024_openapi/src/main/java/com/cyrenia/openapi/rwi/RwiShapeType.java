package com.cyrenia.openapi.rwi;

/**
 * The interface contains descriptions of all shape types supported by the current API.
 * 
 * @see RwiProperty#SHAPE_TYPE
 */
public interface RwiShapeType {
    /**
     * This is the shapeType representing class.
     */
    public static final String CLASS = "Class";
    /**
     * This is the shapeType representing attribute.
     */
    public static final String ATTRIBUTE = "Attribute";
    /**
     * This is the shapeType representing operation.
     */
    public static final String OPERATION = "Operation";
    /**
     * This is the shapeType representing generalization link.
     */
    public static final String GENERALIZATION = "GeneralizationLink";
    /**
     * This is the shapeType representing implementation link.
     */
    public static final String IMPLEMENTATION = "ImplementationLink";
    /**
     * This is the shapeType representing association link.
     */
    public static final String ASSOCIATION = "AssociationLink";
    /**
     * This is the shapeType representing package.
     */
    public static final String PACKAGE = "Package";
    /**
     * This is the shapeType representing hyperlink.
     */
    public static final String HYPERLINK = "Hyperlink";
    /**
     * This is the shapeType representing dependency link.
     */
    public static final String DEPENDENCY = "DependencyLink";

	/**
	 * These diagram shape names sit in the same namespace as the element and link shapes. The same
	 * string can tell a diagram type and a shape apart only by its exact value, so each value must
	 * stay unique.
	 */
	public static final String CLASS_DIAGRAM = "ClassDiagram";
	public static final String COMPONENT_DIAGRAM = "ComponentDiagram";
	public static final String ER_DIAGRAM = "ERDiagram";
	public static final String SEQUENCE_DIAGRAM = "SequenceDiagram";
	public static final String STATE_DIAGRAM = "StateDiagram";
	public static final String USE_CASE_DIAGRAM = "UseCaseDiagram";
	public static final String ACTIVITY_DIAGRAM = "ActivityDiagram";
	public static final String DEPLOYMENT_DIAGRAM = "DeploymentDiagram";
	public static final String BUSINESS_PROCESS_DIAGRAM = "BusinessProcessDiagram";
	
	// element shapes
	public static final String ACTOR = "Actor";
	/**
	 * These element shapes have no comments of their own. Their values are matched as exact,
	 * case-sensitive strings against the shape type property.
	 */
	public static final String NOTE = "Note";
	public static final String ACTIVITY = "Activity";
	public static final String BUSINESS_WORKER = "BusinessWorker";
	public static final String BUSINESS_ENTITY = "BusinessEntity";
	public static final String OBJECT = "Object";
	public static final String DECISION = "Decision";
	
	// state, use case, deployment and component diagram shapes
	public static final String STATE = "State";
	/**
	 * INTERFACE here is the component-diagram shape "Interface". It is not the interface property
	 * key in RwiProperty, which is "$interface".
	 */
	public static final String START_STATE = "StartState";
	public static final String END_STATE = "EndState";
	public static final String SIGNAL_RECEIPT = "SignalReceipt";
	public static final String SIGNAL_SENDING = "SignalSending";
	public static final String SYNC_BAR = "SyncBar";
	public static final String USE_CASE = "UseCase";
	public static final String SYSTEM_BOUNDARY = "SystemBoundary";
	public static final String HISTORY = "History";
	/**
	 * NODE is the deployment shape name "Node". It is not the RwiNode element type, which covers
	 * classes as well.
	 */
	public static final String NODE = "Node";
	public static final String INTERFACE = "Interface";
	public static final String COMPONENT = "Component";
	public static final String SUBSYSTEM = "Subsystem";
	
	// link shapes
	public static final String ASSOCIATES_LINK = "AssociatesLink";
	/**
	 * These link names end in "Link" like GENERALIZATION and ASSOCIATION above. Check both groups
	 * before adding a new link shape.
	 */
	public static final String AGGREGATES_LINK = "AggregatesLink";
	public static final String COMMUNICATES_LINK = "CommunicatesLink";
	
	// other
	public static final String DEFERRED_EVENT = "DeferredEvent";
	/**
	 * These shapes belong to state and activity content. They are listed apart because they are
	 * neither nodes nor links.
	 */
	public static final String INTERNAL_TRANSITION = "InternalTransition";
	public static final String STATEMENT_BLOCK = "StatementBlock";
}
