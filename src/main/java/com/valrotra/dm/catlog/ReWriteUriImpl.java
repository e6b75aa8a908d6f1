/*
 * One rewriteURI entry: the start string a URI is matched on and the prefix that replaces it, with
 * the prefix resolved against any xml:base in scope.
 */
package com.valrotra.dm.catlog;

public class ReWriteUriImpl {

    private String uriStartString;
    private String rewritePrefix;

    public String getUriStartString() {
        return uriStartString;
    }

    public void setUriStartString(String uriStartString) {
        this.uriStartString = uriStartString;
    }

    public String getRewritePrefix() {
        return rewritePrefix;
    }

    public void setRewritePrefix(String rewritePrefix) {
        this.rewritePrefix = rewritePrefix;
    }
}
