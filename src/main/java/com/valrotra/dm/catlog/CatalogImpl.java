/*
 * Holds the source a catalog was read from and a list the parser fills. getReWriteUris returns
 * that list itself, so adding to the result changes the catalog.
 */
package com.valrotra.dm.catlog;

import com.valrotra.jCComponents.datastructure.Source;

import java.util.ArrayList;
import java.util.List;

/**
 * The rewriteURI entries of one catalog.xml, in document order.
 */
public class CatalogImpl {

    private final Source source;
    /**
     * Starts empty, so an unreadable catalog reports zero entries rather than null.
     */
    private final List<ReWriteUriImpl> reWriteUris = new ArrayList<ReWriteUriImpl>();

    public CatalogImpl(Source source) {
        this.source = source;
    }

    public Source getSource() {
        return source;
    }

    public List<ReWriteUriImpl> getReWriteUris() {
        return reWriteUris;
    }
}
