/*
 * Keeps the Beans menu in step with the IDE: installListeners registers a project listener that
 * sets up and refreshes the menu items when a project opens and hides them when it closes, and a
 * diagram listener that refreshes them on every diagram update.
 */
package unnamed;

import com.cyrenia.modules.beans.util.Menu;
import com.cyrenia.openapi.ide.project.IdeProjectEvent;
import com.cyrenia.openapi.ide.project.IdeProjectListener;
import com.cyrenia.openapi.ide.project.IdeProjectManagerAccess;
import com.cyrenia.openapi.rwi.RwiModelAccess;
import com.cyrenia.together.service.rwi.RwiDiagramUpdatedEvent;
import com.cyrenia.together.service.rwi.RwiDiagramUpdatedListener;
import com.cyrenia.together.service.rwi.RwiModelEx;

public class BeansMenuInitializer implements RwiDiagramUpdatedListener {

   /**
    * Both flags stay 0 until the first diagram update event arrives; installListeners itself does
    * not set listenersAttached.
    */
   public static int menuInitialized = 0;
   public static int listenersAttached = 0;

   private static void markInitialized() {
      menuInitialized = 1;
      listenersAttached = 1;
   }


   public void diagramUpdated(RwiDiagramUpdatedEvent event) {
      markInitialized();
      Menu.updateBeansMenuItems();
   }


   /**
    * Each call creates and registers fresh listener objects, the project listener before the
    * diagram listener.
    */
   public static void installListeners() {
      addProjectListener2();
      addDiagramListener();
   }


   public static int getMenuInitialized() {
      return menuInitialized;
   }

   public static int getListenersAttached() {
      return listenersAttached;
   }


   /**
    * Throws ClassCastException if the model returned is not an RwiModelEx.
    */
   private static void addDiagramListener() {
      ((RwiModelEx)RwiModelAccess.getModel()).addRwiDiagramUpdatedListener(new BeansMenuInitializer());
   }


   private static void addProjectListener2() {
      IdeProjectManagerAccess.getProjectManager().addProjectListener(new IdeProjectListener() {
         public void projectCloseQuery(IdeProjectEvent event) {}
         
         public void projectClosed(IdeProjectEvent event) {
            Menu.hideBeansMenuItems();
         }
         
         public void projectOpened(IdeProjectEvent event) {
            Menu.setListenersOnce();
            Menu.initBeansMenuItems();
            Menu.updateBeansMenuItems();
         }
      });
   }


}
