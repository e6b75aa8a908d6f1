package com.valrotra.dm;

/**
 * One problem found in a document: an identifier such as XPKG7, an ext identifier that tells the
 * kind, a severity, the source file and the position, -1 where it isn't known.
 */
public interface Err {

    String[] getArgs();

    String getIdentifier();

    String getExtIdentifier();

    String getSeverity();

    String getSource();

    int getLineNumber();

    int getColNumber();
}
