/*
 * Publisher country element that adds nothing; its code is the inherited text value.
 */
package com.valrotra.dm.tp;

public class CountryType extends AnyType {
}
