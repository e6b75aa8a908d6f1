/*
 * Holds one reported problem in plain mutable fields, which whoever builds it sets one at a time,
 * and returns them through the Err getters. toString joins them into the one-line form that tests
 * compare printed output against.
 */
package com.valrotra.dm;

import java.util.Arrays;

public class ErrImpl implements Err {

    /**
     * Free-form values whose order depends on the kind of problem. For a repeated language, the
     * later text is at index 1 and the earlier one at index 3.
     */
    private String[] args;
    private String identifier;
    private String extIdentifier;
    private String severity;
    private String source;
    /**
     * Both positions stay 0, the int default, until set. A builder must set -1 itself when the
     * position is unknown.
     */
    private int lineNumber;
    private int colNumber;

    @Override
    public String[] getArgs() {
        return args;
    }

    public void setArgs(String[] args) {
        this.args = args;
    }

    @Override
    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    @Override
    public String getExtIdentifier() {
        return extIdentifier;
    }

    public void setExtIdentifier(String extIdentifier) {
        this.extIdentifier = extIdentifier;
    }

    @Override
    public String getSeverity() {
        return severity;
    }

    public void setSeverity(String severity) {
        this.severity = severity;
    }

    @Override
    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    @Override
    public int getLineNumber() {
        return lineNumber;
    }

    public void setLineNumber(int lineNumber) {
        this.lineNumber = lineNumber;
    }

    @Override
    public int getColNumber() {
        return colNumber;
    }

    public void setColNumber(int colNumber) {
        this.colNumber = colNumber;
    }

    /**
     * One line, for example: XPKG10 (3) error in taxonomyPackage.xml at 5:30: [Name, name]
     */
    @Override
    public String toString() {
        // String concatenation turns a null field into the text null, and Arrays.toString gives
        // null for a null array, so an error that is only partly filled still prints.
        return identifier + " (" + extIdentifier + ") " + severity + " in " + source + " at " + lineNumber + ":"
                + colNumber + ": " + Arrays.toString(args);
    }
}
