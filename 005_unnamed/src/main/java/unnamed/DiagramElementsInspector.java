/*
 * Base for inspector pages that collect the elements of one shape type from a selected structure
 * diagram's design package. Subclasses set elementShapeType and build a property sheet for each
 * element. getCandidatesToAdd reads the context's current selection to find the matching elements.
 */
package unnamed;

import com.cyrenia.openapi.ide.IdeContext;
import com.cyrenia.openapi.ide.inspector.IdeInspectorPropertySetComponent;
import com.cyrenia.openapi.ide.inspector.util.table.RwiElementsComponent;
import com.cyrenia.openapi.rwi.RwiContainer;
import com.cyrenia.openapi.rwi.RwiDiagram;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.rwi.enum_.RwiElementEnumeration;

import java.util.Vector;

public abstract class DiagramElementsInspector extends RwiElementsComponent  
implements ImportConstants, XmlNodeTypes {

	/**
	 * Set by subclass constructors, for example to "xmlAttribute".
	 */
	public String elementShapeType;

public DiagramElementsInspector(IdeContext context) {
	super(context);
}

    /**
     * @see RwiElementsComponent#checkRwiElement(RwiElement)
     *
     * Returns true if the supplied element is not an XML structure diagram.
     */
    public boolean checkRwiElement(RwiElement rwielement) {
        return !"xmlStructureDiagram".equals(rwielement.getProperty("$shapeType")) ; 
    }

abstract public IdeInspectorPropertySetComponent createIdePropertySetForRwiElement(RwiElement rwielement);


/**
 * Returns matches only when exactly one element is selected and it is an xmlStructureDiagram
 * RwiDiagram. Otherwise, or when nothing matches, it returns an empty array, never null. Example:
 * a package holding two xmlAttribute nodes and one xmlEntity gives the two attributes.
 */
public RwiElement[] getCandidatesToAdd() {
	
	if(myContext != null){
		RwiElement[] rwielements = myContext.getRwiElements();
		if (rwielements.length == 1){
			RwiPropertyMap rpm = rwielements[0];

			// check for xml structure diagram
			if ( "xmlStructureDiagram".equals(rpm.getProperty("$shapeType")) && 
                rpm instanceof RwiDiagram 
			) {	

			    RwiDiagram rd = (RwiDiagram) rpm;
			    Vector<RwiPropertyMap> nodes = new Vector<RwiPropertyMap>();

			    // Collect the design package's elements of this inspector's shape type. 
			    for (RwiElementEnumeration rwielementenumeration = 
					 ((RwiContainer) rd.getDesignPackage()).elements();
				 rwielementenumeration.hasMoreElements();) {
				rpm = rwielementenumeration.nextRwiElement();

				if (!this.elementShapeType.equals(rpm.getProperty("$shapeType")))
				    continue;
				nodes.addElement(rpm);
			    } // for

			    // return the collected elements. 
			    if (nodes.size() > 0) {
				rwielements = new RwiElement[nodes.size()];
				nodes.copyInto(rwielements);
				return rwielements;
			    } // if-true
			}
		}
	}


	return new RwiElement[0];

}
}
