package com.klg.jclass.chart.applet;

import com.klg.jclass.chart.JCAxisTitle;
import com.klg.jclass.chart.JCChartEnumMappings;
import com.klg.jclass.util.JCTypeConverter;

/**
 * Load properties into a JCAxisTitle.
 */
public class JCAxisTitlePropertyLoad extends ChartTextPropertyLoad
{
	protected JCAxisTitle title = null;

	/**
	 * Load the properties for the source configured for this
	 * factory.
	 * @param pam the model used to extract properties
	 * @param propBase the property name prefix of this object
	 * @see JCAxisTitle
	 */
	public void loadProperties(PropertyAccessModel pam, String propBase)
	{
		super.loadProperties(pam, propBase);

		// A source of the wrong type leaves title null; the inherited text properties are still
		// loaded before this check.
		if (title == null)
		{
			System.out.println("FAILURE: No axis title set");
		}
		else
		{	
			String temps;

			// A missing or unknown placement keeps the title's current placement.
			temps = pam.getProperty(propBase + "placement");
			title.setPlacement(JCTypeConverter.toEnum(temps, "Placement",
				JCChartEnumMappings.anchor_strings,
				JCChartEnumMappings.anchor_values,
				title.getPlacement()));
		}
	}

	/**
	 * Set the source for the factory.
	 * @param source expects a JCAxisTitle
	 * @see JCAxisTitle
	 */
	public void setSource(Object source)
	{
		super.setSource(source);
		if (source instanceof JCAxisTitle)
		{
			title = (JCAxisTitle)source;
		}
	}
}
