/*
 * A property editor dialog that lets the user pick model elements from a navigator tree and writes
 * the chosen elements' unique names into a PropertyMap. The constructor only stores the queries,
 * the context, the selection mode and the target map and property name. showDialog builds the
 * property provider, a tree model whose top-level elements must belong to the "process" model
 * part, and an optional query filter. It then shows a modal selector dialog. The OK listener
 * copies the selection out: in multi-select mode each selected element's name is added to the map,
 * and in single mode the one chosen element is committed. dispose drops the stored references,
 * after which commit does nothing.
 */
package unnamed;

import com.cyrenia.component.query.Context;
import com.cyrenia.component.query.Query;
import com.cyrenia.openapi.rwi.RwiDiagram;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiModel;
import com.cyrenia.openapi.rwi.RwiModelAccess;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.util.propertyMap.Property;
import com.cyrenia.openapi.util.propertyMap.PropertyMap;
import com.cyrenia.openapi.util.propertyMap.PropertyProvider;
import com.cyrenia.openapi.util.propertyMap.SinglePropertyProvider;
import com.cyrenia.together.service.rwi.RwiModelEx;
import com.cyrenia.together.service.rwi.update.RwiTreeModel;
import com.cyrenia.together.service.rwi.update.RwiTreeModelFilter;
import com.cyrenia.together.service.windowSystem.IdeDialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;

public class ElementSelectionDialog extends AbstractDialogQuery
{
   /**
    * Applied to the chooser tree through QueryTreeFilter, evaluated against context.
    */
   public Query filterQuery;
   public Query preQuery;
   public Query titleQuery;
   public Query enabledQuery;
   /**
    * The context every query in this dialog is executed against.
    */
   public Context context;
   public boolean multiSelect;
   public String propertyName;
   public PropertyMap propertyMap;

   public ElementSelectionDialog(FieldView view, InspectorPropertyView pm, boolean readOnly,
                                 Query titleQuery, Query enabledQuery,
                                 Query preQuery, Query filterQuery,
                                 Context context, boolean multiSelect,
                                 String propertyName, PropertyMap propertyMap)
   {
      super(view, pm, readOnly);
      this.preQuery = preQuery;
      this.filterQuery = filterQuery;
      this.context = context;
      this.titleQuery = titleQuery;
      this.enabledQuery = enabledQuery;
      this.multiSelect = multiSelect;
      this.propertyName = propertyName;
      this.propertyMap = propertyMap;
   }

   /**
    * Clears the queries, context and map before the base dispose; with propertyMap null, any later
    * commit returns early.
    */
   public void dispose()
   {
      filterQuery = null;
      preQuery = null;
      titleQuery = null;
      enabledQuery = null;
      context = null;
      propertyMap = null;
      super.dispose();
   }

   public void showDialog()
   {
      // Multi-select uses an ElementPropertyProvider whose entries carry per-element selection
      // state; single mode uses one SinglePropertyProvider entry.
      PropertyProvider pp = null;
      if (multiSelect)
         pp = new ElementPropertyProvider();
      else
         pp = new SinglePropertyProvider("something");

      RwiTreeModelFilter preFilter = null;
      if(preQuery != null)
          preFilter = new QueryTreeFilter(preQuery,context);

      // evaluated only; the result does not affect the dialog
      if (enabledQuery != null)
         ((Boolean)enabledQuery.execute(context)).booleanValue();

      // prepare the model
      RwiTreeModelFilter filter = new RwiTreeModelFilter() {
         // Elements outside any diagram pass only when their "$modelPart" property equals
         // "process"; anything inside a diagram always passes. Each element must also be an
         // RwiPropertyMap for the cast to hold.
         public boolean execute(RwiElement e, RwiDiagram d)
         {
            if (d == null)
               return "process".equals(((RwiPropertyMap) e).getProperty("$modelPart"));
            return true;
         }
      };
      RwiModel r = RwiModelAccess.getModel();
      RwiModelEx rex = (RwiModelEx) r;
      // The model is built from the filter above; the chooser created below shows this model.
      RwiTreeModel model = rex.getTreeModelFactory().createMainModel(filter, false);

      // create the chooser
      final ActionHandler chooser = SelectorFactoryHolder.getSelectorFactory().createNavigatorViewWithOptions(pp, model, 1, false);
      if (multiSelect)
         chooser.setViewMode(2);
      // A second, optional filter on the chooser view, driven by filterQuery and the same context.
      if (filterQuery != null)
         chooser.setTreeFilter(new QueryTreeFilter(filterQuery, context));

      // Runs when the user confirms. It applies the selection before reading the provider so the
      // provider holds the final choice.
      ActionListener okAction = new ActionListener() {
         public void actionPerformed(ActionEvent e)
         {
            // The selection is committed first so the property provider below reflects the final choice.
            chooser.applySelection();
            if (isMultiSelect(ElementSelectionDialog.this))
            {
               Enumeration en = chooser.getPropertyProvider().properties();
               while (en.hasMoreElements())
               {
                  Property property = (Property) en.nextElement();
                  if (property instanceof ElementProperty)
                  {
                     ElementProperty p = (ElementProperty) property;
                     RwiElement element = p.getElement();
                     Object elementState = p.getValue();
                     // Only entries that have a value, are selected and have an element count.
                     // Names that canAddProperty rejects are skipped. Nothing is removed from the
                     // map here, so entries already present stay.
                     if (elementState != null && p.isSelected())
                     {
                        if (element != null)
                        {
                           String uniqueName = element.getUniqueName();
                           if (getPropertyMap(ElementSelectionDialog.this).canAddProperty(getPropertyName(ElementSelectionDialog.this), uniqueName))
                           {
                              getPropertyMap(ElementSelectionDialog.this).addProperty(getPropertyName(ElementSelectionDialog.this), uniqueName);
                           }
                        }
                     }
                  }
               }
            }
            else
            {
               // Single mode reads only the first property. Nothing is committed unless its value
               // is an RwiElement.
               Object o = chooser.getPropertyProvider().properties().nextElement();
               o = ((Property) o).getValue();
               if (o instanceof RwiElement)
               {
                  // Routes through the overridden commit, which does nothing once propertyMap is
                  // null.
                  commit(((RwiElement) o).getUniqueName());
               }
            }
         }
      };
      IdeDialog dialog = SelectorFactoryHolder.getSelectorFactory().createSelectorDialog(getParentComponent(), chooser, true, okAction, null);
      dialog.setTitle("Select element");
      // "Select element" stays the title unless titleQuery yields a non-null String.
      if (titleQuery != null)
      {
         String title = (String) titleQuery.execute(context);
         if (title != null)
            dialog.setTitle(title);
      }
      dialog.setSize(600, 400);
      dialog.setLocationRelativeTo(null);
      // Because the dialog is modal, setVisible blocks until it closes, so chooser.dispose runs
      // only after the OK listener has finished.
      dialog.setModal(true);
      dialog.setResizable(true);
      PaneManager.getInstance().disableClientId();
      dialog.setVisible(true);
      chooser.dispose();
   }

   /**
    * Static accessors that the OK listener calls with the enclosing dialog instance to read its
    * fields.
    */
   public static boolean isMultiSelect(ElementSelectionDialog elementSelectionDialog)
   {
      return elementSelectionDialog.multiSelect;
   }

   public static PropertyMap getPropertyMap(ElementSelectionDialog elementSelectionDialog)
   {
      return elementSelectionDialog.propertyMap;
   }

   public static String getPropertyName(ElementSelectionDialog elementSelectionDialog)
   {
      return elementSelectionDialog.propertyName;
   }

   /**
    * Does nothing when propertyMap is null, for example after dispose; otherwise the base class
    * commits the value.
    */
   public void commit(Object newValue)
   {
      if (propertyMap == null)
         return;
      super.commit(newValue);
   }
}
