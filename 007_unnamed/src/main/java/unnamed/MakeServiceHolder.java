/*
 * Holds one global MakeService in a static field, null until setMakeService is called; a call
 * while a service is already held throws RuntimeException without a message.
 */
package unnamed;

public class MakeServiceHolder {

  // Fields ***********************************************************

  public static MakeService makeService = null;

  // Constructors *****************************************************

  public MakeServiceHolder() {
    super();
  }

  // Methods **********************************************************

  public static MakeService getMakeService() {
    return makeService;
  }

  public static void setMakeService(MakeService ms) {
    if (makeService == null) {
      makeService = ms;
    } else {
      throw new RuntimeException();
    }
  }

}
