/*
 * Passes each name through unchanged unless it is task, person or resource or starts with fdd;
 * those survive only when the license edition is for internal use, otherwise null.
 */
package unnamed;

import com.cyrenia.openapi.util.function.UnaryOperation;
import com.cyrenia.together.component.ide.license.IdeLicenseAccess;

public final class LicenseFilter implements UnaryOperation {

	public Object execute(Object each) {
        String node = (String)each;
        if (!("task".equals(each) || "person".equals(each) ||
				"resource".equals(each) ||
				node.startsWith("fdd")
                    )) {
			return each;
		}
		if ("for internal use".equals(IdeLicenseAccess.getStringFeature("license.edition"))) {
			return each;
		} else {
			return null;
		}
	}
}
