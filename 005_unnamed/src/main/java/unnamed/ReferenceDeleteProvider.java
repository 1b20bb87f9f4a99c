package unnamed;

import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiModelAccess;
import com.cyrenia.openapi.rwi.RwiNode;
import com.cyrenia.openapi.rwi.RwiProperty;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.rwi.enum_.RwiPropertyEnumeration;
import com.cyrenia.together.service.rwi.RwiElementEx;
import com.cyrenia.together.service.rwi.extension.RwiDeleteProvider;

public class ReferenceDeleteProvider implements RwiDeleteProvider,ImportConstants,XmlNodeTypes {

	/**
	 * just the delete operation is changed
	 */
	public boolean isApplicable(RwiElement data) {
		if(data == null) {
			return false;
		}	
		String shapeTypeProperty = ((RwiPropertyMap)data).getProperty("$shapeType");
		return (
			"xmlAttributeRef".equals(shapeTypeProperty) ||
			"xmlAttributeGroupRef".equals(shapeTypeProperty) ||
			"xmlElementRef".equals(shapeTypeProperty) ||
			"xmlModelGroupRef".equals(shapeTypeProperty)
		);
	}
	public boolean canDelete(RwiElement data) {
		if(data == null) {
			return false;
		}	
		return((RwiElementEx)data).canDeleteDefault();
	}
	public void delete(RwiElement data) {
		if(data == null) {
			return;
		}	
		//find the referenced shape and remove the reference to the one that we delete
		RwiPropertyMap referencedShape = (RwiPropertyMap)RwiModelAccess.getModel().findElement(((RwiPropertyMap)data).getProperty("$ref"));
		if(referencedShape != null) {
			RwiPropertyEnumeration properties = referencedShape.properties("refFrom");
			while (properties.hasMoreElements()) {
				RwiProperty property = properties.nextRwiProperty();
				if (((RwiPropertyMap)data).getProperty("$uniqueName").equals(property.getValue())) {
  			  //remove the name and finished here
  		    property.setValue(null);
					break;
				}
			}
		}
		//Delete the reference item that we are taking care of here
		RwiPropertyMap nodegroup = ((RwiNode)data).getContainingNode();
		((RwiElementEx)data).deleteDefault();
		//now we also have to check if the content of the node group has changed.
		if(nodegroup != null) {
    	String content = nodegroup.getProperty("$content");
    	//if the current content can no longer be set, fall back to a content without children
			if ((content != null) && (!nodegroup.canSetProperty("$content",content))) {
				// "mixed" falls back to "textonly" and "children" to "empty"; any other value is
				// written back unchanged.
				if ("mixed".equals(content))
					content = "textonly";
				else if ("children".equals(content))
					content = "empty";
				nodegroup.setProperty("$content",content);
			}
		}
	}
}
