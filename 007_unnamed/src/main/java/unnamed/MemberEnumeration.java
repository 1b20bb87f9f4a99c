/*
 * Enumerates the inner classes of a class as member wrappers. Only classes whose diagram model
 * type is "member" get a wrapper; createElement returns null for all others.
 */
package unnamed;

import com.cyrenia.openapi.rwi.RwiMember;
import com.cyrenia.openapi.rwi.enum_.RwiMemberEnumeration;
import com.cyrenia.openapi.sci.SciClass;

public class MemberEnumeration extends InnerClassEnumerationBase implements RwiMemberEnumeration{
	public MemberEnumeration(SciClass menu) {
		super(menu);
	}

	public Object createElement(SciClass cls) {
		String modelType = DiagramModel.getModelType(cls);
		if (modelType == null || !modelType.equals("member"))
			return null;
		return DiagramModel.getMemberWrapper(cls);
	}
	
	public RwiMember nextRwiMember() {
		return (RwiMember) nextElement();
	}

}
