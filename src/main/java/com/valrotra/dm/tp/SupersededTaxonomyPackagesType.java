/*
 * Lists the taxonomyPackageRef children in document order as UriType elements whose URI is the
 * text value. TAXONOMY_PACKAGE_REF_QNAME is the name they are matched by.
 */
package com.valrotra.dm.tp;

import java.util.ArrayList;
import java.util.List;

import javax.xml.namespace.QName;

public class SupersededTaxonomyPackagesType extends AnyType {

	public static final QName TAXONOMY_PACKAGE_REF_QNAME = new QName(DocumentationGroup.NAMESPACE, "taxonomyPackageRef");

	private final List<UriType> taxonomyPackageRef = new ArrayList<UriType>();

	public List<UriType> getTaxonomyPackageRef() {
		return taxonomyPackageRef;
	}
}
