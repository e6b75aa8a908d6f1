/*
 * Models one entryPoint. Its names and descriptions come from DocumentationGroup, and it also
 * holds documents, an optional version and languages, and extension elements. The QName constants
 * are the names a parser matches children by. The lists start empty and are returned live, while
 * version and languages stay null when absent.
 */
package com.valrotra.dm.tp;

import java.util.ArrayList;
import java.util.List;

import javax.xml.namespace.QName;

public class EntryPointType extends DocumentationGroup implements Any {

	public static final QName ENTRY_POINT_QNAME = new QName(NAMESPACE, "entryPoint");
	public static final QName ENTRY_POINT_DOCUMENT_QNAME = new QName(NAMESPACE, "entryPointDocument");
	public static final QName LANGUAGES_QNAME = new QName(NAMESPACE, "languages");
	public static final QName VERSION_QNAME = new QName(NAMESPACE, "version");

	private final List<DocumentReferenceType> entryPointDocument = new ArrayList<DocumentReferenceType>();
	private StringType version;
	private LanguagesType languages;
	private final List<AnyType> any = new ArrayList<AnyType>();

	public List<DocumentReferenceType> getEntryPointDocument() {
		return entryPointDocument;
	}

	public StringType getVersion() {
		return version;
	}

	public void setVersion(StringType version) {
		this.version = version;
	}

	public LanguagesType getLanguages() {
		return languages;
	}

	public void setLanguages(LanguagesType languages) {
		this.languages = languages;
	}

	@Override
	public List<AnyType> getAny() {
		return any;
	}
}
