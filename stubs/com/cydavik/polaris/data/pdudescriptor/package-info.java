/* Stand-in for the host server's plug-in API (the server can't be had here). */
/**
 * The PDU descriptor model, read from and written to XML with JAXB.
 */
@XmlAccessorType(XmlAccessType.FIELD)
package com.cydavik.polaris.data.pdudescriptor;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
