/*
 * Feeds a ViewPager with DeviceFragment pages and their titles from two lists the caller sets.
 * Returning POSITION_NONE makes the pager drop and rebuild every page on each data change, so
 * setting new lists and notifying refreshes all tabs. The setters only store the lists and do not
 * notify.
 */
package com.elmerio.home.iot.main.adapters;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.elmerio.home.iot.main.DeviceFragment;

import java.util.ArrayList;
import java.util.List;

public class FragmentAdapter extends FragmentStatePagerAdapter {


    private List<DeviceFragment> fragmentList  = new ArrayList<>();
    private List<String> titleList = new ArrayList<>();



    public FragmentAdapter(@NonNull FragmentManager fm) {
        super(fm);

    }


    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        return fragmentList.size();
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // The title list must be at least as long as the fragment list, since getCount takes its
        // size from fragmentList alone.
        return titleList.get(position);
    }

    public void setFragmentList(List<DeviceFragment> fragmentList){
        this.fragmentList=fragmentList;
    }

    public void setTitleList(List<String> titleList){
        this.titleList=titleList;
    }
}
