package com.jalnorex.prospect.web.reportviewer.helper;

import com.jalnorex.prospect.web.reportviewer.model.ReportData;

import java.util.List;

public class DataHandler {

	/**
	 * Gives the rows of one rollup level of a report
	 * @param reportData
	 * @param rollupLevel
	 * @return the level's List of RowData, or null where the report holds no rows for it
	 */
	public static List buildDataList(ReportData reportData, String rollupLevel) {
		return (List) reportData.getRollups().getRollups().get(rollupLevel);
	}
}
