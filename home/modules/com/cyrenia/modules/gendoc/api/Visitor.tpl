METRIC_BASE={PT}
DESCR='Model visitor: walks every package, diagram, node in a diagram, node in a package, inner node and member; for each it asks the class named by the report option visitorAdapter whether the element is required (is...Required) and, if so, prints what its include... method returns'
<ROOT_SECS>
<ELEMENT_SEC>
METATYPE='Package'
RECURSIVE
<SUBSECS>
<STATIC_SEC>
ENABLE_CONDITION='invokeForName(getDGOption("visitorAdapter"), "isPackageRequired") == "yes"'
<AREA>
HEIGHT=20
<CTRLS>
<FORMULA_CTRL>
BOUNDS={0,0,500,20}
EXPR='invokeForName(getDGOption("visitorAdapter"), "includePackage")'
</CTRL>
</CTRLS>
</AREA>
</SEC>
<ELEMENT_SEC>
METATYPE='Diagram'
<SUBSECS>
<STATIC_SEC>
ENABLE_CONDITION='invokeForName(getDGOption("visitorAdapter"), "isDiagramRequired") == "yes"'
<AREA>
HEIGHT=20
<CTRLS>
<FORMULA_CTRL>
BOUNDS={0,0,500,20}
EXPR='invokeForName(getDGOption("visitorAdapter"), "includeDiagram")'
</CTRL>
</CTRLS>
</AREA>
</SEC>
<ELEMENT_SEC>
METATYPE='Node'
<SUBSECS>
<STATIC_SEC>
ENABLE_CONDITION='invokeForName(getDGOption("visitorAdapter"), "isDiagramNodeRequired") == "yes"'
<AREA>
HEIGHT=20
<CTRLS>
<FORMULA_CTRL>
BOUNDS={0,0,500,20}
EXPR='invokeForName(getDGOption("visitorAdapter"), "includeDiagramNode")'
</CTRL>
</CTRLS>
</AREA>
</SEC>
</SECS>
</SEC>
</SECS>
</SEC>
<ELEMENT_SEC>
METATYPE='Node'
<SUBSECS>
<STATIC_SEC>
ENABLE_CONDITION='invokeForName(getDGOption("visitorAdapter"), "isPackageNodeRequired") == "yes"'
<AREA>
HEIGHT=20
<CTRLS>
<FORMULA_CTRL>
BOUNDS={0,0,500,20}
EXPR='invokeForName(getDGOption("visitorAdapter"), "includePackageNode")'
</CTRL>
</CTRLS>
</AREA>
</SEC>
<ELEMENT_SEC>
METATYPE='Member'
<SUBSECS>
<STATIC_SEC>
ENABLE_CONDITION='invokeForName(getDGOption("visitorAdapter"), "isMemberRequired") == "yes"'
<AREA>
HEIGHT=20
<CTRLS>
<FORMULA_CTRL>
BOUNDS={0,0,500,20}
EXPR='invokeForName(getDGOption("visitorAdapter"), "includeMember")'
</CTRL>
</CTRLS>
</AREA>
</SEC>
</SECS>
</SEC>
<ELEMENT_SEC>
METATYPE='Node'
RECURSIVE
<SUBSECS>
<STATIC_SEC>
ENABLE_CONDITION='invokeForName(getDGOption("visitorAdapter"), "isSubNodeRequired") == "yes"'
<AREA>
HEIGHT=20
<CTRLS>
<FORMULA_CTRL>
BOUNDS={0,0,500,20}
EXPR='invokeForName(getDGOption("visitorAdapter"), "includeSubNode")'
</CTRL>
</CTRLS>
</AREA>
</SEC>
<ELEMENT_SEC>
METATYPE='Member'
<SUBSECS>
<STATIC_SEC>
ENABLE_CONDITION='invokeForName(getDGOption("visitorAdapter"), "isMemberRequired") == "yes"'
<AREA>
HEIGHT=20
<CTRLS>
<FORMULA_CTRL>
BOUNDS={0,0,500,20}
EXPR='invokeForName(getDGOption("visitorAdapter"), "includeMember")'
</CTRL>
</CTRLS>
</AREA>
</SEC>
</SECS>
</SEC>
</SECS>
</SEC>
</SECS>
</SEC>
</SECS>
</SEC>
</SECS>
