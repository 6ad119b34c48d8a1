/*
 * Holds GUI settings, namely the last directory and a recent-files list capped at seven entries,
 * and stores them with Java serialization in split.ini in the working directory. The constructor
 * reads a saved instance and copies its two persistent fields. If the file is missing or anything
 * fails, it falls back to the start directory. Transient fields are left out of the saved state.
 */
package org.syravel.jssplitter.gui;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.LinkedList;

public class IniBean implements Serializable {

    private transient String currentDirectoryPath;
    private transient String startPath;
    private final transient String INIFNAME = "split.ini";
    private final transient int MAXSIZE = 7;

    private String lastDirectoryPath;
    private LinkedList recentList = new LinkedList();

    public IniBean() {
        startPath = new File(".").getAbsolutePath();
        // getAbsolutePath of "." ends in "."; dropping that last character leaves the directory
        // with its trailing separator, for example /home/app/. becomes /home/app/, so startPath +
        // INIFNAME is a full file path.
        startPath = startPath.substring(0, startPath.length() - 1);

        try {
            File f = new File(INIFNAME);
            if (f.exists() && f.canRead()) {
                ObjectInputStream oin = new ObjectInputStream(new BufferedInputStream(new FileInputStream(startPath + INIFNAME)));
                IniBean old;
                try {
                    // Deserializing does not run this constructor, so only the non-transient
                    // fields of the old instance are set, and only those are copied.
                    old = (IniBean) oin.readObject();
                } finally {
                    oin.close();
                }
                setRecentList(old.getRecentList());
                setLastDirectoryPath(old.getLastDirectoryPath());
                // The current directory starts where the last session left off.
                currentDirectoryPath = getLastDirectoryPath();
            } else
                firstIni();

        } catch (Exception ex) {
            firstIni();
        }
    }

    public String getLastDirectoryPath() {
        return lastDirectoryPath;
    }

    public void setLastDirectoryPath(String lastDirectoryPath) {
        this.lastDirectoryPath = lastDirectoryPath;
    }

    public LinkedList getRecentList() {
        return recentList;
    }

    public void setRecentList(LinkedList recentList) {
        this.recentList = recentList;
    }

    /**
     * Moves an item to the front, using Item's equals for the duplicate check. When an eighth
     * entry arrives, the oldest one at the end is dropped to keep the size at seven.
     */
    public void addRecent(Item nv) {
        if (recentList.contains(nv)) {
            recentList.remove(nv);
        }

        recentList.addFirst(nv);
        if (recentList.size() > MAXSIZE) {
            recentList.removeLast();
        }
    }

    /**
     * Removes by position; the overload below removes by equality.
     */
    public void removeRecent(int n) {
        recentList.remove(n);
    }

    public void removeRecent(Item nv) {
        recentList.remove(nv);
    }

    public void firstIni() {
        currentDirectoryPath = startPath;
        setLastDirectoryPath(currentDirectoryPath);
    }

    public void saveIni() {
        try {
            setLastDirectoryPath(lastDirectoryPath);
            ObjectOutputStream oout = new ObjectOutputStream(new BufferedOutputStream(new FileOutputStream(startPath + INIFNAME)));
            // Writes this whole object; currentDirectoryPath and startPath are transient and are
            // not saved.
            oout.writeObject(this);
            oout.close();
        } catch (Exception ex) {
            System.err.println("saveIni " + ex.getMessage());
        }
    }
}
