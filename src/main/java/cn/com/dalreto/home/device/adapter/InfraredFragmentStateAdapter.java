/*
 * Feeds ViewPager2 with prebuilt InfraredDataFragment instances held in a list, so page count and
 * page content both follow that list.
 */
package cn.com.dalreto.home.device.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import cn.com.dalreto.home.device.fragment.InfraredDataFragment;

import java.util.ArrayList;
import java.util.List;

public class InfraredFragmentStateAdapter extends FragmentStateAdapter {

    private List<InfraredDataFragment> fragmentList = new ArrayList<>();

    public InfraredFragmentStateAdapter(@NonNull Fragment fragment) {
        super(fragment);
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        return fragmentList.get(position);
    }

    @NonNull
    public Fragment getItem(int position){ return fragmentList.get(position); }

    /**
     * Keeps the caller's list itself, not a copy, so later changes to it alter what createFragment
     * and getItemCount see.
     */
    public void setFragmentList(List<InfraredDataFragment> fragments){ this.fragmentList = fragments;}

    @Override
    public int getItemCount() {
        return fragmentList.size();
    }
}
