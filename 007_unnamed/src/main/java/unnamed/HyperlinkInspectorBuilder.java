/*
 * Adds a "Hyperlink" property set to an IDE inspector when exactly one model element is selected,
 * that element is neither a link nor a package, and the shape type is neither Note nor Package. In
 * every other case the inspector is returned as it came in. If the inspector already holds a
 * property-set component named "Hyperlink", that component is reused. Otherwise a new one is
 * created, given a HyperLinkService and added at position 20.0. The "$hyperLink" and "url" string
 * properties are then added to whichever component is used.
 */
package unnamed;

import com.cyrenia.openapi.ide.IdeContext;
import com.cyrenia.openapi.ide.inspector.IdeInspector;
import com.cyrenia.openapi.ide.inspector.IdeInspectorBuilder;
import com.cyrenia.openapi.ide.inspector.IdeInspectorComponent;
import com.cyrenia.openapi.ide.inspector.IdeInspectorPropertySetComponent;
import com.cyrenia.openapi.ide.inspector.util.property.RwiInspectorMultipleStringProperty;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiLink;
import com.cyrenia.openapi.rwi.RwiPackage;
import com.cyrenia.openapi.util.RwiElementsUtil;

public class HyperlinkInspectorBuilder implements IdeInspectorBuilder {

  public static final String ejbRoleProperty = "$ejbRole";
  public static final String sessionBeanClassName = "javax.ejb.SessionBean";
  public static final String entityBeanClassName = "javax.ejb.EntityBean";
  /**
   * Static cache that addHyperlinkComponent fills on first use, so it is shared by all builders.
   */
  public static Class uiComponentServiceClass;
  public String hyperlinkBuilderClassName = "com.cyrenia.together.impl.ide.inspector.util.HyperlinkInspectorBuilder";

  /**
   * Always returns the same inspector object it was given and changes it in place.
   */
  public IdeInspector buildInspector(IdeContext context, IdeInspector inspector) {
    if((RwiElementsUtil.checkProperty(context, "$shapeType", "Note")) || (RwiElementsUtil.checkProperty(context, "$shapeType", "Package"))) return inspector;

    RwiElement modelElements[] = RwiElementsUtil.getRwiElements(context);
    // An empty selection or a selection of several elements gets no hyperlink section.
    if(modelElements.length != 1) {
      return inspector;
    } else if((modelElements[0] instanceof RwiLink) || (modelElements[0] instanceof RwiPackage)) {
      return inspector;
    } else {
      addHyperlinkComponent(context, inspector, modelElements);
    }
    return inspector;
  }

  /**
   * Turns the checked ClassNotFoundException into an unchecked NoClassDefFoundError with the same
   * message, so the lookup can be used inside an expression.
   */
  public static Class loadClass(String s) {
    try {
      return Class.forName(s);
    } catch(ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }

  public static void addHyperlinkComponent(IdeContext context, IdeInspector inspector, RwiElement modelElements[]) {
    IdeInspectorPropertySetComponent component;
    IdeInspectorComponent existingComponent = inspector.findComponent("Hyperlink");

    // Reusing the existing set keeps all hyperlink properties in one component. The service is
    // attached only when the set is created here.
    if(existingComponent instanceof IdeInspectorPropertySetComponent) {
      component = ((IdeInspectorPropertySetComponent) existingComponent);
    } else {
      component = new IdeInspectorPropertySetComponent(context);
      component.setName("Hyperlink");
      // The service is keyed by the UIComponentService class, which is loaded by name the first
      // time and then taken from the static cache.
      component.setService(uiComponentServiceClass != null ? uiComponentServiceClass : (uiComponentServiceClass = loadClass("com.cyrenia.openapi.ide.util.UIComponentService")), new HyperLinkService(component));
      inspector.addComponent(component, null, 20.0);
    }

    RwiInspectorMultipleStringProperty prop = new RwiInspectorMultipleStringProperty(modelElements, "$hyperLink");
    // Only the first element is stored under "rwiElement"; on the buildInspector path that is the
    // sole element.
    prop.setValue("rwiElement", modelElements[0]);
    component.addProperty(prop, null);

    RwiInspectorMultipleStringProperty prop2 = new RwiInspectorMultipleStringProperty(modelElements, "url");
    component.addProperty(prop2, null);
  }
}
