/*
 * Flags descendant methods that overload, rather than override, an ancestor method. The descendant
 * method must have the same name and parameter count, and each differing parameter type must pass
 * TgUtils.canTypeBeConverted. processClass builds a Hierarchy for the class and pairs each earlier
 * entry with every later one, treating the earlier as ancestor. It sends every ancestor operation
 * lacking properties 13, 6 and 5 to procDescMethods. run sets procGoal to 2 before handing the
 * object to the inherited process.
 */
package com.cyrenia.modules.qa.audit.OWS;

import com.cyrenia.modules.qa.api.AuditViolations;
import com.cyrenia.modules.qa.utils.AuditPluginImpl;
import com.cyrenia.modules.qa.utils.Hierarchy;
import com.cyrenia.modules.qa.utils.TgUtils;
import com.cyrenia.openapi.sci.SciClass;
import com.cyrenia.openapi.sci.SciObject;
import com.cyrenia.openapi.sci.SciOperation;
import com.cyrenia.openapi.sci.SciType;
import com.cyrenia.openapi.sci.enum_.SciOperationEnumeration;

import java.util.Vector;

public class OWS extends AuditPluginImpl {

  public OWS() {
  }


  public boolean canProcessByteCode() {
    return true;
  }





  public String getGroupName() {
    return "Critical Errors";
  }

  public String getTitle() {
    return "Overloading Within a Subclass";
  }


  /**
   * First collects non-property-13 descendant operations with the ancestor's name, then checks
   * them in two passes.
   */
  private void procDescMethods(SciOperation op_anc, SciClass cl_desc) {

    Vector vpt_anc = TgUtils.getParamTypes(op_anc);
    Vector vop_desc = new Vector();


    SciOperationEnumeration oprs = cl_desc.operations();
    while(oprs.hasMoreElements()) {
      SciOperation op_desc = oprs.nextSciOperation();
      if(op_desc.hasProperty(13))
        continue;
      if(op_anc.getName().equals(op_desc.getName())) {
        vop_desc.addElement(op_desc);
      }
    }


    if(vop_desc.size() == 0)
      return;


    // If any same-named descendant method has identical parameter types, the ancestor method is
    // overridden and nothing is reported. Methods with no parameters always end here, since two
    // empty lists match trivially.
    for(int i=0; i<vop_desc.size(); i++) {
      SciOperation op_desc = (SciOperation) vop_desc.elementAt(i);
      Vector vpt_desc = TgUtils.getParamTypes(op_desc);
      if(vpt_anc.size() == vpt_desc.size()) {
        boolean overriding_exists = true;
        for(int p = 0; p < vpt_anc.size(); p++) {
          SciType pt_anc = (SciType) vpt_anc.elementAt(p);
          SciType pt_desc = (SciType) vpt_desc.elementAt(p);
          if(TgUtils.isSameType(pt_anc, pt_desc)) {
            // no violation, do nothing
          } else {
            overriding_exists = false;
            break;
          }
        }
        if(overriding_exists) {
          return;
        }
      }
    } // it doesn't make sense to analyze method overloading in this case




    // A method is flagged only when every parameter either matches or converts and at least one
    // converts. Example: ancestor foo(long) and descendant foo(int) is flagged if int converts to
    // long, but foo(int, String) against foo(long, Object) is not flagged if String fails both
    // tests, because that break resets violated.
    for(int i=0; i<vop_desc.size(); i++) {
      SciOperation op_desc = (SciOperation) vop_desc.elementAt(i);
      Vector vpt_desc = TgUtils.getParamTypes(op_desc);
      if(vpt_anc.size() == vpt_desc.size()) {
        boolean violated = false;
        for(int p = 0; p < vpt_anc.size(); p++) {
          SciType pt_anc = (SciType) vpt_anc.elementAt(p);
          SciType pt_desc = (SciType) vpt_desc.elementAt(p);
          if(TgUtils.isSameType(pt_anc, pt_desc)) {
            // no violation, do nothing
          } else if(TgUtils.canTypeBeConverted(pt_desc, pt_anc)) { // convertible parameter type, violation
            violated = true;
          } else {
            violated = false;
            break;
          }
        }
        if(violated) {
          // method is overloaded, not overriden, and its differing param types in desc can be converted to those in anc
          AuditViolations.add(this, op_desc, op_desc);
        }
      }
    }
  }



  protected void processClass(SciClass cls) {
    // The loop stops one short of the end because the last entry has no later entry to pair with.
    Hierarchy hier = new Hierarchy(cls, 1);

    for(int i = 0; i<hier.size()-1; i++) {
      SciClass cl_anc = hier.getClass(i);
      for(int j = i+1; j<hier.size(); j++) {
        SciClass cl_desc = hier.getClass(j);

        SciOperationEnumeration oe = cl_anc.operations();
        while(oe.hasMoreElements()) {
          SciOperation op = oe.nextSciOperation();
          if(op.hasProperty(13) || op.hasProperty(6) || op.hasProperty(5))
            continue;
          procDescMethods(op, cl_desc);
        }
      }
    }

  }


  public boolean run(SciObject obj) {
    procGoal = 2;
    process(obj);
    return true;
  }



}
