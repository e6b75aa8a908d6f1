/*
 * Validates a taxonomy package catalog document against a bundled XML Schema and collects its
 * rewriteURI entries into a catalog object. A static initializer compiles that schema once into a
 * shared grammar pool and locks it; each call to validateCatalogXml then builds a new validating
 * SAX parser that reads from this pool. The inner handler tracks xml:base scoping on a stack so
 * that rewrite prefixes and start strings are resolved against the base in effect at each element.
 * Warnings, errors and exceptions all become error-report entries, and the result pairs that
 * report with whatever catalog data was gathered.
 */
package com.valrotra.xbrltp.parser.impl;

import com.valrotra.dm.Err;
import com.valrotra.dm.ErrImpl;
import com.valrotra.dm.ErrorReportImpl;
import com.valrotra.dm.MetaDataReportImpl;
import com.valrotra.dm.catlog.CatalogImpl;
import com.valrotra.dm.catlog.ReWriteUriImpl;
import com.valrotra.jCComponents.datastructure.Source;
import com.valrotra.jCComponents.datastructure.Src;
import com.valrotra.jCComponents.util.NoSuchPropertyException;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.Stack;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.xerces.parsers.SAXParser;
import org.apache.xerces.parsers.XMLGrammarPreparser;
import org.apache.xerces.util.XMLGrammarPoolImpl;
import org.apache.xerces.xni.XNIException;
import org.apache.xerces.xni.grammars.XMLGrammarPool;
import org.apache.xerces.xni.parser.XMLInputSource;
import org.xml.sax.Attributes;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.ext.EntityResolver2;
import org.xml.sax.helpers.DefaultHandler;

public class CatalogParser {

    private static final Logger logger = LogManager.getLogger(CatalogParser.class);

    /**
     * The constructor is empty, so creating this instance before the grammar pool exists is
     * harmless.
     */
    private static final CatalogParser CATALOG_PARSER = new CatalogParser();
    
    /**
     * Filled and then locked by the static initializer below; every parser created in
     * validateCatalogXml shares it read-only.
     */
    private static final XMLGrammarPool CATALOG_GP = new XMLGrammarPoolImpl();
    
    static {
        try {
            // A failure here is only logged, so the pool can stay empty and unlocked and later
            // validation runs without the precompiled catalog schema.
            prepareCatalogXmlGrammer();
        } catch (XNIException | IOException | NoSuchPropertyException | URISyntaxException e) {
            logger.error(e);
        }
    }

    private CatalogParser() {
    }

    /**
     * <p>
     * Singleton access for CatalogParser
     * </p>
     */
    public static CatalogParser getInstance() {

        return CATALOG_PARSER;
    }
    
    private static void prepareCatalogXmlGrammer() throws XNIException, IOException, NoSuchPropertyException, URISyntaxException{
        XMLGrammarPreparser preparser = new XMLGrammarPreparser();
        // Only the W3C XML Schema preparser is registered, and validation features are switched
        // off because this step only compiles the schema into the pool.
        preparser.registerPreparser(javax.xml.XMLConstants.W3C_XML_SCHEMA_NS_URI, null);
        preparser.setProperty("http://apache.org/xml/properties/internal/grammar-pool",CATALOG_GP);
        preparser.setFeature("http://xml.org/sax/features/namespaces", true);
        preparser.setFeature("http://xml.org/sax/features/validation", false);
        preparser.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        preparser.setFeature("http://apache.org/xml/features/honour-all-schemaLocations",false);
        preparser.setFeature("http://apache.org/xml/features/validation/schema-full-checking",false);
        preparser.setFeature("http://apache.org/xml/features/validation/schema", false);
        InputStream inputStream = TaxonomyPackageParser.class.getClassLoader().getResourceAsStream("com/valrotra/xbrltp/parser/taxonomy-package-catalog.xsd");
        // The schema bytes come from the classpath stream, while the fixed system id is the key
        // the grammar is stored under in the pool.
        preparser.preparseGrammar(javax.xml.XMLConstants.W3C_XML_SCHEMA_NS_URI,new XMLInputSource("http://www.xbrl.org/2016/taxonomy-package-catalog.xsd", "http://www.xbrl.org/2016/taxonomy-package-catalog.xsd", "http://www.xbrl.org/2016/taxonomy-package-catalog.xsd",inputStream,"UTF-8"));
        if(inputStream!=null){
            inputStream.close();
        }
        // Locking stops parsers that share the pool from adding grammars they meet while parsing
        // catalogs.
        CATALOG_GP.lockPool();
    }
    
    /**
     * Never throws to the caller: every failure is turned into an entry in the returned error
     * report.
     */
    public MetaDataReportImpl<CatalogImpl> validateCatalogXml(Source src) {
        MetaDataReportImpl<CatalogImpl> metaDataReport = new MetaDataReportImpl();
        final ErrorReportImpl er = new ErrorReportImpl();
        CatalogImpl catalog =new CatalogImpl(src);
        try {
            SAXParser saxParser = new SAXParser();
            // Reusing the locked pool lets each parse validate against the precompiled grammar
            // without compiling the schema again.
            saxParser.setProperty("http://apache.org/xml/properties/internal/grammar-pool",CATALOG_GP);
            saxParser.setFeature("http://xml.org/sax/features/namespace-prefixes", true);
            saxParser.setFeature("http://xml.org/sax/features/namespaces", true);
            saxParser.setFeature("http://xml.org/sax/features/validation", true);
            saxParser.setFeature("http://apache.org/xml/features/validation/schema-full-checking", true);
            saxParser.setFeature("http://apache.org/xml/features/honour-all-schemaLocations", true);
            saxParser.setFeature("http://apache.org/xml/features/validation/schema", true);
            // With this off, the parse stops at the first fatal error instead of scanning the rest
            // of the document.
            saxParser.setFeature("http://apache.org/xml/features/continue-after-fatal-error", false);
            saxParser.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            CatalogXmlHandler handler = new CatalogXmlHandler(catalog,er);
            saxParser.setContentHandler(handler);
            saxParser.setEntityResolver(new EntityResolver2() {
                @Override
		public InputSource resolveEntity(String publicId, String systemId) throws SAXException,IOException {
		    // Returning null leaves resolution to the parser's default behaviour.
		    return null;
		}
		

                // every external entity is served from the bundled catalog DTD
                @Override
		public InputSource resolveEntity(String name, String publicId, String baseURI, String systemId)throws SAXException, IOException {
		   return new InputSource(TaxonomyPackageParser.class.getClassLoader().getResourceAsStream("com/valrotra/xbrltp/parser/catalog.dtd"));		}

                @Override
		public InputSource getExternalSubset(String name, String baseURI) throws SAXException, IOException {
		    // Returning null means no external DTD subset is supplied for documents that declare
		    // none.
		    return null;
		}
            });
            // None of the three callbacks rethrows, so warnings and validation errors are recorded
            // and parsing goes on; all three use external identifier "1".
            saxParser.setErrorHandler(new ErrorHandler() {
                @Override
                public void warning(SAXParseException ex) throws SAXException {
                    // Warnings differ from the other two callbacks only in the severity "warning".
                    ErrImpl e = new ErrImpl();
                    e.setArgs(new String[]{ex.getMessage()});
                    e.setColNumber(ex.getColumnNumber());
                    e.setExtIdentifier("1");
                    e.setLineNumber(ex.getLineNumber());
                    e.setSeverity("warning");
                    e.setSource("catalog.xml");
                    e.setIdentifier("XPKG7");
                  er.add(e);
                }

                @Override
                public void fatalError(SAXParseException ex) throws SAXException {
                    ErrImpl e = new ErrImpl();
                    e.setArgs(new String[]{ex.getMessage()});
                    e.setColNumber(ex.getColumnNumber());
                    e.setExtIdentifier("1");
                    e.setLineNumber(ex.getLineNumber());
                    e.setSeverity("error");
                    e.setSource("catalog.xml");
                    e.setIdentifier("XPKG7");
                  er.add(e);
                }

                @Override
                public void error(SAXParseException ex) throws SAXException {
                    ErrImpl e = new ErrImpl();
                    e.setArgs(new String[]{ex.getMessage()});
                    e.setColNumber(ex.getColumnNumber());
                    e.setExtIdentifier("1");
                    e.setLineNumber(ex.getLineNumber());
                    e.setSeverity("error");
                    e.setSource("catalog.xml");
                    e.setIdentifier("XPKG7");
                  er.add(e);
                }
            });
		// The parser reads from the absolute file path built from the resolved system id, with the
		// encoding forced to UTF-8.
		InputSource   inputSource = new InputSource(new File(src.getResolvedSystemId()).getAbsolutePath());
		inputSource.setEncoding("UTF-8");
                saxParser.parse(inputSource);
        } catch (SAXException ex) {
            // Parse failures that escape the error handler are recorded with line and column set
            // to -1 because no location is available here.
            ErrImpl e = new ErrImpl();
            // A null message is replaced by an empty string so the first argument is never null.
            e.setArgs(new String[]{ex.getMessage()==null?"":ex.getMessage()});
            e.setColNumber(-1);
            e.setExtIdentifier("1");
            e.setLineNumber(-1);
            e.setSeverity("error");
            e.setSource("catalog.xml");
            e.setIdentifier("XPKG7");
            er.add(e);
            if (logger.isDebugEnabled()) {
                logger.debug(ex.getMessage(), ex);
            }
        } catch (Exception ex) {
            // Any other exception is recorded the same way but with external identifier "2", which
            // separates it from SAX problems.
            ErrImpl e = new ErrImpl();
            e.setArgs(new String[]{ex.getMessage()==null?"":ex.getMessage()});
            e.setColNumber(-1);
            e.setExtIdentifier("2");
            e.setLineNumber(-1);
            e.setSeverity("error");
            e.setSource("catalog.xml");
            e.setIdentifier("XPKG7");
            er.add(e);
            if (logger.isDebugEnabled()) {
                logger.debug(ex.getMessage(), ex);
            }
        }
        // Reached on success and on failure alike, so the catalog may hold only the entries read
        // before the parse stopped.
        metaDataReport.setErrorReport(er);
        metaDataReport.setReport(catalog);
        return metaDataReport;
    }
    
    /**
     * Inner (non-static) handler that fills the given catalog while SAX events arrive in document
     * order.
     */
    class CatalogXmlHandler extends DefaultHandler {
        
        private final CatalogImpl catalogImpl;
        /**
         * Holds one base URI per open element, plus the empty base pushed at document start.
         */
        private Stack<URI> stackBase = new Stack<URI>();
        private final URI EMPTY_URI = URI.create("");
        private static final String XML_BASE = "xml:base";
        private final ErrorReportImpl er;
       

        public CatalogXmlHandler(CatalogImpl catalogImpl,final ErrorReportImpl er) {
            this.er = er;
            this.catalogImpl = catalogImpl;
        }

        @Override
        public void startDocument() throws SAXException {
            // Seeding the stack with an empty URI lets the root element peek a base before any
            // xml:base has been seen.
            stackBase.add(EMPTY_URI);
        }

        @Override
        public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
            setBaseAttribute(attributes);
            catalogStartElement(localName,qName, attributes);

        }

        /**
         * Pushes exactly one entry per element so that the single pop in endElement keeps the
         * stack in step with nesting. Example: root xml:base "a/" pushes "a/", and a child with
         * xml:base "b/" pushes "a/b/".
         */
        private void setBaseAttribute(Attributes attributes) {
            URI baseUri = stackBase.peek();
            String baseAtt = attributes.getValue(XML_BASE);
            // A missing or blank xml:base inherits the parent's base unchanged.
            if (baseAtt != null && baseAtt.trim().length() > 0) {
                stackBase.push(baseUri.resolve(baseAtt));
            } else {
                stackBase.push(baseUri);
            }
        }

        @Override
        public void endElement(String uri, String localName, String qName) throws SAXException {
            // Pops the entry pushed for this element in startElement; a missing push would leave
            // the stack misaligned for every later element.
            stackBase.pop();
        }

        @Override
        public void endDocument() throws SAXException {
            
        }

        /**
         * Only elements with local name rewriteURI are handled; all others just affect the base
         * stack.
         */
        private void catalogStartElement(String localName, String qName, Attributes attributes) {
            
            if("rewriteURI".equals(localName)){
                ReWriteUriImpl impl = new ReWriteUriImpl();
                // Attributes are matched by local name only; any other attribute is ignored and a
                // missing one leaves its field unset, yet the entry is still added.
                for(int i=0;i<attributes.getLength();i++){
                    if(attributes.getLocalName(i).equals("rewritePrefix")){
                        URI baseUri = stackBase.peek();
                        // Resolves against the current element's base, so with base "a/b/" a
                        // rewritePrefix of "c/" is stored as "a/b/c/".
                        impl.setRewritePrefix(baseUri.resolve(attributes.getValue(i)).toString());
                    }else if(attributes.getLocalName(i).equals("uriStartString")){
                        URI baseUri = stackBase.peek();
                        impl.setUriStartString(baseUri.resolve(attributes.getValue(i)).toString());
                    }
                }
                catalogImpl.getReWriteUris().add(impl);
            }

        }
    }
    
    /**
     * Validates a catalog file at a fixed local path and prints the first argument of each
     * reported error to standard error.
     */
    public static void main(String ...args){
     CatalogParser  parser = CatalogParser.getInstance();
     Source src = new Src(null, URI.create("file:///D:/USER_FILES/TESTING/conformance_suite_7_1_2020"
        + "/esef_conformanceSuite_2020-03-06/tests/G2-1-3_1/TC1_valid/META-INF/catalog.xml"), null);
     MetaDataReportImpl<CatalogImpl> r= parser.validateCatalogXml(src);
     for(Err er : r.getErrorReport().getErrors()){
         System.err.println(er.getArgs()[0]);
     }
    }

}
