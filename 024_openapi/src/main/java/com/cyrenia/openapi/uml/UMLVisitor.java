/*
 * Visitor base class whose visit methods, by default, pass their argument on to the method for a
 * broader kind of element, so a subclass overrides only the levels it cares about. Most chains end
 * at visitElement, which does nothing; visitModel and visitProperty do nothing and forward
 * nowhere. The class itself walks no children and keeps no state.
 */
package com.cyrenia.openapi.uml;

/**
 * The <tt>UMLVisitor</tt> visits UML elements; by default each method
 * forwards to the method for the more general kind of element.
 */
public class UMLVisitor {

    /**
     * Actions go straight to visitElement, skipping the node and link levels.
     */
    public void visitAction(UMLAction action) {
        visitElement(action);
    }

    public void visitActivityDiagram(UMLActivityDiagram diagram) {
        visitDiagram(diagram);
    }

    /**
     * Actors follow the classifier chain: classifier, generalizable element, node, then element.
     */
    public void visitActor(UMLActor actor) {
        visitClassifier(actor);
    }

    /**
     * Associations, like every link kind here, reach visitLink and then visitElement.
     */
    public void visitAssociation(UMLAssociation association) {
        visitLink(association);
    }

    public void visitAssociationEnd(UMLAssociationEnd assocEnd) {
        visitElement(assocEnd);
    }

    /**
     * Attributes reach visitMember, then visitElement; ER attributes take the same path.
     */
    public void visitAttribute(UMLAttribute attribute) {
        visitMember(attribute);
    }

    public void visitBusinessEntity(UMLBusinessEntity businessEntity) {
        visitClassifier(businessEntity);
    }

    public void visitBusinessProcessDiagram(UMLBusinessProcessDiagram diagram) {
        visitDiagram(diagram);
    }

    public void visitBusinessWorker(UMLBusinessWorker businessWorker) {
        visitClassifier(businessWorker);
    }

    /**
     * Call events reach visitEvent, then visitElement; events never pass through visitNode.
     */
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
        visitDiagram(classDiagram);
    }

    /**
     * Overriding this also catches classes, interfaces, actors, use cases, business entities and
     * business workers, unless their own methods are overridden without calling super.
     */
    public void visitClassifier(UMLClassifier classifier) {
        visitGeneralizableElement(classifier);
    }

    /**
     * Example path: collaboration diagram to interaction diagram, diagram, package, generalizable
     * element, node and element, six forwards before the empty root.
     */
    public void visitCollaborationDiagram(UMLCollaborationDiagram collaborationDiagram) {
        visitInteractionDiagram(collaborationDiagram);
    }

    public void visitCommunication(UMLCommunication communication) {
        visitLink(communication);
    }

    public void visitComponent(UMLComponent component) {
        visitContainer(component);
    }

    public void visitComponentDiagram(UMLComponentDiagram diagram) {
        visitDiagram(diagram);
    }

    /**
     * Components, deployment nodes, subsystems, swim lanes and system boundaries come here and go
     * on to visitNode, not to visitPackage.
     */
    public void visitContainer(UMLContainer container) {
        visitNode(container);
    }

    public void visitDependency(UMLDependency dependency) {
        visitLink(dependency);
    }

    public void visitDeploymentDiagram(UMLDeploymentDiagram diagram) {
        visitDiagram(diagram);
    }

    public void visitDeploymentNode(UMLDeploymentNode deploymentNode) {
        visitContainer(deploymentNode);
    }

    /**
     * Every diagram kind is handed on as a package, so an override of visitPackage also sees all
     * diagrams.
     */
    public void visitDiagram(UMLDiagram diagram) {
        visitPackage(diagram);
    }

    public void visitERAttribute(UMLERAttribute attribute) {
        visitMember(attribute);
    }

    /**
     * ER entities go directly to visitNode, bypassing the classifier and generalizable-element
     * levels.
     */
    public void visitEREntity(UMLEREntity erEntity) {
        visitNode(erEntity);
    }

    /**
     * Root of the forwarding chains; it is empty, so a visit whose chain has no override has no
     * effect.
     */
    public void visitElement(UMLElement element) {
    }

    public void visitEntityRelationshipDiagram(UMLEntityRelationshipDiagram diagram) {
        visitDiagram(diagram);
    }

    public void visitEvent(UMLEvent event) {
        visitElement(event);
    }

    public void visitExtends(UMLExtends umlExtends) {
        visitLink(umlExtends);
    }

    public void visitGeneralizableElement(UMLGeneralizableElement genElement) {
        visitNode(genElement);
    }

    public void visitGeneralization(UMLGeneralization generalization) {
        visitLink(generalization);
    }

    public void visitInteractionDiagram(UMLInteractionDiagram interactionDiagram) {
        visitDiagram(interactionDiagram);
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
     * Shared point for associations, communications, dependencies, extends, generalizations,
     * messages, note links, transitions and uses.
     */
    public void visitLink(UMLLink umlLink) {
        visitElement(umlLink);
    }

    public void visitMember(UMLMember member) {
        visitElement(member);
    }

    public void visitMessage(UMLMessage message) {
        visitLink(message);
    }

    /**
     * Does nothing and forwards nowhere, so an override of visitElement never sees the model.
     */
    public void visitModel(UMLModel model) {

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

    public void visitPhysicalPackage(UMLPhysicalPackage physicalPackage) {
        visitPackage(physicalPackage);
    }

    /**
     * UMLProperty extends no element type, so there is no broader method to forward to and this
     * stays empty.
     */
    public void visitProperty(UMLProperty property) {

    }

    public void visitSequenceDiagram(UMLSequenceDiagram sequenceDiagram) {
        visitInteractionDiagram(sequenceDiagram);
    }

    /**
     * Signals go to visitGeneralizableElement directly, not through visitClassifier.
     */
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
        visitDiagram(stateDiagram);
    }

    public void visitSubsystem(UMLSubsystem subsystem) {
        visitContainer(subsystem);
    }

    public void visitSwimLane(UMLSwimLane swimLane) {
        visitContainer(swimLane);
    }

    /**
     * Syncbars are handled as states first, then as nodes, then as elements.
     */
    public void visitSyncbar(UMLSyncbar syncbar) {
        visitState(syncbar);
    }

    public void visitSystemBoundary(UMLSystemBoundary boundary) {
        visitContainer(boundary);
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
        visitDiagram(useCaseDiagram);
    }

    public void visitUses(UMLUses umlUses) {
        visitLink(umlUses);
    }
}
