package com.cyrenia.together.impl.modelTree;

import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiLink;
import com.cyrenia.openapi.util.propertyMap.Property;
import com.cyrenia.openapi.util.propertyMap.PropertyProvider;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import unnamed.ActionHandler;

public final class DragAndDropClosure6
  implements ActionListener
{
  public final RwiLink link;
  public final PropertyProvider provider;
  public final ActionHandler selector;
  public final boolean setSource;
  public final DragAndDrop owner;

  public DragAndDropClosure6(RwiLink paramRwiLink, PropertyProvider paramPropertyProvider, ActionHandler paramActionHandler, boolean paramBoolean, DragAndDrop paramDragAndDrop)
  {
    this.link = paramRwiLink;
    this.provider = paramPropertyProvider;
    this.selector = paramActionHandler;
    this.setSource = paramBoolean;
    this.owner = paramDragAndDrop;
  }

  public void actionPerformed(ActionEvent paramActionEvent)
  {
    // The selector is closed before the chosen value is read, so it closes even if the reroute
    // later fails.
    this.selector.hide();
    // Only the first property is read; an empty enumeration fails here before any reroute happens.
    Property localProperty = (Property)this.provider.properties().nextElement();
    Object localObject = localProperty.getValue();
    // The property value must be an RwiElement, otherwise the cast throws and the link stays
    // unchanged.
    RwiElement localRwiElement = (RwiElement)localObject;
    // The setSource flag decides which end of the link gets the chosen element.
    this.owner.rerouteLink(this.link, localRwiElement, this.setSource);
  }
}
