package unnamed;

public class SequenceAddin implements Addin
{
  public String addinClassName = "com.cyrenia.together.addin.SequenceAddin";

  public void startup() {
    // Registrations run in this fixed order: model access, the properties of the sequence
    // diagrams' elements, queries, the statement block chooser,
    // diagram listeners, extension providers, the context menu command groups.
    SdaModelAccessImpl.register();
    CustomPropertyRegistrar.registerProperties();
    SequenceQuery.register();
    ChooserRegistrar.register();
    SequenceDiagramInitializer.registerListeners();
    SequenceExtensionRegistrar.registerExtensionProviders();
    new RegistrationInitializer();
  }
}
