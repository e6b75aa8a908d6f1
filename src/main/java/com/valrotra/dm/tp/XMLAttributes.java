package com.valrotra.dm.tp;

import java.util.Map;

import javax.xml.XMLConstants;
import javax.xml.namespace.QName;

/**
 * An element's attributes, each under the QName of its namespace and local name. The parser also
 * stores the inherited xml:base and xml:lang here.
 */
public interface XMLAttributes {

	QName XML_BASE = new QName(XMLConstants.XML_NS_URI, "base");
	QName XML_LANG = new QName(XMLConstants.XML_NS_URI, "lang");

	Map<QName, String> getOtherAttributes();

	String getXMLBase();

	String getXMLLang();
}
