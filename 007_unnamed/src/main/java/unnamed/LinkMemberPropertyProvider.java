/*
 * Exposes, as "$linkMember", the unique name of the member behind a MemberLink.
 */
package unnamed;

import com.cyrenia.openapi.rwi.RwiModelAccess;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.rwi.extension.RwiExtensionManager;
import com.cyrenia.openapi.rwi.extension.RwiPropertyProviderAdapter;
import com.cyrenia.openapi.sci.SciElement;

public class LinkMemberPropertyProvider extends RwiPropertyProviderAdapter {
	   /**
	    * Null when the link has no member, or when the member has property 13 and a "link" tag
	    * value; otherwise the member's unique name. The hasProperty test runs first, so the tag
	    * list is only read for members that have that property.
	    */
	   public String getProperty(RwiPropertyMap map) {
		   SciElement member = ((MemberLink)map).getMember();
		   if (member == null)
			   return null;
		   if (member.hasProperty(13) && member.getTagList().getTagValue("link") != null) {
			   return null;	
		   } 
		   return member.getUniqueName();
	   }

	public String getPropertyName() {
		return "$linkMember";
	}

	public boolean isApplicable(RwiPropertyMap map) {
		return (map instanceof MemberLink);
	}

	public boolean isPropertyReadable(RwiPropertyMap map) {
		return (map instanceof MemberLink);
	}

	public static void registerLinkMemberProperty() {
		RwiExtensionManager exManager = RwiModelAccess.getModel().getExtensionManager();
		exManager.registerCustomProperty(new LinkMemberPropertyProvider());
	}

}
