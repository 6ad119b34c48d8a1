/*
 * Tests JSFileProcessor's static calls on files in a temporary folder. makeTarget joins a
 * DescBean's items into its target, either swept or verbatim. writeDesc and readDesc store and
 * load descriptors, and readDesc rejects other serialized classes. main rebuilds a target from a
 * descriptor path and reports a missing file on standard error.
 */
package org.syravel.jssplitter.jsprocessor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InvalidClassException;
import java.io.ObjectOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.ArrayList;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class JSFileProcessorTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private String file(String name, String text) throws Exception {
        File f = new File(tmp.getRoot(), name);
        Files.write(f.toPath(), text.getBytes("UTF-8"));
        return f.getPath();
    }

    static String read(String path) throws Exception {
        return new String(Files.readAllBytes(new File(path).toPath()), "UTF-8");
    }

    @Test
    public void makesTargetCompressedOrPlain() throws Exception {
        Object[] items = {file("a.js", "var a = 1; // x\n"), file("b.js", "/* c */\nvar b = 2\n")};
        String out = new File(tmp.getRoot(), "out.js").getPath();
        // Swept, the comment and extra spaces go. "var b = 2" keeps its newline because it does
        // not end in a semicolon.
        JSFileProcessor.makeTarget(new DescBean(items, out, true));
        assertEquals("var a=1;var b=2\n", read(out));
        // Unswept, the items are copied as they are, comments included.
        JSFileProcessor.makeTarget(new DescBean(items, out, false));
        assertEquals("var a = 1; // x\n/* c */\nvar b = 2\n", read(out));
    }

    @Test
    public void targetAmongItemsKeepsItsOldText() throws Exception {
        String out = file("out.js", "var t = 0;\n");
        // out is both the first item and the target; the result starts with its old text, so that
        // text is read before the target is overwritten.
        JSFileProcessor.makeTarget(new DescBean(new Object[] {out, file("a.js", "t++;\n")}, out, true));
        assertEquals("var t=0;t++;", read(out));
        // No ".old" copy is left next to the target.
        assertFalse(new File(out + ".old").exists());
    }

    @Test
    public void writesAndReadsDescriptor() throws Exception {
        String out = new File(tmp.getRoot(), "x.js").getPath();
        // Item paths are stored as given, without checking that they exist. The descriptor name
        // swaps .js for .cnct in the same folder.
        File df = JSFileProcessor.writeDesc(new DescBean(new Object[] {"a.js", "b.js"}, out, false));
        assertEquals(new File(tmp.getRoot(), "x.cnct"), df);
        DescBean desc = JSFileProcessor.readDesc(df.getPath());
        assertEquals(2, desc.getItems().length);
        assertEquals("b.js", desc.getItems()[1]);
        assertEquals(out, desc.getTarget());
        assertFalse(desc.isCompress());
    }

    @Test
    public void readDescRefusesAnotherClass() throws Exception {
        File f = new File(tmp.getRoot(), "bad.cnct");
        ObjectOutputStream oout = new ObjectOutputStream(new FileOutputStream(f));
        // An ArrayList is serialized under a .cnct name; readDesc must throw InvalidClassException
        // naming that class.
        oout.writeObject(new ArrayList());
        oout.close();
        try {
            JSFileProcessor.readDesc(f.getPath());
            fail("an ArrayList was read as a descriptor");
        } catch (InvalidClassException e) {
            assertTrue(e.getMessage().indexOf("java.util.ArrayList") >= 0);
        }
    }

    @Test
    public void commandLineRebuildsTarget() throws Exception {
        String out = new File(tmp.getRoot(), "cl.js").getPath();
        Object[] items = {file("a.js", "f( 1 );\n")};
        File df = JSFileProcessor.writeDesc(new DescBean(items, out, true));
        // main takes a descriptor path and rebuilds that descriptor's target.
        JSFileProcessor.main(new String[] {df.getPath()});
        assertEquals("f(1);", read(out));

        // Standard error is swapped to capture main's report and is restored in finally, so later
        // output goes to the console again.
        PrintStream err = System.err;
        ByteArrayOutputStream msg = new ByteArrayOutputStream();
        System.setErr(new PrintStream(msg, true));
        try {
            JSFileProcessor.main(new String[] {new File(tmp.getRoot(), "none.cnct").getPath()});
        } finally {
            System.setErr(err);
        }
        // The missing descriptor is reported by name on standard error, and main returns normally.
        assertTrue(msg.toString().indexOf("none.cnct") >= 0);
    }
}
