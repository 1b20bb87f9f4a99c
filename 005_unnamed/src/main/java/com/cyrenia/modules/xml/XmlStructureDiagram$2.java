package com.cyrenia.modules.xml;

import com.cyrenia.modules.xml.exchange.dtd.DtdExport;
import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.ide.IdeContext;
import com.cyrenia.openapi.ide.command.IdeCommandEvent;
import com.cyrenia.openapi.ide.command.IdeCommandItem;
import com.cyrenia.openapi.ide.command.IdeCommandListener;
import com.cyrenia.openapi.ide.diagram.IdeDiagram;
import com.cyrenia.openapi.ide.diagram.IdeDiagramManagerAccess;
import com.cyrenia.openapi.rwi.RwiPropertyMap;

/**
 * Export command listener. It is enabled only when a project is open and the active diagram is an
 * XML structure diagram.
 */
public final class XmlStructureDiagram$2 implements IdeCommandListener
{
   public XmlStructureDiagram$2(boolean b)
   {
      activate = b;
   }
   public void actionPerformed(IdeCommandEvent event)
   {
      IdeContext context = event.getElementContext();
      DtdExport act = new DtdExport();
      act.run(context);
   }
   public void checkStatus(IdeCommandEvent event)
   {
      boolean b = false;

      IdeDiagram diagram = IdeDiagramManagerAccess.getDiagramManager().getActiveDiagram();

      if(diagram!=null)
      {
         // The diagram's "$shapeType" property identifies the diagram kind. The cast assumes the
         // RWI diagram implements RwiPropertyMap.
         if("xmlStructureDiagram".equals(((RwiPropertyMap)diagram.getRwiDiagram()).getProperty("$shapeType"))) b = true;
      }

      IdeCommandItem it = event.getCommandItem();
      it.setVisible(activate);

      // Without an active project the item stays disabled, even when an XML structure diagram is
      // active.
      if(IdeAccess.getProjectManager().getActiveProject() == null)
      {
         it.setEnabled(false);
      }
      else
      {
         it.setEnabled(b) ;
      }
   }

   public final boolean activate;
}
