package com.cyrenia.modules.inspector;

import com.cyrenia.openapi.ide.IdeContext;
import com.cyrenia.openapi.ide.IdeStartup;
import com.cyrenia.openapi.ide.inspector.IdeInspector;
import com.cyrenia.openapi.ide.inspector.IdeInspectorBuilder;
import com.cyrenia.openapi.ide.inspector.IdeInspectorComponent;
import com.cyrenia.openapi.ide.inspector.IdeInspectorManager;
import com.cyrenia.openapi.ide.inspector.IdeInspectorManagerAccess;
import com.cyrenia.openapi.ide.inspector.IdeInspectorPropertySetComponent;
import com.cyrenia.openapi.ide.inspector.util.DocComponent;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiLink;
import com.cyrenia.openapi.rwi.RwiModelAccess;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.util.RwiElementsUtil;

/**
 * This builder handles AssociationLink shapes. The "Link" rows themselves are built by
 * AssociationLinkPropertiesComponent whenever it updates.
 */
public class AssociationLinkInspector implements IdeStartup,
        IdeInspectorBuilder {

    /**
     * Called when IDE is started and module is activated.
     */
    public void autorun() {
        // Get IDE inspector manager -- global entry point to inspectors system.
        IdeInspectorManager manager = IdeInspectorManagerAccess.getInspectorManager();

        // Register this class as inspector builder.
        manager.addInspectorBuilder(this);
    }

    /**
     * Receives inspector and returns optionally modifyed inspector.
     * In this method we check context if it is suitable for our module,
     * and if so, we add components to the inspector.
     *
     * @param context current user activity when inspector was activated
     * @param inspector instance of IdeInspector to complete or modify
     *
     * @return instance of IdeInspector
     */
    public IdeInspector buildInspector(IdeContext context, IdeInspector inspector) {
        // Check context -- when the selection is not an association link,
        // we will just return the inspector.
        String PROP_SHAPE_TYPE    = "$shapeType";
        String VALUE_ASSOC_LINK   = "AssociationLink";
        // Selections that are not association links leave the inspector unchanged for other
        // builders.
        if ( !RwiElementsUtil.checkProperty( context, PROP_SHAPE_TYPE, VALUE_ASSOC_LINK ) )
            return inspector;

        RwiElement[] rwiElements = RwiElementsUtil.getRwiElements( context );
        RwiElementsUtil.getRwiReferences( context );

        // Ok, now we are sure, that context is OK and we can add components
        // to the inspector.

        // Add properties Page
        IdeInspectorComponent propertiesComponent;
        if( true ) {
            IdeInspectorPropertySetComponent propertiesPage = null;
            String propertiesPageTitle = "Link";

            propertiesComponent = inspector.findComponent( propertiesPageTitle );

            // An existing "Link" component, whatever its type or origin, is kept as is, and this
            // builder adds no page of its own.
            if ( propertiesComponent == null ) {
                propertiesComponent = new AssociationLinkPropertiesComponent(context, rwiElements );
                // AssociationLinkPropertiesComponent extends IdeInspectorPropertySetComponent, so
                // this cast check always succeeds.
                if ( propertiesComponent instanceof IdeInspectorPropertySetComponent )
                    propertiesPage = (IdeInspectorPropertySetComponent) propertiesComponent;

                // Add properties page at 0-th place
                inspector.addComponent( propertiesPage, null, 0 );
            }
        }

        // Description page
        if( rwiElements.length == 1 ) {

            InspectorUtils.createDescriptionPage( context, inspector, rwiElements );
            // Pages are placed at 0 (Link), 10 (Member) and 60 (doc).
            inspector.addComponent(new DocComponent( rwiElements[0] ), null, 60);

            InspectorUtils.createReqPage( context, inspector, rwiElements );

            if(rwiElements[0] instanceof RwiLink) {
                // $linkMember holds the id of a model member tied to this link. It is resolved
                // through the model to decide which member page to show.
                String linkMemberId = ((RwiLink)rwiElements[0]).getProperty("$linkMember");
                if(linkMemberId != null) {
                    RwiElement linkMemberElement = RwiModelAccess.getModel().findElement(linkMemberId);
                    // Only Attribute and Operation members get a "Member" page. Other shape types
                    // add nothing.
                    if(((RwiPropertyMap)linkMemberElement).getProperty("$shapeType").equals("Attribute")) {
                        IdeInspectorComponent propertiesComponent1;
                        IdeInspectorPropertySetComponent propertiesPage1 = null;
                        String propertiesPageTitle = "Member";

                        propertiesComponent1 = inspector.findComponent( propertiesPageTitle );

                        // Both branches use the title "Member", so at most one such page is added.
                        // An existing one is never replaced.
                        if ( propertiesComponent1 == null ) {
                            propertiesComponent1 = new AttributeComponent(context, linkMemberElement);
                            if ( propertiesComponent1 instanceof IdeInspectorPropertySetComponent )
                                propertiesPage1 = (IdeInspectorPropertySetComponent) propertiesComponent1;
                            propertiesPage1.setDisplayName(propertiesPageTitle);
                            inspector.addComponent(propertiesPage1, null, 10);
                        }

                    } else if(((RwiPropertyMap)linkMemberElement).getProperty("$shapeType").equals("Operation")) {
                        IdeInspectorComponent propertiesComponent2;
                        IdeInspectorPropertySetComponent propertiesPage2 = null;
                        String propertiesPageTitle = "Member";

                        propertiesComponent2 = inspector.findComponent( propertiesPageTitle );

                        if ( propertiesComponent2 == null ) {
                            propertiesComponent2 = new OperationComponent(context, linkMemberElement);
                            if ( propertiesComponent2 instanceof IdeInspectorPropertySetComponent )
                                propertiesPage2 = (IdeInspectorPropertySetComponent) propertiesComponent2;
                            propertiesPage2.setDisplayName(propertiesPageTitle);
                            inspector.addComponent(propertiesPage2, null, 10);
                        }
                    }
                }
            }
        }

        return inspector;
    }

}
