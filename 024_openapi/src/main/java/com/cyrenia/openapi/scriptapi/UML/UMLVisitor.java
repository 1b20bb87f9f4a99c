/*
 * Default visitor in which most visit methods for a specific model type forward to the method for
 * their more general type, so a call climbs a fixed chain toward visitElement, which does nothing.
 * A subclass overrides the level it cares about and then sees every subtype routed through it,
 * unless a more specific override handles that subtype first without calling super. For example,
 * visitSyncbar calls visitState, then visitNode, then visitElement. The class holds no state, so
 * one instance can be reused across traversals.
 */
package com.cyrenia.openapi.scriptapi.UML;

public class UMLVisitor {

    public void visitAction(UMLAction action) {
        visitElement(action);
    }

    public void visitActor(UMLActor actor) {
        visitClassifier(actor);
    }

    public void visitAssociation(UMLAssociation association) {
        visitLink(association);
    }

    public void visitAssociationEnd(UMLAssociationEnd assocEnd) {
        visitElement(assocEnd);
    }

    public void visitAttribute(UMLAttribute attribute) {
        visitMember(attribute);
    }

    public void visitCallEvent(UMLCallEvent callEvent) {
        visitEvent(callEvent);
    }

    public void visitChangeEvent(UMLChangeEvent changeEvent) {
        visitEvent(changeEvent);
    }

    public void visitClass(UMLClass umlClass) {
        visitClassifier(umlClass);
    }

    public void visitClassDiagram(UMLClassDiagram classDiagram) {
        visitPackage(classDiagram);
    }

    /**
     * Shared step for actors, classes, interfaces and use cases.
     */
    public void visitClassifier(UMLClassifier classifier) {
        visitGeneralizableElement(classifier);
    }

    public void visitCollaborationDiagram(UMLCollaborationDiagram collaborationDiagram) {
        visitInteractionDiagram(collaborationDiagram);
    }

    public void visitCommunication(UMLCommunication communication) {
        visitLink(communication);
    }

    public void visitDependency(UMLDependency dependency) {
        visitLink(dependency);
    }

    /**
     * End of every delegation chain except visitModel and visitProperty, so an override here
     * receives each element that reaches it through the default methods.
     */
    public void visitElement(UMLElement element) {
        //empty
    }

    public void visitEvent(UMLEvent event) {
        visitElement(event);
    }

    public void visitExtends(UMLExtends umlExtends) {
        visitLink(umlExtends);
    }

    /**
     * Routes classifiers, packages, diagrams and signals on to visitNode, so a visitNode override
     * also receives them.
     */
    public void visitGeneralizableElement(UMLGeneralizableElement genElement) {
        visitNode(genElement);
    }

    public void visitGeneralization(UMLGeneralization generalization) {
        visitLink(generalization);
    }

    /**
     * Shared step for collaboration and sequence diagrams before the package chain.
     */
    public void visitInteractionDiagram(UMLInteractionDiagram interactionDiagram) {
        visitPackage(interactionDiagram);
    }

    public void visitInterface(UMLInterface umlInterface) {
        visitClassifier(umlInterface);
    }

    public void visitInternalTransition(UMLInternalTransition internalTransition) {
        visitElement(internalTransition);
    }

    public void visitLiferect(UMLLiferect liferect) {
        visitElement(liferect);
    }

    /**
     * Collects associations, communications, dependencies, extends, generalizations, messages,
     * note links, transitions and uses before visitElement.
     */
    public void visitLink(UMLLink umlLink) {
        visitElement(umlLink);
    }

    /**
     * Shared step for attributes and operations.
     */
    public void visitMember(UMLMember member) {
        visitElement(member);
    }

    public void visitMessage(UMLMessage message) {
        visitLink(message);
    }

    /**
     * Stops here instead of delegating, so a visitElement or visitNode override never sees models.
     */
    public void visitModel(UMLModel model) {
        //Do nothing
    }

    public void visitNode(UMLNode node) {
        visitElement(node);
    }

    public void visitNote(UMLNote note) {
        visitNode(note);
    }

    public void visitNoteLink(UMLNoteLink noteLink) {
        visitLink(noteLink);
    }

    public void visitObject(UMLObject umlObject) {
        visitNode(umlObject);
    }

    public void visitOperation(UMLOperation operation) {
        visitMember(operation);
    }

    public void visitPackage(UMLPackage umlPackage) {
        visitGeneralizableElement(umlPackage);
    }

    /**
     * Also stops without delegating, so properties bypass visitElement.
     */
    public void visitProperty(UMLProperty property) {
        //Do nothing
    }

    public void visitSequenceDiagram(UMLSequenceDiagram sequenceDiagram) {
        visitInteractionDiagram(sequenceDiagram);
    }

    public void visitSignal(UMLSignal signal) {
        visitGeneralizableElement(signal);
    }

    public void visitSignalEvent(UMLSignalEvent signalEvent) {
        visitEvent(signalEvent);
    }

    public void visitState(UMLState state) {
        visitNode(state);
    }

    public void visitStateDiagram(UMLStateDiagram stateDiagram) {
        visitPackage(stateDiagram);
    }

    /**
     * Syncbars go through visitState, so a state override also handles them.
     */
    public void visitSyncbar(UMLSyncbar syncbar) {
        visitState(syncbar);
    }

    public void visitTimeEvent(UMLTimeEvent timeEvent) {
        visitEvent(timeEvent);
    }

    public void visitTransition(UMLTransition transition) {
        visitLink(transition);
    }

    public void visitUseCase(UMLUseCase useCase) {
        visitClassifier(useCase);
    }

    public void visitUseCaseDiagram(UMLUseCaseDiagram useCaseDiagram) {
        visitPackage(useCaseDiagram);
    }

    public void visitUses(UMLUses umlUses) {
        visitLink(umlUses);
    }
}
