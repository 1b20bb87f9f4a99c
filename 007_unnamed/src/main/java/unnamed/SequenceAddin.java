package unnamed;

public class SequenceAddin implements Addin
{
  public String addinClassName = "com.cyrenia.together.addin.SequenceAddin";

  public void startup() {
    // Installers run in this fixed order: model, queries, actions, view, generator, options.
    SequenceModelInstaller.install();
    SequenceQueriesInstaller.install();
    SequenceActionsInstaller.install();
    SequenceViewInstaller.install();
    SequenceGeneratorInstaller.install();
    SequenceOptionsInstaller.install();
  }
}
