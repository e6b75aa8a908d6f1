/*
 * Groups versioningReport document references under one element in a final list that is created
 * once and filled by whoever holds the object.
 */
package com.valrotra.dm.tp;

import java.util.ArrayList;
import java.util.List;

import javax.xml.namespace.QName;

public class VersioningReportsType extends AnyType {

	public static final QName VERSIONING_REPORT_QNAME = new QName(DocumentationGroup.NAMESPACE, "versioningReport");

	private final List<DocumentReferenceType> versioningReport = new ArrayList<DocumentReferenceType>();

	/**
	 * Returns the list itself rather than a copy, so items added through it stay in this object.
	 */
	public List<DocumentReferenceType> getVersioningReport() {
		return versioningReport;
	}
}
