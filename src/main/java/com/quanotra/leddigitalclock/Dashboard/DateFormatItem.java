package com.quanotra.leddigitalclock.Dashboard;

/**
 * One row of the date format list: today's date in the pattern, the pattern, and whether it is
 * the stored one.
 */
public class DateFormatItem {

    public String text;
    public String pattern;
    public Boolean selected;

    public DateFormatItem(String text, String pattern, Boolean selected) {
        this.text = text;
        this.pattern = pattern;
        this.selected = selected;
    }
}
