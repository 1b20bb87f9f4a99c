package com.cyrenia.modules.qa.api;

import com.cyrenia.openapi.sci.SciObject;

/**
* Interface of a plugin for analysing Together Control Center projects
* (e.g. file size metrics plugin).
* <P>
* A <code>MetricsPlugin</code> implementation has to define the valid
* <code>metricsScope</code> which is defined by the lowest 
* <code>minimalScope</code>, that is capable of being processed by the 
* analyser, and the largest <code>maximalScope</code> related to and 
* containing this scope.
* <BR>
* The following example defines the <code>metricsScope</code>
* <code>SCOPE_CLASS</code> with the <code>minimalScope</code>
* <code>MetricsPlugin.SCOPE_CLASS</code> (this class related to a 
* single file) and <code>maximalScope</code>
* <code>MetricsPlugin.SCOPE_PROJECT</code> (project contains all files). 
* Depending on the <code>metricsScope</code>, <code>minimalScope</code> or 
* <code>maximalScope</code> constants of the current <code>MetricsPlugin</code>
* implementation, a node is chosen for processing.  
* The SciPreloader provides filters for iterating all nodes 
* (e.g. classes, methods, attributes, ...) in one SciFile at a time
* and a filter for processing packages of an entire project.
* Choosing a node depending on the scope of the MetricsPlugin 
* implementation is implemented in the MetricsMgr class.
*/
public interface MetricsPlugin extends Plugin{
  //-------------------------------------------------------------------
  // PUBLIC CONSTANTS
  //-------------------------------------------------------------------

  /**
  * Defines a string representing no aggregation of metrics values.
  */
  public static final String AGGR_NONE = "None";

  /**
  * Defines a string representing a summation of metrics values.
  */
  public static final String AGGR_SUM = "Sum";

  /**
  * Defines a string representing a calculation of the 
  * average of metrics values.
  */
  public static final String AGGR_AVERAGE = "Average";

  /**
  * Defines a string representing a calculation of the 
  * minimum of metrics values.
  */
  public static final String AGGR_MINIMUM = "Minimum";

  /**
  * Defines a string representing a calculation of the 
  * maximum of metrics values.
  */
  public static final String AGGR_MAXIMUM = "Maximum";

  /**
  * Defines a string representing a calculation of the 
  * median of metrics values.
  */
  public static final String AGGR_MEDIAN = "Median";

  /**
  * Defines a metrics scope for calculation of metric values
  * one operation at a time.
  */
  public static final int SCOPE_OPERATION = 0;

  /**
  * Defines a metrics scope for calculation of metric values
  * one class at a time.
  */
  public static final int SCOPE_CLASS = 1;

  /**
  * Defines a metrics scope for calculation of metric values
  * one package at a time.
  */
  public static final int SCOPE_PACKAGE = 2;

  /**
  * Defines a metrics scope for calculation of metric values
  * with entire projects as input.
  */
  public static final int SCOPE_PROJECT = 3;

  /**
  * Defines an undefined metrics scope for calculation of metric values.
  */
  public static final int SCOPE_UNDEFINED = -1;


  //-------------------------------------------------------------------
  // PUBLIC INTERFACE
  //-------------------------------------------------------------------

  /**
  * Returns the aggregation of this metrics.
  * @return String
  */
  public String getAggregation();

  /**
  * Returns the current metrics scope defined by minimal and maximal scope.
  * Valid <code>minimalScope</code> is in the range [SCOPE_OPERATION,
  * SCOPE_PROJECT]. On the other hand, also a valid
  * <code>maximalScope</code> is in the range [SCOPE_OPERATION,
  * SCOPE_PROJECT].
  * <BR>The <code>minimalScope</code> defines the current scope.
  * <BR>The <code>maximalScope</code> defines the largest possible scope.
  * <P>
  * The following example defines the <code>metricsScope</code>
  * <code>SCOPE_CLASS</code> with the <code>minimalScope</code>
  * <code>MetricsPlugin.SCOPE_CLASS</code> (this class related to a 
  * single file) and <code>maximalScope</code>
  * <code>MetricsPlugin.SCOPE_PROJECT</code> (project contains all files). 
  * Depending on the <code>metricsScope</code>, <code>minimalScope</code> or 
  * <code>maximalScope</code> constants of the current <code>MetricsPlugin</code>
  * implementation, a node is chosen for processing.  
  * The SciPreloader provides filters for iterating all nodes 
  * (e.g. classes, methods, attributes, ...) in one SciFile at a time
  * and a filter for processing packages of an entire project.
  * Choosing a node depending on the scope of the MetricsPlugin 
  * implementation is implemented in the MetricsMgr class.
  * <BR>If the return value is equal to SCOPE_UNDEFINED no metrics 
  * calculation belonging to this MetricsPlugin can be done.
  * <P>
  * If the scope is a class/operation scope and the PlugIn is interested to
  * view the source code of the currently processed nodes, it must implement 
  * the source viewing methods of the <code>ClassViewer</code> interface: 
  * <UL>
  * <LI><code>getPosEnd()</code></LI>
  * <LI><code>getPosStart()</code></LI>
  * <LI><code>getSourceFileName()</code></LI>
  * </UL>
  * @return int
  */
  public int getCurrentScope();

  /**
  * Returns the default aggregation of this metrics.
  *
  * @return String
  */
  public String getDefaultAggregation();

  /**
  * Returns the default lower limit for the user validation.
  *
  * @return int default lower limit for the user validation
  */
  public int getDefaultLowerLimit();

  /**
  * Returns the default upper limit for the user validation.
  *
  * @return int default upper limit for the user validation
  */
  public int getDefaultUpperLimit();

  /**
  * Returns the lower limit for the user validation.
  *
  * @return int lower limit for the user validation
  */
  public int getLowerLimit();

  /**
  * Returns the maximal metrics scope defined by 
  * <code>MetricsPlugin.SCOPE_OPERATION</code>, 
  * <code>MetricsPlugin.SCOPE_CLASS</code>, 
  * <code>MetricsPlugin.SCOPE_PACKAGE</code> or 
  * <code>MetricsPlugin.SCOPE_PROJECT</code>.
  * <P>
  * The following example defines the <code>metricsScope</code>
  * <code>SCOPE_CLASS</code> with the <code>minimalScope</code>
  * <code>MetricsPlugin.SCOPE_CLASS</code> (this class related to a 
  * single file) and <code>maximalScope</code>
  * <code>MetricsPlugin.SCOPE_PROJECT</code> (project contains all files). 
  * Depending on the <code>metricsScope</code>, <code>minimalScope</code> or 
  * <code>maximalScope</code> constants of the current <code>MetricsPlugin</code>
  * implementation, a node is chosen for processing.  
  * The SciPreloader provides filters for iterating all nodes 
  * (e.g. classes, methods, attributes, ...) in one SciFile at a time
  * and a filter for processing packages of an entire project.
  * Choosing a node depending on the scope of the MetricsPlugin 
  * implementation is implemented in the MetricsMgr class.
  * @return int
  */
  public int getMaximalScope();

  /**
  * Returns the minimal metrics scope defined by 
  * <code>MetricsPlugin.SCOPE_OPERATION</code>, 
  * <code>MetricsPlugin.SCOPE_CLASS</code>, 
  * <code>MetricsPlugin.SCOPE_PACKAGE</code> or 
  * <code>MetricsPlugin.SCOPE_PROJECT</code>.
  * <P>
  * The following example defines the <code>metricsScope</code>
  * <code>SCOPE_CLASS</code> with the <code>minimalScope</code>
  * <code>MetricsPlugin.SCOPE_CLASS</code> (this class related to a 
  * single file) and <code>maximalScope</code>
  * <code>MetricsPlugin.SCOPE_PROJECT</code> (project contains all files). 
  * Depending on the <code>metricsScope</code>, <code>minimalScope</code> or 
  * <code>maximalScope</code> constants of the current <code>MetricsPlugin</code>
  * implementation, a node is chosen for processing.  
  * The SciPreloader provides filters for iterating all nodes 
  * (e.g. classes, methods, attributes, ...) in one SciFile at a time
  * and a filter for processing packages of an entire project.
  * Choosing a node depending on the scope of the MetricsPlugin 
  * implementation is implemented in the MetricsMgr class.
  * @return int
  */
  public int getMinimalScope();

  /**
  * Returns the metrics scope defined by 
  * <code>MetricsPlugin.SCOPE_OPERATION</code>, 
  * <code>MetricsPlugin.SCOPE_CLASS</code>, 
  * <code>MetricsPlugin.SCOPE_PACKAGE</code> or 
  * <code>MetricsPlugin.SCOPE_PROJECT</code>.
  * <P>
  * The following example defines the <code>metricsScope</code>
  * <code>SCOPE_CLASS</code> with the <code>minimalScope</code>
  * <code>MetricsPlugin.SCOPE_CLASS</code> (this class related to a 
  * single file) and <code>maximalScope</code>
  * <code>MetricsPlugin.SCOPE_PROJECT</code> (project contains all files). 
  * Depending on the <code>metricsScope</code>, <code>minimalScope</code> or 
  * <code>maximalScope</code> constants of the current <code>MetricsPlugin</code>
  * implementation, a node is chosen for processing.  
  * The SciPreloader provides filters for iterating all nodes 
  * (e.g. classes, methods, attributes, ...) in one SciFile at a time
  * and a filter for processing packages of an entire project.
  * Choosing a node depending on the scope of the MetricsPlugin 
  * implementation is implemented in the MetricsMgr class.
  * @return int
  */
  public int getScope();

  /**
  * Returns the upper limit for the user validation.
  *
  * @return int upper limit for the user validation
  */
  public int getUpperLimit();

  /**
  * Run the plugin with the given node and the corresponding
  * MetricsResult of the parents node.
  */
  public boolean run(SciObject node, MetricsResult result);

  /**
  * Sets the aggregation of this metrics.
  *
  * @param aggregation
  */
  public void setAggregation(String aggregation);

  /**
  * Sets the current metrics scope to one of 
  * <code>MetricsPlugin.SCOPE_OPERATION</code>, 
  * <code>MetricsPlugin.SCOPE_CLASS</code>, 
  * <code>MetricsPlugin.SCOPE_PACKAGE</code> or 
  * <code>MetricsPlugin.SCOPE_PROJECT</code>.
  * <P>
  * The following example defines the <code>metricsScope</code>
  * <code>SCOPE_CLASS</code> with the <code>minimalScope</code>
  * <code>MetricsPlugin.SCOPE_CLASS</code> (this class related to a 
  * single file) and <code>maximalScope</code>
  * <code>MetricsPlugin.SCOPE_PROJECT</code> (project contains all files). 
  * Depending on the <code>metricsScope</code>, <code>minimalScope</code> or 
  * <code>maximalScope</code> constants of the current <code>MetricsPlugin</code>
  * implementation, a node is chosen for processing.  
  * The SciPreloader provides filters for iterating all nodes 
  * (e.g. classes, methods, attributes, ...) in one SciFile at a time
  * and a filter for processing packages of an entire project.
  * Choosing a node depending on the scope of the MetricsPlugin 
  * implementation is implemented in the MetricsMgr class.
  * <BR>The <code>minimalScope</code> defines the current scope.
  * <BR>The <code>maximalScope</code> defines the largest possible scope.
  */
  public void setCurrentScope(int scopeType);

  /**
  * Set the lower limit for the user validation.
  *
  * @param lowerLimit lower limit for the user validation
  */
  public void setLowerLimit(int lowerLimit);

  /**
  * Set the upper limit for the user validation.
  *
  * @param upperLimit upper limit for the user validation
  */
  public void setUpperLimit(int upperLimit);
}
