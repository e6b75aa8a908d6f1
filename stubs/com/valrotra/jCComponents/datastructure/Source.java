// Stand-in for com.valrotra.jCComponents, another library that can't be had here: only what the parsers call.
package com.valrotra.jCComponents.datastructure;

/**
 * A document the parsers read, named by a system id.
 */
public interface Source {

    /**
     * The local file path of the document.
     */
    String getResolvedSystemId();
}
