// Stand-in for com.valrotra.jCComponents, another library that can't be had here: only what the parsers call.
package com.valrotra.jCComponents.util;

public class NoSuchPropertyException extends Exception {

    private static final long serialVersionUID = 1L;
}
