/*
 * Tests the JSConcat window from outside by building a fresh AppFrame on the event thread for each
 * test and reaching into its applet and MainPanel. A click that opens a modal dialog is posted
 * with invokeLater, so the test thread stays free. That thread finds the dialog through
 * Window.getWindows, answers it on the event thread, and then polls done until the click returns.
 * split.ini is deleted before and after each test, so recent entries and last folders do not carry
 * over between tests.
 */
package org.syravel.jssplitter.gui;

import static javax.swing.SwingUtilities.invokeAndWait;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.ResourceBundle;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.syravel.jssplitter.jsprocessor.DescBean;
import org.syravel.jssplitter.jsprocessor.JSFileProcessor;

/** Drives the window as a user does; needs a display (xvfb-run). */
public class JSConcatTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private JSConcat.AppFrame frame;
    private JSConcat applet;
    private MainPanel mp;
    /**
     * Written on the event thread and read by the test thread in waitDone, so it must be volatile.
     */
    private volatile boolean done;

    @Before
    public void start() throws Exception {
        new File("split.ini").delete();
        open();
    }

    private void open() throws Exception {
        // invokeAndWait builds the frame on the event thread and returns only after frame is set,
        // so the reads below see it.
        invokeAndWait(() -> frame = new JSConcat.AppFrame());
        applet = frame.fApplet;
        mp = applet.mp;
    }

    @After
    public void close() throws Exception {
        invokeAndWait(() -> frame.dispose());
        new File("split.ini").delete();
    }

    /** Clicks as a user does; the dialogs that the click opens are answered by choose and answer. */
    private void click(final AbstractButton b) throws Exception {
        done = false;
        // invokeLater is used because doClick blocks inside a modal dialog until it is answered;
        // done turns true only after the whole click handler returns.
        SwingUtilities.invokeLater(() -> { b.doClick(); done = true; });
    }

    private void waitDone() throws Exception {
        // Gives up after 200 polls of 50 ms, about ten seconds.
        for (int i = 0; !done; i++) {
            assertTrue("the click did not return", i < 200);
            Thread.sleep(50);
        }
    }

    /**
     * Depth-first search that returns the first component of the type, checking c itself first.
     */
    private static Component find(Component c, Class type) {
        if (type.isInstance(c)) {
            return c;
        }
        if (c instanceof Container) {
            Component[] cs = ((Container) c).getComponents();
            for (int i = 0; i < cs.length; i++) {
                Component found = find(cs[i], type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Waits for a modal dialog holding a component of that type. */
    private Component dialog(Class type) throws Exception {
        for (int n = 0; n < 200; n++) {
            Window[] ws = Window.getWindows();
            for (int i = 0; i < ws.length; i++) {
                // Only showing JDialogs count, so dialogs that were already closed by earlier
                // clicks are passed over.
                if (ws[i] instanceof JDialog && ws[i].isShowing() && find(ws[i], type) != null) {
                    return find(ws[i], type);
                }
            }
            Thread.sleep(50);
        }
        // fail throws, so the return below only satisfies the compiler.
        fail("no dialog with a " + type.getName());
        return null;
    }

    private JFileChooser choose(final File... files) throws Exception {
        final JFileChooser fc = (JFileChooser) dialog(JFileChooser.class);
        invokeAndWait(() -> {
            // A multi-selection chooser takes all the files; a single-selection one takes only the
            // first.
            if (fc.isMultiSelectionEnabled()) {
                fc.setSelectedFiles(files);
            } else {
                fc.setSelectedFile(files[0]);
            }
            // Approving closes the chooser and lets the click handler go on. waitDone then waits
            // for the handler to finish, so choose suits only the last dialog of a click.
            fc.approveSelection();
        });
        waitDone();
        return fc;
    }

    private String answer(final int option) throws Exception {
        final JOptionPane pane = (JOptionPane) dialog(JOptionPane.class);
        // Setting the value closes the option pane, and the dialog call inside the click returns
        // this option. answer does not wait, so callers call waitDone themselves.
        invokeAndWait(() -> pane.setValue(Integer.valueOf(option)));
        return String.valueOf(pane.getMessage());
    }

    private File js(String name, String text) throws Exception {
        File f = new File(tmp.getRoot(), name);
        Files.write(f.toPath(), text.getBytes("UTF-8"));
        return f;
    }

    private File desc(String target, boolean compress, File... items) throws Exception {
        Object[] paths = new Object[items.length];
        for (int i = 0; i < items.length; i++) {
            paths[i] = items[i].getPath();
        }
        // writeDesc returns the descriptor file, named like the target but with .cnct, in the
        // target's folder.
        return JSFileProcessor.writeDesc(new DescBean(paths, new File(tmp.getRoot(), target).getPath(), compress));
    }

    private String items() {
        // Renders the list model in List.toString form, "[x, y]", so it can be compared with
        // Arrays.asList(...).toString().
        return Arrays.asList(mp.lItems.toArray()).toString();
    }

    @Test
    public void startsWithTitleAndMenus() {
        ResourceBundle app = ResourceBundle.getBundle("app");
        assertEquals(app.getString("project.name") + " v." + app.getString("project.version"), frame.getTitle());
        assertEquals("File", applet.getJMenuBar().getMenu(0).getText());
        assertEquals("?", applet.getJMenuBar().getMenu(1).getText());
        // With an empty list there is nothing to make or clear.
        assertFalse(mp.mkb.isEnabled() || mp.clearb.isEnabled());
    }

    @Test
    public void aboutShowsNameVersionAndBuild() throws Exception {
        ResourceBundle app = ResourceBundle.getBundle("app");
        // items[2] opens the about dialog; its message starts with the bold project name, version
        // and build number from the app bundle.
        click(applet.items[2]);
        String about = answer(JOptionPane.OK_OPTION);
        waitDone();
        assertTrue(about, about.startsWith("<html><b>" + app.getString("project.name") + "</b> "
            + app.getString("project.version") + " build " + app.getString("build.number")));
    }

    @Test
    public void addsJsOnceAndTheItemsOfADescriptor() throws Exception {
        File a = js("a.js", ""), b = js("b.js", ""), c = js("c.js", "");
        // The descriptor holds c then a.
        File d = desc("d.js", false, c, a);
        click(mp.addb);
        // Choosing a, b and the descriptor gives a, b, c: a is already in the list when the
        // descriptor is read, so only c is added.
        choose(a, b, d);
        assertEquals(Arrays.asList(a.getPath(), b.getPath(), c.getPath()).toString(), items());
        click(mp.addb);
        choose(b);
        // Adding b again leaves the count at 3.
        assertEquals(3, mp.lItems.size());
        assertTrue(mp.clearb.isEnabled());
    }

    @Test
    public void editsTheList() throws Exception {
        mp.lItems.addElement("a.js");
        mp.lItems.addElement("b.js");
        mp.lItems.addElement("c.js");
        invokeAndWait(() -> {
            // Selecting index 1 (b) and moving it up gives b, a, c; with b at the top, up becomes
            // disabled.
            mp.select.setSelectedIndex(1);
            mp.upb.doClick();
        });
        assertEquals("[b.js, a.js, c.js]", items());
        assertFalse(mp.upb.isEnabled());
        // The selection follows b: two moves down take it from the top to the bottom, and down
        // becomes disabled.
        invokeAndWait(() -> mp.dwnb.doClick());
        invokeAndWait(() -> mp.dwnb.doClick());
        assertEquals("[a.js, c.js, b.js]", items());
        assertFalse(mp.dwnb.isEnabled());
        // Remove drops the selected b.
        invokeAndWait(() -> mp.remb.doClick());
        assertEquals("[a.js, c.js]", items());
        invokeAndWait(() -> mp.clearb.doClick());
        assertEquals("[]", items());
        assertFalse(mp.clearb.isEnabled() || mp.remb.isEnabled());
    }

    @Test
    public void choosesOutputJsOrLoadsDescriptor() throws Exception {
        File out = js("out.js", ""), a = js("a.js", "");
        click(mp.tgb);
        // Choosing a .js file sets it as the target path.
        choose(out);
        assertEquals(out.getPath(), mp.filename.getText());
        click(mp.tgb);
        // Choosing a descriptor sets the target to the descriptor's d.js, loads its items and sets
        // the compress box from it, which here is false.
        choose(desc("d.js", false, a));
        assertEquals(new File(tmp.getRoot(), "d.js").getPath(), mp.filename.getText());
        assertEquals("[" + a.getPath() + "]", items());
        assertFalse(mp.chbck.isSelected());
    }

    @Test
    public void makesTargetAndDescriptor() throws Exception {
        File a = js("a.js", "var a = 1; // one\n"), out = new File(tmp.getRoot(), "out.js");
        mp.lItems.addElement(a.getPath());
        mp.filename.setText(out.getPath());
        click(mp.mkb);
        // The confirmation names the target in bold; answering OK lets the make continue.
        assertTrue(answer(JOptionPane.OK_OPTION).startsWith("<html><b>out.js</b>"));
        waitDone();
        assertEquals("var a=1;", new String(Files.readAllBytes(out.toPath()), "UTF-8"));
        // Making also writes out.cnct beside the target, puts it first in the recent list and
        // saves split.ini.
        File cnct = new File(tmp.getRoot(), "out.cnct");
        assertEquals(a.getPath(), JSFileProcessor.readDesc(cnct.getPath()).getItems()[0]);
        assertEquals(new Item("out.cnct", cnct.getPath()), applet.ini.getRecentList().getFirst());
        assertTrue(new File("split.ini").exists());

        js("a.js", "changed();\n");
        click(mp.mkb);
        // The target now exists, so a second make asks before overwriting; answering NO leaves the
        // old swept text.
        assertTrue(answer(JOptionPane.NO_OPTION).indexOf("alredy exist") > 0);
        waitDone();
        assertEquals("var a=1;", new String(Files.readAllBytes(out.toPath()), "UTF-8"));
    }

    @Test
    public void opensDescriptor() throws Exception {
        File a = js("a.js", "");
        click(applet.items[0]);
        JFileChooser fc = choose(desc("d.js", true, a));
        // The open chooser's filter rejects .js files, so only descriptors can be picked.
        assertFalse(fc.getFileFilter().accept(a));
        assertEquals("[" + a.getPath() + "]", items());
        assertTrue(mp.chbck.isSelected());
    }

    @Test
    public void reopensRecentAndDropsMissing() throws Exception {
        File a = js("a.js", "");
        File d = desc("d.js", true, a), gone = desc("gone.js", true, a);
        // Deleting gone's descriptor leaves a recent entry that points to a missing file.
        gone.delete();
        applet.ini.addRecent(new Item(d.getName(), d.getPath()));
        applet.ini.addRecent(new Item(gone.getName(), gone.getPath()));
        // The two addRecent calls put gone first. Synthetic MOUSE_ENTERED events on the File menu
        // and then on the recent submenu leave the submenu enabled and filled with numbered
        // entries.
        invokeAndWait(() -> {
            applet.menus[0].dispatchEvent(new MouseEvent(applet.menus[0], MouseEvent.MOUSE_ENTERED, 0, 0, 1, 1, 0, false));
            applet.menus[2].dispatchEvent(new MouseEvent(applet.menus[2], MouseEvent.MOUSE_ENTERED, 0, 0, 1, 1, 0, false));
        });
        assertTrue(applet.menus[2].isEnabled());
        assertEquals("1. gone.cnct", applet.menus[2].getItem(0).getText());
        // Item 1 is d; clicking it loads the descriptor's single item.
        click(applet.menus[2].getItem(1));
        waitDone();
        assertEquals("[" + a.getPath() + "]", items());

        // Clicking the missing entry shows an error and removes that entry, which leaves only d.
        click(applet.menus[2].getItem(0));
        assertTrue(answer(JOptionPane.OK_OPTION).startsWith("<html><b>Error:</b>"));
        waitDone();
        assertEquals(1, applet.ini.getRecentList().size());
        assertEquals(d.getPath(), ((Item) applet.ini.getRecentList().getFirst()).getValue());
    }

    @Test
    public void choosersOpenInLastFolderAfterRestart() throws Exception {
        File a = js("a.js", "");
        click(mp.addb);
        choose(a);
        // stop runs before dispose, so the folder of the last chosen file is saved in split.ini
        // and the reopened frame's add chooser starts there.
        applet.stop();
        invokeAndWait(() -> frame.dispose());
        open();
        click(mp.addb);
        final JFileChooser fc = (JFileChooser) dialog(JFileChooser.class);
        // Canonical files are compared so that symbolic links in the temporary path do not cause a
        // mismatch.
        assertEquals(tmp.getRoot().getCanonicalFile(), fc.getCurrentDirectory().getCanonicalFile());
        // Cancelling ends the click, so waitDone returns.
        invokeAndWait(() -> fc.cancelSelection());
        waitDone();
    }
}
