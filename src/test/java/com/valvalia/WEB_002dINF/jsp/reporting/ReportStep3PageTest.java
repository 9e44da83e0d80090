/*
 * Starts an embedded Jetty server on the webapp folder and requests the reporting step 3 page over
 * HTTP. It checks the status, the content type, a new session cookie and the raw body text. The
 * body is matched exactly as written, including the html:rewrite and c:choose tag text.
 */
package com.valvalia.WEB_002dINF.jsp.reporting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.WebAppContext;
import org.junit.Test;

public class ReportStep3PageTest {

	@Test
	public void servesWholePage() throws Exception {
		// Port 0 lets the system pick a free port; the real port is read from the connector after
		// start.
		Server server = new Server(0);
		server.setHandler(new WebAppContext("src/main/webapp", "/"));
		server.start();
		try {
			int port = ((ServerConnector) server.getConnectors()[0]).getLocalPort();
			HttpURLConnection con = (HttpURLConnection) new URL("http://localhost:" + port
					+ "/reporting/report_step3.jsp").openConnection();
			assertEquals(200, con.getResponseCode());
			assertTrue(con.getContentType().startsWith("text/html"));
			assertTrue(con.getHeaderField("Set-Cookie").startsWith("JSESSIONID="));
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			InputStream in = con.getInputStream();
			byte[] buf = new byte[4096];
			// read returns -1 at the end of the stream, which ends the loop.
			for (int n; (n = in.read(buf)) > 0; )
				body.write(buf, 0, n);
			// ISO-8859-1 maps each byte to one char, so the checks compare the bytes exactly as
			// sent.
			String page = body.toString("ISO-8859-1");
			assertTrue(page.startsWith("<script type='text/javascript' charset='utf-8' src='<html:rewrite page='/flex-internal?action=history_js'/>'></script>\n"));
			assertTrue(page.contains("<!-- START STEP 3: FIELD SELECTIONS -->"));
			assertTrue(page.endsWith("</c:choose>\n                </td>\n              </tr>\n\t\t\t</table>\n\t\t  </td>\n\t\t </tr>\n\t\t</table>\n\t</td>\n\t</tr>\n"));
		} finally {
			// Runs even when an assertion fails, so the server is not left running.
			server.stop();
		}
	}
}
