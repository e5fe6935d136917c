/*
 * Holds one font choice, its file name and whether it is the stored selection; the constructor
 * keeps only those two arguments.
 */
package com.quanotra.leddigitalclock.Dashboard;

public class FontItem {

    public String fontFile;
    public Boolean selected;

    public FontItem(String name, String fontFile, Boolean selected, String label) {
        this.fontFile = fontFile;
        this.selected = selected;
    }

}
