package org.syravel.jssplitter.gui;

import java.io.Serializable;

/**
 * An entry of the recent files list: the name shown in the menu and the path it stands for.
 * Two items are equal when both name and value are, so an entry rebuilt from a menu item's text
 * and tooltip finds the stored one.
 */
public class Item implements Serializable {

    private String name;
    private String value;

    public Item(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    /**
     * equals and hashCode read name and value with no null check, so both must be set before an
     * item is compared or stored.
     */
    public String getValue() {
        return value;
    }

    /**
     * Any non-Item, null included, is unequal; two items match only when both name and value
     * match.
     */
    public boolean equals(Object o) {
        if (!(o instanceof Item)) {
            return false;
        }
        Item other = (Item) o;
        return name.equals(other.name) && value.equals(other.value);
    }

    public int hashCode() {
        // Built from both fields, so items that equal each other also hash alike and can be found
        // in hashed collections.
        return name.hashCode() * 31 + value.hashCode();
    }
}
