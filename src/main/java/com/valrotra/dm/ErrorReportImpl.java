package com.valrotra.dm;

import java.util.ArrayList;
import java.util.List;

public class ErrorReportImpl {

    private final List<Err> errors = new ArrayList<Err>();

    public void add(Err e) {
        errors.add(e);
    }

    /**
     * The errors in the order they were added.
     */
    public List<Err> getErrors() {
        return errors;
    }
}
