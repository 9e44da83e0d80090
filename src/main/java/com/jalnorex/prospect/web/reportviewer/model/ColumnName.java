package com.jalnorex.prospect.web.reportviewer.model;

/**
 * A column of a report
 */
public class ColumnName {
	private final String name;
	private final boolean excelQuotable;

	public ColumnName(String name, boolean excelQuotable) {
		this.name = name;
		this.excelQuotable = excelQuotable;
	}

	/** @return the column's name, null for a nameless column */
	public String getName() {
		return name;
	}

	/** @return whether the column's values are quoted for Excel */
	public boolean isExcelQuotable() {
		return excelQuotable;
	}
}
