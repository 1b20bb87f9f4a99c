package com.klg.jclass.chart.applet;

import com.klg.jclass.chart.JCAxisTitle;
import com.klg.jclass.chart.JCChartEnumMappings;
import com.klg.jclass.util.JCTypeConverter;

/**
 * Save properties of a JCAxisTitle
 */
public class JCAxisTitlePropertySave extends ChartTextPropertySave
{
	protected JCAxisTitle title = null;
	protected JCAxisTitle defaultTitle = null;

	/**
	 * Save properties of the object graph rooted at
	 * the source configured for this factory.
	 * @param pam the model used to set properties
	 * @param propBase the property name prefix of this object
	 * @see #setSource
	 * @see #setDefault
	 */
	public void saveProperties(PropertyPersistorModel pam, String propBase)
	{
		super.saveProperties(pam, propBase);

		// Both title and default are required, although only the title's own default flag decides
		// whether placement is written.
		if (title == null || defaultTitle == null)
		{
			System.out.println("FAILURE: No axis title set");
		}
		else
		{
			// Placement is written only when set explicitly, so a reloaded title that has none
			// recomputes it.
			if (title.getPlacementIsDefault() == false)
			{
				pam.writeProperty(propBase + "placement",
					JCTypeConverter.fromEnum(title.getPlacement(),
					JCChartEnumMappings.anchor_strings,
					JCChartEnumMappings.anchor_values));
			}
		}
	}

	/**
	 * Set the default object for the factory.
	 * @param defaultSource expects a JCAxisTitle
	 * @see #saveProperties
	 * @see JCAxisTitle
	 */
	public void setDefault(Object defaultSource)
	{
		super.setDefault(defaultSource);
		// The default is passed to the superclass whatever its type, while defaultTitle is set
		// only for a JCAxisTitle.
		if (defaultSource instanceof JCAxisTitle)
		{
			this.defaultTitle = (JCAxisTitle)defaultSource;
		}
	}

	/**
	 * Set the source for the factory.
	 * @param source expects a JCAxisTitle
	 * @see #saveProperties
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
