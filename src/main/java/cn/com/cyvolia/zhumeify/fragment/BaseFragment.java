/*
 * Fragment base in which the fragment acts as the presenter. onCreateView reads the arguments and
 * gets a view object from setView, then links it to this presenter, sets it up, binds its events
 * and loads data before returning its content view. The wait-dialog calls reach the host activity
 * only when it implements IDialogControl and do nothing otherwise.
 */
package cn.com.cyvolia.zhumeify.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

import neat.home.assistant.my.base.activity.IDialogControl;

/**
 * MVP fragment base: the fragment is the presenter and builds its view in setView.
 */
public abstract class BaseFragment extends Fragment implements BaseFragmentPresenter {
    /**
     * The handler is tied to the main looper, so work posted to it from any thread runs on the UI
     * thread.
     */
    protected Handler mHandler = new Handler(Looper.getMainLooper());

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        initBundle(getArguments());
        BaseFragmentView view = setView(getContext(), inflater, container, savedInstanceState);
        // The presenter is set before initView and bindEvent, so event handlers can reach it.
        // loadData runs after binding, so results have views to fill.
        view.setPresenter(this);
        view.initView();
        view.bindEvent();
        loadData();
        return view.getContentView();
    }

    public RequestManager getImgLoader() {
        // Glide.with(this) ties image loads to this fragment's lifecycle.
        return Glide.with(this);
    }

    public void showWaitDialog() {
        if (getActivity() instanceof IDialogControl) {
            ((IDialogControl) getActivity()).showWaitDialog();
        }
    }

    public void hideWaitDialog() {
        if (getActivity() instanceof IDialogControl) {
            ((IDialogControl) getActivity()).hideWaitDialog();
        }
    }
}
