/*
 * Tests Sweeper one line at a time with a single instance, so a block comment opened on one line
 * is still skipped on the next.
 */
package org.syravel.jssplitter.jsprocessor;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class SweeperTest {

    /** Sweeps the lines with one Sweeper, as makeTarget does for a file. */
    private static String sweep(String[] lines) throws Exception {
        Sweeper sweeper = new Sweeper();
        StringBuffer out = new StringBuffer();
        for (int i = 0; i < lines.length; i++) {
            out.append(sweeper.sweep(lines[i]));
        }
        return out.toString();
    }

    @Test
    public void removesLineAndBlockComments() throws Exception {
        assertEquals("var a=1;", sweep(new String[] {"var a = 1; // note"}));
        assertEquals("b();", sweep(new String[] {"/* x */ b();  /* y */"}));
        // Lines inside the block comment, a "//" inside it and an empty line all produce nothing.
        assertEquals("c();d();", sweep(new String[] {
            "c(); /* opens", " still // inside", "closes */", "", "d();"}));
        // Lines that do not end in a semicolon keep a newline, so "var b=2" and "var c=3" stay
        // separate.
        assertEquals("var b=2\nvar c=3\n", sweep(new String[] {
            "/* opens", "closes */ var b = 2 // note", "var c = 3"}));
    }

    @Test
    public void keepsQuotedText() throws Exception {
        assertEquals("var u=\"http://x/*y*/\";",
            sweep(new String[] {"var u = \"http://x/*y*/\";  // z"}));
        // An escaped quote or backslash does not end the quoted text.
        assertEquals("s='it\\'s // \"q\"'+\"a\\\\\";",
            sweep(new String[] {"s = 'it\\'s // \"q\"' + \"a\\\\\";"}));
    }

    @Test
    public void trimsSpacesAndJoinsLines() throws Exception {
        // Lines ending in "{", "," or ";" are joined to the next line, while "}" and unterminated
        // lines keep a newline. Spaces between two words shrink to one, as in "return x".
        assertEquals("if(a>b){f(1,2);}\nx=a?b:c\nreturn x\n",
            sweep(new String[] {"  if (a  >  b) {", "\tf( 1 ,", " 2 );", "}",
                "x = a ? b : c", "return \t x"}));
    }
}
