METRIC_BASE={PT}
DESCR='XMI export: the whole model as one XMI document, written by the class named by the report option XMIAdapter (its exportModel call)'
<REPORT_HEADER_AREA>
HEIGHT=20
<CTRLS>
<FORMULA_CTRL>
BOUNDS={0,0,500,20}
EXPR='invokeForName(getDGOption("XMIAdapter"), "exportModel")'
</CTRL>
</CTRLS>
</AREA>
