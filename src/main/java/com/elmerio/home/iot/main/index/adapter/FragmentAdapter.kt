/*
 * Feeds a ViewPager2 with DeviceListFragment pages supplied from outside. Each page's id is its
 * fragment's hashCode, and containsItem checks ids against the current list, so
 * FragmentStateAdapter can tell which pages remain after setFragmentList swaps the list.
 */
package com.elmerio.home.iot.main.index.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter

import com.elmerio.home.iot.main.index.DeviceListFragment

class FragmentAdapter(
    fragmentManager: FragmentManager,
    lifecycle: Lifecycle
) : FragmentStateAdapter(fragmentManager, lifecycle) {
    private var fragmentList: List<DeviceListFragment> = mutableListOf()

    /**
     * Replaces the whole list and refreshes every page; the list is held as given, not copied.
     */
    fun setFragmentList(fragmentList: List<DeviceListFragment>) {
        this.fragmentList = fragmentList
        notifyDataSetChanged()
    }

    // Follows the current fragment list so ids stay valid after setFragmentList
    private val pageIds: List<Long>
        get() = fragmentList.map { it.hashCode().toLong() }

    override fun containsItem(itemId: Long): Boolean {
        return itemId in pageIds
    }

    override fun getItemId(position: Int): Long {
        return fragmentList[position].hashCode().toLong()
    }

    override fun createFragment(position: Int): Fragment {
        return fragmentList[position]
    }

    override fun getItemCount(): Int {
        return fragmentList.size
    }
}
