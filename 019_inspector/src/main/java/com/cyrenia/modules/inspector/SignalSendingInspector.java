package com.cyrenia.modules.inspector;

import com.cyrenia.openapi.ide.IdeContext;
import com.cyrenia.openapi.ide.IdeStartup;
import com.cyrenia.openapi.ide.inspector.IdeInspector;
import com.cyrenia.openapi.ide.inspector.IdeInspectorBuilder;
import com.cyrenia.openapi.ide.inspector.IdeInspectorComponent;
import com.cyrenia.openapi.ide.inspector.IdeInspectorManager;
import com.cyrenia.openapi.ide.inspector.IdeInspectorManagerAccess;
import com.cyrenia.openapi.ide.inspector.IdeInspectorProperty;
import com.cyrenia.openapi.ide.inspector.IdeInspectorPropertySetComponent;
import com.cyrenia.openapi.ide.inspector.util.DocComponent;
import com.cyrenia.openapi.ide.inspector.util.property.RwiInspectorStringProperty;
import com.cyrenia.openapi.ide.inspector.util.table.PropertyTableComponentUI;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiReference;
import com.cyrenia.openapi.util.RwiElementsUtil;

/**
 * Inspector for a Signal Sending shape.
 */
public class SignalSendingInspector implements IdeStartup, IdeInspectorBuilder {

  /**
   * Initializes this module.
   */
  public void autorun() {
    // Registers this object as a builder, so the manager calls buildInspector on every selection
    // change, not just signal sendings.
    IdeInspectorManager objMgr = IdeInspectorManagerAccess.getInspectorManager();
    objMgr.addInspectorBuilder(this);
  }

  /**
   * Builds a new inspector for signal sending elements.
   *
   * @param context the current ide context.
   * @param ins     the currently existing inspector.
   * @return the updated inspector.
   */
  public IdeInspector buildInspector(IdeContext context, IdeInspector ins) {
    // Every registered builder sees every context, so this shape-type check is what keeps other
    // shapes' inspectors untouched.
    if (!RwiElementsUtil.checkProperty(context, "$shapeType", "SignalSending")) {
      // Nothing to do if the element is not a signal sending. Return inspector passed-in, unmodified.
      return ins;
    }

    RwiElement[] sels = RwiElementsUtil.getRwiElements(context);
    RwiReference[] selRefs = RwiElementsUtil.getRwiReferences(context);

    IdeInspectorPropertySetComponent psc;
    // Reusing an existing "Properties" component means another builder's properties stay and ours
    // are appended to the same table.
    IdeInspectorComponent propComp = ins.findComponent("Properties");
    if (propComp instanceof IdeInspectorPropertySetComponent) {
      // Found existing propeties component, keep reference.
      psc = (IdeInspectorPropertySetComponent) propComp;
    } else {
      // Did not find existing properies component, create a new one.
      psc = new IdeInspectorPropertySetComponent(context);
      // The name must match the lookup above, or a later builder would add a second properties
      // component.
      psc.setName("Properties");
      // Set UI to be a table matrix.
      psc.setService(com.cyrenia.openapi.ide.util.UIComponentService.class,
          new PropertyTableComponentUI(psc));
      // Position 0 keeps the properties table as the first page.
      ins.addComponent(psc, null, 0);
    }

    //------------------------------
    // create name property prototype & instance
    if (sels.length == 1) {
      // If there is only one shape selected, show its properties.
      IdeInspectorProperty prop = new RwiInspectorStringProperty(sels, "$name");
      // Only the display label differs from other inspectors; the stored key stays "$name".
      prop.setName("signal signature");
      psc.addProperty(prop, null);
    }

    //------------------------------
    // create view page component, this does not require selection.
    if (selRefs != null) {
      // A null reference array means there is nothing to show on the view page; an empty one still
      // gets a view page.
      InspectorUtils.createViewPage(context, ins, selRefs);
    }

    if (sels.length == 1) {
      // Only do this if we have one element.
      InspectorUtils.createDescriptionPage(context, ins, sels);
      //create help page
      DocComponent dc = new DocComponent(sels[0]);
      // Position 60 places help after the pages added at lower indexes; sels[0] is safe because
      // length is exactly 1 here.
      ins.addComponent(dc, null, 60);

      //create requirements page
      InspectorUtils.createReqPage(context, ins, sels);
    }

    // The same inspector object is returned, changed in place.
    return ins;
  }
}
