package unnamed;

public final class ExitCommand extends ExitCommandBase {
   
   /**
    * Does nothing. The name "Exit" and the undo behaviour come from the base class.
    */
   @Override
   public Object execute() {
      return null;
   }
}
