/*
 * Parses taxonomy package metadata XML into a TaxonomyPackageType model and validates it against
 * the package schema, collecting every problem in one error report. A static initializer compiles
 * the schema from the classpath into a shared grammar pool and locks it. validateTPXml then builds
 * a validating Xerces SAX parser over that pool and passes its events to the inner handler. The
 * handler keeps a stack of model objects for the open elements, creating each one at its start tag
 * and filling it and attaching it to its parent at its end tag, with xml:base and xml:lang passed
 * down the stack. Schema messages, parse failures and language checks all land as XPKG10 entries
 * in the report returned with the model.
 */
package com.valrotra.xbrltp.parser.impl;

import com.valrotra.dm.Err;
import com.valrotra.dm.ErrImpl;
import com.valrotra.dm.ErrorReportImpl;
import com.valrotra.dm.MetaDataReport;
import com.valrotra.dm.MetaDataReportImpl;
import com.valrotra.dm.tp.Any;
import com.valrotra.dm.tp.AnyType;
import com.valrotra.dm.tp.CountryType;
import com.valrotra.dm.tp.DateType;
import com.valrotra.dm.tp.DocumentReferenceType;
import com.valrotra.dm.tp.DocumentationGroup;
import com.valrotra.dm.tp.EntryPointType;
import com.valrotra.dm.tp.EntryPointsType;
import com.valrotra.dm.tp.LanguageType;
import com.valrotra.dm.tp.LanguagesType;
import com.valrotra.dm.tp.LicenseType;
import com.valrotra.dm.tp.StringType;
import com.valrotra.dm.tp.SupersededTaxonomyPackagesType;
import com.valrotra.dm.tp.TaxonomyPackageType;
import com.valrotra.dm.tp.UriType;
import com.valrotra.dm.tp.VersioningReportsType;
import com.valrotra.dm.tp.XMLAttributes;
import com.valrotra.jCComponents.util.NoSuchPropertyException;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.List;
import java.util.Map;

import javax.xml.XMLConstants;
import javax.xml.bind.JAXBElement;
import javax.xml.datatype.DatatypeFactory;
import javax.xml.datatype.XMLGregorianCalendar;
import javax.xml.namespace.QName;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.xerces.parsers.SAXParser;
import org.apache.xerces.parsers.XMLGrammarPreparser;
import org.apache.xerces.util.XMLGrammarPoolImpl;
import org.apache.xerces.xni.XMLResourceIdentifier;
import org.apache.xerces.xni.XNIException;
import org.apache.xerces.xni.grammars.XMLGrammarPool;
import org.apache.xerces.xni.parser.XMLEntityResolver;
import org.apache.xerces.xni.parser.XMLInputSource;
import org.xml.sax.Attributes;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

public class TaxonomyPackageParser {
	private static final Logger logger = LogManager.getLogger(TaxonomyPackageParser.class);
	
	/**
	 * Single instance handed out by getInstance, created on the first call.
	 */
	private static TaxonomyPackageParser PACKAGE_PARSER = null;
	/**
	 * Filled once by prepareTaxonomyPackageGrammar and then shared by every SAXParser built in
	 * validateTPXml, so the schema is compiled only once and not again for each document.
	 */
	private static final XMLGrammarPool taxonomyPackageGrammarPool = new XMLGrammarPoolImpl();

	/**
	 * Its string form becomes the xml:base of a root element that declares none, so href
	 * resolution never starts from a missing value.
	 */
	private static final URI EMPTY_URI= URI.create("");
	static {
		// Runs once when the class loads; failures are only logged, so loading the class does not
		// fail with them.
		try {
			prepareTaxonomyPackageGrammar();
		} catch (XNIException | IOException | NoSuchPropertyException | URISyntaxException e) {
			logger.error("prepareTaxonomyPackageGrammar failed", e);
		}
	}

	/**
	 * Instances come only from getInstance.
	 */
	private TaxonomyPackageParser() {
	}

	public static TaxonomyPackageParser getInstance() {
		if (PACKAGE_PARSER == null)
			PACKAGE_PARSER = new TaxonomyPackageParser();
		return PACKAGE_PARSER;
	}

	/**
	 * Compiles the bundled package schema into taxonomyPackageGrammarPool and locks the pool; it
	 * must run before any validateTPXml call, which the static initializer ensures.
	 */
	private static void prepareTaxonomyPackageGrammar() throws XNIException, IOException, NoSuchPropertyException, URISyntaxException {
		XMLGrammarPreparser preparser = new XMLGrammarPreparser();
		// Builds each input source straight from the requested identifier, so Xerces opens any
		// schema the package schema imports by its own system id.
		preparser.setEntityResolver(new XMLEntityResolver() {

			@Override
			public XMLInputSource resolveEntity(XMLResourceIdentifier resourceIdentifier) throws XNIException, IOException {
				return new XMLInputSource(resourceIdentifier);
			}
		});
		// Registers the XML Schema preparser with the default grammar loader.
		preparser.registerPreparser(XMLConstants.W3C_XML_SCHEMA_NS_URI, null);
		// Grammars the preparser compiles are stored in this shared pool, which is where
		// validating parsers later look them up.
		preparser.setProperty("http://apache.org/xml/properties/internal/grammar-pool", taxonomyPackageGrammarPool);
		preparser.setFeature("http://xml.org/sax/features/namespaces", true);
		// Validation is switched off here because this step only compiles the grammar and does not
		// check any instance document.
		preparser.setFeature("http://xml.org/sax/features/validation", false);
		preparser.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		preparser.setFeature("http://apache.org/xml/features/honour-all-schemaLocations", false);
		preparser.setFeature("http://apache.org/xml/features/validation/schema-full-checking", false);
		preparser.setFeature("http://apache.org/xml/features/validation/schema", false);
		// Schema content comes from the classpath, while the public schema location is given as
		// its identifiers, so the compiled grammar is recorded under that location.
		InputStream  xsdStream=TaxonomyPackageParser.class.getClassLoader().getResourceAsStream("com/valrotra/xbrltp/parser/taxonomy-package.xsd");
		preparser.preparseGrammar(XMLConstants.W3C_XML_SCHEMA_NS_URI, new XMLInputSource("http://www.xbrl.org/2016/taxonomy-package.xsd",
				"http://www.xbrl.org/2016/taxonomy-package.xsd", "http://www.xbrl.org/2016/taxonomy-package.xsd", xsdStream, "UTF-8"));
		
		
		// getResourceAsStream returns null when the resource is absent, hence the check before
		// closing.
		if(xsdStream!=null)xsdStream.close();
		// After locking, parsers can read the pooled grammar but cannot add grammars they load to
		// the pool, so the pool holds only what was preparsed.
		taxonomyPackageGrammarPool.lockPool();
	}

	/**
	 * Never throws: every failure becomes an entry in the error report, and the report always
	 * carries both that error report and a model. The model is the handler's result, an empty
	 * TaxonomyPackageType if parsing threw, or null if the document had no taxonomyPackage root.
	 */
	public MetaDataReport<TaxonomyPackageType> validateTPXml(InputStream is, String sourceFile) {
		
		MetaDataReportImpl<TaxonomyPackageType> metaDataReport = new MetaDataReportImpl<TaxonomyPackageType>();
		
		ErrorReportImpl er=new ErrorReportImpl();
		
		TaxonomyPackageType taxonomyPackageType = new TaxonomyPackageType();

		
		try {
			// A new parser for each call; only the locked grammar pool is shared between calls.
			SAXParser saxParser = new SAXParser();
			saxParser.setProperty("http://apache.org/xml/properties/internal/grammar-pool",
					taxonomyPackageGrammarPool);
			// Namespace-aware parsing with full XML Schema validation against the pooled grammar;
			// continue-after-fatal-error off makes parsing stop at the first fatal error.
			saxParser.setFeature("http://xml.org/sax/features/namespace-prefixes", true);
			saxParser.setFeature("http://xml.org/sax/features/namespaces", true);
			saxParser.setFeature("http://xml.org/sax/features/validation", true);
			saxParser.setFeature("http://apache.org/xml/features/validation/schema-full-checking", true);
			saxParser.setFeature("http://apache.org/xml/features/honour-all-schemaLocations", false);
			saxParser.setFeature("http://apache.org/xml/features/validation/schema", true);
			saxParser.setFeature("http://apache.org/xml/features/continue-after-fatal-error", false);
			// no external entities from untrusted package metadata
			saxParser.setFeature("http://xml.org/sax/features/external-general-entities", false);
			saxParser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);

			// The handler writes its language errors into the same report as the schema errors
			// below.
			TaxonomyPackageHandler handler = new TaxonomyPackageHandler(sourceFile,er);
			saxParser.setContentHandler(handler);
			// None of the three callbacks rethrows, so recoverable schema errors are recorded with
			// their line and column while parsing goes on; warnings get severity warning and both
			// error kinds get severity error.
			saxParser.setErrorHandler(new ErrorHandler() {

				@Override
				public void warning(SAXParseException ex) throws SAXException {
					ErrImpl e = new ErrImpl();
					e.setArgs(new String[] { ex.getMessage() });
					e.setColNumber(ex.getColumnNumber());
					e.setExtIdentifier("1");
					e.setLineNumber(ex.getLineNumber());
					e.setSeverity("warning");
					e.setSource(sourceFile);
					e.setIdentifier("XPKG10");
					er.add(e);

				}

				@Override
				public void fatalError(SAXParseException ex) throws SAXException {
					ErrImpl e = new ErrImpl();
					e.setArgs(new String[] { ex.getMessage() });
					e.setColNumber(ex.getColumnNumber());
					e.setExtIdentifier("1");
					e.setLineNumber(ex.getLineNumber());
					e.setSeverity("error");
					e.setSource(sourceFile);
					e.setIdentifier("XPKG10");
					er.add(e);

				}

				@Override
				public void error(SAXParseException ex) throws SAXException {
					ErrImpl e = new ErrImpl();
					e.setArgs(new String[] { ex.getMessage() });
					e.setColNumber(ex.getColumnNumber());
					e.setExtIdentifier("1");
					e.setLineNumber(ex.getLineNumber());
					e.setSeverity("error");
					e.setSource(sourceFile);
					e.setIdentifier("XPKG10");
					er.add(e);
				}
			});
			InputSource inputSource=new InputSource(is);
			// An encoding set on the InputSource overrides detection, so the stream is always read
			// as UTF-8 whatever its XML declaration says.
			inputSource.setEncoding("UTF-8");
			saxParser.parse(inputSource);
			taxonomyPackageType = handler.getTaxonomyPackageType();

			
		} catch (SAXException ex) {

			// Position is unknown here, so line and column are -1; a null message is replaced by
			// an empty string so the args array never holds null.
			ErrImpl e = new ErrImpl();
			e.setArgs(new String[] { ex.getMessage()==null ? "" :ex.getMessage()});
			e.setColNumber(-1);
			e.setExtIdentifier("1");
			e.setLineNumber(-1);
			e.setSeverity("error");
			e.setSource(sourceFile);
			e.setIdentifier("XPKG10");
			er.add(e);
			
			if(logger.isDebugEnabled())
				logger.debug(ex.getMessage(), ex);
		} catch (Exception ex) {
			// I/O failures and runtime exceptions thrown from the handler, such as an invalid URI,
			// are marked with ext identifier 2 to tell them apart from parser errors.
			ErrImpl e = new ErrImpl();
			e.setArgs(new String[] { ex.getMessage()==null ? "" :ex.getMessage()});
			e.setColNumber(-1);
			e.setExtIdentifier("2");
			e.setLineNumber(-1);
			e.setSeverity("error");
			e.setSource(sourceFile);
			e.setIdentifier("XPKG10");
			er.add(e);
			
			if(logger.isDebugEnabled())
				logger.debug(ex.getMessage(), ex);
		}
		// Both parts are set on every path, including after an exception.
		metaDataReport.setErrorReport(er);
		metaDataReport.setReport(taxonomyPackageType);
		return metaDataReport;
	}

	/**
	 * Turns SAX events into the model, using elementStack to find each element's parent and sb to
	 * collect its text; one instance is used for one parse.
	 */
	class TaxonomyPackageHandler extends DefaultHandler {
		private final String sourceFile;
		private Locator locator;
		private final ErrorReportImpl er;
		public TaxonomyPackageHandler(String sourceFile,ErrorReportImpl er) {
			super();
			this.er=er;
			this.sourceFile = sourceFile;
		}

		/**
		 * Set when the root starts, so child end handlers can write into it before the root
		 * element closes.
		 */
		private TaxonomyPackageType tp = null;
		private StringBuilder sb = new StringBuilder("");

		// objects of the currently open elements, innermost on top
		private Deque<Object> elementStack = new ArrayDeque<Object>();

		public void startDocument() throws SAXException {

		}

		public void endDocument() throws SAXException {

		}

		/**
		 * Kept so that language errors can report the position where the offending element ends.
		 */
		@Override
		public void setDocumentLocator(Locator locator) {
			this.locator=locator;
		}

		/**
		 * Chooses the model type by namespace and local name, ignoring the prefix; names not
		 * listed become AnyType. Each chosen type must implement XMLAttributes, since it is cast
		 * to that below.
		 */
		@Override
		public void startElement(String uri, String localName, String qName, Attributes attributes)
				throws SAXException {
			
			QName qn = new QName(uri, localName);
			Object ele = null;
			if (TaxonomyPackageType.TAXONOMY_PACKAGE_QNAME.equals(qn)) {
				this.tp = new TaxonomyPackageType();
				ele = this.tp;

			} else if (qn.equals(TaxonomyPackageType.IDENTIFIER_QNAME)) {
				ele = new UriType();
			} else if (qn.equals(DocumentationGroup.NAME_QNAME)) {
				ele = new StringType();
			} else if (qn.equals(DocumentationGroup.DESCRIPTION_QNAME)) {
				ele = new StringType();
			} else if (qn.equals(TaxonomyPackageType.PUBLISHER_QNAME)) {
				ele = new StringType(); 
			} else if (qn.equals(TaxonomyPackageType.PUBLISHER_COUNTRY_QNAME)) {
				ele = new CountryType();
			} else if (qn.equals(TaxonomyPackageType.PUBLISHER_URL_QNAME)) {
				ele = new UriType();
			} else if (qn.equals(TaxonomyPackageType.PUBLICATION_DATE_QNAME)) {
				ele = new DateType();
			} else if (qn.equals(TaxonomyPackageType.SUPERSEDED_TAXONOMY_PACKAGES_QNAME)) {
				ele = new SupersededTaxonomyPackagesType();
			} else if (qn.equals(TaxonomyPackageType.VERSIONING_REPORTS_QNAME)) {
				ele = new VersioningReportsType();
			} else if (qn.equals(TaxonomyPackageType.VERSION_QNAME)) {
				ele = new StringType();
			} else if (qn.equals(TaxonomyPackageType.LICENSE_QNAME)) {
				ele = new LicenseType();
			} else if (qn.equals(TaxonomyPackageType.ENTRY_POINTS_QNAME)) {
				ele = new EntryPointsType();
			} else if (qn.equals(EntryPointType.ENTRY_POINT_QNAME)) {
				ele = new EntryPointType();
			} else if (qn.equals(EntryPointType.ENTRY_POINT_DOCUMENT_QNAME)) {
				ele = new DocumentReferenceType();
			} else if (qn.equals(EntryPointType.LANGUAGES_QNAME)) {
				ele = new LanguagesType();
			} else if (qn.equals(LanguagesType.LANGUAGE_QNAME)) {
				ele = new LanguageType();
			} else if (qn.equals(SupersededTaxonomyPackagesType.TAXONOMY_PACKAGE_REF_QNAME)) {
				ele = new UriType();
			} else if (qn.equals(VersioningReportsType.VERSIONING_REPORT_QNAME)) {
				ele = new DocumentReferenceType();
			}else {
				ele = new AnyType();
			}
			

			// Runs before the push, so setAttributes sees the parent on top of the stack and can
			// inherit from it.
			setAttributes((XMLAttributes) ele, attributes);
			
					

			elementStack.push(ele);
			sb.setLength(0);

		}

		/**
		 * Pops the element just closed and peeks its parent; a known element is attached only when
		 * the parent has the expected type, which lets names such as version be handled
		 * differently under the root and under an entry point.
		 */
		public void endElement(String uri, String localName, String qName) throws SAXException {
			QName qn = new QName(uri, localName);
			Object ele = elementStack.pop();
			Object parent= elementStack.peek();

			if (TaxonomyPackageType.TAXONOMY_PACKAGE_QNAME.equals(qn)) {
				this.tp = (TaxonomyPackageType) ele;

			} else if (qn.equals(TaxonomyPackageType.IDENTIFIER_QNAME) && parent instanceof TaxonomyPackageType) {
				UriType identifier = (UriType) ele;
				identifier.setValue(sb.toString().trim());
				tp.setIdentifier(identifier);
			} else if (qn.equals(DocumentationGroup.NAME_QNAME) && parent instanceof DocumentationGroup) {
				StringType name = (StringType) ele;
				name.setValue(sb.toString().trim());
				// Wrapping in JAXBElement keeps the element name, because names and descriptions
				// share one mixed list.
				JAXBElement<StringType> j = new JAXBElement<StringType>(qn, StringType.class, name);
				validateMultilanguageElements(name, qn, ((DocumentationGroup) parent).getName(), er);
				((DocumentationGroup) parent).getDocumentationGroup().add(j);
			} else if (qn.equals(DocumentationGroup.DESCRIPTION_QNAME) && parent instanceof DocumentationGroup) {
				StringType desc = (StringType) ele;
				desc.setValue(sb.toString().trim());
				JAXBElement<StringType> j = new JAXBElement<StringType>(DocumentationGroup.DESCRIPTION_QNAME,
						StringType.class, desc);
				validateMultilanguageElements(desc, qn, ((DocumentationGroup) parent).getDescription(), er);
				((DocumentationGroup) parent).getDocumentationGroup().add(j);
			} else if (qn.equals(TaxonomyPackageType.PUBLISHER_QNAME) && parent instanceof TaxonomyPackageType) {
				StringType p = (StringType) ele;
				p.setValue(sb.toString().trim());
				// Publisher entries get the same language checks as names and descriptions.
				validateMultilanguageElements(p, qn, tp.getPublisher(), er);
				tp.getPublisher().add(p);
			} else if (qn.equals(TaxonomyPackageType.PUBLISHER_COUNTRY_QNAME) && parent instanceof TaxonomyPackageType) {
				CountryType c = (CountryType) ele;
				c.setValue(sb.toString().trim());
				tp.setPublisherCountry(c);
			} else if (qn.equals(TaxonomyPackageType.PUBLISHER_URL_QNAME) && parent instanceof TaxonomyPackageType) {
				UriType p = (UriType) ele;
				p.setValue(sb.toString().trim());
				tp.setPublisherURL(p);
			} else if (qn.equals(TaxonomyPackageType.PUBLICATION_DATE_QNAME) && parent instanceof TaxonomyPackageType) {
				// Text that DatatypeFactory cannot parse leaves the value null; the date object is
				// still set on the package.
				DateType p = (DateType) ele;
				XMLGregorianCalendar d=null;
				try {
					d=DatatypeFactory.newInstance().newXMLGregorianCalendar(sb.toString().trim());
				}catch(Exception e) {
					
				}
				p.setValue(d);
				tp.setPublicationDate(p);
			} else if (qn.equals(TaxonomyPackageType.SUPERSEDED_TAXONOMY_PACKAGES_QNAME)
					&& parent instanceof TaxonomyPackageType) {
				// Containers are attached when they close; their children were added at their own
				// end tags before that.
				SupersededTaxonomyPackagesType p = (SupersededTaxonomyPackagesType) ele;
				tp.setSupersededTaxonomyPackages(p);
			} else if (qn.equals(TaxonomyPackageType.VERSIONING_REPORTS_QNAME) && parent instanceof TaxonomyPackageType) {
				VersioningReportsType p = (VersioningReportsType) ele;
				tp.setVersioningReports(p);
			} else if (qn.equals(TaxonomyPackageType.ENTRY_POINTS_QNAME) && parent instanceof TaxonomyPackageType) {
				EntryPointsType p = (EntryPointsType) ele;
				tp.setEntryPoints(p);
			} else if (qn.equals(TaxonomyPackageType.VERSION_QNAME) && parent instanceof TaxonomyPackageType) {
				StringType p = (StringType) ele;
				p.setValue(sb.toString().trim());
				tp.setVersion(p);

			} else if (qn.equals(TaxonomyPackageType.LICENSE_QNAME) && parent instanceof TaxonomyPackageType) {
				LicenseType p = (LicenseType) ele;
				// href is resolved against the inherited xml:base. With base meta/ and href
				// lic.html the stored href is meta/lic.html; with the empty root base it stays
				// lic.html.
				p.setHref(URI.create(p.getXMLBase()).resolve(p.getOtherAttributes().get(new QName("href"))).toString());
				p.setName(p.getOtherAttributes().get(new QName("name")));
				tp.setLicense(p);
			} else if (qn.equals(EntryPointType.ENTRY_POINT_QNAME) && parent instanceof EntryPointsType) {
				EntryPointType p = (EntryPointType) ele;
				EntryPointsType pp = (EntryPointsType) parent;
				pp.getEntryPoint().add(p);
			} else if (qn.equals(EntryPointType.ENTRY_POINT_DOCUMENT_QNAME) && parent instanceof EntryPointType) {
				DocumentReferenceType p = (DocumentReferenceType) ele;
				EntryPointType pp = (EntryPointType) parent;
				// Entry point documents resolve href the same way as the license before being
				// added in document order.
				URI href=URI.create(p.getXMLBase()).resolve(p.getOtherAttributes().get(new QName("href")));
				if(!href.isOpaque()) {
				}
				p.setHref(href.toString());
				pp.getEntryPointDocument().add(p);
			} else if (qn.equals(EntryPointType.VERSION_QNAME) && parent instanceof EntryPointType) {
				StringType p = (StringType) ele;
				p.setValue(sb.toString().trim());
				((EntryPointType) parent).setVersion(p);
			} else if (qn.equals(EntryPointType.LANGUAGES_QNAME) && parent instanceof EntryPointType) {
				LanguagesType p = (LanguagesType) ele;
				((EntryPointType) parent).setLanguages(p);
			} else if (qn.equals(LanguagesType.LANGUAGE_QNAME) && parent instanceof LanguagesType) {
				LanguageType p = (LanguageType) ele;
				p.setValue(sb.toString().trim());
				((LanguagesType) parent).getLanguage().add(p);
			} else if (qn.equals(SupersededTaxonomyPackagesType.TAXONOMY_PACKAGE_REF_QNAME)
					&& parent instanceof SupersededTaxonomyPackagesType) {
				UriType p = (UriType) ele;
				p.setValue(sb.toString().trim());
				((SupersededTaxonomyPackagesType) parent).getTaxonomyPackageRef().add(p);
			} else if (qn.equals(VersioningReportsType.VERSIONING_REPORT_QNAME)
					&& parent instanceof VersioningReportsType) {
				DocumentReferenceType p = (DocumentReferenceType) ele;
				VersioningReportsType pp = (VersioningReportsType) parent;
				// Versioning reports resolve href against xml:base in the same way.
				URI href=URI.create(p.getXMLBase()).resolve(p.getOtherAttributes().get(new QName("href")));
				if(!href.isOpaque()) {
				}
				p.setHref(href.toString());
				pp.getVersioningReport().add(p);
			}else {
				// Unlisted elements keep their trimmed text and name; they are attached only when
				// the parent implements Any and are dropped otherwise.
				AnyType any=(AnyType)ele;
				any.setValue(sb.toString().trim());
				any.setQName(qn);
				
				if(parent instanceof Any) {
					((Any)parent).getAny().add(any);
				}
			}
			// The buffer is cleared at every start and end tag. An element's value therefore holds
			// only its own text after its last child closed, never text of its parent.
			sb.setLength(0);
		}

		public void characters(char[] ch, int start, int length) throws SAXException {
			// The parser may split one text node into several chunks, for example at an entity
			// reference, so chunks are appended as they come and the value is trimmed where it is read.
			sb.append(ch, start, length);
		}

		/**
		 * Copies every attribute keyed by namespace and local name, then inherits from the parent
		 * on the stack. A child xml:base is resolved against the parent's, so parent meta/ and
		 * child sub/ give meta/sub/. xml:lang is copied only when the parent holds one, and since
		 * inherited values are stored too, a language set high up reaches all descendants.
		 */
		private void setAttributes(XMLAttributes xmlattr, Attributes attributes) {
			QName qn = null;
			
			Map<QName, String> m = xmlattr.getOtherAttributes();
			for (int i = 0; i < attributes.getLength(); i++) {
				qn=new QName(attributes.getURI(i), attributes.getLocalName(i));
				m.put(qn, attributes.getValue(i));
				

			}
			/**
			 * Attaching parent xml:base and xml:lang
			 */
			XMLAttributes parentXA=(XMLAttributes)elementStack.peek();
			
			
			if(parentXA!=null) {
				if(!m.containsKey(XMLAttributes.XML_BASE)) {
					m.put(XMLAttributes.XML_BASE, parentXA.getXMLBase());
				}else {
					m.put(XMLAttributes.XML_BASE, URI.create(parentXA.getXMLBase()).resolve(xmlattr.getXMLBase()).toString());
				}
				if(!m.containsKey(XMLAttributes.XML_LANG)) {
					if(parentXA.getOtherAttributes().containsKey(XMLAttributes.XML_LANG)) {
					m.put(XMLAttributes.XML_LANG, parentXA.getXMLLang());
					}
				}
				
			}else {
				// The root keeps its own xml:base. Without one it gets the empty base, so relative
				// hrefs under it resolve against nothing and stay relative.
				m.putIfAbsent(XMLAttributes.XML_BASE, EMPTY_URI.toString());
			}
		}

		/**
		 * Reports ext identifier 3 when the element has no or an empty xml:lang. Otherwise it adds
		 * one ext identifier 4 error for each sibling with the same language, so a third en entry
		 * yields two errors.
		 */
		private void validateMultilanguageElements(StringType st, QName qn, List<StringType> siblings,
				ErrorReportImpl er) {
			String lang=st.getXMLLang();
			if (lang == null || lang.isEmpty()) {
				ErrImpl e = new ErrImpl();
				e.setArgs(new String[] { st.getValue(), qn.getLocalPart() });
				// The locator points at the end tag, because this check runs from endElement.
				e.setColNumber(locator.getColumnNumber());
				e.setExtIdentifier("3");
				e.setLineNumber(locator.getLineNumber());
				e.setSeverity("error");
				e.setSource(sourceFile);
				e.setIdentifier("XPKG10");
				er.add(e);

			} else {
				for (StringType n : siblings) {
					if (lang.equals(n.getXMLLang())) {
						ErrImpl e = new ErrImpl();
						e.setArgs(new String[] { qn.getLocalPart(), st.getValue(), st.getXMLLang(), n.getValue(),
								n.getXMLLang() });
						e.setColNumber(locator.getColumnNumber());
						e.setExtIdentifier("4");
						e.setLineNumber(locator.getLineNumber());
						e.setSeverity("error");
						e.setSource(sourceFile);
						e.setIdentifier("XPKG10");
						er.add(e);
					}
				}
			}

		}

		

		/**
		 * Null until a root element with the taxonomyPackage name has started.
		 */
		public TaxonomyPackageType getTaxonomyPackageType() {
			return tp;
		}

	}

	/**
	 * Validates a local package metadata file and prints each collected error to standard output.
	 */
	public static void main(String args[]) throws SAXException, IOException {
		TaxonomyPackageParser tpp = TaxonomyPackageParser.getInstance();
		MetaDataReport<TaxonomyPackageType> md = tpp.validateTPXml(Files.newInputStream(Paths.get("D:\\taxonomyPackage.xml")), "taxonomyPackage.xml");
		
		for (Err e : md.getErrorReport().getErrors()) {
			System.out.println(e);
		}
		
	}  

}
