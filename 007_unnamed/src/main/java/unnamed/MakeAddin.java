package unnamed;

public class MakeAddin extends MakeServiceHolder implements Addin {

  public String addinClassName = "com.cyrenia.together.addin.MakeAddin";

  public MakeAddin() {
    super();
  }

  public void startup() {
    // A second startup would throw, since the service may be set only once.
    MakeServiceHolder.setMakeService(new MakeServiceImpl());
  }

}
