/*
 * Inspector page that lets the user turn the selected class into an entity or session bean. The
 * constructor captures the first selected element and exposes a scroll pane as the page's UI, and
 * createUI must then place the radio buttons and the Apply button into it. Selecting a radio
 * button records beanFlag and enables Apply only for Entity or Session. Pressing Apply appends
 * Bean to the element's $name and calls EjbUtil to apply the chosen pattern.
 */
package com.cyrenia.modules.ejb.classdiagram.inspector.applyEJB;

import com.cyrenia.modules.ejbbase.EjbUtil;
import com.cyrenia.openapi.ide.IdeContext;
import com.cyrenia.openapi.ide.inspector.IdeInspectorCompoundComponent;
import com.cyrenia.openapi.ide.util.UIComponentService;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.util.propertyMap.DefaultPropertyMap;
import com.cyrenia.openapi.util.propertyMap.PropertyMap;
import com.cyrenia.openapi.util.ui.ExtendedControl;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.FeatureDescriptor;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;

/**
 * Creates EJB tab in the inspector.
 */
public class EjbTabComponent extends IdeInspectorCompoundComponent {
    public PropertyMap myProperties;
    protected RwiElement myElement;
    protected JPanel myMainPanel;
    protected JScrollPane myScrollPane;

    private ExtendedControl homeControl;
    private ExtendedControl remoteControl;
    private ExtendedControl pkControl;

    /**
     * Stays null until a radio button fires; Apply is disabled until Entity or Session is chosen,
     * so a click on Apply always sees one of those flags.
     */
    private String beanFlag = null;
    private JButton myButton;

    private JRadioButton myNoneRadioButton ;
    private JRadioButton myEntityRadioButton;
    private JRadioButton mySessionRadioButton;


    public EjbTabComponent(IdeContext ideContext) {
        super(ideContext);
        myProperties = new DefaultPropertyMap();
        myMainPanel = new JPanel();
        myScrollPane = new JScrollPane();
        myButton = new JButton("Apply");
        myNoneRadioButton = new JRadioButton("None", true);
        myEntityRadioButton = new JRadioButton("Entity");
        mySessionRadioButton = new JRadioButton("Session");
        // Only the first selected element is edited, even for a multiple selection.
        myElement = super.myContext.getRwiElements()[0];
        ((FeatureDescriptor) this).setName("Apply EJB pattern");
        myMainPanel.setLayout(new GridBagLayout());

        setService(
                UIComponentService.class,
                new UIComponentService() {
                    // The inspector shows this scroll pane, so the content that createUI adds
                    // appears inside it.
                    public Component getUIComponent() {
                        return myScrollPane;
                    }
                });
    }

    /**
     * This method applies a bean pattern to the selected class diagram element
     */
    private RwiElement applyBeanPattern(
            RwiElement element,
            String flag) {
        RwiElement elem = null;
        if (element == null) return null;
        // None leaves the element untouched.
        if (flag == "None") return null;

        String prop = ((RwiPropertyMap) element).getProperty("$name");

        // Example: a class named Order becomes OrderBean before the pattern is applied; the rename
        // happens for both Entity and Session.
        prop = prop + "Bean";
        ((RwiPropertyMap) element).setProperty("$name", prop);
        if (flag.equals("Entity")) EjbUtil.applyEntityBeanToClass(element);
        if (flag.equals("Session")) EjbUtil.applySessionBeanToClass(element);
        return elem;
    }


    public void createUI() {

        // One cell spanning two columns, anchored northwest (18) with horizontal fill (2) and
        // 11-pixel insets on the top and sides.
        myMainPanel.add(
                getNamesUIComponent(),
                new GridBagConstraints(
                        0, 0, 2, 1, 1.0, 0.0,
                        18, 2, new Insets(11, 11, 0, 11), 0, 0));

        myScrollPane.setViewportView(myMainPanel);
    }

    private Component getNamesUIComponent() {
        JPanel panel = new JPanel();
        panel.setLayout(new GridBagLayout());
        // Grouping makes the three choices exclusive; None starts selected, which matches the
        // disabled Apply button.
        ButtonGroup myButtonGroup = new ButtonGroup();

        myButtonGroup.add(myNoneRadioButton);
        myButtonGroup.add(myEntityRadioButton);
        myButtonGroup.add(mySessionRadioButton);

        myNoneRadioButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                myButton.setEnabled (false);
                beanFlag = "None";
            }
        });

        mySessionRadioButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                myButton.setEnabled (true);
                beanFlag = "Session";
            }
        });

        myEntityRadioButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                myButton.setEnabled (true);
                beanFlag = "Entity";
            }
        });

        myButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Applies the pattern from the last selected radio button and stores the result
                // back in myElement.
                myElement = applyBeanPattern (myElement, beanFlag);
            }
        });
        myButton.setEnabled (false);

        panel.add(
                myNoneRadioButton,
                new GridBagConstraints(
                        0, 0, 1, 1, 1.0, 0.0, 18, 2, new Insets(0, 0, 0, 0), 0, 0));

        panel.add(
                myEntityRadioButton,
                new GridBagConstraints(
                        0, 1, 1, 1, 1.0, 0.0, 18, 2, new Insets(0, 0, 0, 0), 0, 0));

        panel.add(
                mySessionRadioButton,
                new GridBagConstraints(
                        0, 2, 1, 1, 1.0, 0.0, 18, 2, new Insets(0, 0, 0, 0), 0, 0));

        // Row 3 stays empty. The button takes all extra height (weighty 1.0), sits at the
        // southeast corner (14) without fill, and is offset 5 pixels from the top and 20 from the
        // left.
        panel.add(
                myButton,
                new GridBagConstraints(
                        0, 4, 1, 1, 1.0, 1.0, 14, 0, new Insets(5, 20, 0, 0), 0, 0));

        return panel;
    }
}
