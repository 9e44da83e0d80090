package com.jalnorex.prospect.web.reportviewer.model;

/**
 * A report: its description, its columns and its rows by rollup level
 */
public class ReportData {
	private final ReportInfo reportInfo;
	private final ColumnName[] columnNames;
	private final Rollups rollups;

	public ReportData(ReportInfo reportInfo, ColumnName[] columnNames, Rollups rollups) {
		this.reportInfo = reportInfo;
		this.columnNames = columnNames;
		this.rollups = rollups;
	}

	/** @return what describes the report */
	public ReportInfo getReportInfo() {
		return reportInfo;
	}

	/** @return the report's columns, in the order of each row's values */
	public ColumnName[] getColumnNames() {
		return columnNames;
	}

	/** @return the report's rows by rollup level */
	public Rollups getRollups() {
		return rollups;
	}
}
