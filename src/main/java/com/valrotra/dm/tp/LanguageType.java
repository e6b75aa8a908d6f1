/*
 * One language element; its language code is the inherited text value.
 */
package com.valrotra.dm.tp;

public class LanguageType extends AnyType {
}
