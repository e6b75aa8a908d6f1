package com.valrotra.dm.tp;

import java.util.List;

/**
 * An element that may hold extension elements.
 */
public interface Any {

	List<AnyType> getAny();
}
