package com.valrotra.dm.tp;

import java.util.HashMap;
import java.util.Map;

import javax.xml.namespace.QName;

/**
 * Any element of a taxonomyPackage.xml: its QName, its text and its attributes. Every other
 * element type extends it.
 */
public class AnyType implements XMLAttributes {

	private QName qName;
	private String value;
	private final Map<QName, String> otherAttributes = new HashMap<QName, String>();

	public QName getQName() {
		return qName;
	}

	public void setQName(QName qName) {
		this.qName = qName;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	@Override
	public Map<QName, String> getOtherAttributes() {
		return otherAttributes;
	}

	@Override
	public String getXMLBase() {
		return otherAttributes.get(XML_BASE);
	}

	@Override
	public String getXMLLang() {
		return otherAttributes.get(XML_LANG);
	}
}
