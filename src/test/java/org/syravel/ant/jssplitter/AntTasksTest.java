/*
 * Tests the jsconcat and qxjsconcat Ant tasks by writing a build file into a temporary folder and
 * running its single target through an Ant Project. The write and read helpers handle UTF-8 text
 * relative to the folder root. run wraps a target body in a project that declares both tasks.
 * fails runs a target and expects a BuildException whose message holds a given fragment. Each test
 * writes its source files before calling run, because the tasks read them while the target
 * executes.
 */
package org.syravel.ant.jssplitter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.file.Files;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Project;
import org.apache.tools.ant.ProjectHelper;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.syravel.jssplitter.jsprocessor.DescBean;
import org.syravel.jssplitter.jsprocessor.JSFileProcessor;

/** Runs the tasks from a build.xml, as Ant does. */
public class AntTasksTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private void write(String name, String text) throws Exception {
        File f = new File(tmp.getRoot(), name);
        // Creates missing parent folders, so names such as "src/impl/a_impl.js" can be written
        // directly.
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), text.getBytes("UTF-8"));
    }

    private String read(String name) throws Exception {
        return new String(Files.readAllBytes(new File(tmp.getRoot(), name).toPath()), "UTF-8");
    }

    private void run(String target) throws Exception {
        write("build.xml", "<project default=\"t\">"
            + "<taskdef name=\"jsconcat\" classname=\"org.syravel.ant.jssplitter.JSConcatTask\"/>"
            + "<taskdef name=\"qxjsconcat\" classname=\"org.syravel.ant.jssplitter.QXJSConcatTask\"/>"
            + "<target name=\"t\">" + target + "</target></project>");
        Project project = new Project();
        project.init();
        // The folder becomes the base directory, so dir="src" and targetfile="out.js" resolve
        // inside it rather than in the working folder.
        project.setBasedir(tmp.getRoot().getPath());
        // Parsing registers the two taskdefs; executeTarget then runs the target's task elements
        // in document order.
        ProjectHelper.configureProject(project, new File(tmp.getRoot(), "build.xml"));
        project.executeTarget("t");
    }

    private void fails(String target, String message) throws Exception {
        try {
            run(target);
            // fail throws an AssertionError, which the catch below does not take, so a target that
            // builds without error fails the test.
            fail("no BuildException");
        } catch (BuildException e) {
            // Matches the message only by substring; the real message is used as the assertion
            // text, so a mismatch shows it.
            assertTrue(e.getMessage(), e.getMessage().indexOf(message) >= 0);
        }
    }

    @Test
    public void joinsFilesetAndFilelist() throws Exception {
        write("src/a.js", "var a = 1;\n");
        write("src/b.js", "var b = 2 ;\n");
        // The first task has no compress attribute, and the expected "var a=1;var b=2;" shows that
        // the fileset's file comes before the filelist's and the text is swept; with
        // compress="false" the files are joined verbatim in the filelist's order b, a.
        run("<jsconcat targetfile=\"out.js\"><fileset dir=\"src\" includes=\"a.js\"/>"
            + "<filelist dir=\"src\" files=\"b.js\"/></jsconcat>"
            + "<jsconcat targetfile=\"plain.js\" compress=\"false\"><filelist dir=\"src\" files=\"b.js,a.js\"/></jsconcat>");
        assertEquals("var a=1;var b=2;", read("out.js"));
        assertEquals("var b = 2 ;\nvar a = 1;\n", read("plain.js"));
    }

    @Test
    public void descriptorItemsComeFirst() throws Exception {
        write("src/a.js", "a();\n");
        write("src/b.js", "b();\n");
        write("src/c.js", "c();\n");
        // The trailing separator lets the item paths be built by plain string concatenation.
        String src = new File(tmp.getRoot(), "src").getPath() + File.separator;
        JSFileProcessor.writeDesc(new DescBean(new Object[] {src + "b.js", src + "a.js"},
            new File(tmp.getRoot(), "out.js").getPath(), false));
        // The target is the descriptor out.cnct: its items b, a come before the filelist's c, and
        // the output goes to the descriptor's out.js. The output stays unswept although
        // compress="true", because the descriptor was written with compress false.
        run("<jsconcat targetfile=\"out.cnct\" compress=\"true\"><filelist dir=\"src\" files=\"c.js\"/></jsconcat>");
        assertEquals("b();\na();\nc();\n", read("out.js"));
    }

    @Test
    public void refusesMissingOrOtherTarget() throws Exception {
        fails("<jsconcat/>", "targetfile attribute is required");
        fails("<jsconcat targetfile=\"out.txt\"/>", "targetfile must be .cnct or .js");
    }

    @Test
    public void qxAddsImplementationFiles() throws Exception {
        write("src/a.js", "a();\n");
        write("src/b.js", "b();\n");
        write("src/impl/a_impl.js", "aImpl();\n");
        run("<qxjsconcat targetfile=\"out.js\" impldir=\"impl\" implsuff=\"_impl.js\">"
            + "<filelist dir=\"src\" files=\"a.js\"/><path><pathelement location=\"src/b.js\"/></path>"
            + "</qxjsconcat>");
        assertEquals("a();b();aImpl();", read("out.js"));
        // Without a path element the task still runs, using only the fileset and its
        // implementation file.
        run("<qxjsconcat targetfile=\"nopath.js\" impldir=\"impl\" implsuff=\"_impl.js\">"
            + "<fileset dir=\"src\" includes=\"a.js\"/></qxjsconcat>");
        assertEquals("a();aImpl();", read("nopath.js"));
        fails("<qxjsconcat targetfile=\"out.js\" implsuff=\".js\"><path/></qxjsconcat>", "impldir attribute is required");
        // A path element naming a file that does not exist is refused with a build error instead
        // of being skipped.
        fails("<qxjsconcat targetfile=\"out.js\" impldir=\"impl\" implsuff=\".js\"><path><pathelement location=\"src/none.js\"/></path></qxjsconcat>",
            "cannot handle not a file");
    }
}
