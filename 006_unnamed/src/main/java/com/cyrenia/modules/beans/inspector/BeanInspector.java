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
import unnamed.BeanUtils;
import unnamed.BeansComponent;

public class BeanInspector implements IdeStartup, IdeInspectorBuilder {

  public void autorun() {
    IdeInspectorManagerAccess.getInspectorManager().addInspectorBuilder(this);
  }

  public IdeInspector buildInspector(IdeContext ideContext, IdeInspector ideInspector) {
    // Three early exits: the element must have $javaBean true, the workspace feature must be
    // enabled, and no Beans component may exist yet.
    if (!RwiElementsUtil.checkProperty(ideContext, "$javaBean", true)) {
      return ideInspector;
    }

    if (!((IdeManagerEx)IdeManagerAccess.getManager())
      .isFeatureEnabledByWorkspace("beans_page_in_inspector")) {
      return ideInspector;
    }

    if (ideInspector.findComponent("Beans") != null) {
      return ideInspector;
    }

    // Java gets the beans component and C++ gets a properties component titled "C++ properties",
    // both at weight 80.0; other languages add nothing.
    if ("java".equals(BeanUtils.languageOf(ideContext))) {
      BeanUtils.setLanguage("java");
      ideInspector.addComponent(new BeansComponent(ideContext), null, 80.0);
    } else if ("cpp".equals(BeanUtils.languageOf(ideContext))) {
      BeanUtils.setLanguage("cpp");
      ideInspector.addComponent(
        new BeanPropertiesComponent(ideContext, true, "C++ properties"), null, 80.0);
    }
    return ideInspector;
  }

}
