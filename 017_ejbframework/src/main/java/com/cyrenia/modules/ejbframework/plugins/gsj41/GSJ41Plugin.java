/*
 * After the inherited steps finish, tells the user through the informator that a web browser was
 * opened on the vendor's download site.
 */
package com.cyrenia.modules.ejbframework.plugins.gsj41;

import com.cyrenia.modules.ejbframework.DefaultASPluginImpl;
import com.cyrenia.modules.ejbframework.StepEnumeration;

public class GSJ41Plugin extends DefaultASPluginImpl {
	protected void doSteps(StepEnumeration steps) {
		super.doSteps(steps);

		getInformator().printInformation("A Web browser has been opened on the GemStone download site");
	}

}
