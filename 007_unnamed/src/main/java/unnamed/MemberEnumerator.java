/*
 * Chains the member enumerations of all registered member providers for one node into a single
 * enumeration. One member is always held ready in nextMember: the constructor fetches the first,
 * and each nextRwiMember hands out the held one and advances. hasMoreElements therefore only
 * checks whether a member is held.
 */
package unnamed;

import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiMember;
import com.cyrenia.openapi.rwi.RwiNode;
import com.cyrenia.openapi.rwi.enum_.RwiMemberEnumeration;
import com.cyrenia.openapi.rwi.extension.RwiMemberProvider;
import com.cyrenia.together.impl.rwi.extension.RwiExtensionManagerImpl;

import java.util.Vector;

public class MemberEnumerator  implements RwiMemberEnumeration {
	public RwiMember nextMember = null;
	public RwiMemberEnumeration currentEnumeration = null;
	public Vector memberProviders;
	public int providerIndex = -1;
	public RwiNode node;

	public MemberEnumerator(RwiNode node) {
		this.memberProviders = RwiExtensionManagerImpl.getMemberProviders();
		this.node = node;
		advance();
	}		
	
	
	/**
	 * Moves on only when the current enumeration is missing or used up, skipping providers with no
	 * members for this node. Once providerIndex passes the last provider, nextMember becomes null
	 * and stays null on later calls.
	 */
	public void advance() {
		if (currentEnumeration == null || !currentEnumeration.hasMoreElements()) {
			providerIndex++;
			while (providerIndex < this.memberProviders.size()) {
				RwiMemberProvider provider = (RwiMemberProvider) (this.memberProviders.elementAt(providerIndex));
				this.currentEnumeration = provider.members(node);
				if (this.currentEnumeration.hasMoreElements()) {
					break;
				}
				providerIndex++;
			}
		}
		if (providerIndex >= memberProviders.size()) {
			nextMember = null;
		}
		else {
			nextMember = currentEnumeration.nextRwiMember();
		}		
		return;
	}
		
	public boolean hasMoreElements() {
		return nextMember != null;	
	}
 
	public Object nextElement() {
		return nextRwiMember();
	}
 
	public RwiElement nextRwiElement() {
		return nextRwiMember();
	}
 
	public RwiMember nextRwiMember() {
		RwiMember result = nextMember;
		advance();
		return result;
	}	
 
}
