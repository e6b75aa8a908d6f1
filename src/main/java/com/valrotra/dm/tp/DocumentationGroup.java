/*
 * Keeps an element's name and description children in one list of JAXBElement wrappers, so their
 * mixed document order survives. getName and getDescription filter that list by QName.
 */
package com.valrotra.dm.tp;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.JAXBElement;
import javax.xml.namespace.QName;

/**
 * The names and descriptions of an element, in document order.
 */
public class DocumentationGroup extends AnyType {

	public static final String NAMESPACE = "http://xbrl.org/2016/taxonomy-package";
	public static final QName NAME_QNAME = new QName(NAMESPACE, "name");
	public static final QName DESCRIPTION_QNAME = new QName(NAMESPACE, "description");

	private final List<JAXBElement<StringType>> documentationGroup = new ArrayList<JAXBElement<StringType>>();

	public List<JAXBElement<StringType>> getDocumentationGroup() {
		return documentationGroup;
	}

	public List<StringType> getName() {
		return get(NAME_QNAME);
	}

	public List<StringType> getDescription() {
		return get(DESCRIPTION_QNAME);
	}

	/**
	 * Builds a new list on each call, so changing the result never changes the group. Wrappers
	 * with any other QName are skipped, and when none match the result is an empty list.
	 */
	private List<StringType> get(QName qn) {
		List<StringType> values = new ArrayList<StringType>();
		for (JAXBElement<StringType> j : documentationGroup) {
			if (qn.equals(j.getName())) {
				values.add(j.getValue());
			}
		}
		return values;
	}
}
