package com.jalnorex.prospect.web.reportviewer.model;

/**
 * What describes a report
 */
public class ReportInfo {
	private final String reportName;

	public ReportInfo(String reportName) {
		this.reportName = reportName;
	}

	/** @return the report's name */
	public String getReportName() {
		return reportName;
	}
}
