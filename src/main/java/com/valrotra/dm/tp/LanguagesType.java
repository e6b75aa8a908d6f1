/*
 * The languages element of an entry point. LANGUAGE_QNAME is in the package namespace, and the
 * live list keeps the language children in order.
 */
package com.valrotra.dm.tp;

import java.util.ArrayList;
import java.util.List;

import javax.xml.namespace.QName;

public class LanguagesType extends AnyType {

	public static final QName LANGUAGE_QNAME = new QName(DocumentationGroup.NAMESPACE, "language");

	private final List<LanguageType> language = new ArrayList<LanguageType>();

	public List<LanguageType> getLanguage() {
		return language;
	}
}
