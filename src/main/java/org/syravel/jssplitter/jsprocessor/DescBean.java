package org.syravel.jssplitter.jsprocessor;

import java.io.Serializable;

/**
 * <p>Class DescBean is the container for all info about the source
 * and destination files and compress settings
 */
public class DescBean implements Serializable {

    private Object[] items;
    private String target;
    private boolean compress;

    /** Complete Constructor
     *  @param items - an array of Strings with the list of source files
     *  @param targetname - the destination file
     *  @param compressed - to be compressed or not
     */
    public DescBean(Object[] items, String targetname, boolean compressed) {
        setItems(items);
        this.target = targetname;
        this.compress = compressed;
    }

    /** Constructor that creates a DescBean instance with an empty target
     *  and compression turned on
     */
    public DescBean() {
        this.target = new String();
        this.compress = true;
    }

    /** Sets the name of the destination file
     *  @param targetname - the destination file
     */
    public void setTarget(String targetname) {
        this.target = targetname;
    }

    /** Returns the name of the destination file
     *  @return the name of the destination file
     */
    public String getTarget() {
        return this.target;
    }

    /** Returns a boolean value to indicate whether the target is compressed
     *  or not
     */
    public boolean isCompress() {
        return this.compress;
    }

    /** Sets whether the target is compressed or not
     *  @param compress a boolean value to indicate whether the target
     *  is compressed or not
     */
    public void setCompress(boolean compress) {
        this.compress = compress;
    }

    /** Sets the items for the Desc
     *  @param arrItems array with the source filenames
     */
    public void setItems(Object[] arrItems) {
        items = arrItems;
    }

    /** Returns the array with the source filenames
     *  @return array with the source filenames
     */
    public Object[] getItems() {
        return items;
    }
}
