/*
 * Exercises CatalogParser on catalog files written into a JUnit temporary folder, checking both
 * the rewriteURI entries it reads and the errors it reports. Each string-based test goes through
 * validate(String), which writes the text as UTF-8 to catalog.xml and hands the file to
 * validate(File). That method wraps the file's URI in a Src and calls the parser singleton. The
 * returned MetaDataReportImpl is then checked for its error list and its CatalogImpl.
 */
package com.valrotra.xbrltp.parser.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.valrotra.dm.Err;
import com.valrotra.dm.MetaDataReportImpl;
import com.valrotra.dm.catlog.CatalogImpl;
import com.valrotra.dm.catlog.ReWriteUriImpl;
import com.valrotra.jCComponents.datastructure.Src;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CatalogParserTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * TemporaryFolder.newFile throws if catalog.xml already exists, so each test may call this
     * only once. The rule gives every test a fresh folder.
     */
    private MetaDataReportImpl<CatalogImpl> validate(String xml) throws IOException {
        File f = folder.newFile("catalog.xml");
        Files.write(f.toPath(), xml.getBytes(StandardCharsets.UTF_8));
        return validate(f);
    }

    private MetaDataReportImpl<CatalogImpl> validate(File f) {
        // The public id and base are null, so getResolvedSystemId turns the file URI straight into
        // a local path.
        return CatalogParser.getInstance().validateCatalogXml(new Src(null, f.toURI(), null));
    }

    @Test
    public void readsRewriteUrisResolvedAgainstXmlBase() throws IOException {
        MetaDataReportImpl<CatalogImpl> r = validate("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                + "<catalog xmlns=\"urn:oasis:names:tc:entity:xmlns:xml:catalog\" xml:base=\"http://example.com/base/\">\n"
                + "  <rewriteURI uriStartString=\"http://example.com/taxonomy/\" rewritePrefix=\"taxonomy/\"/>\n"
                + "  <rewriteURI uriStartString=\"http://example.com/other/\" rewritePrefix=\"../other/\"/>\n"
                + "</catalog>\n");
        assertEquals(0, r.getErrorReport().getErrors().size());
        List<ReWriteUriImpl> uris = r.getReport().getReWriteUris();
        assertEquals(2, uris.size());
        assertEquals("http://example.com/taxonomy/", uris.get(0).getUriStartString());
        assertEquals("http://example.com/base/taxonomy/", uris.get(0).getRewritePrefix());
        assertEquals("http://example.com/other/", uris.get(1).getRewritePrefix());
    }

    @Test
    public void oasisDoctypeValidatesOffline() throws IOException {
        // The DOCTYPE names the DTD by a remote URL, yet zero errors are expected. With no
        // xml:base, the prefix ../tax/ stays as written.
        MetaDataReportImpl<CatalogImpl> r = validate("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                + "<!DOCTYPE catalog PUBLIC \"-//OASIS//DTD XML Catalogs V1.1//EN\"\n"
                + "  \"http://www.oasis-open.org/committees/entity/release/1.1/catalog.dtd\">\n"
                + "<catalog xmlns=\"urn:oasis:names:tc:entity:xmlns:xml:catalog\">\n"
                + "  <rewriteURI uriStartString=\"http://example.com/\" rewritePrefix=\"../tax/\"/>\n"
                + "</catalog>\n");
        assertEquals(0, r.getErrorReport().getErrors().size());
        assertEquals("../tax/", r.getReport().getReWriteUris().get(0).getRewritePrefix());
    }

    @Test
    public void problemsBecomeXpkg7Errors() throws IOException {
        List<Err> invalid = validate("<catalog xmlns=\"urn:oasis:names:tc:entity:xmlns:xml:catalog\">\n"
                + "  <rewriteURI uriStartString=\"http://example.com/\"/>\n"
                + "</catalog>\n").getErrorReport().getErrors();
        assertEquals(1, invalid.size());
        assertEquals("XPKG7", invalid.get(0).getIdentifier());
        assertEquals("error", invalid.get(0).getSeverity());
        assertEquals(2, invalid.get(0).getLineNumber());

        File malformed = folder.newFile("malformed.xml");
        Files.write(malformed.toPath(), "<catalog><rewriteURI></catalog>".getBytes(StandardCharsets.UTF_8));
        List<Err> errors = validate(malformed).getErrorReport().getErrors();
        assertTrue(errors.size() > 0);
        assertEquals("1", errors.get(0).getExtIdentifier());
        assertEquals(1, errors.get(0).getLineNumber());

        // The file is never created. The report still holds an empty CatalogImpl rather than null,
        // and its first error has ext identifier 2.
        MetaDataReportImpl<CatalogImpl> missing = validate(new File(folder.getRoot(), "absent.xml"));
        assertEquals("2", missing.getErrorReport().getErrors().get(0).getExtIdentifier());
        assertEquals(0, missing.getReport().getReWriteUris().size());
    }

    @Test
    public void mainPrintsTheErrorsOfTheFixedCatalog() {
        // System.err is swapped for a buffer and restored in finally, so later tests print to the
        // real stream even if main throws.
        PrintStream err = System.err;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setErr(new PrintStream(out, true));
        try {
            CatalogParser.main();
        } finally {
            System.setErr(err);
        }
        // No catalog is at the fixed path here, so the one error says it can't be read.
        assertTrue(out.toString(), out.toString().contains("D:/USER_FILES/TESTING"));
    }
}
