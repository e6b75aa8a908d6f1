/*
 * The entryPoints element: entryPoint children in document order, kept in a live list that starts
 * empty.
 */
package com.valrotra.dm.tp;

import java.util.ArrayList;
import java.util.List;

public class EntryPointsType extends AnyType {

	private final List<EntryPointType> entryPoint = new ArrayList<EntryPointType>();

	public List<EntryPointType> getEntryPoint() {
		return entryPoint;
	}
}
