package unnamed;

public class SequenceAddin implements Addin
{
  public String addinClassName = "com.cyrenia.together.addin.SequenceAddin";

  public void startup() {
    // Registrations run in this fixed order: model access, queries, the statement block chooser,
    // diagram listeners, extension providers, the context menu command groups.
    SdaModelAccessImpl.register();
    SequenceQuery.register();
    ChooserRegistrar.register();
    SequenceDiagramInitializer.registerListeners();
    SequenceExtensionRegistrar.registerExtensionProviders();
    new RegistrationInitializer();
  }
}
