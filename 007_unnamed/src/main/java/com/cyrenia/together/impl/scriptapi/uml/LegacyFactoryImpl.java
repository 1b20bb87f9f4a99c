/*
 * Turns objects of the UML model API into script-API wrappers through one chain of instanceof
 * tests in createLegacyObject. The first test that matches picks the wrapper, so the order of the
 * tests decides the result whenever an object passes more than one. registerSelf hands a new
 * instance to LegacyFactory.setFactory.
 */
package com.cyrenia.together.impl.scriptapi.uml;

import com.cyrenia.openapi.scriptapi.UML.LegacyFactory;

/**
 * The factory of the script-API wrappers: wraps each object of the UML model API in the UMLXImpl
 * of its kind, the most specific kind first (a class diagram before a package, an interface
 * before a classifier). Objects of kinds the script API does not show give null.
 */
public class LegacyFactoryImpl extends LegacyFactory {

  /**
   * Each call makes a new factory and installs it with setFactory, which comes from LegacyFactory.
   */
  public static void registerSelf() {
    setFactory(new LegacyFactoryImpl());
  }

  /**
   * The tests run from top to bottom and the first match returns. A subtype's test must therefore
   * stay above its supertype's. For example, an object passing both the class diagram test and the
   * package test gets a UMLClassDiagramImpl only because the class diagram test comes first.
   */
  protected Object createLegacyObject(Object umlObject) {
    if (umlObject instanceof com.cyrenia.openapi.uml.UMLModel) {
      return new UMLModelImpl((com.cyrenia.openapi.uml.UMLModel) umlObject);
    }
    // All four diagram tests stand before the package test. Because of that, a diagram never falls
    // through to a plain UMLPackageImpl.
    if (umlObject instanceof com.cyrenia.openapi.uml.UMLClassDiagram) {
      return new UMLClassDiagramImpl((com.cyrenia.openapi.uml.UMLClassDiagram) umlObject);
    }
    if (umlObject instanceof com.cyrenia.openapi.uml.UMLUseCaseDiagram) {
      return new UMLUseCaseDiagramImpl((com.cyrenia.openapi.uml.UMLUseCaseDiagram) umlObject);
    }
    if (umlObject instanceof com.cyrenia.openapi.uml.UMLSequenceDiagram) {
      return new UMLSequenceDiagramImpl((com.cyrenia.openapi.uml.UMLSequenceDiagram) umlObject);
    }
    if (umlObject instanceof com.cyrenia.openapi.uml.UMLCollaborationDiagram) {
      return new UMLCollaborationDiagramImpl((com.cyrenia.openapi.uml.UMLCollaborationDiagram) umlObject);
    }
    if (umlObject instanceof com.cyrenia.openapi.uml.UMLStateDiagram) {
      return new UMLStateDiagramImpl((com.cyrenia.openapi.uml.UMLStateDiagram) umlObject);
    }
    if (umlObject instanceof com.cyrenia.openapi.uml.UMLPackage) {
      return new UMLPackageImpl((com.cyrenia.openapi.uml.UMLPackage) umlObject);
    }
    // Interface, class, actor and use case are tested before classifier. An object passing both
    // the interface and classifier tests becomes a UMLInterfaceImpl, not a generic
    // UMLClassifierImpl.
    if (umlObject instanceof com.cyrenia.openapi.uml.UMLInterface) {
      return new UMLInterfaceImpl((com.cyrenia.openapi.uml.UMLInterface) umlObject);
    }
    if (umlObject instanceof com.cyrenia.openapi.uml.UMLClass) {
      return new UMLClassImpl((com.cyrenia.openapi.uml.UMLClass) umlObject);
    }
    if (umlObject instanceof com.cyrenia.openapi.uml.UMLActor) {
      return new UMLActorImpl((com.cyrenia.openapi.uml.UMLActor) umlObject);
    }
    if (umlObject instanceof com.cyrenia.openapi.uml.UMLUseCase) {
      return new UMLUseCaseImpl((com.cyrenia.openapi.uml.UMLUseCase) umlObject);
    }
    // This is the fallback for classifiers that none of the four tests above took. Its wrapper
    // gives the visitor visitClassifier.
    if (umlObject instanceof com.cyrenia.openapi.uml.UMLClassifier) {
      return new UMLClassifierImpl((com.cyrenia.openapi.uml.UMLClassifier) umlObject);
    }
    // Any signal, syncbar, state, object or note that also passes the classifier test stops at the
    // classifier test and never reaches these.
    if (umlObject instanceof com.cyrenia.openapi.uml.UMLSignal) {
      return new UMLSignalImpl((com.cyrenia.openapi.uml.UMLSignal) umlObject);
    }
    if (umlObject instanceof com.cyrenia.openapi.uml.UMLSyncbar) {
      return new UMLSyncbarImpl((com.cyrenia.openapi.uml.UMLSyncbar) umlObject);
    }
    if (umlObject instanceof com.cyrenia.openapi.uml.UMLState) {
      return new UMLStateImpl((com.cyrenia.openapi.uml.UMLState) umlObject);
    }
    if (umlObject instanceof com.cyrenia.openapi.uml.UMLObject) {
      return new UMLObjectImpl((com.cyrenia.openapi.uml.UMLObject) umlObject);
    }
    if (umlObject instanceof com.cyrenia.openapi.uml.UMLNote) {
      return new UMLNoteImpl((com.cyrenia.openapi.uml.UMLNote) umlObject);
    }
    // Link kinds come next: association, generalization, dependency, extends, uses, communication,
    // message, transition and note link. Each is matched by its own interface.
    if (umlObject instanceof com.cyrenia.openapi.uml.UMLAssociation) {
      return new UMLAssociationImpl((com.cyrenia.openapi.uml.UMLAssociation) umlObject);
    }
    if (umlObject instanceof com.cyrenia.openapi.uml.UMLGeneralization) {
      return new UMLGeneralizationImpl((com.cyrenia.openapi.uml.UMLGeneralization) umlObject);
    }
    if (umlObject instanceof com.cyrenia.openapi.uml.UMLDependency) {
      return new UMLDependencyImpl((com.cyrenia.openapi.uml.UMLDependency) umlObject);
    }
    if (umlObject instanceof com.cyrenia.openapi.uml.UMLExtends) {
      return new UMLExtendsImpl((com.cyrenia.openapi.uml.UMLExtends) umlObject);
    }
    if (umlObject instanceof com.cyrenia.openapi.uml.UMLUses) {
      return new UMLUsesImpl((com.cyrenia.openapi.uml.UMLUses) umlObject);
    }
    if (umlObject instanceof com.cyrenia.openapi.uml.UMLCommunication) {
      return new UMLCommunicationImpl((com.cyrenia.openapi.uml.UMLCommunication) umlObject);
    }
    if (umlObject instanceof com.cyrenia.openapi.uml.UMLMessage) {
      return new UMLMessageImpl((com.cyrenia.openapi.uml.UMLMessage) umlObject);
    }
    if (umlObject instanceof com.cyrenia.openapi.uml.UMLTransition) {
      return new UMLTransitionImpl((com.cyrenia.openapi.uml.UMLTransition) umlObject);
    }
    if (umlObject instanceof com.cyrenia.openapi.uml.UMLNoteLink) {
      return new UMLNoteLinkImpl((com.cyrenia.openapi.uml.UMLNoteLink) umlObject);
    }
    if (umlObject instanceof com.cyrenia.openapi.uml.UMLInternalTransition) {
      return new UMLInternalTransitionImpl((com.cyrenia.openapi.uml.UMLInternalTransition) umlObject);
    }
    if (umlObject instanceof com.cyrenia.openapi.uml.UMLLiferect) {
      return new UMLLiferectImpl((com.cyrenia.openapi.uml.UMLLiferect) umlObject);
    }
    // Attribute and operation are tested before parameter, property and type. An object passing
    // two of these tests gets the wrapper of whichever test comes first.
    if (umlObject instanceof com.cyrenia.openapi.uml.UMLAttribute) {
      return new UMLAttributeImpl((com.cyrenia.openapi.uml.UMLAttribute) umlObject);
    }
    if (umlObject instanceof com.cyrenia.openapi.uml.UMLOperation) {
      return new UMLOperationImpl((com.cyrenia.openapi.uml.UMLOperation) umlObject);
    }
    if (umlObject instanceof com.cyrenia.openapi.uml.UMLParameter) {
      return new UMLParameterImpl((com.cyrenia.openapi.uml.UMLParameter) umlObject);
    }
    if (umlObject instanceof com.cyrenia.openapi.uml.UMLProperty) {
      return new UMLPropertyImpl((com.cyrenia.openapi.uml.UMLProperty) umlObject);
    }
    if (umlObject instanceof com.cyrenia.openapi.uml.UMLType) {
      return new UMLTypeImpl((com.cyrenia.openapi.uml.UMLType) umlObject);
    }
    if (umlObject instanceof com.cyrenia.openapi.uml.UMLAssociationEnd) {
      return new UMLAssociationEndImpl((com.cyrenia.openapi.uml.UMLAssociationEnd) umlObject);
    }
    // Actions and the four event kinds are the last matches.
    if (umlObject instanceof com.cyrenia.openapi.uml.UMLAction) {
      return new UMLActionImpl((com.cyrenia.openapi.uml.UMLAction) umlObject);
    }
    if (umlObject instanceof com.cyrenia.openapi.uml.UMLSignalEvent) {
      return new UMLSignalEventImpl((com.cyrenia.openapi.uml.UMLSignalEvent) umlObject);
    }
    if (umlObject instanceof com.cyrenia.openapi.uml.UMLTimeEvent) {
      return new UMLTimeEventImpl((com.cyrenia.openapi.uml.UMLTimeEvent) umlObject);
    }
    if (umlObject instanceof com.cyrenia.openapi.uml.UMLCallEvent) {
      return new UMLCallEventImpl((com.cyrenia.openapi.uml.UMLCallEvent) umlObject);
    }
    if (umlObject instanceof com.cyrenia.openapi.uml.UMLChangeEvent) {
      return new UMLChangeEventImpl((com.cyrenia.openapi.uml.UMLChangeEvent) umlObject);
    }
    // Every object that passed no test gets null here. This includes a null argument, since
    // instanceof is false for null.
    return null;
  }
}
