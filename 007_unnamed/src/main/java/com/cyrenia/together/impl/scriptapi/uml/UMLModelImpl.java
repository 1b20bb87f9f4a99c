/*
 * Adapts an openapi UML model to the script-API UMLModel interface by forwarding each call to the
 * model held in myModel. Lookups that return model elements pass the openapi result through
 * LegacyFactory.create and cast it to the script-API type the interface declares. Flag getters,
 * flag setters and the two update calls forward unchanged. Both constructors store the model first
 * and then call LegacyFactoryImpl.registerSelf, so that call has run before any lookup goes
 * through LegacyFactory.
 */
package com.cyrenia.together.impl.scriptapi.uml;

import com.cyrenia.openapi.scriptapi.UML.LegacyFactory;
import com.cyrenia.openapi.scriptapi.UML.UMLElement;
import com.cyrenia.openapi.scriptapi.UML.UMLModel;
import com.cyrenia.openapi.scriptapi.UML.UMLNode;
import com.cyrenia.openapi.scriptapi.UML.UMLPackage;
import com.cyrenia.openapi.scriptapi.UML.UMLType;
import com.cyrenia.openapi.uml.UmlModelAccess;

import java.io.File;

public class UMLModelImpl implements UMLModel
{
	/**
	 * Wrapped openapi model that every forwarding method reads; a null here makes each of them
	 * throw NullPointerException.
	 */
	public com.cyrenia.openapi.uml.UMLModel myModel;

/**
 * Reads UmlModelAccess.getModel once and keeps that model for the life of this wrapper.
 */
public UMLModelImpl() {
	super();

	myModel = UmlModelAccess.getModel();
	LegacyFactoryImpl.registerSelf();
}

/**
 * Wraps a caller-supplied model instead of the one UmlModelAccess provides.
 */
public UMLModelImpl(com.cyrenia.openapi.uml.UMLModel model) {
	super();

	myModel = model;
	LegacyFactoryImpl.registerSelf();
}

public UMLPackage getCurrentPackage()
{
	// The cast depends on what LegacyFactory.create returns for the openapi package; any other
	// type fails here with ClassCastException.
	return (UMLPackage) LegacyFactory.create(myModel.getCurrentPackage());
}
public UMLPackage getDiagramByName(String name)
{
	return (UMLPackage) LegacyFactory.create(myModel.getDiagramByName(name));
}
public UMLElement getElementByName(String name)
{
	return (UMLElement) LegacyFactory.create(myModel.getElementByName(name));
}
public UMLNode getNodeByName(String name)
{
	return (UMLNode) LegacyFactory.create(myModel.getNodeByName(name));
}
public UMLNode getNodeByName(String name, UMLNode container)
{
	return (UMLNode) LegacyFactory.create(myModel.getNodeByName(name));
}
public UMLNode getNodeByType(UMLType type)
{
	// FIXME: implement getNodeByType method
	return null;
}
public File getProjectFile()
{
	return myModel.getProjectFile();
}
public String getRelativePath(String absolutePath)
{
	return myModel.getRelativePath(absolutePath);
}
public UMLPackage getRootPackage()
{
	return (UMLPackage) LegacyFactory.create(myModel.getRootPackage());
}
public boolean isIncludeLinkAttribute()
{
	return myModel.isIncludeLinkAttribute();
}
public boolean isIncludeModelOnly()
{
	return myModel.isIncludeModelOnly();
}
public boolean isIncludePureLinkAttribute()
{
	return false;
}
public boolean isIncludeVisibleOnly()
{
	return myModel.isIncludeVisibleOnly();
}
public void setIncludeLinkAttribute(boolean value)
{
	myModel.setIncludeLinkAttribute(value);
}
public void setIncludeModelOnly(boolean value)
{
	myModel.setIncludeModelOnly(value);
}
public void setIncludePureLinkAttribute(boolean value)
{
}
public void setIncludeVisibleOnly(boolean value)
{
	myModel.setIncludeVisibleOnly(value);
}
/**
 * Nothing is returned, so no LegacyFactory wrapping is needed here.
 */
public void updateDiagrams() {
	myModel.updateDiagrams();
}
public void updateFileBuffers() {
	myModel.updateFileBuffers();
}
}
