METRIC_BASE={PT}
DESCR='Project report: a title page for the project. Open it in the template designer to add sections.'
<REPORT_HEADER_AREA>
HEIGHT=40
<CTRLS>
<LABEL_CTRL>
BOUNDS={0,0,400,24}
CAPTION='Project Report'
</CTRL>
</CTRLS>
</AREA>
