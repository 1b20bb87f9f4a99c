/*
 * Holds the diagram type names as string constants and requires each implementer to supply build.
 */
package unnamed;

public interface DiagramTypes {
  public static final String classDiagram = "ClassDiagram";
  public static final String sequenceDiagram = "SequenceDiagram";
  public static final String collaborationDiagram = "CollaborationDiagram";
  public static final String stateDiagram = "StateDiagram";
  public static final String activityDiagram = "ActivityDiagram";
  public static final String moduleDiagram = "ModuleDiagram";
  public static final String deploymentDiagram = "DeploymentDiagram";

  public void build();
}
