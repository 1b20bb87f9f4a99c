/*
 * Sets up an XML structure diagram module in the IDE. On the first autorun call it creates and
 * loads the module configuration, registers property, link, paste and delete providers with the
 * model's extension manager, starts the inspectors and registers a query. Only if the license
 * allows the diagram does it go on to build Import and Export groups with DTD items under the
 * tools category. Later autorun calls just reload the config files. shutdown clears the flag,
 * unloads the config and calls the same setup methods with false, where only setupMenu acts, by
 * hiding the groups.
 */
package com.cyrenia.modules.xml;

import com.cyrenia.modules.xml.exchange.dtd.DtdExport;
import com.cyrenia.modules.xml.exchange.dtd.DtdImport;
import com.cyrenia.modules.xml.inspector.XmlAttributeGroupInspector;
import com.cyrenia.modules.xml.inspector.XmlAttributeGroupReferenceInspector;
import com.cyrenia.modules.xml.inspector.XmlAttributeInspector;
import com.cyrenia.modules.xml.inspector.XmlAttributeReferenceInspector;
import com.cyrenia.modules.xml.inspector.XmlDiagramInspector;
import com.cyrenia.modules.xml.inspector.XmlElementInspector;
import com.cyrenia.modules.xml.inspector.XmlEntityInspector;
import com.cyrenia.modules.xml.inspector.XmlModelGroupInspector;
import com.cyrenia.modules.xml.inspector.XmlNotationInspector;
import com.cyrenia.modules.xml.inspector.XmlPiInspector;
import com.cyrenia.modules.xml.inspector.XmlReferenceLinkInspector;
import com.cyrenia.modules.xml.query.XmlReferencedImportQuery;
import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.ide.IdeActivatable;
import com.cyrenia.openapi.ide.IdeContext;
import com.cyrenia.openapi.ide.command.IdeCommandCheckListener;
import com.cyrenia.openapi.ide.command.IdeCommandConstraints;
import com.cyrenia.openapi.ide.command.IdeCommandEvent;
import com.cyrenia.openapi.ide.command.IdeCommandGroup;
import com.cyrenia.openapi.ide.command.IdeCommandItem;
import com.cyrenia.openapi.ide.command.IdeCommandListener;
import com.cyrenia.openapi.ide.command.IdeCommandManager;
import com.cyrenia.openapi.ide.command.IdeCommandManagerAccess;
import com.cyrenia.openapi.ide.config.IdeModuleConfigAccess;
import com.cyrenia.openapi.ide.diagram.IdeDiagram;
import com.cyrenia.openapi.ide.diagram.IdeDiagramManagerAccess;
import com.cyrenia.openapi.rwi.RwiModelAccess;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.together.component.ide.license.IdeLicenseAccess;
import com.cyrenia.together.service.rwi.extension.RwiExtensionManagerEx;

import java.io.File;

import unnamed.XmlNodeTypes;
import unnamed.ImportConstants;
import unnamed.XmlNameProvider;
import unnamed.XmlReferenceNameProvider;
import unnamed.XmlDeclarationTextProvider;
import unnamed.XmlContentProvider;
import unnamed.XmlReferenceLinkProvider;
import unnamed.XmlOccursProvider;
import unnamed.ReferenceOccursProvider;
import unnamed.AttributeOccursProvider;
import unnamed.AttributeRefProvider;
import unnamed.RefPropertyProvider;
import unnamed.ElementPasteProvider;
import unnamed.ReferencePasteProvider;
import unnamed.ElementDeleteProvider;
import unnamed.ReferenceDeleteProvider;
import unnamed.NamedChildProvider;

public class XmlStructureDiagram
   implements unnamed.XmlNodeTypes, unnamed.ImportConstants, IdeActivatable
{
   /**
    * Marks that the full setup has run. While true, autorun only reloads the config files;
    * shutdown sets it back to false. It is volatile, so a change from one thread is seen by the
    * others.
    */
   public volatile boolean isInitialized = false;

   /**
    * Stays null until setupMenu first runs. After that the same groups are reused, and later calls
    * only change their visibility.
    */
   public IdeCommandGroup importGrp;
   public IdeCommandGroup exportGrp;
   public IdeCommandItem  importFromDTDItem;
   public IdeCommandItem  exportToDTDItem;

   public void autorun()
   {
      // A repeat call skips module config creation and every registration, so providers and
      // inspectors are not registered twice.
      if(isInitialized)
      {
         IdeModuleConfigAccess.loadConfigFile(this.getClass(), "config"+File.separator+"*.config");
         return;
      }
      isInitialized = true;
      // The module config has to exist, rooted at the module's home directory, before
      // loadConfigFile can load the matching files into it.
      IdeModuleConfigAccess.createModuleConfig(this.getClass(), IdeAccess.getIdeManager().getModuleHomeDirectory(this.getClass()));
      IdeModuleConfigAccess.loadConfigFile(this.getClass(), "config"+File.separator+"*.config");

      // These registrations happen even when the license check below fails. Only the menu depends
      // on the license.
      setupCustomProperties(true);
      setupInspector(true);
      setupQuery(true);

      // When the diagram is not licensed, the method returns before setupMenu, so importGrp and
      // exportGrp stay null.
      if(!IdeLicenseAccess.isDiagramAllowed("xmlStructureDiagram"))
         return;
      setupMenu(true);
   }

   private void setupCustomProperties(boolean register)
   {
      // The cast requires the model's extension manager to be an RwiExtensionManagerEx; any other
      // type throws ClassCastException here.
      RwiExtensionManagerEx extMgr = (RwiExtensionManagerEx) RwiModelAccess.getModel().getExtensionManager();
      if (register)
      {
         extMgr.registerCustomProperty(new XmlNameProvider());
         extMgr.registerCustomProperty(new XmlReferenceNameProvider());
         extMgr.registerCustomProperty(new XmlDeclarationTextProvider());
         extMgr.registerCustomProperty(new XmlContentProvider());
         // One provider instance is registered for editing, creating and deleting reference links,
         // so all three roles share its state.
         XmlReferenceLinkProvider refProvider = new XmlReferenceLinkProvider();
         extMgr.registerEditLinkProvider(refProvider);
         extMgr.registerCreateLinkProvider(refProvider);
         extMgr.registerDeleteProvider(refProvider);
         extMgr.registerCustomProperty(new XmlOccursProvider());
         extMgr.registerCustomProperty(new ReferenceOccursProvider());
         extMgr.registerCustomProperty(new AttributeOccursProvider());
         extMgr.registerCustomProperty(new AttributeRefProvider());
         // Each provider pairs a reference type with the type it refers to, for example
         // xmlElementRef with xmlElement.
         extMgr.registerCustomProperty(new RefPropertyProvider("xmlAttributeGroupRef", "xmlAttributeGroup"));
         extMgr.registerCustomProperty(new RefPropertyProvider("xmlElementRef", "xmlElement"));
         extMgr.registerCustomProperty(new RefPropertyProvider("xmlModelGroupRef", "xmlModelGroup"));
         extMgr.registerPasteProvider(new ElementPasteProvider());
         extMgr.registerPasteProvider(new ReferencePasteProvider());
         extMgr.registerDeleteProvider(new ElementDeleteProvider());
         extMgr.registerDeleteProvider(new ReferenceDeleteProvider());
         // Both providers cover the same two owner types, xmlElement and xmlAttributeGroup. They
         // differ in the reference type and the property name they supply.
         extMgr.registerCustomProperty(new NamedChildProvider(new String[]{ "xmlElement", "xmlAttributeGroup" }, "xmlAttributeRef", "$canPasteAttributeRef"));
         extMgr.registerCustomProperty(new NamedChildProvider(new String[]{ "xmlElement", "xmlAttributeGroup" }, "xmlAttributeGroupRef", "$canPasteAttributeGroupRef"));
      }
   }

   private void setupInspector(boolean reg)
   {
      if(reg)
      {
         // Each inspector registers itself in its own autorun. The instances are not kept, so
         // nothing here can later unregister them.
         new XmlAttributeGroupInspector().autorun();
         new XmlAttributeGroupReferenceInspector().autorun();
         new XmlAttributeInspector().autorun();
         new XmlAttributeReferenceInspector().autorun();
         new XmlDiagramInspector().autorun();
         new XmlElementInspector().autorun();
         new XmlEntityInspector().autorun();
         new XmlModelGroupInspector().autorun();
         new XmlNotationInspector().autorun();
         new XmlPiInspector().autorun();
         new XmlReferenceLinkInspector().autorun();
      }
   }

   private void setupMenu(boolean reg)
   {
      // The listeners capture this value when they are built. Because they are built only once,
      // they keep the flag from the first call, while the group visibility below follows every
      // call.
      final boolean activate = reg;

      // If either group is missing, both groups and both items are created again.
      if( importGrp == null
          || exportGrp == null)
      {
         IdeCommandListener importListener = new DtdImportListener(activate);

         IdeCommandListener exportListener = new DtdExportListener(activate);

         IdeCommandManager commandManager = IdeCommandManagerAccess.getCommandManager();

         // One check listener is shared by both groups.
         IdeCommandCheckListener ccl = new ImportExportGroupCheckListener();

         // Each item finds its group through the parent constraint, which must match the group id
         // passed here, such as _importGroup.
         importGrp = commandManager.createGroup("_importGroup", new IdeCommandConstraints("parent=_toolsCategory"), ccl);
         importGrp.setText("Import");
         importGrp.setSeparatorBefore(true);
         importFromDTDItem = commandManager.createItem("_dtdImport", new IdeCommandConstraints("parent = _importGroup"), importListener);
         importFromDTDItem.setText("Import from DTD...");
         importFromDTDItem.setSeparatorBefore(true);

         exportGrp = commandManager.createGroup("_exportGroup", new IdeCommandConstraints("parent=_toolsCategory"), ccl);
         exportGrp.setText("Export");
         exportGrp.setSeparatorAfter(true);
         exportToDTDItem=  commandManager.createItem("_dtdExport", new IdeCommandConstraints("parent = _exportGroup"), exportListener);
         exportToDTDItem.setText("Export to DTD...");
         exportToDTDItem.setSeparatorBefore(true);
      }

      // This runs on every call. shutdown passes false, which hides both groups; if the license
      // check had skipped the menu, this call first builds the groups and then hides them.
      importGrp.setVisible(activate);
      exportGrp.setVisible(activate);
   }

   private void setupQuery(boolean reg)
   {
      if(reg)
      {
         XmlReferencedImportQuery.registerSelf();
      }
   }


   /**
    * Undoes the setup. Calls autorun made after this one take the full setup path again.
    */
   public void shutdown()
   {
      // The flag is cleared first, so the next autorun creates the config and registers everything
      // again.
      isInitialized = false;

      IdeModuleConfigAccess.unloadConfigFile(this.getClass(), "config"+File.separator+"*.config");

      setupCustomProperties(false);
      setupInspector(false);
      setupMenu(false);
      setupQuery(false);
   }

   /**
    * Runs the DTD import with the element context of the command event. The item is enabled
    * whenever a project is open.
    */
   public static final class DtdImportListener implements IdeCommandListener
   {
      public DtdImportListener(boolean b)
      {
         this.activate = b;
      }

      public void actionPerformed(IdeCommandEvent event)
      {
         IdeContext context = event.getElementContext();
         DtdImport action = new DtdImport();
         action.run(context);
      }
      public void checkStatus(IdeCommandEvent event)
      {
         IdeCommandItem it = event.getCommandItem();
         // Visibility comes from the flag captured at construction, not from the group's current
         // state.
         it.setVisible(activate);

         // With no active project, the item is disabled but stays visible if the flag allows it.
         if(IdeAccess.getProjectManager().getActiveProject() == null)
         {
            it.setEnabled(false);
         }
         else
         {
            it.setEnabled(true) ;
         }
      }

      public final boolean activate;
   }

   /**
    * Runs the DTD export. The item is enabled only when a project is open and the active diagram
    * is an XML structure diagram.
    */
   public static final class DtdExportListener implements IdeCommandListener
   {
      public DtdExportListener(boolean b)
      {
         activate = b;
      }
      public void actionPerformed(IdeCommandEvent event)
      {
         IdeContext context = event.getElementContext();
         DtdExport act = new DtdExport();
         act.run(context);
      }
      public void checkStatus(IdeCommandEvent event)
      {
         boolean b = false;

         // With no active diagram, b stays false and the item is disabled even when a project is
         // open.
         IdeDiagram diagram = IdeDiagramManagerAccess.getDiagramManager().getActiveDiagram();

         if(diagram!=null)
         {
            // The diagram's model object is cast to RwiPropertyMap to read $shapeType. Calling
            // equals on the constant gives false when the property is null.
            if("xmlStructureDiagram".equals(((RwiPropertyMap)diagram.getRwiDiagram()).getProperty("$shapeType"))) b = true;
         }

         IdeCommandItem it = event.getCommandItem();
         it.setVisible(activate);

         if(IdeAccess.getProjectManager().getActiveProject() == null)
         {
            it.setEnabled(false);
         }
         else
         {
            // With a project open, the result depends only on the diagram check above.
            it.setEnabled(b) ;
         }
      }

      public final boolean activate;
   }

   /**
    * Shared by the Import and Export groups. It always makes a group visible, which can undo the
    * hiding done in shutdown, and enables it only while a project is open.
    */
   public static final class ImportExportGroupCheckListener implements IdeCommandCheckListener
   {
      public void checkStatus(IdeCommandEvent event)
      {
            IdeCommandItem it = event.getCommandItem();
            it.setVisible(true);

            if(IdeAccess.getProjectManager().getActiveProject() == null)
            {
               it.setEnabled(false);
            }
            else
            {
               it.setEnabled(true);
            }
      }
   }
}
