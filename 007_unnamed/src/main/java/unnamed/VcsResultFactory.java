/*
 * Abstract factory whose subclasses supply VcsOperation results through createResult.
 */
package unnamed;

public abstract class VcsResultFactory {
   public abstract VcsOperation createResult();
}
