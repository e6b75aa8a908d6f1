/*
 * Checks TaxonomyPackageParser on taxonomy package documents given as in-memory UTF-8 streams
 * named taxonomyPackage.xml, which becomes the source of each error. The tests cover the model
 * read from a full document and the language checks on names, descriptions and publishers. They
 * also cover schema and well-formedness errors that still leave a model, and the main entry point,
 * which prints the errors of a file at a fixed path. Tests build their input by appending elements
 * and the closing tag to HEAD, or write whole documents.
 */
package com.valrotra.xbrltp.parser.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.valrotra.dm.Err;
import com.valrotra.dm.MetaDataReport;
import com.valrotra.dm.tp.EntryPointType;
import com.valrotra.dm.tp.TaxonomyPackageType;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;

import org.junit.Test;

public class TaxonomyPackageParserTest {

	/**
	 * The root's xml:lang en is inherited by every child, so text appended after HEAD passes the
	 * language checks unless a test strips the attribute.
	 */
	private static final String HEAD = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
			+ "<tp:taxonomyPackage xmlns:tp=\"http://xbrl.org/2016/taxonomy-package\" xml:lang=\"en\">\n"
			+ "<tp:identifier>http://example.com/tp</tp:identifier>\n";

	private MetaDataReport<TaxonomyPackageType> validate(String xml) {
		// The stream holds the string's UTF-8 bytes, matching the encoding named in the XML
		// declaration.
		return TaxonomyPackageParser.getInstance()
				.validateTPXml(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)), "taxonomyPackage.xml");
	}

	@Test
	public void readsThePackageModel() {
		MetaDataReport<TaxonomyPackageType> r = validate("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
				+ "<tp:taxonomyPackage xmlns:tp=\"http://xbrl.org/2016/taxonomy-package\" xmlns:ex=\"http://example.com/ext\"\n"
				+ "    xml:base=\"http://example.com/tax/\">\n"
				+ "  <tp:identifier>http://example.com/tp/2026</tp:identifier>\n"
				+ "  <tp:name xml:lang=\"en\">Profit &amp; Loss</tp:name>\n"
				+ "  <tp:name xml:lang=\"de\">Gewinn und Verlust</tp:name>\n"
				+ "  <tp:description xml:lang=\"en\">A package</tp:description>\n"
				+ "  <tp:version>2026</tp:version>\n"
				+ "  <tp:license href=\"licence.html\" name=\"Open\"/>\n"
				+ "  <tp:publisher xml:lang=\"en\">Example</tp:publisher>\n"
				+ "  <tp:publisher xml:lang=\"de\">Beispiel</tp:publisher>\n"
				+ "  <tp:publisherURL>http://example.com</tp:publisherURL>\n"
				+ "  <tp:publisherCountry>DE</tp:publisherCountry>\n"
				+ "  <tp:publicationDate>2026-01-31</tp:publicationDate>\n"
				+ "  <tp:entryPoints xml:base=\"ep/\">\n"
				+ "    <tp:entryPoint>\n"
				+ "      <tp:name xml:lang=\"en\">Full</tp:name>\n"
				+ "      <tp:version>1</tp:version>\n"
				+ "      <tp:entryPointDocument href=\"full.xsd\"/>\n"
				+ "      <tp:languages><tp:language>en</tp:language><tp:language>de</tp:language></tp:languages>\n"
				+ "    </tp:entryPoint>\n"
				+ "    <tp:entryPoint xml:base=\"http://other.example.com/\">\n"
				+ "      <tp:name xml:lang=\"en\">Other</tp:name>\n"
				+ "      <tp:entryPointDocument href=\"other.xsd\"/>\n"
				+ "    </tp:entryPoint>\n"
				+ "  </tp:entryPoints>\n"
				+ "  <tp:supersededTaxonomyPackages><tp:taxonomyPackageRef>http://example.com/tp/2025</tp:taxonomyPackageRef></tp:supersededTaxonomyPackages>\n"
				+ "  <tp:versioningReports><tp:versioningReport href=\"report.xml\"/></tp:versioningReports>\n"
				+ "  <ex:note>extra</ex:note>\n"
				+ "</tp:taxonomyPackage>\n");
		// The error list is passed as the message, so any unexpected error shows in the failure.
		assertEquals(r.getErrorReport().getErrors().toString(), 0, r.getErrorReport().getErrors().size());
		TaxonomyPackageType tp = r.getReport();
		assertEquals("http://example.com/tp/2026", tp.getIdentifier().getValue());
		// The entity &amp; is decoded, so the value holds a plain ampersand.
		assertEquals("Profit & Loss", tp.getName().get(0).getValue());
		assertEquals("de", tp.getName().get(1).getXMLLang());
		assertEquals("A package", tp.getDescription().get(0).getValue());
		assertEquals("2026", tp.getVersion().getValue());
		assertEquals("http://example.com/tax/licence.html", tp.getLicense().getHref());
		assertEquals("Open", tp.getLicense().getName());
		assertEquals("Beispiel", tp.getPublisher().get(1).getValue());
		assertEquals("http://example.com", tp.getPublisherURL().getValue());
		assertEquals("DE", tp.getPublisherCountry().getValue());
		// getDay gives the day of the month, 31 for 2026-01-31.
		assertEquals(31, tp.getPublicationDate().getDate().getDay());
		List<EntryPointType> eps = tp.getEntryPoints().getEntryPoint();
		assertEquals(2, eps.size());
		assertEquals("Full", eps.get(0).getName().get(0).getValue());
		assertEquals("1", eps.get(0).getVersion().getValue());
		assertEquals("http://example.com/tax/ep/full.xsd", eps.get(0).getEntryPointDocument().get(0).getHref());
		assertEquals("de", eps.get(0).getLanguages().getLanguage().get(1).getValue());
		assertEquals("http://other.example.com/other.xsd", eps.get(1).getEntryPointDocument().get(0).getHref());
		assertEquals("http://example.com/tp/2025",
				tp.getSupersededTaxonomyPackages().getTaxonomyPackageRef().get(0).getValue());
		assertEquals("http://example.com/tax/report.xml", tp.getVersioningReports().getVersioningReport().get(0).getHref());
		// ex:note is in another namespace, so it lands in the any list with its local name and
		// text.
		assertEquals("note", tp.getAny().get(0).getQName().getLocalPart());
		assertEquals("extra", tp.getAny().get(0).getValue());
	}

	@Test
	public void missingAndRepeatedLanguagesAreReported() {
		// Two errors are expected: the name with no xml:lang at all, and the second English
		// description. The publishers in fr and de differ, so they raise nothing.
		List<Err> errors = validate("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
				+ "<tp:taxonomyPackage xmlns:tp=\"http://xbrl.org/2016/taxonomy-package\">\n"
				+ "<tp:identifier>http://example.com/tp</tp:identifier>\n"
				+ "<tp:name>No language</tp:name>\n"
				+ "<tp:description xml:lang=\"en\">One</tp:description>\n"
				+ "<tp:description xml:lang=\"en\">Two</tp:description>\n"
				+ "<tp:publisher xml:lang=\"fr\">A</tp:publisher>\n"
				+ "<tp:publisher xml:lang=\"de\">B</tp:publisher>\n"
				+ "</tp:taxonomyPackage>\n").getErrorReport().getErrors();
		assertEquals(errors.toString(), 2, errors.size());
		assertEquals("3", errors.get(0).getExtIdentifier());
		assertEquals(4, errors.get(0).getLineNumber());
		assertEquals("4", errors.get(1).getExtIdentifier());
		// For a repeated language, the args hold the later text at index 1 and the earlier one at
		// index 3.
		assertEquals("Two", errors.get(1).getArgs()[1]);
		assertEquals("One", errors.get(1).getArgs()[3]);
	}

	@Test
	public void schemaErrorsLeaveTheRestRead() {
		// The date is not a valid date, version sits directly inside entryPoints, and stray text
		// is mixed into entryPoints.
		MetaDataReport<TaxonomyPackageType> r = validate(HEAD
				+ "<tp:publicationDate>31.01.2026</tp:publicationDate>\n"
				+ "<tp:entryPoints><tp:version>1</tp:version>\n"
				+ "stray<tp:entryPoint><tp:name>Full</tp:name><tp:entryPointDocument href=\"a.xsd\"/></tp:entryPoint>\n"
				+ "</tp:entryPoints>\n"
				+ "</tp:taxonomyPackage>\n");
		List<Err> errors = r.getErrorReport().getErrors();
		StringBuilder lines = new StringBuilder();
		for (Err e : errors) {
			assertEquals("XPKG10", e.getIdentifier());
			assertEquals("1", e.getExtIdentifier());
			lines.append(e.getLineNumber()).append(' ');
		}
		// the bad date, the version in the wrong place, and the stray text reported at its end tag
		assertEquals("4 4 5 7 ", lines.toString());
		// the name inherits xml:lang from the root, and the stray text before it is not part of it
		EntryPointType ep = r.getReport().getEntryPoints().getEntryPoint().get(0);
		// Reading carries on past the schema errors, so the entry point is present and its href
		// a.xsd, with no xml:base in scope, is kept as written.
		assertEquals("Full", ep.getName().get(0).getValue());
		assertEquals("a.xsd", ep.getEntryPointDocument().get(0).getHref());

		// The misspelt end tag makes the document malformed, yet a model is still returned
		// alongside the errors.
		MetaDataReport<TaxonomyPackageType> malformed = validate(HEAD + "<tp:version>1</tp:versio>");
		assertTrue(malformed.getErrorReport().getErrors().size() > 0);
		assertNotNull(malformed.getReport());
	}

	@Test
	public void mainPrintsEachErrorOfTheFixedFile() throws Exception {
		// main reads this fixed path, so the test writes the file there first and deletes it in
		// finally.
		Path file = Paths.get("D:\\taxonomyPackage.xml");
		// Stripping xml:lang en from HEAD leaves the name with no language, which should be the
		// only error main prints.
		Files.write(file, (HEAD + "<tp:name>x</tp:name>\n</tp:taxonomyPackage>\n")
				.replace(" xml:lang=\"en\"", "").getBytes(StandardCharsets.UTF_8));
		PrintStream stdout = System.out;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// System.out is captured and restored in finally, where the file is also deleted, so a
		// failing main leaves neither behind.
		System.setOut(new PrintStream(out, true));
		try {
			TaxonomyPackageParser.main(new String[0]);
		} finally {
			System.setOut(stdout);
			Files.delete(file);
		}
		assertEquals("XPKG10 (3) error in taxonomyPackage.xml at 4:21: [x, name]", out.toString().trim());
	}
}
