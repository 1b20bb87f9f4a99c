/*
 * Marks members whose names start with "lnk" through "$linkPrefix": the value is an empty string
 * for them and null for every other member.
 */
package unnamed;

import com.cyrenia.openapi.rwi.RwiModelAccess;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.rwi.extension.RwiExtensionManager;
import com.cyrenia.openapi.rwi.extension.RwiPropertyProviderAdapter;
import com.cyrenia.openapi.sci.SciElement;

public class LinkPrefixPropertyProvider extends RwiPropertyProviderAdapter {
	public static final String LINK_PREFIX = "lnk";

	  /**
	   * The member comes from a MemberLink or from an AttributeWrapper, and the AttributeWrapper
	   * check runs second. Example: the name "lnkOwner" gives "", while "owner", a null name or no
	   * member gives null.
	   */
	  public String getProperty(RwiPropertyMap map) {
		  SciElement member = null;
		  if (map instanceof MemberLink) {
			  member = ((MemberLink)map).getMember();  
		  } 
		  if (map instanceof AttributeWrapper) {
			  member = ((AttributeWrapper)map).getAttribute();  			  
		  }
		  if (member == null)
			  return null;
		  String mbrName = member.getName(); 
		  if (mbrName == null)
			  return null;
		  return mbrName.startsWith(LINK_PREFIX) ? "" : null;  
	  }

	public String getPropertyName() {
		return "$linkPrefix";
	}

	public boolean isApplicable(RwiPropertyMap map) {
		return (map instanceof MemberLink) || 
			(map instanceof MemberWrapper);
	}

	public boolean isPropertyReadable(RwiPropertyMap map) {
		return (map instanceof MemberLink);
	}

	public static void registerLinkPrefixProperty() {
		RwiExtensionManager exManager = RwiModelAccess.getModel().getExtensionManager();
		exManager.registerCustomProperty(new LinkPrefixPropertyProvider());
	}

}
