/*
 * Holds the string type names for model elements, links and diagrams, and two lookup tables
 * between link type names and their display labels. The static initializer fills nameToLabel and
 * labelToName from LINK_NAME_PAIRS once, when the class loads, and toLabel and toName only read
 * those tables. Only names that appear in LINK_NAME_PAIRS are mapped, so toLabel(CLASS) or
 * toLabel(STATE_DIAGRAM) returns null.
 */
package unnamed;

import java.util.Hashtable;

public abstract class ElementTypeNames
{
    /**
     * Element type names; none of these appear in LINK_NAME_PAIRS, so they have no label in either
     * table.
     */
    public static final String START_STATE = "StartState";
    public static final String END_STATE = "EndState";
    public static final String ACTION_STATE = "ActionState";
    public static final String INTERNAL_TRANSITION = "InternalTransition";
    public static final String STATE = "State";
    public static final String SYNC_BAR = "SyncBar";
    public static final String HISTORY = "History";
    public static final String NOTE = "Note";

    public static final String USE_CASE = "UseCase";
    public static final String ACTOR = "Actor";
    public static final String OBJECT = "Object";
    public static final String BUSINESS_WORKER = "BusinessWorker";
    public static final String BUSINESS_ENTITY = "BusinessEntity";
    public static final String ER_ENTITY = "erEntity";
    public static final String ER_ATTRIBUTE = "erAttribute";
    public static final String DEFERRED_EVENT = "DeferredEvent";
    public static final String CLASS = "Class";
    public static final String INTERFACE = "Interface";
    public static final String ATTRIBUTE = "Attribute";
    public static final String OPERATION = "Operation";

    // Link stuff
    public static final String OBJECT_FLOW_LINK = "ObjectFlowLink";
    public static final String ASSOCIATION_LINK = "AssociationLink";
    public static final String AGGREGATION_LINK = "AggregationLink";
    public static final String DEPENDENCY_LINK = "DependencyLink";
    public static final String EXTENDS_LINK = "ExtendsLink";
    public static final String USES_LINK = "UsesLink";
    public static final String GENERALIZATION_LINK = "GeneralizationLink";
    public static final String IMPLEMENTATION_LINK = "ImplementationLink";
    public static final String INSTANTIATION_LINK = "InstantiationLink";
    public static final String NOTE_LINK = "NoteLink";
    public static final String TRANSITION_LINK = "TransitionLink";
    /**
     * USES_LINK and USAGE_LINK share the label "Uses", and the later USAGE_LINK row overwrites it
     * in labelToName: toLabel(USES_LINK) gives "Uses", but toName("Uses") gives USAGE_LINK, so
     * USES_LINK does not round-trip.
     */
    public static final String USAGE_LINK = "UsageLink";
    public static final String MESSAGE_LINK = "MessageLink";
    public static final String COMMUNICATION_LINK = "CommunicationLink";
    public static final String COMPOSITION_LINK = "CompositionLink";

    public static final String INCLUDES_LINK = "IncludesLink";

    public static final String COMMUNICATES_LINK = "CommunicatesLink";

    public static final String ASSOCIATES_LINK = "AssociatesLink";
    public static final String AGGREGATES_LINK = "AggregatesLink";
    public static final String SUPPORTS_LINK = "SupportsLink";
    public static final String SUBSCRIBES_LINK = "SubscribesLink";

    /**
     * ER_RELATIONSHIP is the only name outside the link group that is put in the tables, mapped to
     * itself.
     */
    public static final String ER_RELATIONSHIP = "erRelationship";

    public static final String HYPERLINK = "Hyperlink";

    // Diagram Types
    public static final String USE_CASE_DIAGRAM = "UseCaseDiagram";
    public static final String INTERACTION_DIAGRAM = "InteractionDiagram";
    public static final String COLLABORATION_DIAGRAM = "CollaborationDiagram";
    public static final String SEQUENCE_DIAGRAM = "SequenceDiagram";
    public static final String CLASS_DIAGRAM = "ClassDiagram";
    public static final String STATE_DIAGRAM = "StateDiagram";
    public static final String ACTIVITY_DIAGRAM = "ActivityDiagram";
    public static final String DEPLOYMENT_DIAGRAM = "DeploymentDiagram";
    public static final String COMPONENT_DIAGRAM = "ComponentDiagram";
    public static final String ER_DIAGRAM = "ERDiagram";
    public static final String BUSINESS_PROCESS_DIAGRAM = "BusinessProcessDiagram";

    // Other element types
    public static final String ACTIVITY = "Activity";
    public static final String DECISION = "Decision";
    public static final String SIGNAL_SENDING = "SignalSending";
    public static final String SIGNAL_RECEIPT = "SignalReceipt";
    public static final String SWIM_LANE = "SwimLane";
    public static final String COMPONENT = "Component";
    public static final String SUBSYSTEM = "Subsystem";
    public static final String NODE = "Node";
    public static final String SYSTEM_BOUNDARY = "SystemBoundary";

    /**
     * Each row is a type name and its label. Later rows overwrite earlier keys in the tables, so
     * order matters: OBJECT_FLOW_LINK maps to "" in its first row but to itself after the later
     * row. The label "" maps back to OBJECT_FLOW_LINK in labelToName.
     */
    public static final String[][] LINK_NAME_PAIRS = 
    {
        { OBJECT_FLOW_LINK, "" },
        { ASSOCIATION_LINK, "Association" },
        { AGGREGATION_LINK, "Aggregation" },
        { DEPENDENCY_LINK, "Dependency" },
        { EXTENDS_LINK, "Extends" },
        { USES_LINK, "Uses" },
        { GENERALIZATION_LINK, "Generalization" },
        { IMPLEMENTATION_LINK, "Implementation" },
        { INSTANTIATION_LINK, INSTANTIATION_LINK },
        { NOTE_LINK, NOTE_LINK },
        { TRANSITION_LINK, "Transition" },
        { USAGE_LINK, "Uses" },
        { MESSAGE_LINK, "Message" },

        { INCLUDES_LINK, INCLUDES_LINK },
        { SUPPORTS_LINK, SUPPORTS_LINK },
        { SUBSCRIBES_LINK, SUBSCRIBES_LINK },
        { ASSOCIATES_LINK, ASSOCIATES_LINK },
        { AGGREGATES_LINK, AGGREGATES_LINK },
        { OBJECT_FLOW_LINK, OBJECT_FLOW_LINK },
        { COMMUNICATES_LINK, COMMUNICATES_LINK },

        { ER_RELATIONSHIP, ER_RELATIONSHIP },

        { COMPOSITION_LINK, "Composition" },
        { COMMUNICATION_LINK, "Communication" },

    };

    /**
     * Not final, because rebuildTables assigns new tables to both fields; whichever tables are
     * assigned last are the ones toLabel and toName read.
     */
    public static Hashtable nameToLabel = null;
    public static Hashtable labelToName = null;

    static {
        // Capacity is the row count, 23, though the repeated OBJECT_FLOW_LINK name and repeated
        // "Uses" label leave 22 distinct keys in each table.
        nameToLabel = new Hashtable(LINK_NAME_PAIRS.length);
        labelToName = new Hashtable(LINK_NAME_PAIRS.length);

        for (int i = 0; i < LINK_NAME_PAIRS.length; i++) {
            // Hashtable rejects null keys and values, so a null in any row would throw
            // NullPointerException here and stop the class from initialising.
            nameToLabel.put(LINK_NAME_PAIRS[i][0], LINK_NAME_PAIRS[i][1]);
            labelToName.put(LINK_NAME_PAIRS[i][1], LINK_NAME_PAIRS[i][0]);
        }
    }

    /**
     * Fills the tables with the same loop as the static initializer but into new Hashtable
     * objects, so code still holding the old objects does not see the new ones.
     */
    private static void rebuildTables()
    {
        nameToLabel = new Hashtable(LINK_NAME_PAIRS.length);
        labelToName = new Hashtable(LINK_NAME_PAIRS.length);

        for (int i = 0; i < LINK_NAME_PAIRS.length; i++) {
            nameToLabel.put(LINK_NAME_PAIRS[i][0], LINK_NAME_PAIRS[i][1]);
            labelToName.put(LINK_NAME_PAIRS[i][1], LINK_NAME_PAIRS[i][0]);
        }
    }

    /**
     * Returns the label mapped to the specified link type name,
     * or null if the name is not in the table.
     */
    public static final String toLabel(String typeName)
    {
        // Hashtable.get throws NullPointerException for a null typeName rather than returning
        // null.
        return (String) nameToLabel.get(typeName);
    }

    /**
     * Returns the link type name mapped to the specified label,
     * or null if the label is not in the table.
     */
    public static final String toName(String label)
    {
        // As with toLabel, a null label throws; toName("") returns OBJECT_FLOW_LINK because of the
        // first row.
        return (String) labelToName.get(label);
    }
}
