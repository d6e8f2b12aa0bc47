/*
 * Fills each row of a navigation drawer list from a list of icon-and-title models and turns a tap
 * on a row into navigation. getView inflates or reuses a row, binds the model at that position and
 * attaches a click listener. The listener passes the row's title to switchActivity, which matches
 * it against fixed titles. For each title, the current screen name given at construction decides
 * whether the tap only closes the drawer or starts another activity, so callers must pass the
 * exact name that case compares against.
 */
package com.norbelor.dmvicverification.utils.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.drawerlayout.widget.DrawerLayout;

import com.norbelor.dmvicverification.R;
import com.norbelor.dmvicverification.dashboard.DashBoard;
import com.norbelor.dmvicverification.helpvideos.HelpVideos;
import com.norbelor.dmvicverification.information.Information;
import com.norbelor.dmvicverification.utils.QrCodeScanner;
import com.norbelor.dmvicverification.utils.models.NavigationItemsModel;
import com.norbelor.dmvicverification.verificationhistory.VerificationHistory;

import java.util.ArrayList;

public class NavigationDrawerAdapter extends ArrayAdapter<NavigationItemsModel> {

    Context context;
    ArrayList<NavigationItemsModel> navigationItemsModelArrayList;
    DrawerLayout drawerLayout;
    /**
     * Name of the screen hosting the drawer. "Home", "Verification History", "Information" and
     * "Help Videos" compare it to "DashBoard", "VerificationHistory", "Information" and
     * "HelpVideos", while each certificate entry compares it to its own title.
     */
    String currentScreen;
    /**
     * Title of the last tapped row, written by the click listener just before switchActivity runs.
     */
    String selectedNavItem;

    public NavigationDrawerAdapter(Context context, int customLayoutResourceId,
                                   ArrayList<NavigationItemsModel> navigationItemsModelArrayList,
                                   DrawerLayout drawerLayout,
                                   String currentScreen) {
        // The list is handed to ArrayAdapter, which supplies the row count, and is also kept in a
        // field from which getView reads each item.
        super(context, R.layout.custom_navigation_items, navigationItemsModelArrayList);
        this.context = context;
        this.navigationItemsModelArrayList = navigationItemsModelArrayList;
        this.drawerLayout = drawerLayout;
        this.currentScreen = currentScreen;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled row already carries its ViewHolder in its tag, so the lookups by id run only
        // when a row is first inflated.
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            // Passing parent with attachToRoot false gives the row layout params from the list
            // without attaching it here; the list adds it itself.
            convertView = inflater.inflate(R.layout.custom_navigation_items, parent, false);
            holder = new ViewHolder();
            holder.icon = convertView.findViewById(R.id.nav_item_icon);
            holder.title = convertView.findViewById(R.id.nav_item_title);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Any failure while binding, such as a position outside the list or a missing icon
        // resource, is logged and the row is returned as it stands.
        try {
            holder.icon.setImageDrawable(AppCompatResources.getDrawable(context, navigationItemsModelArrayList.get(position).getIcon()));
            holder.title.setText(navigationItemsModelArrayList.get(position).getTitle());

            // The listener is set on every bind and replaces the one from the row's previous
            // position, so a recycled row navigates by the title it now shows.
            convertView.setOnClickListener(v -> {
                selectedNavItem = (navigationItemsModelArrayList.get(position).getTitle());
                switchActivity(selectedNavItem);
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    /**
     * A title that matches no case does nothing. A null title or a null currentScreen throws,
     * which is caught and logged, so the tap is ignored. Example: with currentScreen "DashBoard",
     * tapping "Home" only closes the drawer, while tapping "Verify Certificate - Life" opens
     * QrCodeScanner with the extra selectedOption set to that title.
     */
    private void switchActivity(String selectedItem) {
        try {

            switch (selectedItem) {
                case "Home":
                    if (currentScreen.equals("DashBoard")) {
                        // Closing the drawer instead of starting DashBoard again avoids opening
                        // another copy of the screen already shown.
                        drawerLayout.closeDrawer(Gravity.START);
                    } else
                        context.startActivity(new Intent(context, DashBoard.class));
                    break;
                // The four certificate entries all open QrCodeScanner and differ only in the
                // selectedOption extra, which repeats the tapped title.
                case "Verify Certificate - Motor":
                    if (currentScreen.equals(selectedItem)) {
                        drawerLayout.closeDrawer(Gravity.START);
                    } else {
                        Intent intent = new Intent(context, QrCodeScanner.class);
                        intent.putExtra("selectedOption", "Verify Certificate - Motor");
                        context.startActivity(intent);
                    }
                    break;
                case "Verify Certificate - Life":
                    if (currentScreen.equals(selectedItem)) {
                        drawerLayout.closeDrawer(Gravity.START);
                    } else {
                        Intent intent = new Intent(context, QrCodeScanner.class);
                        intent.putExtra("selectedOption", "Verify Certificate - Life");
                        context.startActivity(intent);
                    }
                    break;
                case "Verify Certificate - Marine":
                    if (currentScreen.equals(selectedItem)) {
                        drawerLayout.closeDrawer(Gravity.START);
                    } else {
                        Intent intent = new Intent(context, QrCodeScanner.class);
                        intent.putExtra("selectedOption", "Verify Certificate - Marine");
                        context.startActivity(intent);
                    }
                    break;
                case "Verify Certificate - PI":
                    if (currentScreen.equals(selectedItem)) {
                        drawerLayout.closeDrawer(Gravity.START);
                    } else {
                        Intent intent = new Intent(context, QrCodeScanner.class);
                        intent.putExtra("selectedOption", "Verify Certificate - PI");
                        context.startActivity(intent);
                    }
                    break;
                case "Verification History":
                    if (currentScreen.equals("VerificationHistory")) {
                        drawerLayout.closeDrawer(Gravity.START);
                    } else
                        context.startActivity(new Intent(context, VerificationHistory.class));
                    break;
                case "Information":
                    if (currentScreen.equals("Information")) {
                        drawerLayout.closeDrawer(Gravity.START);
                    } else
                        context.startActivity(new Intent(context, Information.class));
                    break;
                case "Help Videos":
                    if (currentScreen.equals("HelpVideos")) {
                        drawerLayout.closeDrawer(Gravity.START);
                    } else
                        context.startActivity(new Intent(context, HelpVideos.class));
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Holds a row's two child views so that binding a reused row skips findViewById.
     */
    private static class ViewHolder {
        ImageView icon;
        TextView title;
    }
}
