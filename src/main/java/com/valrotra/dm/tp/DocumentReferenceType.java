package com.valrotra.dm.tp;

public class DocumentReferenceType extends AnyType {

	private String href;

	/**
	 * The href, resolved against the xml:base in scope.
	 */
	public String getHref() {
		return href;
	}

	public void setHref(String href) {
		this.href = href;
	}
}
