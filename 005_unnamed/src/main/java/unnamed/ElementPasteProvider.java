/*
 * Pastes element-like shapes into non-diagram containers with the default paste, then gives the
 * pasted shape a name that is unique in its container. If the original name is taken, a name is
 * generated from the shape type's message text. If that fails too, the shape keeps the name it was
 * pasted with.
 */
package unnamed;

import com.cyrenia.openapi.rwi.RwiContainer;
import com.cyrenia.openapi.rwi.RwiDiagram;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.together.service.rwi.RwiContainerEx;
import com.cyrenia.together.service.rwi.extension.RwiPasteProvider;

public class ElementPasteProvider implements RwiPasteProvider,ImportConstants,XmlNodeTypes {

  public boolean isApplicable(RwiContainer container, RwiElement data) {
    String shapeTypeProperty = ((RwiPropertyMap)data).getProperty("$shapeType");
    // Containers that are diagrams are never handled here, whatever the shape type.
    return !(container instanceof RwiDiagram) && (
           "xmlAttribute".equals(shapeTypeProperty) ||
           "xmlAttributeGroup".equals(shapeTypeProperty) ||
           "xmlElement".equals(shapeTypeProperty) ||
           "xmlModelGroup".equals(shapeTypeProperty) ||
           "xmlEntity".equals(shapeTypeProperty) || 
           "xmlNotation".equals(shapeTypeProperty) ||
           "xmlPI".equals(shapeTypeProperty) 
           );
  }
	public boolean canPaste(RwiContainer container, RwiElement data, RwiElement positionElement, boolean asSibling) {
		return((RwiContainerEx)container).canPasteDefault(data, positionElement, asSibling);
	}
  
  public RwiElement paste(RwiContainer container, RwiElement data, RwiElement positionElement, boolean asSibling) {
  	// Name and type are read from the source before the paste, because naming needs them after the
  	// new shape exists.
  	String elementName = ((RwiPropertyMap)data).getProperty("$name");
  	String shapeTypeName = ((RwiPropertyMap)data).getProperty("$shapeType");
  	RwiElement newShape = ((RwiContainerEx)container).pasteDefault(data, positionElement, asSibling);
  	try	{
  	  RwiNameUtil.ensureUniqueNameIn(newShape,elementName,container);
  	} catch (Exception enonunique) {
  		//the name is taken: generate a new one from the shape type's message
  		try {
  	    elementName = RwiNameUtil.generateUniqueNameIn(newShape,StructureDiagramMessages.lookupMessage(shapeTypeName),"",container);
  	  } catch(Exception efinalNameFound) {
  	  	// With no usable name, the already pasted shape is returned with the name it was pasted with.
  	  	return newShape;
  	  }
  	}
  	((RwiPropertyMap)newShape).setProperty("$name",elementName);
    return newShape;
  }
}
