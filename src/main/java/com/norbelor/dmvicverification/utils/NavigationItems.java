/*
 * Builds the navigation drawer's entries as a fixed, ordered list of icon and title pairs.
 */
package com.norbelor.dmvicverification.utils;

import com.norbelor.dmvicverification.R;
import com.norbelor.dmvicverification.utils.models.NavigationItemsModel;

import java.util.ArrayList;

/**
 * The drawer's entries. Each title is a case of NavigationDrawerAdapter.switchActivity.
 */
public class NavigationItems {
    /**
     * Returns a new list on each call, in drawer order. Titles are matched by exact string: the
     * Life, Marine and PI titles are also the cases of QrCodeScanner.screenFor, so renaming one
     * here sends that option to the motor screen.
     */
    public ArrayList<NavigationItemsModel> navigationItems() {
        ArrayList<NavigationItemsModel> items = new ArrayList<>();
        items.add(new NavigationItemsModel(R.drawable.home, "Home"));
        items.add(new NavigationItemsModel(R.drawable.certificateverification, "Verify Certificate - Motor"));
        items.add(new NavigationItemsModel(R.drawable.certificateverification, "Verify Certificate - Life"));
        items.add(new NavigationItemsModel(R.drawable.certificateverification, "Verify Certificate - Marine"));
        items.add(new NavigationItemsModel(R.drawable.certificateverification, "Verify Certificate - PI"));
        items.add(new NavigationItemsModel(R.drawable.historyverification, "Verification History"));
        items.add(new NavigationItemsModel(R.drawable.info, "Information"));
        items.add(new NavigationItemsModel(R.drawable.help, "Help Videos"));
        return items;
    }
}
