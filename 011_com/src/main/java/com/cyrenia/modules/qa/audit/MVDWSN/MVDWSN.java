/*
 * Gathers the names of a source class's operations, then walks its operations and reports any
 * local variable or parameter whose name Utils.strExists finds among those names. The walk runs
 * only when at least one name was gathered.
 */
package com.cyrenia.modules.qa.audit.MVDWSN;

import com.cyrenia.modules.qa.api.AuditViolations;
import com.cyrenia.modules.qa.utils.AuditPluginImpl;
import com.cyrenia.modules.qa.utils.PluginImpl;
import com.cyrenia.modules.qa.utils.Utils;
import com.cyrenia.openapi.sci.SciClass;
import com.cyrenia.openapi.sci.SciObject;
import com.cyrenia.openapi.sci.SciOperation;
import com.cyrenia.openapi.sci.SciParameter;
import com.cyrenia.openapi.sci.SciVariable;
import com.cyrenia.openapi.sci.enum_.SciOperationEnumeration;

import java.util.Vector;

public class MVDWSN extends AuditPluginImpl {
	/**
	 * Holds the operation names for the class now being run, filled by run before processOpers is
	 * called.
	 */
	private Vector oprNames;

	public MVDWSN() {
		super();
		oprNames = new Vector();
	}

	public String getGroupName() {
		return "Critical Errors";
	}

	public String getTitle() {
		return "Multiple Visible Declarations With Same Name";
	}

	protected void processLocalVar(SciVariable var) {
		if (Utils.strExists(oprNames, var.getName()))
			AuditViolations.add(this, currMbr, var);
	}

	protected void processParam(SciParameter param) {
		if (Utils.strExists(oprNames, param.getName()))
			AuditViolations.add(this, currMbr, param);
	}

	public boolean run(SciObject obj) {
		if (!(obj instanceof SciClass))
			return true;
		// Classes read from bytecode are skipped entirely.
		if (PluginImpl.isByteCode(obj))
			return true;

		// The same instance keeps this list between runs, so it is cleared first; otherwise names
		// from an earlier class could match here.
		oprNames.removeAllElements();
		SciClass cls = (SciClass) obj;
		SciOperationEnumeration oprs = cls.operations();
		while (oprs.hasMoreElements()) {
			SciOperation opr = oprs.nextSciOperation();
			// operations carrying property 13 are not collected
			if (opr.hasProperty(13))
				continue;
			oprNames.addElement(opr.getName());
		}

		if (oprNames.size() == 0)
			return true;

		processOpers(cls);

		return true;
	}

}
