/*
 * Holds one mutable category name, read and set through its accessors.
 */
package com.calrilio.android.calrilio.adapter;

public class Category {

    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

}
