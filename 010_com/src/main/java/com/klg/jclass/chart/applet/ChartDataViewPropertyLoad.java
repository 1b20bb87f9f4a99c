package com.klg.jclass.chart.applet;

import com.klg.jclass.chart.ChartDataView;
import com.klg.jclass.chart.JCAxis;
import com.klg.jclass.chart.JCChartArea;
import com.klg.jclass.chart.JCChartEnumMappings;
import com.klg.jclass.chart.data.JCFileDataSource;
import com.klg.jclass.chart.data.JCInputStreamDataSource;
import com.klg.jclass.chart.data.JCStringDataSource;
import com.klg.jclass.util.JCTypeConverter;
import com.klg.jclass.util.swing.JCSwingTypeConverter;

import java.util.Arrays;
import java.util.List;

/**
 * Load properties into a ChartDataView.
 */
public class ChartDataViewPropertyLoad implements PropertyLoadModel
{
	/**
	 * Indexed by the chart type value, so entry order must follow the chart type constants; the
	 * entry picked becomes the property prefix for the format's own properties, and several types
	 * share one prefix.
	 */
	public static final String [] formatPrefix =
	{
		"Plot", "Plot",
		"Polar", "Radar", "FilledRadar",
		"Hilo", "HLOC", "Candle",
		"Area",
		"Bar", "Bar",
		"Pie", "Area"
	};

	protected ChartDataView dataView = null;

	/**
	 * An inline data string under the base name wins over a file name under base name plus "File";
	 * if neither is given or the source cannot be built, the view keeps its current data source.
	 */
	protected void loadDataSource(PropertyAccessModel pam, String propBase)
	{
		JCInputStreamDataSource ds = null;

		// Get something like the dataview prefix (without the final ".")
		String baseName =
			propBase.substring(0, propBase.lastIndexOf("."));

		// For a propBase of "chart.view1." the base name is "chart.view1", so the data comes from
		// "chart.view1" or "chart.view1File". propBase must contain a "." or substring throws.
		String dataString = pam.getProperty(baseName);

		if (dataString == null)
		{
			String fileName = pam.getProperty(baseName + "File");

			if (fileName != null)
			{
				try
				{
					ds = new JCFileDataSource(fileName);
				}
				catch (Exception e)
				{
					ds = null;
				}
			}
		}
		else
		{
			try
			{
				ds = new JCStringDataSource(dataString);
			}
			catch (Exception e)
			{
				ds = null;
			}
		}
		if (ds != null)
		{
			dataView.setDataSource(ds);
		}
	}

	/**
	 * Load the object graph rooted at the source configured for this
	 * factory.
	 * @param pam the model used to extract properties
	 * @param propBase the property name prefix of this object
	 * @see ChartDataView
	 */
	public void loadProperties(PropertyAccessModel pam, String propBase)
	{
		// The data source is loaded before the other properties.
		loadDataSource(pam, propBase);

		String temps;

		// Each missing or unparsable value falls back to the view's current setting, so absent
		// properties leave the view unchanged.
		temps = pam.getProperty(propBase + "inverted");
		dataView.setInverted(JCTypeConverter.toBoolean(temps, dataView.isInverted()));

		temps = pam.getProperty(propBase + "visibleInLegend");
		dataView.setVisibleInLegend(JCTypeConverter.toBoolean(temps, dataView.isVisibleInLegend()));

		temps = pam.getProperty(propBase + "visible");
		dataView.setVisible(JCTypeConverter.toBoolean(temps, dataView.isVisible()));

		temps = pam.getProperty(propBase + "autoLabel");
		dataView.setAutoLabel(JCTypeConverter.toBoolean(temps, dataView.getAutoLabel()));

		temps = pam.getProperty(propBase + "bufferPlotData");
		dataView.setBufferPlotData(JCTypeConverter.toBoolean(temps, dataView.getBufferPlotData()));

		temps = pam.getProperty(propBase + "fastUpdate");
		dataView.setFastUpdate(JCTypeConverter.toBoolean(temps, dataView.getFastUpdate()));

		temps = pam.getProperty(propBase + "drawFrontPlane");
		dataView.setDrawFrontPlane(JCTypeConverter.toBoolean(temps, dataView.getDrawFrontPlane()));

		temps = pam.getProperty(propBase + "outlineColor");
		dataView.setOutlineColor(JCSwingTypeConverter.toColor(temps, dataView.getOutlineColor()));

		temps = pam.getProperty(propBase + "holeValue");
		dataView.setHoleValue(JCTypeConverter.toDouble(temps, dataView.getHoleValue()));

		temps = pam.getProperty(propBase + "name");
		dataView.setName(temps != null ? temps : dataView.getName());

		temps = pam.getProperty(propBase + "pointLabels");
		if (temps != null)
		{
			String [] strings = JCTypeConverter.toStringList(temps);
			// The list is backed by the parsed array and has a fixed size.
			List l = Arrays.asList(strings);
			dataView.setPointLabels(l);
		}

		Object o = null;
		// Settings for the view's current axes are loaded before any named axis replaces them, so
		// they never reach an axis chosen by name.
		PropertyLoadFactory.load(pam, dataView.getXAxis(), propBase + "xaxis.");
		PropertyLoadFactory.load(pam, dataView.getYAxis(), propBase + "yaxis.");

		// Named axes are only looked up when the view is attached
		// to a chart area.
		if (dataView.getParent() != null && dataView.getParent().getChartArea() != null)
		{
			JCChartArea ca = dataView.getParent().getChartArea();
			temps = pam.getProperty(propBase + "xaxis");
			if (temps != null)
			{
				// An unknown axis name is ignored and the current axis is kept.
				JCAxis a = ca.findAxisByName(temps);
				if (a != null)
				{
					dataView.setXAxis(a);
				}
			}
			temps = pam.getProperty(propBase + "yaxis");
			if (temps != null)
			{
				JCAxis a = ca.findAxisByName(temps);
				if (a != null)
				{
					dataView.setYAxis(a);
				}
			}
		}

		// Series properties are numbered from 1, so series i reads "series(i+1).".
		for (int i=0; i<dataView.getNumSeries(); ++i)
		{
			PropertyLoadFactory.load(pam, dataView.getSeries(i), propBase + "series" + (i + 1) + ".");
		}

		// The chart type is set last so that the format loaded below matches it; moving this
		// earlier or later changes which format properties apply.
		temps = pam.getProperty(propBase + "chartType");
		if (temps != null)
		{
			dataView.setChartType(JCTypeConverter.toEnum(temps, "chart type",
				JCChartEnumMappings.chartType_strings, JCChartEnumMappings.chartType_values,
				dataView.getChartType()));
		}

		// This triggers the load of a set of properties specific to the type
		// of chart.
		PropertyLoadFactory.load(pam, dataView.getChartFormat(),
			propBase + formatPrefix[dataView.getChartType()] + ".");
	}

	/**
	 * Set the source for the factory.
	 * @param source expects a ChartDataView
	 * @see ChartDataView
	 */
	public void setSource(Object source)
	{
		// Sources of any other type are ignored, leaving dataView unchanged; a null dataView makes
		// loadProperties fail.
		if (source instanceof ChartDataView)
		{
			dataView = (ChartDataView)source;
		}
	}
}
