/*
 * Adds event-set pages to the inspector, but only when the running VM version string contains
 * 1.2.2, because otherwise autorun never registers the builder. For each build it leaves the
 * inspector untouched unless the selection's $shapeType matches the event-set label. It then sets
 * BeanUtil's shared language to java or cpp and adds an EventSetsComponent if no Events component
 * exists. When a single event-set member is selected, it also adds description and requirements
 * pages for the member found from that event set's add operation.
 */
package com.cyrenia.modules.beans.inspector;

import com.cyrenia.modules.inspector.InspectorUtils;
import com.cyrenia.openapi.ide.IdeContext;
import com.cyrenia.openapi.ide.IdeStartup;
import com.cyrenia.openapi.ide.inspector.IdeInspector;
import com.cyrenia.openapi.ide.inspector.IdeInspectorBuilder;
import com.cyrenia.openapi.ide.inspector.IdeInspectorComponent;
import com.cyrenia.openapi.ide.inspector.IdeInspectorManagerAccess;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiMember;
import com.cyrenia.openapi.rwi.RwiModelAccess;
import com.cyrenia.openapi.util.RwiElementsUtil;

import unnamed.AbstractEventSetMember;
import unnamed.BeanUtil;
import unnamed.EventSetPair;
import unnamed.EventSetsComponent;

public class BeanEventSetInspector implements IdeStartup, IdeInspectorBuilder {

  public void autorun() {
    String version = System.getProperty("java.vm.version");
    // Only registered on VM versions containing "1.2.2"
    if (version.indexOf("1.2.2") == -1)
      return;
    IdeInspectorManagerAccess.getInspectorManager().addInspectorBuilder(this);
  }

  /**
   * Every path returns the inspector it was given, changed in place; the checks only decide what
   * gets added to it.
   */
  public IdeInspector buildInspector(IdeContext ideContext, IdeInspector ideInspector) {
    if (!RwiElementsUtil.checkProperty(ideContext, "$shapeType", EventSetPair.eventSetLabel)) {
      return ideInspector;
    }

    // The Events lookup happens before the language switch but is only used after it, to avoid
    // adding a second EventSetsComponent on repeated builds.
    IdeInspectorComponent beanPropertiesComponent = ideInspector.findComponent("Events");
    // Languages other than java and cpp leave whatever language BeanUtil last had.
    if ("java".equals(BeanUtil.languageOf(ideContext))) {
      BeanUtil.setLanguage("java");
    } else if ("cpp".equals(BeanUtil.languageOf(ideContext))) {
      BeanUtil.setLanguage("cpp");
    }
    if (beanPropertiesComponent == null) {
      EventSetsComponent iec = new EventSetsComponent(ideContext, false);
      ideInspector.addComponent(iec, null, -1.0);
    }

    RwiElement[] rwiElements = RwiElementsUtil.getRwiElements(ideContext);
    // Pages are added only for exactly one selected element of this type; with zero or several
    // elements, the inspector gets just the Events component.
    if (rwiElements.length == 1 && rwiElements[0] instanceof AbstractEventSetMember) {
      AbstractEventSetMember event = (AbstractEventSetMember) rwiElements[0];
      // The page content comes from the model member that matches the event set's add operation,
      // not from the event-set element itself.
      RwiMember operation = RwiModelAccess.getModel().findMember(event.getAddOperation());
      // When findMember gives null, neither page is added and the inspector is still returned.
      if (operation != null) {
        InspectorUtils.createDescriptionPage(ideContext, ideInspector, new RwiElement[] {operation});
        InspectorUtils.createReqPage(ideContext, ideInspector, new RwiElement[] {operation});
      }
    }

    return ideInspector;
  }

}
