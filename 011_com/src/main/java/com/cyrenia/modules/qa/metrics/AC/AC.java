/*
 * Computes a per-class complexity score by adding a weight for each attribute's declared type. run
 * handles only SciClass objects: it clears the shared total, sets procGoal to 1 and calls the
 * inherited process. processAttrib, which overrides a MetricsPluginImpl hook, passes each
 * attribute's canonical type text to addTotal. After process returns, run stores the total in the
 * result, so total must be reset at the start of every run.
 */
package com.cyrenia.modules.qa.metrics.AC;

import com.cyrenia.modules.qa.api.MetricsResult;
import com.cyrenia.modules.qa.utils.MetricsPluginImpl;
import com.cyrenia.modules.qa.utils.TgUtils;
import com.cyrenia.openapi.sci.SciAttribute;
import com.cyrenia.openapi.sci.SciClass;
import com.cyrenia.openapi.sci.SciObject;
import com.cyrenia.openapi.sci.SciType;
import com.cyrenia.openapi.sci.SciVariable;

public class AC extends MetricsPluginImpl
{
	//////////////////////////////////////////////////////////////////////////////// getGroupName
	public String getGroupName ()
	{
		return "Complexity";
	}

	//////////////////////////////////////////////////////////////////////////////// getTitle
	public String getTitle ()
	{
		return "Attribute Complexity";
	}

	//////////////////////////////////////////////////////////////////////////////// canProcessByteCode
	public boolean canProcessByteCode ()
	{
		return true;
	}

	//////////////////////////////////////////////////////////////////////////////// addTotal
	private int total;
	/**
	 * Weights the type text and adds it to total; null or empty text adds nothing. Any '['
	 * anywhere in the text returns at once with 3, so "int[]" and "java.lang.String[][]" both add
	 * 3. Otherwise the six integral primitives and boolean add 1, float and double add 2, and the
	 * listed java.lang types and StringBuffer add 3. Types accepted by TgUtils.isSimpleType add 5,
	 * java.util.Vector adds 7 and anything else adds 9. isSimpleType is tested before Vector, so a
	 * Vector it accepts scores 5.
	 */
	private void addTotal (String t)
	{
		if (t == null || t.length () == 0){
			return;
		}
		for (int arr = 0, i = 0, max = t.length (); i < max; i++){
			if (t.charAt (i) == '['){
				arr++;
			}
			if (arr > 0){
				total += 3;
				return;
			}
		}
		if (t.equals ("boolean")){
			total++;
		}
		else
		if (t.equals ("byte")){
			total++;
		}
		else
		if (t.equals ("char")){
			total++;
		}
		else
		if (t.equals ("short")){
			total++;
		}
		else
		if (t.equals ("int")){
			total++;
		}
		else
		if (t.equals ("long")){
			total++;
		}
		else
		if (t.equals ("float")){
			total += 2;
		}
		else
		if (t.equals ("double")){
			total += 2;
		}
		else
		if (t.equals ("java.lang.Void")){
			total += 3;
		}
		else
		if (t.equals ("java.lang.Boolean")){
			total += 3;
		}
		else
		if (t.equals ("java.lang.Byte")){
			total += 3;
		}
		else
		if (t.equals ("java.lang.Character")){
			total += 3;
		}
		else
		if (t.equals ("java.lang.String")){
			total += 3;
		}
		else
		if (t.equals ("java.lang.StringBuffer")){
			total += 3;
		}
		else
		if (t.equals ("java.lang.Short")){
			total += 3;
		}
		else
		if (t.equals ("java.lang.Integer")){
			total += 3;
		}
		else
		if (t.equals ("java.lang.Long")){
			total += 3;
		}
		else
		if (t.equals ("java.lang.Number")){
			total += 3;
		}
		else
		if (t.equals ("java.lang.Float")){
			total += 3;
		}
		else
		if (t.equals ("java.lang.Double")){
			total += 3;
		}
		else
		if (TgUtils.isSimpleType (t)){
			total += 5;
		}
		else
		if (t.equals ("java.util.Vector")){
			total += 7;
		}
		else{
			total += 9;
		}
	}

	//////////////////////////////////////////////////////////////////////////////// processAttrib
	protected void processAttrib (SciAttribute attr)
	{
		// Assumes every attribute reaching here is a SciVariable; any other kind would throw
		// ClassCastException. An attribute with no type adds nothing.
		SciType type = ((SciVariable) attr).getType ();
		if (type != null){
			addTotal (type.getCanonicalText ());
		}
	}

	//////////////////////////////////////////////////////////////////////////////// run
	public boolean run (SciObject obj, MetricsResult result)
	{
		// Non-class objects report success without setting any value.
		if (!(obj instanceof SciClass)){
			return true;
		}
		total = 0;
		procGoal = 1;
		process (obj);
		result.setValue (total);
		return true;
	}
}
