/*
 * Builds a property value from the active diagram. It selects the elements whose SourceProperty
 * equals SourcePropertyValue, reads each selected element's GetProperty value, and stores the
 * distinct values under the name given by the command line. The values are joined by Separator in
 * the order they are first seen. Every parameter is expanded against the run properties before
 * use, and each required one that is missing or blank fails the step with its own message. A
 * Default parameter stands in for elements that lack the collected property.
 */
package com.cyrenia.modules.ejbframework.step;

import com.cyrenia.modules.ejbframework.DefaultToolStepImpl;
import com.cyrenia.modules.ejbframework.StepException;
import com.cyrenia.openapi.ide.diagram.IdeDiagram;
import com.cyrenia.openapi.ide.diagram.IdeDiagramManagerAccess;
import com.cyrenia.openapi.rwi.RwiDiagram;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.util.text.TextUtil;
import com.cyrenia.together.util.ProjectScanner;
import com.cyrenia.together.util.ScannerFilter;

import java.util.Properties;
import java.util.Vector;

public class GetProperty extends DefaultToolStepImpl {


  /**
   * Accepts an element only when it has the named property and the value equals the expected text
   * exactly. The cast assumes that every scanned element also implements RwiPropertyMap.
   */
  private class PropertyFilter implements ScannerFilter {
    private final String myPropName;
    private final String myPropValue;


    public PropertyFilter(String name, String value) {
      myPropName = name;
      myPropValue = value;
    }

    public boolean accepts(RwiElement elem) {
      if ( ((RwiPropertyMap)elem).hasProperty(myPropName) &&
           myPropValue.equals( ((RwiPropertyMap)elem).getProperty(myPropName))) {
       return true;
      } else {
        return false;
      }
    }
  }
  /**
   *	Run step
   */
  public void execute(Properties props) throws StepException {
    super.execute(props);
    // Command line "parameter" aka the destination property name - contains macroses
    // in name. There is a need to replace macroses with the properties values.
    String outputProperty = TextUtil.expandString(myCmdLine, props);
    // A name made only of spaces counts as missing. The checks are nested, so the first absent one
    // decides the error, in this order: output name, source name, source value, collected name.
    if (outputProperty != null && outputProperty.trim().length() >= 1) {
      // Here there is a need to expand the parameters (already expanded parameters does
      // not harm the data)
      outputProperty = TextUtil.expandString(outputProperty, props);
      // Get the name of the source property that selects the model elements
      String srcPropName  = myParameters.getProperty("SourceProperty");
      if (srcPropName != null && srcPropName.trim().length() >= 1) {
        srcPropName = TextUtil.expandString(srcPropName, props);
        String srcPropValue = myParameters.getProperty("SourcePropertyValue");
        if (srcPropValue != null && srcPropValue.trim().length() >= 1) {
          srcPropValue = TextUtil.expandString(srcPropValue, props);
          // Get the name of the property whose values are collected
                  String dstPropName = myParameters.getProperty("GetProperty");
          if (dstPropName != null && dstPropName.trim().length() >= 1) {
            dstPropName = TextUtil.expandString(dstPropName, props);
            String def = myParameters.getProperty("Default");
            // A blank Default becomes null, which makes any matched element without the collected
            // property fail the step.
            if (def != null && def.trim().length() > 0) {
              def = TextUtil.expandString(def, props);
            } else {
                      // No default value
              def = null;
            }

            String separator = myParameters.getProperty("Separator");
            // Unlike the other parameters, a separator made only of spaces is kept, so values can
            // be joined by a single space.
            if (separator != null && separator.length() > 0) {
              separator = TextUtil.expandString(separator, props);
            } else {
                      // No separator given, values are concatenated
              separator = "";
            }

            ProjectScanner scanner = null;
            // Here there is a need to lookup diagram
            IdeDiagram ideDiagram = IdeDiagramManagerAccess.getDiagramManager().getActiveDiagram();
            if (null != ideDiagram) {
              RwiDiagram currentDiagram = ideDiagram.getRwiDiagram();
              ScannerFilter filter = new PropertyFilter(srcPropName, srcPropValue);
              scanner = new ProjectScanner(filter);
              scanner.setDiagram(currentDiagram);
            }
            // The scanner stays null only when there is no active diagram.
            if (scanner == null) {
              throw new StepException("Could not find an active diagram, check whether a project is opened");
            }
            StringBuffer result = new StringBuffer();
            // Iterate through the matched elements and collect the distinct property values
            Vector allElements = scanner.getElements();
            // usedValues holds each value already written. For element values A, B, A with
            // separator "," the result is A,B.
            Vector usedValues = new Vector();
            for (int i = 0; i < allElements.size(); i++) {
              RwiElement elem = (RwiElement) allElements.elementAt(i);
              String propValue = ((RwiPropertyMap)elem).getProperty(dstPropName);
              // A missing value with no Default aborts the whole step even if other elements
              // matched, and props is then left unchanged because the put comes after the loop.
              if (propValue == null) {
                if (def == null) {
                  throw new StepException("Neither model element property nor Default value are defined");
                } else {
                  propValue = def;
                }
              } //endif
              if (!usedValues.contains(propValue)) {
                usedValues.addElement(propValue);
                // The separator goes only between values. One match yields that value alone, and
                // no matches store an empty string.
                if (result.length() > 0) {
                  result.append(separator);
                }
                result.append(propValue);
              } // endif
            } // Enumerating elements

            // Output result
            props.put(outputProperty, result.toString());
            System.out.println("Property : " + outputProperty + " = " + result);
          } else {
            throw new StepException("Name of property to get value is not specified");
          }
        } else {
          throw new StepException("Value of source property to compare is not specified");
        }
      } else {
        throw new StepException("Name of source property is not specified");
      }
    } else {
      throw new StepException("Name of output property is not specified");
    }
  }
}
