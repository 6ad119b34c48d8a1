package org.syravel.jssplitter.jsprocessor;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.io.PrintWriter;

import org.apache.regexp.RE;
import org.apache.regexp.RESyntaxException;

/**
 * <p>This class reads source filenames from a serialized description file
 * and then creates the destination script file.
 */
public class JSFileProcessor {

    /** Reads the description file
     *  @param targetPath - the path of the description file
     *  @return a DescBean instance read from a targetPath file
     *  @throws IOException
     *  @throws ClassNotFoundException
     */
    public static DescBean readDesc(String targetPath)
            throws IOException, ClassNotFoundException {

        ObjectInputStream oin = new ObjectInputStream(
                new BufferedInputStream(new FileInputStream(targetPath))) {
            protected Class resolveClass(ObjectStreamClass osc)
                    throws IOException, ClassNotFoundException {
                if (!isDescClass(osc.getName())) {
                    throw new InvalidClassException(osc.getName(),
                            "Unexpected class in description file");
                }
                return super.resolveClass(osc);
            }
        };
        try {
            return (DescBean) oin.readObject();
        } finally {
            oin.close();
        }
    }

    /** Checks whether a class may occur in a description file
     *  @param name - the class name
     *  @return true if the class belongs to a DescBean
     */
    private static boolean isDescClass(String name) {
        return DescBean.class.getName().equals(name)
                || Object[].class.getName().equals(name)
                || String[].class.getName().equals(name)
                || String.class.getName().equals(name);
    }

    /** Writes the desc argument to the destination Desc file
     *  @param desc - a DescBean instance
     *  @return the destdescfile - the description file instance
     *  @throws RESyntaxException
     *  @throws IOException
     */
    public static File writeDesc(DescBean desc)
            throws RESyntaxException, IOException {
        RE rgxp = new RE("\\.js$", RE.MATCH_NORMAL);
        File df = new File(rgxp.subst(desc.getTarget(), ".cnct"));
        ObjectOutputStream oout = new ObjectOutputStream(new BufferedOutputStream(
            new FileOutputStream(df)));
        oout.writeObject(desc);
        oout.close();
        return df;
    }

    /** Compresses source files and writes target
     *  @param desc - a DescBean instance
     *  @exception RESyntaxException
     *  @exception IOException
     *  @see Sweeper
     */
    public static void makeTarget(DescBean desc)
            throws IOException, RESyntaxException {
        PrintWriter out = null;
        BufferedReader in = null;
        try {
            String targetFile = desc.getTarget();
            File f = new File(targetFile);
            File rname = new File(targetFile + ".old");
            f.renameTo(rname);
            out = new PrintWriter(new BufferedWriter(new FileWriter(targetFile)));
            for (int i = 0; i < desc.getItems().length; i++) {
                String item = (String) desc.getItems()[i];
                if (item.equals(targetFile)) {
                    item += ".old";
                }
                Sweeper sweeper = new Sweeper();
                in = new BufferedReader(new FileReader(item));
                String s;
                while ((s = in.readLine()) != null) {
                    if (desc.isCompress()) {
                        s = sweeper.sweep(s);
                    } else {
                        s += "\n";
                    }
                    if (!s.equals("")) {
                        out.print(s);
                    }
                }
                in.close();
            }
            rname.delete();
        } finally {
            if (out != null) {
                out.close();
            }
            if (in != null) {
                in.close();
            }
        }
    }

    /** The main method reads the description file name from the command line
     *  and builds the target
     *  @param args - the singular command line argument, where args[0] is the
     *  description file name
     */
    public static void main(String[] args) {
        try {
            DescBean desc = readDesc(args[0]);
            makeTarget(desc);
        } catch (Exception e) {
            System.err.println(e.getMessage());
        }
    }
}
