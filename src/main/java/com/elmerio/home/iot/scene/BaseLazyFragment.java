package com.elmerio.home.iot.scene;

import androidx.fragment.app.Fragment;

/**
 * Runs lazyDo once, the first time the page is both resumed and shown to the user by its pager.
 */
public abstract class BaseLazyFragment extends Fragment {
    private boolean done;

    protected abstract void lazyDo();

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        tryLazyDo();
    }

    @Override
    public void onResume() {
        super.onResume();
        tryLazyDo();
    }

    private void tryLazyDo() {
        if (!done && isResumed() && getUserVisibleHint()) {
            done = true;
            lazyDo();
        }
    }
}
