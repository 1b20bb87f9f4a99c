/*
 * Fills the inspector for selected message link or activation shapes. Activations are first
 * swapped for the message elements named by their activationMessage property. A shared property
 * page then gets client, supplier and operation rows when exactly one link is selected, and a
 * fixed set of message attributes for any number of elements. With one element it also adds
 * description, doc and traceability tabs, and for a link (not an activation) an Operation tab
 * guarded by a condition. autorun registers the instance with the inspector manager, and
 * buildInspector is the entry point after that. A static helper resolves a link's operation name
 * to the matching Operation member of its destination's instantiated class.
 */
package com.cyrenia.modules.inspector;

import com.cyrenia.openapi.ide.IdeContext;
import com.cyrenia.openapi.ide.IdeStartup;
import com.cyrenia.openapi.ide.inspector.Condition;
import com.cyrenia.openapi.ide.inspector.IdeInspector;
import com.cyrenia.openapi.ide.inspector.IdeInspectorBuilder;
import com.cyrenia.openapi.ide.inspector.IdeInspectorComponent;
import com.cyrenia.openapi.ide.inspector.IdeInspectorManager;
import com.cyrenia.openapi.ide.inspector.IdeInspectorManagerAccess;
import com.cyrenia.openapi.ide.inspector.IdeInspectorProperty;
import com.cyrenia.openapi.ide.inspector.IdeInspectorPropertySetComponent;
import com.cyrenia.openapi.ide.inspector.util.DocComponent;
import com.cyrenia.openapi.ide.inspector.util.editors.SingleElementChooserEditor;
import com.cyrenia.openapi.ide.inspector.util.editors.SwingComboBoxEditor;
import com.cyrenia.openapi.ide.inspector.util.property.ReadOnlyProperty;
import com.cyrenia.openapi.ide.inspector.util.property.RwiInspectorBooleanProperty;
import com.cyrenia.openapi.ide.inspector.util.property.RwiInspectorStringProperty;
import com.cyrenia.openapi.ide.inspector.util.table.PropertyTableComponentUI;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiLink;
import com.cyrenia.openapi.rwi.RwiMember;
import com.cyrenia.openapi.rwi.RwiModelAccess;
import com.cyrenia.openapi.rwi.RwiNode;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.rwi.enum_.RwiMemberEnumeration;
import com.cyrenia.openapi.util.RwiElementsUtil;

import javax.swing.DefaultComboBoxModel;

/**
 * Builds various property pages for a Message Link.
 */
public class MessageLinkInspector implements IdeStartup, IdeInspectorBuilder
{
    /**
     * Adds the Operation tab only if the inspector has none yet, so repeated builds do not stack
     * copies. Its condition is re-evaluated against the live link: it returns true only when the
     * link's destination has $instantiatedClass and the link itself has $messageOperationName.
     */
    private void addOperationPage(IdeContext context, IdeInspector ideInspector, final RwiElement rwiElement)
    {
        IdeInspectorPropertySetComponent opPage = null;
        IdeInspectorComponent component = ideInspector.findComponent("Operation");
        if (component == null)
        {
            component = new OperationComponent(context, rwiElement);
            // opPage stays null unless the new component is a property set component; the cast
            // result, not the local component, is what gets added.
            if (component instanceof IdeInspectorPropertySetComponent)
            {
                opPage = (IdeInspectorPropertySetComponent)component;
            }
            ideInspector.addComponent(opPage, new Condition()
            {
                public boolean execute (IdeContext context)
                {
                    boolean canCreateComponent = false;
                    // if the class have entry point and message operation name is set we can display Operation Page
                    if (((RwiPropertyMap)((RwiLink)rwiElement).getDestination()).hasProperty("$instantiatedClass")
                            && ((RwiPropertyMap)rwiElement).hasProperty("$messageOperationName"))
                    {
                        canCreateComponent = true;
                    }
                    return canCreateComponent;
                }
            }, 10);
        }
    }

    /**
     * Registers this instance as a builder with the manager obtained from
     * IdeInspectorManagerAccess.
     */
    public void autorun()
    {
        IdeInspectorManager ideInspectorManager = IdeInspectorManagerAccess.getInspectorManager();
        ideInspectorManager.addInspectorBuilder(this);
    }

    /**
     * Either returns the inspector untouched (wrong shape type, or an activation with no
     * activationMessage) or adds rows and tabs to it and returns the same object.
     */
    public IdeInspector buildInspector (IdeContext context, IdeInspector ideInspector)
    {
        // make sure only message links and activations start here
        if (!RwiElementsUtil.checkProperty(context, "$shapeType", "MessageLink")
                && !RwiElementsUtil.checkProperty (context, "$shapeType", "Activation"))
        {
            return ideInspector;
        }

        RwiElement[] rwiElements = RwiElementsUtil.getRwiElements(context);
        RwiElementsUtil.getRwiReferences(context);

        // get the 'Properties' tab
        IdeInspectorPropertySetComponent propertiesPage;
        // Another builder may already have added a Properties page; reusing it keeps all link rows
        // in one table instead of creating a second page.
        IdeInspectorComponent component = ideInspector.findComponent("Properties");
        if (component instanceof IdeInspectorPropertySetComponent)
        {
            propertiesPage = (IdeInspectorPropertySetComponent) component;
        }
        else
        {
            propertiesPage = new IdeInspectorPropertySetComponent(context);
            propertiesPage.setName("Link");
            final String uiComponentServiceName = "com.cyrenia.openapi.ide.util.UIComponentService";
            // The service class is resolved by name once and cached in the static field, so later
            // builds skip Class.forName.
            propertiesPage.setService(uiComponentServiceClass != null
                                ? uiComponentServiceClass
                                : (uiComponentServiceClass = loadClass(uiComponentServiceName)),
                new PropertyTableComponentUI(propertiesPage));

            // add it to the inspector
            ideInspector.addComponent(propertiesPage, null, 0);
        }

        RwiElement[] messageElements;
        boolean isActivation = false;

        if (RwiElementsUtil.checkProperty (context, "$shapeType", "Activation"))
        {
            // we have avtivations selected so we need to get the elements to their message links
            isActivation = true;
            // messageElements is the same array object as rwiElements, so each activation slot is
            // overwritten in place by its message element.
            messageElements = rwiElements;
            for (int i = 0; i < messageElements.length; i++)
            {
                RwiPropertyMap messagePropMap = (RwiPropertyMap) messageElements [i];
                String messageString = messagePropMap.getProperty("activationMessage");
                // One activation without activationMessage aborts the whole build, even if earlier
                // slots were already replaced.
                if (messageString == null)
                {
                    return ideInspector;
                }
                messageElements [i] = RwiModelAccess.getModel().findElement(messageString);
            }
        }
        else
        {
            messageElements = rwiElements;
        }

        IdeInspectorProperty property;

        // now add the property editors
        if (messageElements.length == 1)
        {
            // check creator / createe links to see whether we need to display the operation
            if (messageElements[0] instanceof RwiLink)
            {
                // we can get the owner names by simply getting the source and destination and getting the $name property
                RwiPropertyMap sourceMapClient = (RwiPropertyMap) ((RwiLink) messageElements[0]).getSource();
                // Client and supplier are the $name values of the link's source and destination
                // ends, shown read-only as String values.
                String clientName = sourceMapClient.getProperty("$name");
                final String eolnname = "java.lang.String";
                // stringClass is loaded lazily on first use and shared by both read-only rows and
                // by every later build.
                property = new ReadOnlyProperty(clientName,
                                      stringClass != null ? stringClass : (stringClass = loadClass(eolnname)));
                property.setName("client");
                propertiesPage.addProperty(property, null);
                RwiPropertyMap destinationMapClient = (RwiPropertyMap) ((RwiLink) messageElements[0]).getDestination();
                String supplierName = destinationMapClient.getProperty("$name");
                final String eolnname1 = "java.lang.String";
                property = new ReadOnlyProperty(supplierName,
                                      stringClass != null ? stringClass : (stringClass = loadClass(eolnname1)));
                property.setName("supplier");
                propertiesPage.addProperty(property, null);
                
                // An operation row is added only for a single link: with a chooser editor when the
                // destination has an instantiated class to pick from, otherwise as a plain text
                // row if the link already carries an operation name.
                if (((RwiPropertyMap)((RwiLink) messageElements[0]).getDestination()).hasProperty("$instantiatedClass"))
                {
                    property = new RwiInspectorStringProperty(messageElements[0], "$messageOperationName");
                    property.setName("operation");

                    SingleElementChooserEditor eoeOCE = new SingleElementChooserEditor(messageElements[0], 16)
                    {
                        // show the operation's detailed name instead of the chosen element
                        public Object extractValueFromRwiElement(RwiElement rwiElement)
                        {
                            return ((RwiPropertyMap)rwiElement).getProperty("$operationDetailedName");
                        }
                    };
                    property.setPropertyEditor(eoeOCE);
                    propertiesPage.addProperty(property, null);
                }
                else if (((RwiPropertyMap)messageElements[0]).hasProperty("$messageOperationName"))
                {
                    property = new RwiInspectorStringProperty(messageElements[0], "$messageOperationName");
                    property.setName("operation");
                    propertiesPage.addProperty(property, null);
                }                
            }
        }

        // label
        property = new RwiInspectorStringProperty(messageElements, "label");
        property.setName("label");
        propertiesPage.addProperty(property, null);

        // sequence number
        property = new RwiInspectorStringProperty(messageElements, "$sequenceNumber");
        property.setName("sequence number");
        propertiesPage.addProperty(property, null);
        
        // creation message
        property = new RwiInspectorBooleanProperty(messageElements, "$creationMessage");
        property.setName("creation");
        propertiesPage.addProperty(property, null);

        // destructin message
        property = new RwiInspectorBooleanProperty(messageElements, "$destructionMessage");
        property.setName("destruction");
        propertiesPage.addProperty(property, null);

        // arguments
        property = new RwiInspectorStringProperty(messageElements, "arguments");
        property.setName("arguments");
        propertiesPage.addProperty(property, null);

        // return
        property = new RwiInspectorStringProperty(messageElements, "return");
        property.setName("return");
        propertiesPage.addProperty(property, null);

        // return arrow
        property = new RwiInspectorBooleanProperty(messageElements, "showReturnArrow");
        property.setName("return arrow");
        propertiesPage.addProperty(property, null);

        // condition
        property = new RwiInspectorStringProperty(messageElements, "condition");
        property.setName("condition");
        propertiesPage.addProperty(property, null);

        // iteration
        property = new RwiInspectorStringProperty(messageElements, "iteration");
        property.setName("iteration");
        propertiesPage.addProperty(property, null);

        // constraint
        property = new RwiInspectorStringProperty(messageElements, "constraint");
        property.setName("constraint");
        propertiesPage.addProperty(property, null);

        // sync - asyn etc...
        property = new RwiInspectorStringProperty(messageElements, "$controlFlowType");
        property.setName("synchronization");

        // The display model, the stored values and the icon paths are matched by position, so
        // adding a flow type means extending all three arrays in the same order.
        SwingComboBoxEditor editor = 
        	new SwingComboBoxEditor(new DefaultComboBoxModel(new String[]{"call","synchronous","asynchronous","wait","nowait"}), // model
        							new String[] {"call", "synchronous", "asynchronous", "wait", "nowait"}, // values
        							new String[] {"/DropDowns/seq-call.gif", // icons
        										  "/DropDowns/seq-synchronus.gif",
						                          "/DropDowns/seq-asynchronous.gif",
						                          "/DropDowns/seq-wait.gif",
        								  		  "/DropDowns/seq-nowait.gif"});
        // Unlike the stereotype combo in NodeInspector, this editor is set to non-editable values.
        editor.setValueEditable(false);
        property.setPropertyEditor(editor);
        propertiesPage.addProperty(property, null);

        // send time
        property = new RwiInspectorStringProperty(messageElements, "sendTime");
        property.setName("send time");
        propertiesPage.addProperty(property, null);

        // receive time
        property = new RwiInspectorStringProperty(messageElements, "receiveTime");
        property.setName("receive time");
        propertiesPage.addProperty(property, null);
        
        //   Non-Atomic Delivery
        property = new RwiInspectorBooleanProperty(messageElements, "$nonAtomicDelivery");
        property.setName("non-atomic delivery");
        propertiesPage.addProperty(property, null);

        // Description, doc and traceability tabs each need a single element; with multi-selection
        // only the shared Properties rows are shown.
        if (messageElements.length == 1)
        {
            // description tab
            InspectorUtils.createDescriptionPage(context, ideInspector, messageElements);

            // doc tab
            DocComponent docComponent = new DocComponent(messageElements[0]);
            ideInspector.addComponent(docComponent, null, 60);

            // traceability tab
            InspectorUtils.createReqPage(context, ideInspector, messageElements);

            // Activations stop here, so the Operation tab is only ever offered for a message link
            // selected directly.
            if (isActivation) return ideInspector;
            else
            {
                // the operation page is shown only when the link has an instantiated class and an operation name
                addOperationPage(context, ideInspector, messageElements[0]); 
            }
        }

        return ideInspector;
    }

    /**
     * Static caches shared by all instances, filled on first use by the conditional expressions in
     * buildInspector.
     */
    static Class uiComponentServiceClass;
    static Class stringClass;
    
    /**
     * Turns the checked ClassNotFoundException into NoClassDefFoundError, so a missing class
     * surfaces as an unchecked Error carrying the same message.
     */
    static Class loadClass(String className)
    {
        try
        {
            return Class.forName(className);
        }
        catch (ClassNotFoundException e)
        {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
    
    /**
     * Returns null for null input, a missing $messageOperationName, a non-link element, or a
     * destination class that is not found or is not a node; otherwise returns the first Operation
     * member whose $operationDetailedName equals the link's operation name, or null if none
     * matches. Example: a link named "foo(int)" whose destination's class has an Operation with
     * detailed name "foo(int)" yields that member.
     */
    public static RwiElement getMessageOperationElement (RwiElement in)
    {
        if (null == in)
        {
            return null;
        }
        RwiElement messageOperationElement = null;
        
        String messageOperationName = ((RwiPropertyMap)in).getProperty("$messageOperationName");
        
        if (null != messageOperationName && in instanceof RwiLink)
        {
            // The destination's $instantiatedClass value is used as the lookup key for the model's
            // findElement.
            String entryPointClassUN = ((RwiPropertyMap)((RwiLink)in).getDestination()).getProperty("$instantiatedClass");
            
            RwiElement entryPointClassEl = RwiModelAccess.getModel().findElement(entryPointClassUN);
            
            if (null != entryPointClassEl && entryPointClassEl instanceof RwiNode)
            {
                RwiMemberEnumeration members = ((RwiNode) entryPointClassEl).members();
                
                // The scan stops at the first match, so with duplicate detailed names the earlier
                // member in enumeration order wins.
                for ( ; members.hasMoreElements() ; )
                {
                    RwiMember member = (RwiMember) members.nextElement();
                    
                    if (member.getProperty("$shapeType").equals("Operation") 
                            && member.getProperty("$operationDetailedName").equals(messageOperationName))
                    {
                        messageOperationElement = (RwiElement) member;
                        break;
                    }
                }
                
                return messageOperationElement;
            }
            else
            {
                return null;
            }
        }
        else
        {
            return null;
        }
    }    
}
