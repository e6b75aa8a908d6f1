package com.valrotra.dm;

/**
 * What a parser read from a document, with the errors it found there.
 */
public interface MetaDataReport<T> {

    ErrorReportImpl getErrorReport();

    T getReport();
}
