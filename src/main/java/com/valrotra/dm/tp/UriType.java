/*
 * Element whose text value is a URI, kept as a plain string.
 */
package com.valrotra.dm.tp;

public class UriType extends AnyType {
}
