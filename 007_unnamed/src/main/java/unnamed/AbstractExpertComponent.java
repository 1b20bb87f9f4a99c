package unnamed;

import com.cyrenia.openapi.expert.Expert;
import com.cyrenia.openapi.expert.ExpertComponent;
import com.cyrenia.openapi.util.enum_.EmptyEnumeration;
import com.cyrenia.openapi.util.properties.DictionaryProperties;
import com.cyrenia.openapi.util.properties.IProperties;

import java.awt.Component;
import java.util.Enumeration;
import java.util.Properties;

import javax.swing.JComponent;
import javax.swing.JTextField;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.text.JTextComponent;

/**
 * This abstract class implements interface <tt>ExpertComponent</tt> and
 * is base class for descendants.
 *
 */
public abstract class AbstractExpertComponent implements ExpertComponent {

   //
   // Attributes
   //

   /**
    * Name of this expert component.
    */
   public String name;

   /**
    * Expert name.
    */
   public String expertName;

   /**
    * The expert that this <tt>ExpertComponent</tt> component installed to.
    * Gets value in <tt>install</tt> method and reset to <tt>null</tt> in
    * <tt>deinstall</tt> method.
    */
   public Expert expert;

   /**
    * Expert component's ui component.
    * This is initialized in constructor and is decorated by
    * <tt>getUIComponent</tt> method.
    */
   public JComponent component;

   /**
    * Expert component's final ui component to be used through
    * expert API.
    * This is initialized lazily (on first call to
    * <tt>getUIComponent</tt> method).
    * And it is set to <tt>null</tt> in <tt>deinstall</tt> method.
    */
   public JComponent uiComponent;

   /**
    * Ui properties.
    * This is initialized lazily (on first call to
    * <tt>getUIProperties</tt> method).
    */
   public IProperties uiProperties;

   //
   // Constructors
   //

   public AbstractExpertComponent(String name, Component compo) {
      super();
      this.name = name;

      // A non-JComponent is replaced by a new empty JTextField, and the given component is not
      // used as the control.
      if (compo instanceof JComponent) {
         this.component = (JComponent)compo;
      }
      else {
         ExpertSystemLog.log(ExpertSystemLog.LEVEL_WARNING, "only JFC ui components can be used to create ExpertComponent instances");
         ExpertSystemLog.log(ExpertSystemLog.LEVEL_WARNING, "JFC JTextField object will be used as ui component for \"" +
                name + "\" expert component");
         this.component = new JTextField();
      }

      // The padding goes inside the existing border and is applied to the argument. This happens
      // only for text components, which are always JComponents, so it lands on the stored control.
      if (compo instanceof JTextComponent) {
         ((JComponent)compo).setBorder(new CompoundBorder(((JComponent)compo).getBorder(),
                                                new EmptyBorder(2, 2, 2, 2)));
      }
   }

   //
   // Instance Methods
   //

   /**
    * Decorates given <tt>ui</tt> and returns the final ui component.
    *
    * @param ui ui object to be decorated.
    * @return initialized decorated component.
    */
   public JComponent decorate(JComponent ui) {
      // expertName is set by install, so decorating before install passes null.
      return (JComponent)PropertiesFactory.forComponent(expertName, this)
                                          .decorate(ui);
   }

   /**
    * Clearing uiComponent makes the next getUIComponent decorate again, using whatever expert name
    * is current then. expertName is not cleared here.
    */
   public void deinstall(Expert expert) {
      uiComponent = null;
      this.expert = null;
   }

   public Expert getExpert() {
      return expert;
   }

   public JComponent getControl(){
      return component;
   }

   public String getName() {
      return name;
   }

   public Component getUIComponent() {
      // The component is decorated at most once between deinstalls, and later calls return the
      // same wrapper.
      if (uiComponent == null) {
         uiComponent = decorate(component);
      }

      return uiComponent;
   }

   public IProperties getUIProperties() {
      if (uiProperties == null) {
         // Built on first request and never reset, so the properties survive deinstall.
         uiProperties = new DictionaryProperties(new Properties());
      }

      return uiProperties;
   }

   public void install(Expert expert) {
      expertName = expert.getName();
      this.expert = expert;
   }

   public Enumeration requiredPropertyNames() {
      // no properties are needed
      return EmptyEnumeration.getInstance();
   }
}
