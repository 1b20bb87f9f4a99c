package com.cyrenia.modules.bolero.exportMaps;

import com.cyrenia.modules.bolero.BoleroUtil;
import com.cyrenia.modules.bolero.ExportUtil;
import com.cyrenia.openapi.sci.SciAttribute;

/**
 * The ExportConditionMap exports the given SciAttribute into BOleRo-code
 * of a Condition spice.
 * 
 */
public class ExportConditionMap extends ExportAbstractMap {
	/**
	 * Exports one Condition ro-file from an attribute. It relies entirely on the base map's
	 * macros.
	 */
	private SciAttribute myAttribute;

	/**
	 * Constructor
	 * 
	 * @param parameter SciAttribute from which the code for a condition is to be
	 * 	exported
	 */
	public ExportConditionMap(SciAttribute parameter) {
		myAttribute = parameter;
	}

	/**
	 * do export - fill the Condition-template writes the result to a ro-file
	 */
	public void doExport() {
		String conditionCode,fileName;
		loadTemplate();
		conditionCode = myProperties.getProperty("Condition");
		conditionCode = fillTemplate(conditionCode,myAttribute);
		fileName = ExportUtil.getROFileName(myAttribute);
		BoleroUtil.writeToFile(fileName,conditionCode);
	}
	
	protected String getName() {
		return("Condition");
	}
}
