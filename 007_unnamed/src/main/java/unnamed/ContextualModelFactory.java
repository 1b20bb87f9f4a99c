/*
 * Creates ActionBuilder instances from a key, a name and builder parameters, with a variant that
 * takes an extra boolean flag.
 */
package unnamed;

public interface ContextualModelFactory {

  public ActionBuilder createModel(String key, String name, ActionBuilderParameters actionBuilderParameters);

  public ActionBuilder createModelWithFlag(String key, String name, ActionBuilderParameters actionBuilderParameters, boolean boolFlag);
}
