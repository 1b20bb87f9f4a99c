/*
 * Decides, for each kind of reference, whether a reference to a removed element is deleted.
 * Parameter, comment and return-type references are kept, and class, extends, implements and throw
 * references are deleted. Attribute-type references depend on the element's tags and on the
 * project's deleteLinkAttributes option.
 */
package com.cyrenia.together.impl.sci.rename;

import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.sci.SciAttribute;
import com.cyrenia.openapi.sci.SciElement;
import com.cyrenia.openapi.util.properties.IPropertiesRO;
import com.cyrenia.together.service.config.util.PropertyUtil;

public class DeleteReferencePolicyImpl implements DeleteReferencePolicy {
  public boolean needToDeleteReference(SciElement element,int type) {
    boolean result;

    switch(type){
      case PARAMETER_TYPE:
      case COMMENT_REF:
      case OPERATION_RETURN_TYPE:
        result = false;
        break;
      case CLASS_NAME:
      case EXTENDS_NAME:
      case IMPLEMENTS_NAME:
      case THROW_NAME:
        result = true;
        break;
      case ATTRIBUTE_TYPE:
        // An attribute with property 13 and a "link" tag, or a hyperlink's shape type, is deleted
        // regardless of the project option.
        if(element.hasProperty(13)
        && (element.getTagList().getTagValue("link") != null
            || "Hyperlink".equals(element.getTagList().getTagValue("shapeType")))) {
          result = true;
          break;
        }
        // The project configuration is read again on every attribute-type call that gets past the
        // tag test above.
        IPropertiesRO configuration = (IPropertiesRO)IdeAccess.getConfigManager().getConfig("$project");
        String deleteLinkProperty = PropertyUtil.getString(
            configuration.getProperty("option.deleteLinkAttributes",null),null);
        // The option values are compared case-sensitively, and any value other than "All" or
        // "Automatic" keeps the reference.
        if("All".equals(deleteLinkProperty)){
          result = true;
        } else if("Automatic".equals(deleteLinkProperty)) {
          // In Automatic mode the element must be a SciAttribute or the cast throws, and only
          // names that start with "lnk" are deleted: "lnkOwner" is deleted, "owner" is kept.
          SciAttribute attribute = (SciAttribute)element;
          result = attribute.getName().startsWith("lnk");
        } else
          result = false;
        break;
      // Codes not listed above keep the reference.
      default:
        result = false;
    }

    return result;
  }
}
