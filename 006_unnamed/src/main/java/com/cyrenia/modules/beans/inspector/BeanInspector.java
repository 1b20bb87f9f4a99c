/*
 * Adds a bean page to the inspector for elements whose $javaBean property is true. The builder
 * registers unconditionally in autorun. In buildInspector it must pass three guards in order: the
 * $javaBean check, the workspace feature beans_page_in_inspector, and the absence of an existing
 * Beans component. It then picks the component by language, BeansInspectorComponent for java or
 * BeanPropertiesComponent titled C++ properties for cpp, and languages other than these two pass
 * through unchanged.
 */
package com.cyrenia.modules.beans.inspector;

import com.cyrenia.openapi.ide.IdeContext;
import com.cyrenia.openapi.ide.IdeManagerAccess;
import com.cyrenia.openapi.ide.IdeStartup;
import com.cyrenia.openapi.ide.inspector.IdeInspector;
import com.cyrenia.openapi.ide.inspector.IdeInspectorBuilder;
import com.cyrenia.openapi.ide.inspector.IdeInspectorManagerAccess;
import com.cyrenia.openapi.util.RwiElementsUtil;
import com.cyrenia.together.component.ide.IdeManagerEx;

import unnamed.BeanPropertiesComponent;
import unnamed.BeanUtil;
import unnamed.BeansInspectorComponent;

public class BeanInspector implements IdeStartup, IdeInspectorBuilder {

  public void autorun() {
    IdeInspectorManagerAccess.getInspectorManager().addInspectorBuilder(this);
  }

  public IdeInspector buildInspector(IdeContext ideContext, IdeInspector ideInspector) {
    if (!RwiElementsUtil.checkProperty(ideContext, "$javaBean", true)) {
      return ideInspector;
    }

    // The manager is cast to IdeManagerEx to reach the workspace feature check; with the feature
    // off, no bean page is added even for a bean.
    if (!((IdeManagerEx)IdeManagerAccess.getManager())
      .isFeatureEnabledByWorkspace("beans_page_in_inspector")) {
      return ideInspector;
    }

    if (ideInspector.findComponent("Beans") != null) {
      return ideInspector;
    }

    // BeanUtil.setLanguage is only called on a branch that also adds a component, so for other
    // languages the shared setting keeps its previous value.
    if ("java".equals(BeanUtil.languageOf(ideContext))) {
      BeanUtil.setLanguage("java");
      ideInspector.addComponent(new BeansInspectorComponent(ideContext), null, 80.0);
    } else if ("cpp".equals(BeanUtil.languageOf(ideContext))) {
      BeanUtil.setLanguage("cpp");
      ideInspector.addComponent(
        new BeanPropertiesComponent(ideContext, true, "C++ properties"), null, 80.0);
    }
    return ideInspector;
  }

}
