package com.jalnorex.prospect.web.reportviewer.model;

/**
 * A row of a report, its values in column order
 */
public class RowData {
	private final Object[] data;

	public RowData(Object[] data) {
		this.data = data;
	}

	/** @return the value of the column at that index */
	public Object getData(int index) {
		return data[index];
	}
}
