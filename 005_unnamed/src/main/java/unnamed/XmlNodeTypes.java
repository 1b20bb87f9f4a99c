/*
 * Shared string names for the XML structure diagram and its node types, implemented by
 * EntityPanel, NotationPanel and ProcessingInstructionPanel. The adder buttons, the inspectors and
 * NotationShapeCondition repeat the "xmlEntity", "xmlNotation" and "xmlPI" literals, so a change
 * here must be matched there.
 */
package unnamed;

public interface XmlNodeTypes {

    public static final String structureDiagramType = "xmlStructureDiagram";

    public static final String attributeType = "xmlAttribute";

    public static final String attributeRefType = "xmlAttributeRef";

    public static final String elementType = "xmlElement";

    public static final String elementRefType = "xmlElementRef";

    public static final String modelGroupType = "xmlModelGroup";

    public static final String modelGroupRefType = "xmlModelGroupRef";

    public static final String attributeGroupType = "xmlAttributeGroup";

    public static final String attributeGroupRefType = "xmlAttributeGroupRef";

    public static final String notationType = "xmlNotation";

    public static final String piType = "xmlPI";

    public static final String entityType = "xmlEntity";

    public static final String referenceLinkType = "xmlReferenceLink";
}
