/*
 * Pairs a parsed result with its error report through setters. Both start null, so a parser has to
 * set both before callers read them.
 */
package com.valrotra.dm;

public class MetaDataReportImpl<T> implements MetaDataReport<T> {

    private ErrorReportImpl errorReport;
    private T report;

    @Override
    public ErrorReportImpl getErrorReport() {
        return errorReport;
    }

    public void setErrorReport(ErrorReportImpl errorReport) {
        this.errorReport = errorReport;
    }

    @Override
    public T getReport() {
        return report;
    }

    public void setReport(T report) {
        this.report = report;
    }
}
