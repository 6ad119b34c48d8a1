/*
 * Tests IniBean's recent-file list, which is bounded and ordered newest first, and the
 * JSFileFilter used by the file choosers.
 */
package org.syravel.jssplitter.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class IniBeanTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void recentListKeepsSevenNewestFirst() {
        // Starts from no split.ini in the working folder, so only this test's entries are in the
        // list.
        new File("split.ini").delete();
        IniBean ini = new IniBean();
        for (int i = 1; i <= 8; i++) {
            ini.addRecent(new Item(i + ".cnct", "/p/" + i + ".cnct"));
        }
        // After eight adds the list holds 8 down to 2, and 1 is dropped. Re-adding 5 moves it to
        // the front without duplicating it, which gives 5, 8, 7, 6, 4, 3, 2.
        ini.addRecent(new Item("5.cnct", "/p/5.cnct"));
        assertEquals(7, ini.getRecentList().size());
        assertEquals("/p/5.cnct", ((Item) ini.getRecentList().getFirst()).getValue());
        assertEquals("/p/2.cnct", ((Item) ini.getRecentList().getLast()).getValue());

        // JSConcat.RecentL rebuilds the entry from the menu item's text and tooltip
        ini.removeRecent(new Item("1. 8.cnct".substring(3), "/p/8.cnct"));
        // substring(3) strips the three-character "1. " prefix, so the rebuilt Item equals the
        // stored one by name and value, and the size drops from 7 to 6.
        assertEquals(6, ini.getRecentList().size());
        assertFalse(ini.getRecentList().contains(new Item("8.cnct", "/p/8.cnct")));
    }

    @Test
    public void fileFilterAcceptsFoldersAndItsExtensions() throws Exception {
        JSFileFilter both = new JSFileFilter(new String[] {"js", "cnct"});
        JSFileFilter cnct = new JSFileFilter(new String[] {"cnct"});
        File js = tmp.newFile("a.js");
        File desc = tmp.newFile("a.cnct");
        assertTrue(both.accept(tmp.getRoot()) && both.accept(js) && both.accept(desc));
        assertTrue(cnct.accept(tmp.getRoot()) && cnct.accept(desc));
        assertFalse(cnct.accept(js));
        // "a.json" fails because the name must end in "." plus the extension, and "ajs" fails
        // because it has no dot.
        assertFalse(both.accept(tmp.newFile("a.json")) || both.accept(tmp.newFile("ajs")));
    }
}
