<?xml version="1.0" encoding="UTF-8"?>
<!-- The XML as name=value pairs joined by &, one per element that holds text. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
	<xsl:output method="text"/>
	<xsl:template match="/">
		<xsl:for-each select="//*[not(*)][string-length(.) &gt; 0]">
			<xsl:if test="position() &gt; 1">&amp;</xsl:if>
			<xsl:value-of select="local-name()"/>=<xsl:value-of select="."/>
		</xsl:for-each>
	</xsl:template>
</xsl:stylesheet>
