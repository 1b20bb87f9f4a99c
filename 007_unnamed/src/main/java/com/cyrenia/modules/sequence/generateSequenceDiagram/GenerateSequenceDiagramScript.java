/*
 * Generates a new sequence diagram for the operation selected in the IDE, from the call structure
 * a source code analyser extracts. run checks the selection, finds the package of the diagram
 * holding the element and checks that a sequence diagram may be created there. It then configures
 * the analyser from diagram options or project settings and shows a wizard. Only when the wizard
 * finishes is a diagram created, linked from the selected element, filled by walking the
 * analyser's event tree recursively, and opened. Diagram objects are shared through a map keyed by
 * variable name and type, which is cleared with the analyser once the wizard step ends.
 */
package com.cyrenia.modules.sequence.generateSequenceDiagram;

import com.cyrenia.modules.sequence.generateSequenceDiagram.impl.GsdConditionalBranching;
import com.cyrenia.modules.sequence.generateSequenceDiagram.impl.GsdElseEvent;
import com.cyrenia.modules.sequence.generateSequenceDiagram.impl.GsdIteration;
import com.cyrenia.modules.sequence.generateSequenceDiagram.impl.GsdMessage;
import com.cyrenia.modules.sequence.generateSequenceDiagram.impl.GsdProcessingEvent;
import com.cyrenia.modules.sequence.generateSequenceDiagram.impl.GsdVariable;
import com.cyrenia.modules.sequence.generateSequenceDiagram.impl.SourceCodeAnalyser;
import com.cyrenia.modules.sequence.generateSequenceDiagram.ui.GsdExpert;
import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.ide.IdeContext;
import com.cyrenia.openapi.ide.IdeErrorCheck;
import com.cyrenia.openapi.ide.IdeErrorInfo;
import com.cyrenia.openapi.ide.IdeScript;
import com.cyrenia.openapi.ide.config.IdeConfig;
import com.cyrenia.openapi.ide.config.IdeConfigManager;
import com.cyrenia.openapi.ide.config.IdeConfigManagerAccess;
import com.cyrenia.openapi.ide.diagram.IdeDiagram;
import com.cyrenia.openapi.ide.diagram.IdeDiagramManager;
import com.cyrenia.openapi.rwi.RwiContainer;
import com.cyrenia.openapi.rwi.RwiDiagram;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiModel;
import com.cyrenia.openapi.rwi.RwiModelAccess;
import com.cyrenia.openapi.rwi.RwiPackage;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.sci.SciClass;
import com.cyrenia.openapi.sci.SciElement;
import com.cyrenia.openapi.sci.SciMember;
import com.cyrenia.openapi.sci.SciOperation;
import com.cyrenia.openapi.sci.SciUtil;
import com.cyrenia.openapi.util.properties.IPropertiesRO;
import com.cyrenia.together.service.sda.SdaConditionalBranching;
import com.cyrenia.together.service.sda.SdaElseEvent;
import com.cyrenia.together.service.sda.SdaFactory;
import com.cyrenia.together.service.sda.SdaIteration;
import com.cyrenia.together.service.sda.SdaMessage;
import com.cyrenia.together.service.sda.SdaModel;
import com.cyrenia.together.service.sda.SdaModelAccess;
import com.cyrenia.together.service.sda.SdaObject;
import com.cyrenia.together.service.sda.SdaProcessingEvent;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;

public class GenerateSequenceDiagramScript implements IdeScript {

	// Variables:
	private RwiDiagram mySequenceDiagram;
	/**
	 * Target package for the new diagram. run sets it from the diagram holding the selected
	 * element, and canCreateDiagram and createSequenceDiagram read it.
	 */
	private RwiPackage myContainingPackage;
	/**
	 * Set in generateSequenceDiagram. Every object, message and block of the new diagram is
	 * created through this factory.
	 */
	private SdaModel mySdaModel;
	private SdaFactory mySdaFactory;
	
	/**
	 * Maps "name:uniqueClassName" to the object already created for it, so variables with the same
	 * shown name and type share one diagram object.
	 */
	private Hashtable mySdaObjectsMap = new Hashtable();
	private SourceCodeAnalyser mySourceAnalyser;

	public final void run(IdeContext context) {
		IdeUtil.prepareMessagePage();

		RwiElement[] selectedRwiElements = context.getRwiElements();
		if (selectedRwiElements == null || selectedRwiElements.length == 0) {
			IdeUtil.printError(1, "No elements selected.", null);
			return;
		}
		RwiElement selectedElement = selectedRwiElements[0];
		
		// Anything other than an operation, such as a class or an attribute, stops the script with
		// an error.
		Object selectedSciElement = selectedElement.getCodeElement();
		if (selectedSciElement == null ||
			   !(selectedSciElement instanceof SciOperation)) {
			IdeUtil.printError(1, "No operation selected.", null);
			return;
		}

		RwiModel model = RwiModelAccess.getModel();
		// If no diagram holds the selected element, or that diagram has no containing package, the
		// script stops.
		RwiDiagram rwiDiagram = model.findDiagramFor(selectedElement);
		myContainingPackage = null;
		if (rwiDiagram != null) {
			myContainingPackage = ((RwiContainer) rwiDiagram).getContainingPackage();
		}
		if (myContainingPackage == null) {
			IdeUtil.printError(1, "Couldn't find containing package.", null);
			return;
		}
		if (! canCreateDiagram()) {
			return;
		}

		// The finally block runs cleanUp whether the wizard finishes, is cancelled or throws. A
		// caught Throwable's stack trace is printed to the message page, where printMessage splits
		// it into one entry per line.
		try {
			mySourceAnalyser = new SourceCodeAnalyser();
			Properties analyserProperties = createGsdProperties(context);
			mySourceAnalyser.setProperties(analyserProperties);
			mySourceAnalyser.setInitialOperation((SciOperation) selectedSciElement);
			GsdExpert gsdExpert = new GsdExpert();
			gsdExpert.setSourceCodeAnalyser(mySourceAnalyser);
			int result = gsdExpert.show();
			if (result == GsdExpert.FINISHED) {
				generateSequenceDiagram(selectedElement);	
				showDiagram();
			}
		} catch (Throwable exception) {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			exception.printStackTrace(new PrintStream(bytes));
			IdeUtil.printError(1, "Process has been terminated because of exceprion:" , null);
			IdeUtil.printError(1, bytes.toString() , null);
		} finally {
			cleanUp();
		}
	}

	private RwiDiagram createSequenceDiagram(RwiElement rwiElement) {
    	// The loop below keeps renaming the diagram until the name read back equals the name
    	// requested.
    	RwiDiagram rwiDiagram = myContainingPackage.createDiagram("SequenceDiagram");
		SciOperation sciOperation = (SciOperation)rwiElement.getCodeElement();
		String operationName = ((SciMember) sciOperation).getContainingClass().getName()+"."+sciOperation.getName();
		int nameIndex = 0;
		String diagramName = null;
		// Retry with an increasing index until the diagram keeps the requested name.
		while (! (((RwiPropertyMap) rwiDiagram).getProperty("$name")).equals(diagramName)) {
			// The index is incremented before use, so for an operation Shop.pay the first try is
			// "Shop.pay(1)". If the diagram does not keep that name, "Shop.pay(2)" is tried next.
			diagramName = operationName + "(" + ++nameIndex + ")";
			((RwiPropertyMap) rwiDiagram).setProperty("$name", diagramName);
		}
		
		rwiElement.createOutgoingLink("Hyperlink", rwiDiagram);
		return rwiDiagram;
	}

	protected void generateSequenceDiagram(RwiElement selectedElement) {
		// The analyser must already hold the wizard's result, since its initial message is read
		// before the diagram exists.
		GsdMessage gsdInitialMessage = mySourceAnalyser.getInitialMessage();
		mySequenceDiagram = createSequenceDiagram(selectedElement);
		if (mySequenceDiagram == null) {
			return;
		}
		mySdaModel = SdaModelAccess.getInstance().setupModel(mySequenceDiagram);
		mySdaFactory = mySdaModel.getFactory();

		// The actor sends the initial message. It is not stored in the object map, so no variable
		// can resolve to it.
		SdaObject actor = mySdaFactory.createObject();
		actor.setProperty("stereotype", "actor");

		// With no predecessor, even a self or static call falls through to the target variable's
		// object.
		SdaObject destinationObject = getDestinationObject(gsdInitialMessage, null);
		SdaMessage sdaInitialMessage = mySdaFactory.createInitialMessage(actor, destinationObject);

		// The same five attributes are copied in createSdaEvent for nested messages.
		sdaInitialMessage.setOperation(gsdInitialMessage.getOperation());
		sdaInitialMessage.setParameters(gsdInitialMessage.getParameters());
		sdaInitialMessage.setReturn(gsdInitialMessage.getReturn());
		sdaInitialMessage.setCreation(gsdInitialMessage.isCreation());
		sdaInitialMessage.setDestruction(gsdInitialMessage.isDestruction());

		processEvent(gsdInitialMessage, sdaInitialMessage);
	}

	/**
	 * A self call reuses the predecessor's receiver. A static call reuses it only when its class
	 * equals the target type or passes SciUtil.isInheritor. Otherwise the object cached on the
	 * target variable is used, then one from the map, and failing both a new object named after
	 * the variable is created and stored in both places. A map hit is returned without being
	 * cached on the variable.
	 */
	private SdaObject getDestinationObject(GsdMessage gsdMessage, SdaProcessingEvent predecessorSdaEvent) {
		SdaObject sdaObject = null;
		if ((gsdMessage.isToSelf() || gsdMessage.isToStatic())) {
			// A message predecessor gives its destination object, while an iteration or
			// conditional block gives the object it sits on.
			if (predecessorSdaEvent instanceof SdaMessage) {
				SdaMessage predecessopMessage = (SdaMessage)predecessorSdaEvent;
				sdaObject = predecessopMessage.getDestinationObject();
			} else if (predecessorSdaEvent != null) {
				sdaObject = predecessorSdaEvent.getObject();
			}

			if (sdaObject != null) {
				if (gsdMessage.isToSelf()) {
					return sdaObject;
				}
				SciClass targetClass = gsdMessage.getTarget().getType();
				SciClass currentClass = sdaObject.getObjectClass();
				if (targetClass.equals(currentClass) || SciUtil.isInheritor(currentClass, targetClass, true)) {
					return sdaObject;
				}
			}
		}
		
		GsdVariable gsdVariable = gsdMessage.getTarget();
		sdaObject = gsdVariable.getSdaObject();
		if (sdaObject == null) {
			String name = gsdVariable.getPresentableName();
			SciClass sciClass = gsdVariable.getType();
			String key = name + ":" + sciClass.getUniqueName();
			sdaObject = (SdaObject)mySdaObjectsMap.get(key);
			if (sdaObject != null) {
				return sdaObject;
			}
			sdaObject = mySdaFactory.createObject();
			mySdaObjectsMap.put(key, sdaObject);
			sdaObject.setName(name);
			sdaObject.setObjectClass(sciClass);
			gsdVariable.setSdaObject(sdaObject);
		}
		return sdaObject;
	}

	/**
	 * Prints the event tree to standard output with two spaces per level, so level 2 gets four
	 * spaces. Each conditional block's else event is printed right after the block's own children,
	 * at the block's level.
	 */
	private void printResult(GsdProcessingEvent gsdEvent, int stackLevel) {
		if (gsdEvent == null) {
			return;
		}

		String perfix = "";
		for (int i = 0; i < stackLevel; i++) {
			perfix += "  ";
		}

		System.out.println(perfix + gsdEvent);

		Enumeration enumeration = gsdEvent.processingEvents();
		while (enumeration.hasMoreElements()) {
			GsdProcessingEvent childEvent = (GsdProcessingEvent) enumeration.nextElement();
			printResult(childEvent, stackLevel + 1);
			if (childEvent instanceof GsdConditionalBranching) {
				GsdConditionalBranching gsdCondBranch = (GsdConditionalBranching)childEvent;
				if (gsdCondBranch.getElseEvent() != null) {
					printResult(gsdCondBranch.getElseEvent(), stackLevel + 1);
				}
			}
		}
	}

	/**
	 * Reads the nesting limit and the self-message flag from the context's diagram when there is
	 * one. Otherwise they come from the project settings, with defaults "2" and "true".
	 */
	protected Properties createGsdProperties(IdeContext context) {
		Properties properties = new Properties();

		RwiDiagram rwiDiagram = null;
		IdeDiagram ideDiagram = context.getDiagram();
		if (ideDiagram != null) {
			rwiDiagram = ideDiagram.getRwiDiagram();
		}

		if (rwiDiagram == null) {
			IdeConfigManager configManager = IdeConfigManagerAccess.getConfigManager();
			IdeConfig config = configManager.getConfig("$project");

			String value = ((IPropertiesRO)config).getProperty(GsdProperty.MAX_NUMBER_OF_CALL_NESTING, "2");
			properties.put(GsdProperty.MAX_NUMBER_OF_CALL_NESTING, value);

			value = ((IPropertiesRO)config).getProperty(GsdProperty.INCLUDE_MESSAGES_TO_SELF, "true");
			properties.put(GsdProperty.INCLUDE_MESSAGES_TO_SELF, value);
		} else {
			String value = rwiDiagram.getOption(GsdProperty.MAX_NUMBER_OF_CALL_NESTING);
			properties.put(GsdProperty.MAX_NUMBER_OF_CALL_NESTING, value);

			value = rwiDiagram.getOption(GsdProperty.INCLUDE_MESSAGES_TO_SELF);
			properties.put(GsdProperty.INCLUDE_MESSAGES_TO_SELF, value);
		}

		return properties;
	}

	private boolean canCreateDiagram() {
		// The check returns true when the package cannot hold a sequence diagram. A non-null error
		// info is printed and stops the script.
		IdeErrorInfo info = IdeAccess.getIdeManager().performCheck(new IdeErrorCheck() {
			public boolean run() {
				return (!myContainingPackage.canCreateDiagram("SequenceDiagram"));
			}
		});

		if (info != null) {
			IdeUtil.printError(1, info.getMessage(), null);
			return false;
		}
		return true;
	}

	/**
	 * Clearing the map drops this run's objects, so a later run on the same instance starts with
	 * none.
	 */
	private void cleanUp() {
		if (mySourceAnalyser != null) {
			mySourceAnalyser.cleanUp();
		}
		mySdaObjectsMap.clear();

	}

	/**
	 * Walks the event tree depth first, creating each child's counterpart under sdaEvent and then
	 * recursing into it. A conditional block's else branch is built after its body, under an else
	 * event created for the matching block.
	 */
	private void processEvent(GsdProcessingEvent gsdEvent, SdaProcessingEvent sdaEvent) {
		Enumeration enumeration = gsdEvent.processingEvents();
		while (enumeration.hasMoreElements()) {
			GsdProcessingEvent childGsdEvent = (GsdProcessingEvent) enumeration.nextElement();

			SdaProcessingEvent childSdaEvent = createSdaEvent(childGsdEvent, sdaEvent);

			processEvent(childGsdEvent, childSdaEvent);

			if (childGsdEvent instanceof GsdConditionalBranching) {
				GsdConditionalBranching gsdCondBranch = (GsdConditionalBranching)childGsdEvent;
				// This cast holds because createSdaEvent builds a conditional block for every
				// conditional-branching event.
				SdaConditionalBranching sdaCondBranch = (SdaConditionalBranching)childSdaEvent;
				if (gsdCondBranch.getElseEvent() != null) {
					GsdElseEvent gsdElseEvent = gsdCondBranch.getElseEvent();
					SdaElseEvent sdaElseEvent = mySdaFactory.createElseEvent(sdaCondBranch);
					processEvent(gsdElseEvent, sdaElseEvent);
				}
			}
		}
	}

	/**
	 * Only messages, iterations and conditional blocks get a counterpart; any other event type
	 * yields null, and that null becomes the parent of its children.
	 */
	private SdaProcessingEvent createSdaEvent(GsdProcessingEvent gsdEvent, SdaProcessingEvent predecessorSdaEvent) {
		if (gsdEvent instanceof GsdMessage) {
			GsdMessage gsdMessage = (GsdMessage)gsdEvent;
			SdaObject destinationObject = getDestinationObject(gsdMessage, predecessorSdaEvent);
			SdaMessage sdaMessage = mySdaFactory.createMessage(predecessorSdaEvent, destinationObject);
			sdaMessage.setOperation(gsdMessage.getOperation());
			sdaMessage.setParameters(gsdMessage.getParameters());
			sdaMessage.setReturn(gsdMessage.getReturn());
			sdaMessage.setCreation(gsdMessage.isCreation());
			sdaMessage.setDestruction(gsdMessage.isDestruction());
			return sdaMessage;
		} else if (gsdEvent instanceof GsdIteration) {
			GsdIteration gsdIteraion = (GsdIteration)gsdEvent;
			// The iteration takes the event type assigned by the analyser, plus its expression
			// text.
			SdaIteration sdaIteration = mySdaFactory.createIteration(predecessorSdaEvent, gsdIteraion.getSdaEventType());
			sdaIteration.setExpression(gsdIteraion.getExpression());
			return sdaIteration;
		} else if (gsdEvent instanceof GsdConditionalBranching) {
			GsdConditionalBranching gsdConditionalBranching = (GsdConditionalBranching)gsdEvent;
			SdaConditionalBranching sdaConditionalBranching = mySdaFactory.createConditionalBranching(predecessorSdaEvent);
			sdaConditionalBranching.setExpression(gsdConditionalBranching.getExpression());
			return sdaConditionalBranching;
		}
		return null;
	}

	private void showDiagram() {
		IdeDiagramManager diagramManager = IdeAccess.getDiagramManager();
		IdeDiagram ideDiagram = diagramManager.openDiagram(mySequenceDiagram, true);
		diagramManager.setActiveDiagram(ideDiagram);	
	}
}
