/*
 * Gives entity-relationship diagrams by casting whatever the inherited nextUMLDiagram returns.
 */
package unnamed;

import com.cyrenia.openapi.uml.UMLEntityRelationshipDiagram;
import com.cyrenia.openapi.uml.enum_.UMLEntityRelationshipDiagramEnumeration;

import java.util.Enumeration;

public class EntityRelationshipDiagramEnumeration
	extends DiagramIterator
	implements UMLEntityRelationshipDiagramEnumeration
{
	public EntityRelationshipDiagramEnumeration(Enumeration rwi_diagrams)
	{
		super(rwi_diagrams);
	}

	public UMLEntityRelationshipDiagram nextUMLEntityRelationshipDiagram()
	{
		// An element of another diagram type throws ClassCastException here; a null result passes
		// through the cast unchanged.
		return (UMLEntityRelationshipDiagram)nextUMLDiagram();
	}
}
