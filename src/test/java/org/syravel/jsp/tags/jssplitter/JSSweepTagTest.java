/*
 * Checks that JSSweepTag writes its body, swept of comments and spaces, to the enclosing writer
 * and asks for no further body passes.
 */
package org.syravel.jsp.tags.jssplitter;

import static org.junit.Assert.assertEquals;

import javax.servlet.jsp.tagext.BodyContent;
import javax.servlet.jsp.tagext.BodyTag;

import org.apache.jasper.runtime.BodyContentImpl;
import org.junit.Test;

public class JSSweepTagTest {

    @Test
    public void pageReceivesTheSweptBody() throws Exception {
        BodyContent page = new BodyContentImpl(null);
        // body is nested in page, so the tag's output lands in page.
        BodyContent body = new BodyContentImpl(page);
        body.print("<script>\n  var a = 1; // one\n/* two */\nf( a );\n</script>\n");
        JSSweepTag tag = new JSSweepTag();
        tag.setBodyContent(body);
        assertEquals(BodyTag.SKIP_BODY, tag.doAfterBody());
        // The script's open and close tag lines keep their newlines; the swept code between them
        // is joined.
        assertEquals("<script>\nvar a=1;f(a);</script>\n", page.getString());
    }
}
