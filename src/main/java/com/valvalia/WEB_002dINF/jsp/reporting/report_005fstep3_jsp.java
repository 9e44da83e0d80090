/*
 * Serves a fixed block of text/html for step 3 of a report definition page, covering field
 * selection, through the Jasper HttpJspBase servlet base class. _jspService obtains a page context
 * from the default JspFactory and writes a series of string literals through its JspWriter. Those
 * literals contain tag markup, expression text, an SWFObject setup and entity-dialog callbacks,
 * and they are written exactly as given. Any Throwable other than SkipPageException clears
 * buffered output and goes to the page context's exception handling. The page context is released
 * in every case.
 */
package com.valvalia.WEB_002dINF.jsp.reporting;

import java.io.IOException;
import java.util.List;
import java.util.Vector;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.SkipPageException;

import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.JspSourceDependent;

/**
 * Final servlet class; the container calls _jspService once per request, and no per-request state
 * is kept in fields.
 */
public final class report_005fstep3_jsp extends HttpJspBase implements JspSourceDependent {

    private static Vector dependants;

    /**
     * Satisfies JspSourceDependent by returning the static dependants list as it stands.
     */
    public List getDependants() {
        return dependants;
    }



    /**
     * Acquires the page context, writes the page body in order, and on failure hands the exception
     * to the page context before releasing it.
     */
    public void _jspService(HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException {

        // Locals start as null so the catch and finally blocks can tell how far setup got before a
        // failure.
        JspFactory jspxFactory = null;
        PageContext pageContext = null;
        HttpSession session = null;
        ServletContext application = null;
        ServletConfig config = null;
        JspWriter out = null;
        Object page = this;
        JspWriter jspxOut = null;
        PageContext jspxPageContext = null;


        try {
            jspxFactory = JspFactory.getDefaultFactory();
            // The content type is set before the page context and writer are obtained, so it is in
            // place before any body output.
            response.setContentType("text/html");
            // The arguments give no error page URL, request a session, use an 8192-character
            // buffer and enable autoflush, so output past 8 KB is flushed as it is written.
            pageContext = jspxFactory.getPageContext(this, request, response,
            			null, true, 8192, true);
            // This separate reference is what the catch and finally blocks use, so they do not
            // depend on later assignments.
            jspxPageContext = pageContext;
            application = pageContext.getServletContext();
            config = pageContext.getServletConfig();
            session = pageContext.getSession();
            out = pageContext.getOut();
            // Keeps the original writer so the catch block can clear exactly that writer's buffer.
            jspxOut = out;

            // Loads the history and SWFObject scripts, then opens the step 3 markup up to the
            // reportingForm variable.
            out.write("<script type='text/javascript' charset='utf-8' src='<html:rewrite page='/flex-internal?action=history_js'/>'></script>\n<script type='text/javascript' src='<html:rewrite page='/javascript/swfobject/swfobject.js'/>'></script>\n<script type='text/javascript' src='<html:rewrite page='/javascript/swfobject/swfobject_js_gateway.js'/>'></script>\n\n\n<!-- START STEP 3: FIELD SELECTIONS -->\n<c:set var=\"reportingForm\" value=\"");
            // The expression text is written as a literal; nothing in this method evaluates it.
            out.write("${sessionScope.ReportingForm}");
            out.write("\"/>\n<html:hidden property=\"currentState\" value=\"fieldselect\"/>\n\t<tr>\n\t<td>\n\t\t<logic:messagesNotPresent>\n\t\t    <a name=\"step3\"></a>\n\t\t</logic:messagesNotPresent>\n\t\t<table cellpadding=0 cellspacing=1 width=\"100%\" class=\"stepBorderHot\">\n\t\t <tr class=\"stepBodyHot\">\n\t\t  <td>\n\t\t\t<table cellpadding=0 cellspacing=5 border=0 width=\"100%\">\n\t\t\t  <tr>\n\t\t\t\t<td class=\"stepLabelHot\" colspan=4><bean:message bundle=\"report\" key=\"report.definereport.text.step3\"/></td>\n\t\t\t  </tr>\n              <tr>\n                <td>\n\t\t\t\t\t<c:choose>\n\t\t\t\t\t  <c:when test=\"");
            // This text is the condition between two branches of the markup. When fields are
            // collapsed, a one-line field entry with more and next buttons is shown; otherwise an
            // embedded Flash field selector is shown.
            out.write("${repBean.state.fieldsExpanded == false}");
            out.write("\">\n\t\t\t<tr>\n\t\t\t<td width=\"1%\"><img src=\"<bean:message bundle='images'  key='image.general.clear'/>\" border=0 width=15 height=1></td>\n\t\t\t<td width=\"99%\">\n\t\t\t\t<table cellpadding=3 cellspacing=1 border=0 width=\"100%\">\n\t\t\t\t<tr>\n\t\t\t\t<td align=left>\n\t\t\t\t\t\t<table cellpadding=4 cellspacing=0 border=0>\n\t\t\t\t\t\t<tr>\n\t\t\t\t\t\t<td><html:text property=\"oneLineEntryForFields\" styleClass=\"input350\"/></td>\n\t\t\t\t\t\t<td>&nbsp;</td>\n\t\t\t\t\t\t<td>\n\t                     <html:hidden property=\"fieldsExpanded\" value=\"false\"/>\n\t                     <html:image onclick=\"setScrollPosition(this.form, 'step3'); this.form.fieldsExpanded.value='true';\" bundle='images'  srcKey='image.buttons.sage.more' styleClass=\"button\" alt=\"more\"/>\n\t                    </td>\n\t\t\t\t\t\t</tr>\n\t\t\t\t\t\t</table>\n\t\t\t\t</td>\n\t\t\t\t</tr>\n\t\t\t\t</table>\n\t\t\t</td>\n\t\t\t</tr>\n\t\t\t<tr>\n\t\t\t<td colspan=2 align=right>\n            <html:image onclick=\"setScrollPosition(this.form, 'step3'); this.form.reqState.value='datetime';\" bundle='images'  srcKey='image.buttons.sage.next' styleClass=\"button\" alt=\"next\"/> ");
            out.write("\n\t\t\t</td>\n\t\t\t</tr>\n\t\t\t\t\t  </c:when>\n\t\t\t\t\t  <c:otherwise>\n \t                     <html:hidden property=\"fieldsExpanded\" value=\"false\"/>\n                         <html:hidden property=\"fieldOp\" value=\"noOp\"/>\n\n\t\t\t\t\t\t");
            out.write("\n\t\t\t\t\t\t<script type=\"text/javascript\" src='<html:rewrite page=\"/javascript/flash.js\"/>' ></script>\n                         <span id='step3_flash'>\n                         \t<script language=\"JavaScript\" type=\"text/javascript\" >reportStep3InlineJs();</script>\n                     \n                         </span>\n                         ");
            // Builds the SWFObject for the step 3 movie, sized 100% by 500. It passes flashvars
            // such as currentState 'fieldselect' and fieldsExpanded 'true', and sets a JavaScript
            // gateway proxy.
            out.write("\n                         \n\n                         <script type='text/javascript'>\n                            var stepThreeSwf = new SWFObject(\n\t\t\t\t\t\t     \t'<html:rewrite page=\"/mxml/com/jalnorex/app/reporting/report_step3.swf\"/>', \n\t\t\t\t\t\t     \t'step3_swf', '100%', '500', '9.0.47');\n\t\t\t\t\t\t\n\t\t\t\t\t\t     // flashvars\n\t\t\t\t\t\t     var historyUrl = '%2F'+contextPath.substring(1)+'%2Fflex%2Dinternal%3Faction%3Dhistory%5Fhtml';\n\t\t\t\t\t\t     stepThreeSwf.addVariable('historyUrl', historyUrl);\n\t\t\t\t\t\t     stepThreeSwf.addVariable('lconid', lc_id);\n\t\t\t\t\t\t     stepThreeSwf.addVariable('currentState', 'fieldselect');\n\t\t\t\t\t\t     stepThreeSwf.addVariable('fieldsExpanded', 'true');\n\t\t\t\t\t\t     stepThreeSwf.addVariable('oneLineEntryForFields', null); // TODO why has this var no value?\n\t\t\t\t\t\t     stepThreeSwf.addVariable('y', '11');\n\t\t\t\t\t\t     stepThreeSwf.addVariable('reqState', 'noOp');\n\t\t\t\t\t\t     stepThreeSwf.addVariable('x', '10');\n\t\t\t\t\t\t\n\t\t\t\t\t\t     // flash/javascript integration\n\t\t\t\t\t\t     stepThreeSwf.setProxy(null, '<html:rewrite page=\"/mxml/swfobject/swfobject_js_gateway.swf\"/>');\n");
            // Defines the bridge functions. The Flash movie opens the entity search dialog, and
            // the selected entity is sent back with the stored instance id, which is then cleared.
            out.write("\t\t\t\t\t\t\n\t\t\t\t\t\t     // write the swf to the specified DOM node\n\t\t\t\t\t\t     stepThreeSwf.write('step3_flash');\n                        </script>\n                   \n                             \n                        <script language='javascript'>     \n                             // id of object invoking entity selection dialog\n                             var gInstanceId;\n                            \n                             // invoked from flex to open entity selection dialog\n                             function openEntitySearchDialogFromFlex(instanceId, dataSourceName) {\n                                 gInstanceId = instanceId;\n                                 openEntitySearchDialog('<c:out value=\"");
            out.write("${reportingForm.dataSourceName}");
            out.write("\"/>', 'Select an Entity', onEntitySelection, 'entityDialogModeTreeDown', '<c:out value=\"");
            out.write("${reportingForm.selectedFocalEntityName}");
            out.write("\"/>');\n                             }\n                            \n                             // callback to flex on completion of entity selection dialog\n                             function onEntitySelection(entity) {\n                                 stepThreeSwf.call('entitySearchCallback', gInstanceId, entity);\n                                 gInstanceId = null;\n                             }\n                         </script>\n                         <script language='javascript' charset='utf-8'>\n\t\t\t\t\t\t\tdocument.write(\"<br><iframe src='\" +contextPath+ \"/flex-internal?action=history_html' name='_history' frameborder='0' scrolling='no' width='22' height='0'></iframe></br>\");\n\t\t\t\t\t\t </script>\n  \t\t\t\t\t  </c:otherwise>\n\t\t\t\t   </c:choose>\n                </td>\n              </tr>\n\t\t\t</table>\n\t\t  </td>\n\t\t </tr>\n\t\t</table>\n\t</td>\n\t</tr>\n");
        } catch (Throwable t) {
            // SkipPageException means output was stopped on purpose, so it gets no error handling.
            if (!(t instanceof SkipPageException)){
                out = jspxOut;
                // Buffered output that was already written is discarded only when the writer
                // exists and has a buffer, so the error handling does not follow half a page.
                if (out != null && out.getBufferSize() != 0)
                    out.clearBuffer();
                // Error handling runs only when the page context was created; a failure before
                // that point gets no handling here.
                if (jspxPageContext != null) jspxPageContext.handlePageException(t);
            }
        } finally {
            // Runs on success and on failure, returning the page context to the factory whenever a
            // factory was obtained.
            if (jspxFactory != null) jspxFactory.releasePageContext(jspxPageContext);
        }
    }

}
