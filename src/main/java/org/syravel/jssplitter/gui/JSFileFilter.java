package org.syravel.jssplitter.gui;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * A file chooser filter that shows folders and the files whose extension is one of the given
 * ones, written without the dot ({"js", "cnct"}).
 */
public class JSFileFilter extends FileFilter {

    private String[] msk;

    public JSFileFilter(String[] msk) {
        this.msk = msk;
    }

    /**
     * Folders are always accepted so the user can browse into them.
     */
    public boolean accept(File f) {
        if (f.isDirectory()) {
            return true;
        }
        // The test is case-sensitive and needs the dot, so "a.JS", "ajs" and "a.json" are all
        // refused for "js".
        for (int i = 0; i < msk.length; i++) {
            if (f.getName().endsWith("." + msk[i])) {
                return true;
            }
        }
        return false;
    }

    /**
     * For example, {"js", "cnct"} gives "*.js, *.cnct".
     */
    public String getDescription() {
        StringBuffer desc = new StringBuffer();
        for (int i = 0; i < msk.length; i++) {
            desc.append(i == 0 ? "*." : ", *.").append(msk[i]);
        }
        return desc.toString();
    }
}
