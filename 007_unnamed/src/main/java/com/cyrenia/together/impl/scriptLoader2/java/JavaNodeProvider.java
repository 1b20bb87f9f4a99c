/*
 * Lists the structure-tree nodes for Java script entries whose Time property is not "Startup". A
 * "java_class" node is listed when MainClassName is set, and a "java_source" node when Source is
 * set and Time is not "OnDemand".
 */
package com.cyrenia.together.impl.scriptLoader2.java;

import java.util.Enumeration;
import java.util.Vector;

import unnamed.NodeProvider;
import unnamed.ScriptModule;
import unnamed.ScriptStructureNode;

public class JavaNodeProvider implements NodeProvider {
  public boolean isApplicable(ScriptModule script) {
    // The Type check is case-sensitive. An entry with no Time property counts as not "Startup", so
    // it applies.
    if("Java".equals(script.getResult().getProperty("Type")) && !"Startup".equals(script.getResult().getProperty("Time")) ){
      return true;
    }
    return false;
  }

  public Enumeration nodes(final ScriptModule nodeScript) {
    Vector v = new Vector();
    if (nodeScript.getResult().hasProperty("MainClassName")) {
      v.addElement(new ScriptStructureNode() {

        public ScriptModule script;
        public String type = "java_class";

        {
          script = nodeScript;
        }

        public ScriptStructureNode getDefaultNode() {
          return this;
        }

        public String getName() {
          return script.getResult().getProperty("Name");
        }

        public ScriptModule getScript() {
          return script;
        }

        public String getType() {
          return type;
        }
      });
    }
    // On-demand entries stop here, so they never get a source node, even when Source is set.
    if("OnDemand".equals(nodeScript.getResult().getProperty("Time"))) {
      return v.elements();
    }
    if (nodeScript.getResult().hasProperty("Source")) {
      v.addElement(new ScriptStructureNode() {
        public ScriptModule script;
        public String type = "java_source";

        {
          script = nodeScript;
        }

        public ScriptStructureNode getDefaultNode() {
          return this;
        }

        public String getName() {
          return script.getResult().getProperty("Name");
        }

        public ScriptModule getScript() {
          return script;
        }

        public String getType() {
          return type;
        }
      });
    }

    return v.elements();
  }

}
