/*
 * Models the root of a taxonomy package document as a tree that a parser fills. Names and
 * descriptions come from DocumentationGroup. Single children go into nullable fields through
 * setters, and repeating children into live lists that start empty. The QName constants, all in
 * the package namespace, are the names children are matched by. Elements from other namespaces
 * land in the any list with their QName and text.
 */
package com.valrotra.dm.tp;

import java.util.ArrayList;
import java.util.List;

import javax.xml.namespace.QName;

/**
 * The taxonomyPackage element, root of META-INF/taxonomyPackage.xml.
 */
public class TaxonomyPackageType extends DocumentationGroup implements Any {

	/**
	 * QName equality compares only namespace and local part, so the prefix used in the file plays
	 * no part in matching.
	 */
	public static final QName TAXONOMY_PACKAGE_QNAME = new QName(NAMESPACE, "taxonomyPackage");
	public static final QName IDENTIFIER_QNAME = new QName(NAMESPACE, "identifier");
	/**
	 * Equal to EntryPointType.VERSION_QNAME, so a QName alone does not tell a package version from
	 * an entry point version; the parent element decides which one it is.
	 */
	public static final QName VERSION_QNAME = new QName(NAMESPACE, "version");
	public static final QName LICENSE_QNAME = new QName(NAMESPACE, "license");
	public static final QName PUBLISHER_QNAME = new QName(NAMESPACE, "publisher");
	public static final QName PUBLISHER_URL_QNAME = new QName(NAMESPACE, "publisherURL");
	public static final QName PUBLISHER_COUNTRY_QNAME = new QName(NAMESPACE, "publisherCountry");
	public static final QName PUBLICATION_DATE_QNAME = new QName(NAMESPACE, "publicationDate");
	public static final QName ENTRY_POINTS_QNAME = new QName(NAMESPACE, "entryPoints");
	public static final QName SUPERSEDED_TAXONOMY_PACKAGES_QNAME = new QName(NAMESPACE, "supersededTaxonomyPackages");
	public static final QName VERSIONING_REPORTS_QNAME = new QName(NAMESPACE, "versioningReports");

	private UriType identifier;
	private StringType version;
	private LicenseType license;
	/**
	 * The publisher may repeat, one per language. Publishers in fr and de raise no error, and
	 * their values keep document order.
	 */
	private final List<StringType> publisher = new ArrayList<StringType>();
	private UriType publisherURL;
	private CountryType publisherCountry;
	/**
	 * The text value stays as written, and the parsed date sits beside it, so a bad date still
	 * leaves the element in the model.
	 */
	private DateType publicationDate;
	private EntryPointsType entryPoints;
	private SupersededTaxonomyPackagesType supersededTaxonomyPackages;
	private VersioningReportsType versioningReports;
	/**
	 * Extension elements from other namespaces, in document order; an ex:note with text extra
	 * lands here.
	 */
	private final List<AnyType> any = new ArrayList<AnyType>();

	public UriType getIdentifier() {
		return identifier;
	}

	public void setIdentifier(UriType identifier) {
		this.identifier = identifier;
	}

	public StringType getVersion() {
		return version;
	}

	public void setVersion(StringType version) {
		this.version = version;
	}

	public LicenseType getLicense() {
		return license;
	}

	public void setLicense(LicenseType license) {
		this.license = license;
	}

	/**
	 * Has no setter, so callers add publishers to the returned list directly.
	 */
	public List<StringType> getPublisher() {
		return publisher;
	}

	public UriType getPublisherURL() {
		return publisherURL;
	}

	public void setPublisherURL(UriType publisherURL) {
		this.publisherURL = publisherURL;
	}

	public CountryType getPublisherCountry() {
		return publisherCountry;
	}

	public void setPublisherCountry(CountryType publisherCountry) {
		this.publisherCountry = publisherCountry;
	}

	public DateType getPublicationDate() {
		return publicationDate;
	}

	public void setPublicationDate(DateType publicationDate) {
		this.publicationDate = publicationDate;
	}

	public EntryPointsType getEntryPoints() {
		return entryPoints;
	}

	public void setEntryPoints(EntryPointsType entryPoints) {
		this.entryPoints = entryPoints;
	}

	public SupersededTaxonomyPackagesType getSupersededTaxonomyPackages() {
		return supersededTaxonomyPackages;
	}

	public void setSupersededTaxonomyPackages(SupersededTaxonomyPackagesType supersededTaxonomyPackages) {
		this.supersededTaxonomyPackages = supersededTaxonomyPackages;
	}

	public VersioningReportsType getVersioningReports() {
		return versioningReports;
	}

	public void setVersioningReports(VersioningReportsType versioningReports) {
		this.versioningReports = versioningReports;
	}

	@Override
	public List<AnyType> getAny() {
		return any;
	}
}
