/*
 * Executing this command passes one result element and the controller's diagram to
 * RwiReferenceUtil.addReferenceIfAbsent and returns that diagram;
 * LinkedSearchController.addElements schedules one such command per chosen table cell.
 */
package unnamed;

import com.cyrenia.openapi.rwi.RwiElement;

public final class AddElementCommand extends AbstractCommand
{
	public final RwiElement element;
	public final LinkedSearchController importer;
	
	public AddElementCommand(RwiElement element, LinkedSearchController importer)
	{
		this.element = element;
		this.importer = importer;
	}
	
	
	
	public Object execute()
	{
		RwiReferenceUtil.addReferenceIfAbsent(LinkedSearchController.getDiagram(importer), element);
		return LinkedSearchController.getDiagram(importer);
	}
	
	public String getName()
	{
		return "addLinked";
	}


}
