package com.jalnorex.prospect.web.struts.reportviewer;

import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.util.WmStringUtil;
import com.jalnorex.prospect.web.reportviewer.helper.DataHandler;
import com.jalnorex.prospect.web.reportviewer.model.ColumnName;
import com.jalnorex.prospect.web.reportviewer.model.ReportData;
import com.jalnorex.prospect.web.reportviewer.model.RowData;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.apache.log4j.Logger;

public class ReportViewerConverter {
	/** global logger for this class (classname) */
	private static final Logger _logger = LogHelper.getLogger(ReportViewerConverter.class);


	/** Formatter used to format a number according to a specific locale, one for each thread */
	private static final ThreadLocal formatter = new ThreadLocal();

	/**
	 * Converts a report into a file readable by Excel
	 * @param reportData
	 * @param out
	 * @param locale 
	 * @throws IOException
	 */
	public static void convertToXlsHtml(ReportData reportData, OutputStream out, Locale locale) 
	throws IOException {
		// HtmlAsExcelConverter reads this thread's formatter when it formats Double cells, so it
		// must be set before convert runs. If it is not set, a Double cell throws
		// NullPointerException.
		// Symbols used to parse a number according to a specific locale
		DecimalFormatSymbols symbols = new DecimalFormatSymbols(locale);
		// The pattern uses no grouping and forces no digits, with the locale's decimal separator:
		// 1234.0 gives "1234", 2.50 gives "2.5", and under Locale.GERMANY "2,5".
		formatter.set(new DecimalFormat("##.#############################################", symbols));
		boolean showUpperLevelRollups = false;
		
		HtmlAsExcelConverter converter = new HtmlAsExcelConverter();
		converter.convert(reportData, out, showUpperLevelRollups);
	}

	/**
	 * Wraps an outputstream in a buffered stream if it is not already buffered
	 * @param out
	 * @return the OutputStream, buffered if necessary
	 */
	public static OutputStream getBufferedOutputStream(OutputStream out) {
		OutputStream stream = null;
		// isAssignableFrom lets subclasses of BufferedOutputStream through without wrapping.
		if (!BufferedOutputStream.class.isAssignableFrom(out.getClass())) {
			if (_logger.isDebugEnabled())
				_logger.debug("OutputStream not buffered, wrapping in buffered stream...");
			// 5 * 1024 is 5120 bytes.
			stream = new BufferedOutputStream(out, 5 * 1024); // choose a large buffer size (5KB)
		} else {
			stream = out;
		}
		return stream;
	}
	
	/**
	 * This static class provides the logic required to convert the report data
	 * into a simple table readable through Excel import.
	 */
	public final static class HtmlAsExcelConverter {
		public void convert(ReportData reportData, OutputStream out, boolean showUpperLevelRollups)
		throws IOException {
			OutputStream stream = getBufferedOutputStream(out);

			// simple performance measurement
			long time = System.currentTimeMillis();

			write(stream, "<table>\r\n");

			boolean firstPass = true;
			List table = null;
			ColumnName[] columns = null;
			// Rollup levels are written in the key iteration order of the rollup map.
			for ( Iterator it = reportData.getRollups().getRollups().keySet().iterator(); it.hasNext(); ) {

				String rollupLevel = (String) it.next();

				// unless upper level rollups are shown, only the lowest level rollup is written
				if (!showUpperLevelRollups) {
					// Any level whose name contains the character '0' is skipped.
					if (rollupLevel.indexOf("0") >= 0) {
						// skip this report rollup level
						continue;
					}
				}
				
				table = DataHandler.buildDataList(reportData, rollupLevel);

				if (table != null) {
					// Columns and the header row come from the first non-null table only. If every
					// table is null, the output is an empty table with no header row.
					if (firstPass) {
						// get columns based on first table only 
						columns = reportData.getColumnNames();

						writeXlsHtmlHeader(columns, stream);

						firstPass = false;
					}
					writeXlsHtmlRollupTable(stream, columns, table);
				} else {					
					_logger.error(new StringBuffer()
							      .append("no table data found for rollup level ")
							      .append(rollupLevel)
							      .append(" in report ")
							      .append(reportData.getReportInfo().getReportName())
							      .toString());
				}
			} // for each rollup level

			write(stream, "</table>\r\n");

			if (_logger.isDebugEnabled()) {
				time = System.currentTimeMillis() - time;
				_logger.debug("converted report for Excel usage in " + time + " ms.");
			}

			// The buffered wrapper must be flushed or its last bytes stay unsent. The stream is
			// not closed, so the caller still owns it.
			stream.flush();
		}

		
		private void writeXlsHtmlHeader(ColumnName[] columns, OutputStream out) throws IOException {
			final StringBuffer buf = new StringBuffer(128);
			buf.append("<tr>");

			ColumnName colName = null;
			for (int i = 0; i < columns.length; i++) {
				colName = columns[i];

				// write the column name
				buf.append("<th>");
				buf.append(WmStringUtil.escapeHtml(WmStringUtil.nvl(colName.getName())));
				buf.append("</th>");
			}

			buf.append("</tr>\r\n");
			
			ReportViewerConverter.write(out, buf.toString());
		}

		
		private void writeXlsHtmlRollupTable(OutputStream out, ColumnName[] columns, Collection table)
		throws IOException {
			RowData rowData = null;
			for (Iterator it = table.iterator(); it.hasNext(); ) {
				rowData = (RowData)it.next();

				// row header
				ReportViewerConverter.write(out, "<tr>");

				writeXlsHtmlTableRow(out, columns, rowData);

				// row footer
				ReportViewerConverter.write(out, "</tr>\r\n");
			}
		}
		
		
		private void writeXlsHtmlTableRow(OutputStream out, ColumnName[] columns, RowData rowData)
		throws IOException {
			ColumnName col = null;
			Object colData = null;
			for (int i = 0; i < columns.length; i++) {
				col = columns[i];

				// Cells are read by position, so row data must follow the getColumnNames order.
				colData = rowData.getData(i);

				writeXlsHtmlTableCell(out, col, colData);
			}
		}
				
		
		private void writeXlsHtmlTableCell(OutputStream out, ColumnName col, Object colData)
		throws IOException {
			ReportViewerConverter.write(out, "<td>");

			String colName = col.getName();
			// A column with no name gets a blank cell whatever its data.
			if (colName == null) {
				ReportViewerConverter.write(out, "&nbsp");
			} else {
				// doubles are formatted with the locale formatter, anything else as text
				String colVal = null;
				if (colData != null && colData instanceof Double) {
					colVal = ((NumberFormat) formatter.get()).format(colData);
				} else {
					colVal = WmStringUtil.nvl(colData);
				}
				// escape columns that need to be escaped
				if (col.isExcelQuotable()) {
					// Quoting runs after number formatting, so formatted doubles are quoted too in
					// quotable columns.
					colVal = WmStringUtil.quoteExcelString(colVal);
				}
								
				ReportViewerConverter.write(out, WmStringUtil.escapeHtml(colVal));
			}

			ReportViewerConverter.write(out, "</td>");
		}		
		
	} // end inner class

	/**
	 * Text is encoded as US-ASCII, so characters outside that range become '?'.
	 */
	public static void write(OutputStream out, String string) throws IOException {
		try {
			out.write(string.getBytes("US-ASCII"));
		} catch (UnsupportedEncodingException ex) {
			// this should never happen since all JVMs are required to support this encoding
			throw new InternalError("fatal failure: non-compliant JVM does not support US-ASCII encoding");
		}
	}

}
