<?xml version="1.0" encoding="UTF-8"?>
<!-- Writes the gadget DOM as HTML. PageG writes its own DOCTYPE. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:output method="html" indent="no"/>
  <xsl:param name="indent-increment" select="''"/>

  <xsl:template match="@*|node()">
    <xsl:copy>
      <xsl:apply-templates select="@*|node()"/>
    </xsl:copy>
  </xsl:template>

  <!-- A comment in a script is script text: the line breaks keep the browser from reading it as
       a one-line HTML comment. -->
  <xsl:template match="script/comment()">
    <xsl:text disable-output-escaping="yes">&lt;!--&#10;</xsl:text>
    <xsl:value-of select="." disable-output-escaping="yes"/>
    <xsl:text disable-output-escaping="yes">&#10;--&gt;</xsl:text>
  </xsl:template>
</xsl:stylesheet>
