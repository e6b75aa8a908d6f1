// Stand-in for com.valrotra.jCComponents, another library that can't be had here: only what the parsers call.
package com.valrotra.jCComponents.datastructure;

import java.io.File;
import java.net.URI;

/**
 * A document named by a public id, a system id and a base. The public id plays no part in finding
 * the file.
 */
public class Src implements Source {

    private final URI systemId;
    private final URI base;

    public Src(String publicId, URI systemId, URI base) {
        this.systemId = systemId;
        this.base = base;
    }

    /**
     * The system id, resolved against the base when there is one. A file URI becomes its local
     * path, so that new File(...) opens it; anything else is given as it stands.
     */
    @Override
    public String getResolvedSystemId() {
        URI resolved = base == null ? systemId : base.resolve(systemId);
        if ("file".equals(resolved.getScheme())) {
            return new File(resolved).getPath();
        }
        return resolved.toString();
    }
}
