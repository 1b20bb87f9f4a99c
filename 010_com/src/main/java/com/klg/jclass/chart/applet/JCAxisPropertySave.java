/*
 * Writes an axis's settings to a property persistor, emitting only values that differ from a
 * default axis or that the axis itself flags as non-default. The superclass saves the inherited
 * region properties first. Both setSource and setDefault must be given JCAxis instances before
 * saveProperties; otherwise it prints a failure message and writes no axis-specific keys. The grid
 * line style, title and formula are handed to PropertySaveFactory under propBase plus "grid.",
 * "title." or "formula.".
 */
package com.klg.jclass.chart.applet;

import com.klg.jclass.chart.JCAxis;
import com.klg.jclass.chart.JCChartEnumMappings;
import com.klg.jclass.chart.JCValueLabel;
import com.klg.jclass.util.JCTypeConverter;

/**
 * Save properties of a JCAxis
 */
public class JCAxisPropertySave extends ChartInteriorRegionPropertySave
{
	/**
	 * Axis being saved; assigned only when setSource receives a JCAxis, so a non-axis source
	 * leaves the previous value in place.
	 */
	protected JCAxis axis = null;
	/**
	 * Baseline axis that most settings are compared against; a property equal to its value is not
	 * written.
	 */
	protected JCAxis defaultAxis = null;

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
		// Runs before the null check, so the inherited properties are written even when no axis
		// has been set.
		super.saveProperties(pam, propBase);

		if (axis == null || defaultAxis == null)
		{
			System.out.println("FAILURE: No axis set");
		}
		else
		{
			if (axis.isVertical() != defaultAxis.isVertical())
			{
				pam.writeProperty(propBase + "vertical",
					new Boolean(axis.isVertical()));
			}
			if (axis.isLogarithmic() != defaultAxis.isLogarithmic())
			{
				pam.writeProperty(propBase + "logarithmic",
					new Boolean(axis.isLogarithmic()));
			}
			if (axis.getAnnotationRotation() != defaultAxis.getAnnotationRotation())
			{
				pam.writeProperty(propBase + "annotationRotation",
					JCTypeConverter.fromEnum(axis.getAnnotationRotation(),
					JCChartEnumMappings.annRotation_strings,
					JCChartEnumMappings.annRotation_values));
			}

			// This local value, not the axis getter, drives both the comparison below and the
			// time-settings branch, so an axis with a label generator is saved as method 1 and
			// never writes time settings.
			int annotationMethod = axis.getAnnotationMethod();
			// A label generator forces the value-label annotation method
			if (axis.getLabelGenerator() != null)
			{
				annotationMethod = 1;
			}
			if (annotationMethod != defaultAxis.getAnnotationMethod())
			{
				pam.writeProperty(propBase + "annotationMethod",
					JCTypeConverter.fromEnum(annotationMethod,
					JCChartEnumMappings.annotationMethod_strings,
					JCChartEnumMappings.annotationMethod_values));
			}
			if (axis.getPlacementIsDefault() == false)
			{
				pam.writeProperty(propBase + "placement",
					JCTypeConverter.fromEnum(axis.getPlacement(),
					JCChartEnumMappings.placement_strings,
					JCChartEnumMappings.placement_values));
			}
			// Compared by reference but written by name, so a null placement axis on the source
			// writes nothing even when the default has one.
			if (axis.getPlacementAxis() != defaultAxis.getPlacementAxis()
				&& axis.getPlacementAxis() != null)
			{
				pam.writeProperty(propBase + "placementAxis",
					axis.getPlacementAxis().getName());
			}
			if (axis.isReversed() != defaultAxis.isReversed())
			{
				pam.writeProperty(propBase + "reversed",
					new Boolean(axis.isReversed()));
			}
			// Exact double comparison; any difference, however small, is written.
			if (axis.getPlacementLocation() != defaultAxis.getPlacementLocation())
			{
				pam.writeProperty(propBase + "placementLocation",
					new Double(axis.getPlacementLocation()));
			}
			if (axis.getGap() != defaultAxis.getGap())
			{
				pam.writeProperty(propBase + "gap",
					new Integer(axis.getGap()));
			}
			// Time settings are only saved for time-based annotation
			if (annotationMethod == 2)
			{
				if (axis.getTimeBase() != defaultAxis.getTimeBase())
				{
					pam.writeProperty(propBase + "timeBase",
						axis.getTimeBase());
				}
				if (axis.getTimeUnit() != defaultAxis.getTimeUnit())
				{
					pam.writeProperty(propBase + "timeUnit",
						JCTypeConverter.fromEnum(axis.getTimeUnit(),
						JCChartEnumMappings.timeUnit_strings,
						JCChartEnumMappings.timeUnit_values));
				}
				// Unlike the fields above, the format is saved according to the axis's own default
				// flag rather than by comparing with the default axis.
				if (axis.getTimeFormatIsDefault() == false)
				{
					pam.writeProperty(propBase + "timeFormat",
						axis.getTimeFormat());
				}
			}
			// From here the axis's own IsDefault flags decide, so a value that equals the default
			// axis is still written if it was set explicitly.
			if (axis.getMinIsDefault() == false)
			{
				pam.writeProperty(propBase + "min",
					new Double(axis.getMin()));
			}
			if (axis.getMaxIsDefault() == false)
			{
				pam.writeProperty(propBase + "max",
					new Double(axis.getMax()));
			}
			if (axis.getPrecisionIsDefault() == false)
			{
				pam.writeProperty(propBase + "precision",
					new Integer(axis.getPrecision()));
			}
			if (axis.getTickSpacingIsDefault() == false)
			{
				pam.writeProperty(propBase + "tickSpacing",
					new Double(axis.getTickSpacing()));
			}
			if (axis.getNumSpacingIsDefault() == false)
			{
				pam.writeProperty(propBase + "numSpacing",
					new Double(axis.getNumSpacing()));
			}
			if (axis.getOriginIsDefault() == false)
			{
				pam.writeProperty(propBase + "origin",
					new Double(axis.getOrigin()));
			}
			if (axis.getOriginPlacementIsDefault() == false)
			{
				pam.writeProperty(propBase + "originPlacement",
					JCTypeConverter.fromEnum(axis.getOriginPlacement(),
					JCChartEnumMappings.originPlacement_strings,
					JCChartEnumMappings.originPlacement_values));
			}
			if (axis.isGridVisible() != defaultAxis.isGridVisible())
			{
				pam.writeProperty(propBase + "grid.visible",
					new Boolean(axis.isGridVisible()));
			}
			if (axis.getGridSpacingIsDefault() == false)
			{
				pam.writeProperty(propBase + "grid.spacing",
					new Double(axis.getGridSpacing()));
			}

			// Grid line style is saved against the default axis's grid style under the "grid."
			// prefix.
			PropertySaveFactory.save(pam,
				axis.getGridStyle().getLineStyle(),
				defaultAxis.getGridStyle().getLineStyle(),
				propBase + "grid.");

			// Generated labels are saved when a generator exists, so the output holds concrete
			// labels rather than the generator itself.
			JCValueLabel labels[] = null;
			if (axis.getLabelGenerator() != null)
			{
				labels = axis.getGeneratedValueLabels();
			}
			else
			{
				labels = axis.getValueLabels();
			}
			// A null or empty label array writes no valueLabels key.
			if (labels != null && labels.length > 0)
			{
				// Joins pairs as value;text separated by ";", e.g. (1.0,"Low") and (2.0,"High")
				// give "1.0;Low;2.0;High"; null entries are skipped.
				StringBuffer sb = new StringBuffer();
				for (int i = 0; i < labels.length; i++)
				{
					if (labels[i] != null)
					{
						sb.append(String.valueOf(labels[i].getValue()));
						sb.append(";");
						sb.append(labels[i].getText());
						// The separator is tied to the index, so if the last entry is null the
						// string ends with ";", e.g. "1.0;Low;".
						if (i != labels.length - 1)
						{
							sb.append(";");
						}
					}
				}
				pam.writeProperty(propBase + "valueLabels",
					new String(sb));
			}
			if (axis.isEditable() != defaultAxis.isEditable())
			{
				pam.writeProperty(propBase + "editable",
					new Boolean(axis.isEditable()));
			}

			PropertySaveFactory.save(pam,
				axis.getTitle(), defaultAxis.getTitle(),
				propBase + "title.");
			PropertySaveFactory.save(pam,
				axis.getFormula(), defaultAxis.getFormula(),
				propBase + "formula.");
		}
	}

	/**
	 * Set the default object for the factory.
	 * @param defaultSource expects an object that extends JCAxis.
	 * @see #saveProperties
	 * @see JCAxis
	 */
	public void setDefault(Object defaultSource)
	{
		// The superclass receives the default whatever its type; this field changes only for a
		// JCAxis.
		super.setDefault(defaultSource);
		if (defaultSource instanceof JCAxis)
		{
			defaultAxis = (JCAxis)defaultSource;
		}
	}

	/**
	 * Set the source for the factory.
	 * @param source expects an object that extends a JCAxis.
	 * @see #saveProperties
	 * @see JCAxis
	 */
	public void setSource(Object source)
	{
		// Same split as setDefault: the superclass always sees the source, the axis field only a
		// JCAxis.
		super.setSource(source);
		if (source instanceof JCAxis)
		{
			axis = (JCAxis)source;
		}
	}
}
