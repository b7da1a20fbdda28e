/*
 * Presenter contract for fragments: it extends BasePresenter with hooks to read saved state, build
 * the fragment's view, and load data.
 */
package cn.com.cyvolia.zhumeify.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import neat.home.assistant.my.base.BasePresenter;

public interface BaseFragmentPresenter extends BasePresenter {
    void loadData();

    void initBundle(Bundle savedInstanceState);

    BaseFragmentView setView(Context context, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

}
