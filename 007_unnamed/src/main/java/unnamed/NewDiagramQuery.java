/*
 * Command handler for "newDiagram". It resolves the target element through its argument query. If
 * the element is a writable package and the model has root packages, it builds a diagram expert
 * and wires the expert's actions to a NewDiagramActionListener. It then shows the expert dialog
 * later on the Swing event thread. Every path returns null, and the two refusals print an IDE
 * message.
 */
package unnamed;

public class NewDiagramQuery extends com.cyrenia.component.query.VoidQuery {
   public com.cyrenia.component.query.Query query;

   public NewDiagramQuery(com.cyrenia.component.query.Query query) {
      this.query = query;
   }

   public Object execute(com.cyrenia.component.query.Context context) {
      com.cyrenia.openapi.rwi.RwiPropertyMap map = null;
      if (query != null) {
         // The argument's result is cast to RwiElementOwner, and its element may be null.
         map = ((com.cyrenia.together.service.rwi.query.RwiElementOwner) query.execute(context)).getRwiElement();
      }
      // Elements that are not packages end here silently, unlike the two refusals below, which
      // print a message.
      if (!(map instanceof com.cyrenia.openapi.rwi.RwiPackage)) {
         return null;
      }
      // When query is null or resolves to no element, map stays null and the command has
      // already ended above, so map is a package here.
      if (map.hasProperty("$readOnly")) {
         //simply ignore request for new diagram in readonly package
         com.cyrenia.openapi.ide.message.IdeMessageManagerAccess.printMessage(258, "Can not create new diagram in readonly package");
         return null;
      }
      // Needs at least one root package under "$model".
      if (!com.cyrenia.openapi.rwi.RwiModelAccess.getModel().rootPackages("$model").hasMoreElements()) {
         //simply ignore request for new diagram if there is no any root in the project
         com.cyrenia.openapi.ide.message.IdeMessageManagerAccess.printMessage(258, "Can not create new diagram - no roots in project");
         return null;
      }
      // The same object serves as the CommandSource for the listener and as the Expert for the
      // actions and dialog below.
      CommandSource diagramExpert = DiagramExpertFactory.getFactory().create((com.cyrenia.openapi.rwi.RwiPackage) map, false);
      NewDiagramActionListener newDiagramListener = new NewDiagramActionListener(diagramExpert);
      // Every action from expertActions(1) gets the listener, so triggering any of them creates
      // and schedules the command.
      for (java.util.Enumeration enumeration = ((com.cyrenia.openapi.expert.Expert) diagramExpert).expertActions(1); enumeration.hasMoreElements();) {
         ((com.cyrenia.openapi.expert.ExpertAction) enumeration.nextElement()).addActionListener(newDiagramListener);
      }
      com.cyrenia.together.service.windowSystem.IdeDialog dialog = (com.cyrenia.together.service.windowSystem.IdeDialog) com.cyrenia.openapi.expert.ExpertAccess.getExpertFactory().createExpertDialog((com.cyrenia.openapi.expert.Expert) diagramExpert);
      dialog.setLocationRelativeTo(null);
      // Showing is queued on the event dispatch thread, so execute returns before the dialog
      // appears.
      javax.swing.SwingUtilities.invokeLater(new ShowDialogRunnable(dialog));
      return null;
   }

   /**
    * Both handlers use the name "newDiagram" and the same argument type; only the context class
    * differs.
    */
   public static void registerFunctions() {
      // command handler
      com.cyrenia.component.query.QueryManager.getInstance().registerFunction(new com.cyrenia.component.query.QueryBuilder() {
         public com.cyrenia.component.query.Query execute(com.cyrenia.component.query.Query[] args) throws com.cyrenia.component.query.QueryException {
            return new NewDiagramQuery(args[0]);
         }
      }, "newDiagram",
              new Class[]{com.cyrenia.together.tools.ClassMap.forName("com.cyrenia.together.service.commandQuery.CommandContext")},
              new Class[]{com.cyrenia.together.tools.ClassMap.forName("com.cyrenia.together.service.rwi.query.RwiElementOwner")});
      // validation handler
      com.cyrenia.component.query.QueryManager.getInstance().registerFunction(new com.cyrenia.component.query.QueryBuilder() {
         public com.cyrenia.component.query.Query execute(com.cyrenia.component.query.Query[] args) throws com.cyrenia.component.query.QueryException {
            return new NewDiagramValidationQuery(args[0]);
         }
      }, "newDiagram",
              new Class[]{com.cyrenia.together.tools.ClassMap.forName("com.cyrenia.together.service.commandQuery.ValidationContext")},
              new Class[]{com.cyrenia.together.tools.ClassMap.forName("com.cyrenia.together.service.rwi.query.RwiElementOwner")});
   }

}
