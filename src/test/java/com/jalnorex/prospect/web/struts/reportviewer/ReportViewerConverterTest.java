/*
 * Tests how ReportViewerConverter turns a ReportData into an HTML table for Excel, comparing exact
 * output text. report() wraps a rollup map in a four-column "Sales" report, and levels() gives a
 * one-row total level "00" and a two-row level "11". HEADER, TOTAL and ROWS are the rows these are
 * expected to produce under Locale.GERMANY. The tests also check that the caller's stream stays
 * open, that one export's locale is kept while another runs, that a missing row list gives an
 * empty table, and when a stream gets buffered.
 */
package com.jalnorex.prospect.web.struts.reportviewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.jalnorex.prospect.web.reportviewer.model.ColumnName;
import com.jalnorex.prospect.web.reportviewer.model.ReportData;
import com.jalnorex.prospect.web.reportviewer.model.ReportInfo;
import com.jalnorex.prospect.web.reportviewer.model.RowData;
import com.jalnorex.prospect.web.reportviewer.model.Rollups;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import org.junit.Test;

public class ReportViewerConverterTest {

	/**
	 * The fourth column has a null name, so its header cell is expected to be empty.
	 */
	private static final String HEADER = "<tr><th>Name</th><th>Amount</th><th>Code</th><th></th></tr>\r\n";
	private static final String TOTAL = "<tr><td>All</td><td>1236,5</td><td>\"\"</td><td>&nbsp</td></tr>\r\n";
	/**
	 * Under Locale.GERMANY, 1234.0 is expected as 1234 and 2.5 as 2,5. The quotable Code column
	 * doubles the inner quote of a"b and shows a null as "". The nameless column is expected as
	 * &nbsp whether its value is "x" or null, and ë as ?.
	 */
	private static final String ROWS = "<tr><td>Zo?</td><td>1234</td><td>\"a\"\"b\"</td><td>&nbsp</td></tr>\r\n"
			+ "<tr><td>Bob</td><td>2,5</td><td>\"\"</td><td>&nbsp</td></tr>\r\n";

	private static ReportData report(Map rollups) {
		ColumnName[] columns = { new ColumnName("Name", false), new ColumnName("Amount", false),
				new ColumnName("Code", true), new ColumnName(null, false) };
		return new ReportData(new ReportInfo("Sales"), columns, new Rollups(rollups));
	}

	private static Map levels() {
		Map rollups = new LinkedHashMap();
		rollups.put("00", Arrays.asList(new RowData(new Object[] { "All", Double.valueOf(1236.5), null, "x" })));
		rollups.put("11", Arrays.asList(new RowData(new Object[] { "Zo\u00eb", Double.valueOf(1234.0), "a\"b", "x" }),
				new RowData(new Object[] { "Bob", Double.valueOf(2.5), null, null })));
		return rollups;
	}

	@Test
	public void exportsLowestLevelAsExcelTable() throws Exception {
		// Records any close() on the target, so the test can assert that the export leaves the
		// caller's stream open.
		final boolean[] closed = { false };
		ByteArrayOutputStream out = new ByteArrayOutputStream() {
			public void close() {
				closed[0] = true;
			}
		};
		// Only the rows of level "11" are expected in the output; the "00" total row is left out.
		ReportViewerConverter.convertToXlsHtml(report(levels()), out, Locale.GERMANY);
		assertEquals("<table>\r\n" + HEADER + ROWS + "</table>\r\n", out.toString("US-ASCII"));
		assertFalse(closed[0]);
	}

	@Test
	public void exportKeepsItsLocaleWhileAnotherRuns() throws Exception {
		// The other thread waits for the main export's first write and then runs a whole Locale.US
		// export, while that write holds until it is done. If the locale were kept in state shared
		// between calls, the German result would show 2.5 in place of 2,5.
		final CountDownLatch started = new CountDownLatch(1);
		final CountDownLatch otherDone = new CountDownLatch(1);
		new Thread() {
			public void run() {
				try {
					started.await();
					ReportViewerConverter.convertToXlsHtml(report(levels()), new ByteArrayOutputStream(), Locale.US);
				} catch (Exception ex) {
					ex.printStackTrace();
				} finally {
					otherDone.countDown();
				}
			}
		}.start();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ReportViewerConverter.convertToXlsHtml(report(levels()), new BufferedOutputStream(out) {
			public void write(byte[] b, int off, int len) throws IOException {
				started.countDown();
				try {
					otherDone.await();
				} catch (InterruptedException ex) {
					// The overridden write may only throw IOException, so the interruption is
					// wrapped in one.
					throw new IOException(ex);
				}
				super.write(b, off, len);
			}
		}, Locale.GERMANY);
		assertEquals("<table>\r\n" + HEADER + ROWS + "</table>\r\n", out.toString("US-ASCII"));
	}

	@Test
	public void upperLevelsAndMissingRows() throws Exception {
		// An empty rollup map must not throw; nothing is asserted about its output.
		ReportViewerConverter.convertToXlsHtml(report(new LinkedHashMap()), new ByteArrayOutputStream(), Locale.GERMANY);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Passing true is expected to add the "00" total row between the header and the "11" rows.
		new ReportViewerConverter.HtmlAsExcelConverter().convert(report(levels()), out, true);
		assertEquals("<table>\r\n" + HEADER + TOTAL + ROWS + "</table>\r\n", out.toString("US-ASCII"));

		Map noRows = new LinkedHashMap();
		noRows.put("11", null);
		out = new ByteArrayOutputStream();
		// A null list for level "11" is expected to give just the table tags, without even the
		// header row.
		ReportViewerConverter.convertToXlsHtml(report(noRows), out, Locale.GERMANY);
		assertEquals("<table>\r\n</table>\r\n", out.toString("US-ASCII"));
	}

	@Test
	public void buffersOnlyUnbufferedStreams() {
		OutputStream buffered = new BufferedOutputStream(new ByteArrayOutputStream());
		// A stream that is already a BufferedOutputStream must come back as the same object, not
		// wrapped a second time.
		assertSame(buffered, ReportViewerConverter.getBufferedOutputStream(buffered));
		OutputStream plain = new ByteArrayOutputStream();
		OutputStream wrapped = ReportViewerConverter.getBufferedOutputStream(plain);
		assertNotSame(plain, wrapped);
		assertTrue(wrapped instanceof BufferedOutputStream);
	}
}
