/*
 * Plain text element; its text and xml:lang come from AnyType.
 */
package com.valrotra.dm.tp;

public class StringType extends AnyType {
}
