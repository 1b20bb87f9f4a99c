/*
 * Publishes, as "$memberLink", the unique name of the link that the diagram model finds for a
 * member.
 */
package unnamed;

import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiModelAccess;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.rwi.extension.RwiExtensionManager;
import com.cyrenia.openapi.rwi.extension.RwiPropertyProviderAdapter;
import com.cyrenia.openapi.sci.SciMember;

public class MemberLinkPropertyProvider extends RwiPropertyProviderAdapter {

	/**
	 * Casts the running model to DiagramModel, so it relies on the model being that class; returns
	 * null when the member is missing or the model finds no link for it.
	 */
	public String getProperty(RwiPropertyMap map) {
		SciMember member = ((MemberElementAdapter)map).getMember();
		if (member == null)
			return null;
		DiagramModel model = (DiagramModel) RwiModelAccess.getModel();
		RwiElement link = model.findLink(member);
		if (link == null)
			return null;
		return link.getUniqueName();
	}

	public String getPropertyName() {
		return "$memberLink";
	}

	public boolean isApplicable(RwiPropertyMap map) {
		return map instanceof MemberElementAdapter;
	}

	public boolean isPropertyReadable(RwiPropertyMap map) {
		return isApplicable(map);
	}

	public static void registerMemberLinkProperty() {
		RwiExtensionManager exManager = RwiModelAccess.getModel().getExtensionManager();
		exManager.registerCustomProperty(new MemberLinkPropertyProvider());
	}

}
