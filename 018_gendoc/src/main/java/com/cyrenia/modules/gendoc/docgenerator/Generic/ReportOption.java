/*
 * Holds one report option as a public name and value pair. The constants give option names such as
 * REPORT_SCOPE and a set of scope strings.
 */
package com.cyrenia.modules.gendoc.docgenerator.Generic;

public class ReportOption {

  public static final String INCLUDE_DIAGRAMS = "includeDiagrams";
  public static final String INCLUDE_CLASSPATH = "includeClasspath";
  public static final String REPORT_SCOPE = "reportScope";

  public static final String SCOPE_CURRENT_DIAGRAM = "current_diagram";
  public static final String SCOPE_CURRENT_PACKAGE = "current_package";
  public static final String SCOPE_RECURSE_CURRENT_PACKAGE =
      "current_package_recursive";
  public static final String SCOPE_ALL = "all_model";

  public String name, value;

  public ReportOption(String name, String value) {
    this.name = name;
    this.value = value;
  }

}
