package com.cyrenia.openapi.ide.inspector;

import com.cyrenia.openapi.ide.IdeContext;

/**
 * Inspector may have compound components. compound component contains another inspector that completely delegates its
 * functionality to it
 */
public class IdeInspectorCompoundComponent extends IdeInspectorComponent {

  /** Current IDE context */
  protected IdeContext myContext;

  /** Internal inspector the component delegates to */
  protected IdeInspector myInternalInspector;

  /** Constructor. Stores current IDE context {@link IdeContext} */
  public IdeInspectorCompoundComponent(IdeContext context) {
    myContext = context;
    // The nested inspector shares this context, so its conditions see the same IDE state as the
    // outer inspector.
    myInternalInspector = new IdeInspector(myContext);
  }

  /**
   * Adds a new Inspector component to the Inspector
   * 
   * @param component - Inspector component to add
   * @param condition - precondition (visibility condition) that decides if a component is at all displayed to user
   * Returns true if component is to be shown and false otherwise
   */
  public void addComponent(IdeInspectorComponent component, Condition condition) {
    // Auto weights come from the internal inspector's own maximum, independent of the outer
    // inspector's weights.
    myInternalInspector.addComponent(component, condition);
  }

  /**
   * Adds a new Inspector component to the Inspector
   * 
   * @param component - Inspector component to add
   * @param condition - precondition (visibility condition) that decides if a component is at all displayed to user
   * Returns true if component is to be shown and false otherwise
   * @param weight - weight factor; visible components are ordered by ascending weight
   */
  public void addComponent(IdeInspectorComponent component, Condition condition, double weight) {
    myInternalInspector.addComponent(component, condition, weight);
  }

  /**
   * Removes a component
   * 
   * @param component - component to remove
   */
  public void removeComponent(IdeInspectorComponent component) {
    myInternalInspector.removeComponent(component);
  }

  /**
   * Updates the internal inspector (recalculates the visibility of subcomponents)
   */
  public void update() {
    // The outer IdeInspector calls this only while the compound component is visible. Nested
    // visibility and nested component updates happen only then.
    myInternalInspector.update();
  }
}
