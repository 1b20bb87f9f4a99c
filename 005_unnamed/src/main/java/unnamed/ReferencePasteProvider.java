package unnamed;

import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.ide.message.IdeMessageManagerAccess;
import com.cyrenia.openapi.rwi.RwiContainer;
import com.cyrenia.openapi.rwi.RwiDiagram;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiModelAccess;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.together.service.rwi.RwiContainerEx;

public class ReferencePasteProvider extends ElementPasteProvider {

  public boolean isApplicable(RwiContainer container, RwiElement data) {
  	String shapeTypeProperty = ((RwiPropertyMap)data).getProperty("$shapeType");
    return !(container instanceof RwiDiagram) && (
           "xmlAttributeRef".equals(shapeTypeProperty) ||
           "xmlAttributeGroupRef".equals(shapeTypeProperty) ||
           "xmlElementRef".equals(shapeTypeProperty) ||
           "xmlModelGroupRef".equals(shapeTypeProperty));
  }
  
	public boolean canPaste(RwiContainer container, RwiElement data, RwiElement positionElement, boolean asSibling) {
		//first check if the attempt to paste the reference into a container is ok
		if(!((RwiContainerEx)container).canPasteDefault(data, positionElement, asSibling)) {
			return false;
		}
		try {
			//$ref holds the unique name of the referenced node
			String targetNode = ((RwiPropertyMap)data).getProperty("$ref");
			RwiElement target = RwiModelAccess.getModel().findElement(targetNode);
			if(target != null) {
				// The link to the target is created during the check as well, not only during
				// paste.
				XmlReferenceHelper.createReferenceIn(data,target,container);
  			//Ensure that the name of the reference is unique in that container.
  			RwiNameUtil.ensureUniqueNameIn(data,((RwiPropertyMap)data).getProperty("$name"),container);
				
			} else {
				// With no resolvable $ref, a free reference must exist in the container, or the
				// paste is refused.
				XmlReferenceHelper.findFreeReference(data,container);
			}
		} catch (Exception enoref) {
			IdeAccess.setErrorMessageInfo(enoref.getMessage());
			return false;
		}
		return true;
	}

  public RwiElement paste(RwiContainer container, RwiElement data, RwiElement positionElement, boolean asSibling) {
  	try {
  		//$ref holds the unique name of the referenced node
  		String targetNode = ((RwiPropertyMap)data).getProperty("$ref");
  		RwiElement target = RwiModelAccess.getModel().findElement(targetNode);
  		if(target != null) {
  			XmlReferenceHelper.createReferenceIn(data,target,container);
  			//Ensure that the name of the reference is unique in that container.
  			RwiNameUtil.ensureUniqueNameIn(data,((RwiPropertyMap)data).getProperty("$name"),container);
      } else {
      	// The target must be set here because its unique name is written into $ref after pasting.
      	target = XmlReferenceHelper.findFreeReference(data,container);
      }
      RwiElement newData = ((RwiContainerEx)container).pasteDefault(data, positionElement, asSibling);
      ((RwiPropertyMap)newData).setProperty("$ref",((RwiPropertyMap)target).getProperty("$uniqueName"));
      return newData;
    } catch (Exception enoref) {
      // Any failure is printed and null is returned, so nothing is linked.
      IdeMessageManagerAccess.printMessage(3,enoref.getMessage());
    }
    return null;
  }
}
