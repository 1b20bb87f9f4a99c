package unnamed;

import com.cyrenia.component.inspector.util.propertyView.TextFieldPropertyView;

import java.awt.Component;
import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.Hashtable;

/** A propertysheet that looks if object properties registered in an inspector are beanstyle conform.<br>
 * If so, registers a view for each property that provides setting a new value for the property
 * and accessing the properties meta data e.g. caption and description.
 * The view provided are a simply editor, either a textfield editor or a boolean editor.
 */
public class BeanPropertySheet implements UndoContext {


  public Hashtable descriptors = new Hashtable();
  public Object bean = null;
  public EditableTreeModel treeModel;
  public DescriptionListener treeEditor;

  /** Creates a sheet for bean information.
   */
  public BeanPropertySheet() { }

  /** Writes the values of the active, error-free property nodes back to the current bean object.
   * @return true if at least one value was written to the bean
   */
  public boolean isActive() {
    if (bean == null)
      return false;
    boolean result = false;
    for (Enumeration en = descriptors.keys(); en.hasMoreElements();) { //alle views durchlaufen
      UINode treeNode = (UINode)en.nextElement();
      if (    (!treeNode.getUI().hasError()) //ui-node ohne fehler?
           && (treeNode.getUI().isActive())      //und auch aktiv?
         ) {
        PropertyDescriptor pd = (PropertyDescriptor)descriptors.get(treeNode); //fehlt descriptor? --> treeNode ist nie registriert worden
        if (pd != null && pd.getWriteMethod() != null) {
          // A read-only property leaves the write method null and is skipped here.
          Method write = pd.getWriteMethod();
          try {
            write.invoke(bean, new Object[] { treeNode.getUI().getValue() });
            result = true;
          } catch (IllegalAccessException ex) {  } catch (IllegalArgumentException ex) {
          } catch (InvocationTargetException ex) {  }
        }
      }
    }
    return result;
  }

  public static Class booleanClass = null;
  public static Class stringClass = null;
  public static Class loadClass(String cName) {
    try {
      return Class.forName(cName);
    }
    catch (java.lang.ClassNotFoundException e) {
      throw new java.lang.NoClassDefFoundError(e.getMessage());
    }
  }

  private UINode createNode(Object o, PropertyDescriptor pd) { //create a view/editor node for property
    UINode treeNode = null;
    if (   pd == null
        || o == null
        || pd.isHidden()
        || pd.isExpert()              )
      return null;

    Object result = null;
    try {
      if (pd.getReadMethod() == null)
        return null;
      result = pd.getReadMethod().invoke(o, new Object[] { });
    } catch (IllegalAccessException ex) { return null;
    } catch (IllegalArgumentException ex) { return null;
    } catch (InvocationTargetException ex) { return null;
    }

    PropertyModel model = new BeanPropertyField(pd.getName(),
                                                pd.getDisplayName().replace('_', ' '), result);

    // Properties without a setter treat an empty entry as null.
    model.setEmptyAsNull((pd.getWriteMethod() == null));
    InspectorPropertyView view = createView(pd.getPropertyType(), model);
    if (view == null)
      return null;
    treeNode = new ProgramTreeNode(model, view);
    treeNode.setAllowsChildren(false);
    return treeNode;
  }

  private EditableTreeModel getTreeModel() { //viewtree-model
    if (treeModel == null) {
      UINode rootNode = new ProgramTreeNode(null, null);  //rootnode has no model
      rootNode.setProperty("view.UI", "treeTableNodeUI");
      rootNode.setAllowsChildren(true);
      treeModel = new ObservableTreeModel(rootNode);
    }
    return treeModel;
  }

  private InspectorPropertyView createView(Class c, PropertyModel model) { //creates a generic view for the propertysheet
    // Both the Boolean wrapper and the primitive boolean get the boolean editor.
    if (   c.equals(booleanClass != null ? booleanClass : (booleanClass = loadClass("java.lang.Boolean")))  //boolean
        || c.equals(boolean.class) ) {
      return new BooleanPropertyView(model);
    }
    else if (c.equals(stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")))  //string
               ) {
      return new TextFieldPropertyView((FieldView) model);
     }
    return null;
  }

  private DescriptionListener getEditor() {
    if (treeEditor == null) {
      treeEditor = new BasicInspector(getTreeModel(), new InspectorNodeFactory());
    }
    return treeEditor;
  }

  public Component getComponent() { //binder component
    return getEditor().getComponent();
  }

  /**
   * Replaces the nodes and the bean even when the call ends up returning false. It returns true
   * only if at least one editable node was created.
   */
  public boolean accepts(Object o) {//setze neues view ?

    clearNodes();

    bean = o;
    if (bean == null)
      return false;

    BeanInfo info = null;
    try {
      info = Introspector.getBeanInfo(o.getClass());
    } catch (IntrospectionException ex) {
      return false;
    }
    PropertyDescriptor[] pds = info.getPropertyDescriptors();
    if (pds == null)
      return false;
    for (int i = 0; i < pds.length; i++) {
      UINode treeNode = createNode(o, pds[i]);
      if (treeNode != null) {
        // Each node is appended after the current last child, keeping descriptor order.
        getTreeModel().insertNode(treeNode, getTreeModel().getRootNode(),
                                            getTreeModel().getRootNode().getChildCount2());
        descriptors.put(treeNode, pds[i]);
      }
    }
    if (getTreeModel().getRootNode().getChildCount2() <= 0)
      return false;
    getTreeModel().getRootNode().collapse();
    return true;
  }

  private void clearNodes() {
    // Removes nodes while enumerating the root's children. The getTreeModel call guarantees
    // treeModel is set before it is used.
    for (Enumeration en = getTreeModel().getRootNode().children(); en.hasMoreElements();) { //node im model durchlaufen
      UINode treeNode = (UINode)en.nextElement();
      treeModel.removeNode(treeNode);
    }
    descriptors.clear();
  }
}
