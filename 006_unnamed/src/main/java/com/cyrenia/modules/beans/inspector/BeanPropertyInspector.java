/*
 * Builds the inspector view for a selected bean property whose $shapeType matches the property
 * label. It sets BeanUtil's shared language for java or cpp and makes sure a property-set
 * component named Properties is present. When exactly one AbstractPropertyMember is selected, it
 * resolves the model member behind that property and adds description, documentation and
 * requirements pages for it. The builder registers unconditionally in autorun and always returns
 * the inspector it was given.
 */
package com.cyrenia.modules.beans.inspector;

import com.cyrenia.modules.inspector.InspectorUtils;
import com.cyrenia.openapi.ide.IdeContext;
import com.cyrenia.openapi.ide.IdeStartup;
import com.cyrenia.openapi.ide.inspector.IdeInspector;
import com.cyrenia.openapi.ide.inspector.IdeInspectorBuilder;
import com.cyrenia.openapi.ide.inspector.IdeInspectorComponent;
import com.cyrenia.openapi.ide.inspector.IdeInspectorManagerAccess;
import com.cyrenia.openapi.ide.inspector.IdeInspectorPropertySetComponent;
import com.cyrenia.openapi.ide.inspector.util.DocComponent;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiMember;
import com.cyrenia.openapi.rwi.RwiModelAccess;
import com.cyrenia.openapi.util.RwiElementsUtil;

import java.beans.FeatureDescriptor;

import unnamed.BeanPropertiesComponent;
import unnamed.BeanUtil;
import unnamed.PropertyGroup;
import unnamed.AbstractPropertyMember;

public class BeanPropertyInspector implements IdeStartup, IdeInspectorBuilder {

  public void autorun() {
    IdeInspectorManagerAccess.getInspectorManager().addInspectorBuilder(this);
  }

  public IdeInspector buildInspector(IdeContext ideContext, IdeInspector ideInspector) {
    if (!RwiElementsUtil.checkProperty(ideContext, "$shapeType", PropertyGroup.propertyLabel)) {
      return ideInspector;
    }

    if ("java".equals(BeanUtil.languageOf(ideContext))) {
      BeanUtil.setLanguage("java");
    } else if ("cpp".equals(BeanUtil.languageOf(ideContext))) {
      BeanUtil.setLanguage("cpp");
    }
    IdeInspectorComponent beanPropertiesComponent = ideInspector.findComponent("Properties");
    // A null result fails instanceof, and so does a Properties component that is not an
    // IdeInspectorPropertySetComponent; in both cases a BeanPropertiesComponent is added.
    if (!(beanPropertiesComponent instanceof IdeInspectorPropertySetComponent)) {
      BeanPropertiesComponent iec = new BeanPropertiesComponent(ideContext, false, "Properties");
      ((FeatureDescriptor)iec).setName("Properties");
      ideInspector.addComponent(iec, null, -1.0);
    }

    RwiElement[] rwiElements = RwiElementsUtil.getRwiElements(ideContext);
    if (rwiElements.length == 1 && rwiElements[0] instanceof AbstractPropertyMember) {
      AbstractPropertyMember propertyMember = (AbstractPropertyMember)rwiElements[0];
      Object property;
      // The backing attribute is preferred; the first member is used only when getAttribute gives
      // null, so a property with both gets pages for its attribute.
      if (propertyMember.getAttribute() != null) {
        property = propertyMember.getAttribute();
      } else {
        property = propertyMember.getFirstMember();
      }
      // The model member found for the chosen object supplies all three pages; when it is null,
      // only the Properties component is added.
      RwiMember operation = RwiModelAccess.getModel().findMember(property);
      if (operation != null) {
        InspectorUtils.createDescriptionPage(ideContext, ideInspector, new RwiElement[] {operation});
        // The documentation page is placed at 60.0, while InspectorUtils places the description
        // and requirements pages itself.
        ideInspector.addComponent(new DocComponent(operation), null, 60.0);
        InspectorUtils.createReqPage(ideContext, ideInspector, new RwiElement[] {operation});
      }
    }

    return ideInspector;
  }

}
