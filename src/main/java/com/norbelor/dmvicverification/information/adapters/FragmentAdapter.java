/*
 * Supplies the three pages of the information pager and creates a new fragment for a position
 * whenever the pager asks for one.
 */
package com.norbelor.dmvicverification.information.adapters;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.norbelor.dmvicverification.information.fragments.AboutFragment;
import com.norbelor.dmvicverification.information.fragments.FAQFragment;
import com.norbelor.dmvicverification.information.fragments.LegalInformationFragment;

public class FragmentAdapter extends FragmentStateAdapter {
    public FragmentAdapter(@NonNull FragmentManager fragmentManager, @NonNull Lifecycle lifecycle) {
        super(fragmentManager, lifecycle);
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        // Position 0 is About and 1 is FAQ. Every other position, including 2, falls through to
        // the legal page, so this order must match the tab labels in Information.
        if (position == 0) {
            return new AboutFragment();
        }
        if (position == 1) {
            return new FAQFragment();
        }
        return new LegalInformationFragment();
    }

    @Override
    public int getItemCount() {
        // Fixed at three to match the tab label and icon arrays; raising it without extending them
        // would overrun those arrays.
        return 3;
    }
}
