package com.cyrenia.modules.qa.metrics.CF;

import com.cyrenia.modules.qa.ChosenNodes;
import com.cyrenia.modules.qa.api.MetricsResult;
import com.cyrenia.modules.qa.utils.MetricsPluginImpl;
import com.cyrenia.openapi.sci.SciClass;
import com.cyrenia.openapi.sci.SciObject;
import com.cyrenia.openapi.sci.SciPackage;
import com.cyrenia.openapi.sci.enum_.SciClassEnumeration;
import com.cyrenia.openapi.sci.enum_.SciPackageEnumeration;

import java.util.Vector;

/**
 * Coupling Factor<br>
 * Measures the coupling factor for a project consisting of more than one class.
 * It works by simply adding the CBO for every class in the project and dividing
 * by the total number of classes - 1 times the number of classes.
 */
public class CF extends MetricsPluginImpl {
  /**
   * Reused across runs and emptied at the start of each run.
   */
  private Vector allClasses = new Vector();

  private void enumCls(SciClass cls) {
    allClasses.addElement(cls);

    SciClassEnumeration ce = cls.innerClasses();
    while (ce.hasMoreElements()) {
      SciClass cl = ce.nextSciClass();
			// A class with property 8 is skipped together with all of its inner classes.
			if (cl.hasProperty(8))
				continue;

      enumCls(cl);
    }
  }

  private void enumPkg(SciPackage pkg) {
    SciPackageEnumeration pe = pkg.subpackages();
    // Subpackages are walked before the package's own classes, so their classes come first in the
    // list.
    while (pe.hasMoreElements())
      enumPkg(pe.nextSciPackage());

    SciClassEnumeration ce = pkg.classes();
    while (ce.hasMoreElements()) {
      SciClass cls = ce.nextSciClass();
			if (cls.hasProperty(8))
				continue;

      enumCls(cls);
    }
  }

  public String getGroupName() {
    return "Coupling";
  }

  public int getMinimalScope() {
    return 3;
  }

  public String getTitle() {
    return "Coupling Factor";
  }

  public boolean run(SciObject obj, MetricsResult result) {
    allClasses.removeAllElements();

    SciPackage[] roots = ChosenNodes.getProjectRoots();
    for (int i = 0; i < roots.length; i++)
      enumPkg(roots[i]);

    int total = 0;
    int size = allClasses.size();
    for (int i = 0; i < size; i++) {
      SciClass cl = (SciClass) allClasses.elementAt(i);
      // The same result object is reused. Each CBO value is read back right after the call, before
      // the next class overwrites it.
      run("CBO", cl, result);
			total += result.getValue();
    }

    // Below two classes n*(n-1) is zero, so no ratio is set. For example, 4 classes whose CBO
    // values sum to 6 give 6 / 12.
    if (size > 1)
			result.setValue(total, size * (size - 1));

		return true;
	}
}
