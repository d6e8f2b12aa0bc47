/*
 * Shows an information screen with three swipeable tabs, a navigation drawer and a toolbar home
 * action. onCreate inflates the layout, then initializeVariables wires the toolbar, the drawer
 * toggle and the saved user id in the drawer header. It then sets up the pager, whose tabs a
 * TabLayoutMediator builds from the parallel labels and labelIcons arrays. The navigation list
 * adapter is set up last. The toolbar home item, and the back key when the drawer is closed, both
 * start DashBoard. Setup failures are caught and printed rather than ending the activity.
 */
package com.norbelor.dmvicverification.information;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.core.view.MenuItemCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.norbelor.dmvicverification.R;
import com.norbelor.dmvicverification.dashboard.DashBoard;
import com.norbelor.dmvicverification.information.adapters.FragmentAdapter;
import com.norbelor.dmvicverification.utils.NavigationItems;
import com.norbelor.dmvicverification.utils.adapters.NavigationDrawerAdapter;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

public class Information extends AppCompatActivity {
    Toolbar toolbar;
    DrawerLayout drawerLayout;
    NavigationItems navigationItems;
    ListView navigationListView;
    NavigationDrawerAdapter navigationDrawerAdapter;
    ActionBarDrawerToggle actionBarDrawerToggle;
    NavigationView navigationView;
    TextView userIdTextView;
    TabLayout tabLayout;
    ViewPager2 viewPager2;
    FragmentAdapter fragmentAdapter;

    /**
     * Indexed by tab position, so its order and length must match labelIcons and the page order in
     * FragmentAdapter; for example, position 1 gets "FAQ" above the FAQ page.
     */
    private final String[] labels = new String[] { "About", "FAQ", "Legal Information" };
    /**
     * Parallel to labels; if either array held fewer entries than the adapter's item count, the
     * tab callback would throw an index error for the last positions.
     */
    private final int[] labelIcons = new int[] { R.drawable.person, R.drawable.faq, R.drawable.legalinfo };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_information);
        this.getWindow().setStatusBarColor(this.getColor(R.color.appColor));
        try {
            initializeVariables();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initializeVariables() {
        try {
            drawerLayout = findViewById(R.id.drawerLayout);
            navigationView = findViewById(R.id.nav_view);
            toolbar = findViewById(R.id.toolBar);
            setSupportActionBar(toolbar);
            navigationListView = findViewById(R.id.nav_list_view);
            userIdTextView = findViewById(R.id.header_user_name);
            // The id comes from the private "USER_ID_PREF" store; if none has been saved, the
            // header shows an empty string.
            SharedPreferences userIdPref = getSharedPreferences("USER_ID_PREF", Activity.MODE_PRIVATE);
            String userId = userIdPref.getString("User_ID", "");
            userIdTextView.setText(userId);
            // Passing the toolbar lets its navigation button open and close the drawer.
            // Registering the toggle as a drawer listener keeps its state in step with drag
            // gestures, and syncState applies the current open or closed state.
            actionBarDrawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.open_drawer, R.string.close_drawer);
            drawerLayout.addDrawerListener(actionBarDrawerToggle);
            actionBarDrawerToggle.syncState();
            // Set after syncState, so this icon replaces the one the toggle put on the toolbar.
            toolbar.setNavigationIcon(R.drawable.ic_navigation_menu);
            tabLayout = findViewById(R.id.tab_layout);
            viewPager2 = findViewById(R.id.view_pager);
            // The pages are bound to this activity's fragment manager and lifecycle, so they are
            // created and restored along with the activity.
            fragmentAdapter = new FragmentAdapter(getSupportFragmentManager(), getLifecycle());
            viewPager2.setAdapter(fragmentAdapter);
            // The mediator calls this once per page to build its tab, using position to index both
            // arrays; position 2, for example, gets the legal-information icon and the "Legal
            // Information" title.
            new TabLayoutMediator(tabLayout, viewPager2, (tab, position) -> {
                // Inflated without a parent; the view is attached only through setCustomView
                // below.
                View view = LayoutInflater.from(Information.this).inflate(R.layout.custom_tab, null);
                ImageView imageView = view.findViewById(R.id.custom_tab_icon);
                TextView textView = view.findViewById(R.id.custom_tab_title);
                imageView.setImageResource(labelIcons[position]);
                textView.setText(labels[position]);
                tab.setCustomView(view);
            }).attach();
            // Runs last, after drawerLayout and navigationListView are assigned, because the
            // adapter is given the drawer and set on the list.
            initializeNavigationDrawerAdapter();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initializeNavigationDrawerAdapter() {
        try {
            navigationItems = new NavigationItems();
            // Besides the item list from NavigationItems, the adapter receives the drawer and this
            // class's simple name, "Information".
            navigationDrawerAdapter = new NavigationDrawerAdapter(Information.this, R.layout.custom_navigation_items, navigationItems.navigationItems(), drawerLayout, this.getClass().getSimpleName());
            navigationListView.setAdapter(navigationDrawerAdapter);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.tool_bar_menu, menu);
        MenuItem menuItem = menu.findItem(R.id.tool_home);
        MenuItemCompat.setIconTintList(menuItem, ColorStateList.valueOf(ContextCompat.getColor(Information.this, R.color.white)));
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // The home item starts DashBoard without finishing this activity, so this screen stays
        // below it on the back stack.
        if (item.getItemId() == R.id.tool_home) {
            startActivity(new Intent(Information.this, DashBoard.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open start-side drawer. Only when the drawer is closed does it
        // start DashBoard. super.onBackPressed is never called, so back does not finish this
        // activity itself.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)){
            drawerLayout.closeDrawer(GravityCompat.START);
        }else{
            startActivity(new Intent(Information.this, DashBoard.class));
        }
    }
}
