package unnamed;

import com.cyrenia.openapi.expert.Expert;
import com.cyrenia.openapi.expert.ExpertComponent;
import com.cyrenia.openapi.expert.model.AbstractExpertModel;
import com.cyrenia.openapi.util.enum_.EmptyEnumeration;
import com.cyrenia.openapi.util.properties.DictionaryProperties;
import com.cyrenia.openapi.util.properties.IProperties;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.util.Enumeration;
import java.util.Properties;

import javax.swing.JPanel;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;

/**
 * ExpertComponentPanel
 * This component is like a pane that encapsulates several components (ExpertComponents)
 */
public class ExpertComponentPanel extends JPanel implements ExpertComponent {
  /**
   * When non-null, these fixed sizes replace the layout-computed sizes; install sets them only for
   * fixed-size dialogs, so for other dialogs both stay null and Swing sizing applies.
   */
  public Dimension preferredSize = null ;
  public Dimension minimumSize = null ;
  /** The component that should be shown on the panel */
  public ExpertComponent activeComponent;
  /** The name of the component */       
  public String name;
  /** The properties of the component */
  public IProperties uiProperties;

  /**
   * The panel uses BorderLayout so that setActiveComponent can place the single visible component
   * at NORTH.
   */
  public ExpertComponentPanel(String name) {
    super(new BorderLayout());
    this.name = name;
  }

  /**
   * Called when the component is no longer needed.
   * Can be implemented to free some resources like listeners,
   * ui components, etc.
   *
   * @param expert the expert that is using this component
   */
  public void deinstall(Expert expert) {
    // empty implementation
  }

  /**
   * Returns the active component that corresponds to the expert page
   *
   * @return the active component
   */
  public ExpertComponent getActiveComponent() {
    return activeComponent;
  }

  /**
   * Returns the minimum size of the component.
   *
   * @return the minimum size of the component.
   */
  public Dimension getMinimumSize() {
    // Null means no fixed size was measured, so the layout's own minimum is used.
    if (minimumSize == null) {
      return super.getMinimumSize();
    }
    return minimumSize;
  }

  /**
   * Returns the name of the component.
   *
   * @return the component name
   */
  public String getName() {
    return name;
  }

  /**
   * Returns the preferred size of the component.
   *
   * @return the preferred size of the component.
   */
  public Dimension getPreferredSize() {
    // Null means no fixed size was measured, so the layout's own preferred size is used.
    if (preferredSize == null) {
      return super.getPreferredSize();
    }
    return preferredSize;    
  }

  /**
   * Returns the <code>Component</code> that represents this expert component,
   * which is the panel itself.
   *
   * @return this panel
   */
  public Component getUIComponent() {
    return this;
  }

  /**
   * Used to get the properties for this components
   *
   * @return the properties
   */
  public IProperties getUIProperties() {
    // Created lazily on first call; later calls return the same instance, so changes made by
    // callers are kept.
    if (uiProperties == null) {
      uiProperties = new DictionaryProperties(new Properties());
    }
    return uiProperties;
  }

  /**
   * A component must implement this method if it is used inside an expert. It
   * will be given a reference to the expert that is using this class.
   *
   * @param expert the expert that is using this component
   */
  public void install(Expert expert) {
    // for each component in the model 
    // find the preferred / minimum size

    JPanel panel = new JPanel();

    // The same border instance is set on the measuring panel and, at the end, on this panel, so
    // measured sizes include the border insets this panel will show.
    CompoundBorder border = 
      new CompoundBorder(
        new EtchedBorder(EtchedBorder.RAISED), new EmptyBorder(2,2,2,2)
     );
    panel.setBorder(border);

    // Every component is installed and added to a scratch panel only to measure it; they are
    // deinstalled again below, so each must tolerate an install/deinstall/install cycle.
    Enumeration enumeration = ((AbstractExpertModel) expert.getExpertModel()).expertComponents();
    while (enumeration.hasMoreElements()) {
      ExpertComponent comp = (ExpertComponent)enumeration.nextElement();
      comp.install(expert);
      panel.add(comp.getUIComponent());
    }

    // lays out the panel
    panel.doLayout();

    // CardLayout sizes to the largest child, so the measured size fits every page and a fixed-size
    // dialog need not resize when pages change.
    CardLayout layout = new CardLayout();
 
    // if the dialog is fixed size then 
    // determine the preferred size and minimum size of the panel
    if (isFixedSize(expert.getName())) {  
      // Both sizes are measured before the components are deinstalled, because the scratch panel
      // is emptied afterwards.
      preferredSize = layout.preferredLayoutSize(panel);
      minimumSize = layout.minimumLayoutSize(panel);
    }

    // de-install all components from the 'panel'
    enumeration = ((AbstractExpertModel) expert.getExpertModel()).expertComponents();
    // Second pass over a fresh enumeration, because the first one is exhausted; each component
    // installed above is deinstalled here.
    while (enumeration.hasMoreElements()) {
      ExpertComponent comp = (ExpertComponent)enumeration.nextElement();
      comp.deinstall(expert);
    }
    panel.removeAll();
    panel = null;
    
    // set the same border to be consistent with the other components
    setBorder(border);
  }


  /**
   * Get a <code>Boolean</code> value from the dialog properties
   * for "fixed size" and return that value.
   *
   * @return <code>true</code> if the expert panel has fixed size.
   *         <code>false</code> otherwise.
   */
  private static boolean isFixedSize(String expertPathName) {
    // The dialog-level properties come from the expert name; a missing "fixed_size" key means
    // false.
    ExpertProperties properties = PropertiesFactory.forDialog(expertPathName);
    return properties.getBoolean(ExpertProperties.FIXED_SIZE_KEY, false);
  }

  /**
   * Returns an enumeration of the <code>String</code> of all the
   * required <code>Properties</code>.
   *
   * @return an enumeration of the <code>String</code> of all the
   *         required <code>Properties</code>.
   */
  public Enumeration requiredPropertyNames() {
    // This panel requires no properties.
    return EmptyEnumeration.getInstance();
  }

  /**
   * Sets the component to be active at the ExpertPage and shows it
   * on this panel.
   *
   * @param component the expert component to be active
   *
   * @see ExpertComponent#getUIComponent
   */
  public void setActiveComponent(ExpertComponent component) {
    // Everything is removed first, so only one component is shown at a time; validate and repaint
    // then refresh the layout after the swap.
    Component ui = component.getUIComponent();
    removeAll();
    add(BorderLayout.NORTH, ui);
    validate();
    repaint();
    activeComponent = component;
    // Level 3 is the same verbose level used for re-pack messages in ExpertDialog.
    ExpertSystemLog.log(3, "setting component at component panel : "+component.getName());
  }

}
