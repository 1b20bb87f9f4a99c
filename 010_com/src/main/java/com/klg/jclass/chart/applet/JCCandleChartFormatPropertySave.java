package com.klg.jclass.chart.applet;

import com.klg.jclass.chart.JCCandleChartFormat;

/**
 * Save properties of a JCCandleChartFormat
 */
public class JCCandleChartFormatPropertySave implements PropertySaveModel
{
	protected JCCandleChartFormat format = null;
	protected JCCandleChartFormat defaultFormat = null;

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
		if (format == null || defaultFormat == null)
		{
			System.out.println("FAILURE: No candle format set");
		}
		else
		{
			// Each candle uses a group of series, so styles are indexed by group and numbered from
			// 1 in the property names. For example, 8 series with 4 per group give series1 and
			// series2.
			int series = format.getParent().getNumSeriesPerData();

			// Stepping by the group size visits one index per group; a group size of zero never
			// advances and division by it throws.
			for (int i = 0; i < format.getParent().getNumSeries(); i += series)
			{
				String seriesPrefix = propBase + "series" + (i / series + 1);

				PropertySaveFactory.save(pam, format.getCandleOutlineStyle(i / series),
					defaultFormat.getCandleOutlineStyle(i / series),
					seriesPrefix + ".outline.");
				PropertySaveFactory.save(pam, format.getRisingCandleStyle(i / series),
					defaultFormat.getRisingCandleStyle(i / series),
					seriesPrefix + ".rising.");
				PropertySaveFactory.save(pam, format.getFallingCandleStyle(i / series),
					defaultFormat.getFallingCandleStyle(i / series),
					seriesPrefix + ".falling.");
				PropertySaveFactory.save(pam, format.getHiloStyle(i / series),
					defaultFormat.getHiloStyle(i / series),
					seriesPrefix + ".hilo.");
			}
			if (format.isComplex() != defaultFormat.isComplex())
			{
				pam.writeProperty(propBase + "complex",
					new Boolean(format.isComplex()));
			}
		}
	}

	/**
	 * Set the default object for the factory.
	 * @param defaultSource expects an JCCandleChartFormat
	 * @see #saveProperties
	 * @see JCCandleChartFormat
	 */
	public void setDefault(Object defaultSource)
	{
		if (defaultSource instanceof JCCandleChartFormat)
		{
			defaultFormat = (JCCandleChartFormat)defaultSource;
		}
	}

	/**
	 * Set the source for the factory.
	 * @param source expects an JCCandleChartFormat
	 * @see #saveProperties
	 * @see JCCandleChartFormat
	 */
	public void setSource(Object source)
	{
		if (source instanceof JCCandleChartFormat)
		{
			format = (JCCandleChartFormat)source;
		}
	}
}
