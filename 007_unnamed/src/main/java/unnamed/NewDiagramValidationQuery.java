/*
 * Validation counterpart of NewDiagramQuery. It resolves the same element and never returns
 * normally. It throws ValidationException 1 when the element is not a package (null included), 2
 * for a package with "$readOnly", and 3 otherwise.
 */
package unnamed;

public class NewDiagramValidationQuery extends com.cyrenia.component.query.VoidQuery {
   public com.cyrenia.component.query.Query query;

   public NewDiagramValidationQuery(com.cyrenia.component.query.Query query) {
      this.query = query;
   }

   public Object execute(com.cyrenia.component.query.Context context) {
      com.cyrenia.openapi.rwi.RwiPropertyMap map = null;
      if (query != null) {
         map = ((com.cyrenia.together.service.rwi.query.RwiElementOwner) query.execute(context)).getRwiElement();
      }
      if (!(map instanceof com.cyrenia.openapi.rwi.RwiPackage)) {
         throw new com.cyrenia.together.service.commandQuery.ValidationException(1);
      }
      if (map.hasProperty("$readOnly")) {
         throw new com.cyrenia.together.service.commandQuery.ValidationException(2);
      }
      throw new com.cyrenia.together.service.commandQuery.ValidationException(3);
   }

}
