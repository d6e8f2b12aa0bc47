/*
 * Immutable pair of a drawable resource id and a drawer title.
 */
package com.norbelor.dmvicverification.utils.models;

/**
 * One drawer entry: a drawable id and the title NavigationDrawerAdapter switches on.
 */
public class NavigationItemsModel {
    private final int icon;
    private final String title;

    public NavigationItemsModel(int icon, String title) {
        this.icon = icon;
        this.title = title;
    }

    public int getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }
}
