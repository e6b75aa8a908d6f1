/*
 * The license element: its href attribute, stored resolved against xml:base, and its name
 * attribute, each null until set.
 */
package com.valrotra.dm.tp;

public class LicenseType extends AnyType {

	private String href;
	private String name;

	public String getHref() {
		return href;
	}

	public void setHref(String href) {
		this.href = href;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
