package com.elmerio.home.iot.main.index

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.IdRes
import androidx.fragment.app.Fragment

/**
 * Home-tab page: inflates layout(), runs initView and initData once the view exists, and
 * loadData the first time the page is shown (resumed).
 */
abstract class BaseFragment : Fragment() {
    abstract fun layout(): Int
    abstract fun initView()
    abstract fun initData()
    abstract fun loadData()

    private var loaded = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(layout(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initData()
    }

    override fun onResume() {
        super.onResume()
        if (!loaded) {
            loaded = true
            loadData()
        }
    }

    fun findView(@IdRes id: Int): View {
        return requireView().findViewById(id)
    }

    /**
     * Runs the block on the main thread; dropped once the fragment has left its activity.
     */
    fun runOnUi(runnable: () -> Unit) {
        activity?.runOnUiThread { if (isAdded) runnable() }
    }
}
