package com.valrotra.dm.tp;

import javax.xml.datatype.XMLGregorianCalendar;

public class DateType extends AnyType {

	private XMLGregorianCalendar date;

	/**
	 * The date, null when the text isn't one.
	 */
	public XMLGregorianCalendar getDate() {
		return date;
	}

	public void setValue(XMLGregorianCalendar date) {
		this.date = date;
	}
}
