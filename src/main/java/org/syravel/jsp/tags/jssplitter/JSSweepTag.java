/*
 * A JSP body tag that runs its body through a Sweeper one line at a time and prints the results to
 * the enclosing writer. The body is handled once and never evaluated again.
 */
package org.syravel.jsp.tags.jssplitter;

import java.io.IOException;
import java.util.StringTokenizer;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.BodyContent;
import javax.servlet.jsp.tagext.BodyTagSupport;

import org.apache.regexp.RESyntaxException;
import org.syravel.jssplitter.jsprocessor.Sweeper;

public class JSSweepTag extends BodyTagSupport {

	public JSSweepTag() {
	}

	public int doAfterBody() throws JspException {
		try {
			Sweeper swpr = new Sweeper();
			BodyContent body = getBodyContent();
			JspWriter out = body.getEnclosingWriter();
			// The tokenizer drops the newline characters and yields no token for empty lines, so
			// the output holds only what sweep returns for each non-empty line.
			StringTokenizer st = new StringTokenizer(body.getString(), "\n");
			while (st.hasMoreTokens()) out.print(swpr.sweep(st.nextToken()));
			return SKIP_BODY;
		} catch (IOException ex) {
			throw new JspException("error in JSSweepTag tag:" + ex.getMessage());
		} catch (RESyntaxException e) {
			throw new JspException("error in JSSweepTag tag:" + e.getMessage());
		}
	}
}
