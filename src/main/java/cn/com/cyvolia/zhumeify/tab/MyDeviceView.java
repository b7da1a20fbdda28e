/*
 * Drives a profile screen: it inflates fragment_my, finds its rows and forwards taps to a
 * MyContract.Presenter, which pushes user details, houses and red-dot state back through the View
 * methods. The constructor only inflates; initView must run before any update or click, because it
 * looks up every widget, attaches the HouseAdapter under a header row and registers the shared
 * click listener. Taps call the presenter without a null check, so setPresenter must receive a
 * MyContract.Presenter first. Logout, from the button or from exit(), goes through a bottom pop-up
 * confirmation that calls the presenter's exit.
 */
package cn.com.cyvolia.zhumeify.tab;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.com.cyvolia.zhumeify.fragment.BaseFragment;

import com.bumptech.glide.Glide;

import java.util.List;

import neat.home.assistant.my.R;
import neat.home.assistant.my.base.BasePresenter;
import neat.home.assistant.my.data.HouseList;
import neat.home.assistant.my.widget.bottomsheet.BottomPopUpDialog;

public class MyDeviceView implements MyContract.View , AdapterView.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener {

    Context mCtx;
    MyContract.Presenter mPresenter;

    View mContentView;

    ImageView ivAvatar;
    TextView tvUname;
    LinearLayout llUser;
    View vBTop;
    private View vBTopLine;
    private HouseAdapter mAdapter;
    ImageView ivUpdate;
    LinearLayout llUpdate;
    LinearLayout llFamily;
    LinearLayout llMsg;
    ImageView ivReddotMsg;
    LinearLayout llTianmao;
    ImageView ivTianmao;
    LinearLayout llBack;
    ImageView ivBackImage;
    LinearLayout llFeedback;
    ImageView ivReddotFeedback;
    LinearLayout llInfo;
    ImageView ivReddotInfo;
    LinearLayout llGy;
    ImageView ivGy;
    Button tvLogout;
    LinearLayout llOut;
    LinearLayout linearLayout;
    private String[] logoutArr;

    /**
     * Only keeps the context and inflates the layout with attachToRoot false, leaving the fragment
     * to return getContentView(); no widget lookups happen here.
     */
    public MyDeviceView(BaseFragment baseFragment, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mCtx = baseFragment.getContext();
        mContentView = inflater.inflate(R.layout.fragment_my, container, false);
    }

    @Override
    public void bindEvent() {
    }

    @Override
    public void setPresenter(BasePresenter presenter) {
        // A presenter of any other type is ignored, leaving mPresenter as it was.
        if(presenter instanceof MyContract.Presenter){
            this.mPresenter = (MyContract.Presenter) presenter;
        }
    }

    @Override
    public void showRefresh() {

    }

    @Override
    public void hideRefresh() {

    }

    @Override
    public void initView() {
        ivAvatar = (ImageView)mContentView.findViewById( R.id.iv_avatar );
        tvUname = (TextView)mContentView.findViewById( R.id.tv_uname );
        llUser = (LinearLayout)mContentView.findViewById( R.id.ll_user );
        vBTop = mContentView.findViewById( R.id.v_b_top );
        ivUpdate = (ImageView)mContentView.findViewById( R.id.iv_update );
        llUpdate = (LinearLayout)mContentView.findViewById( R.id.ll_update );
        llFamily = (LinearLayout)mContentView.findViewById( R.id.ll_family );
        ivReddotMsg = (ImageView)mContentView.findViewById( R.id.iv_reddot_msg );
        llMsg = (LinearLayout)mContentView.findViewById( R.id.ll_msg );
        ivTianmao = (ImageView)mContentView.findViewById( R.id.iv_tianmao );
        llTianmao = (LinearLayout)mContentView.findViewById( R.id.ll_tianmao );
        ivBackImage = (ImageView)mContentView.findViewById( R.id.iv_back_image );
        llBack = (LinearLayout)mContentView.findViewById( R.id.ll_back );
        ivReddotFeedback = (ImageView)mContentView.findViewById( R.id.iv_reddot_feedback );
        llFeedback = (LinearLayout)mContentView.findViewById( R.id.ll_feedback );
        ivReddotInfo = (ImageView)mContentView.findViewById( R.id.iv_reddot_info );
        llInfo = (LinearLayout)mContentView.findViewById( R.id.ll_info );
        ivGy = (ImageView)mContentView.findViewById( R.id.iv_gy );
        llGy = (LinearLayout)mContentView.findViewById( R.id.ll_gy );
        tvLogout = (Button)mContentView.findViewById( R.id.tv_logout );
        llOut = (LinearLayout)mContentView.findViewById( R.id.ll_out );
        linearLayout = (LinearLayout)mContentView.findViewById( R.id.linearLayout );
        ListView lvHouse = (ListView)mContentView.findViewById( R.id.lv_house );
        // The header is added with isSelectable false, so tapping it does not reach onItemClick,
        // but it still occupies ListView position 0.
        lvHouse.addHeaderView( LayoutInflater.from( mCtx ).inflate( R.layout.item_my_house_header, lvHouse, false ), null, false );
        // The adapter is created here, so updateHouses, getHouseCount and getHouseItem only see it
        // after initView.
        lvHouse.setAdapter( mAdapter = new HouseAdapter( mCtx ) );
        lvHouse.setOnItemClickListener( this );
        initOnClick();
    }

    /**
     * Registers the one shared listener on each tappable row; llOut and linearLayout get none.
     */
    public void initOnClick(){
        llUser.setOnClickListener(onClickListener);
        llUpdate.setOnClickListener(onClickListener);
        llFamily.setOnClickListener(onClickListener);
        llMsg.setOnClickListener(onClickListener);
        llTianmao.setOnClickListener(onClickListener);
        llBack.setOnClickListener(onClickListener);
        llFeedback.setOnClickListener(onClickListener);
        llInfo.setOnClickListener(onClickListener);
        llGy.setOnClickListener(onClickListener);
        tvLogout.setOnClickListener(onClickListener);
    }

    @Override
    public View getContentView() {
        return mContentView;
    }

    @Override
    public void updateUser(String avatorUrl, String uname) {
        tvUname.setText( uname );
        // A null or empty URL skips loading, so the avatar keeps whatever image it already shows.
        if(!TextUtils.isEmpty( avatorUrl )){
            Glide.with(mCtx).load( avatorUrl ).into( ivAvatar );
        }
    }

    @Override
    public void updateHouses(List<HouseList.House> houses) {
        // Replaces the adapter's data; it relies on initView having created mAdapter.
        mAdapter.setDatas(houses);
    }

    @Override
    public void showRedDotSetting() {
        setViewVisiable(ivUpdate, true);
    }

    @Override
    public void hideRedDotSetting() {
        setViewVisiable(ivUpdate, false);
    }

    @Override
    public void showRedDotMsg() {
        setViewVisiable(ivReddotMsg, true);
    }

    @Override
    public void hideRedDotMsg() {
        setViewVisiable(ivReddotMsg, false);
    }

    @Override
    public void hideLine() {
        // Only touches the line when it exists and is not already GONE, so repeated calls change
        // nothing.
        if(null != vBTopLine && vBTopLine.getVisibility() != View.GONE){
            vBTopLine.setVisibility( View.GONE );
        }
    }

    @Override
    public void showLine() {
        if( null != vBTopLine && vBTopLine.getVisibility() != View.VISIBLE){
            vBTopLine.setVisibility( View.VISIBLE );
        }
    }

    @Override
    public int getHouseCount() {
        // Returns 0 before initView has created the adapter; the count comes from the adapter, so
        // it excludes the header row.
        return mAdapter == null ? 0 : mAdapter.getCount();
    }

    @Override
    public HouseList.House getHouseItem(int pos) {
        // pos indexes the adapter's rows directly, without the header offset that ListView
        // positions carry.
        return mAdapter != null ? mAdapter.getItem(pos) : null;
    }

    @Override
    public void deleteHouse(HouseList.House h) {

    }

    @Override
    public void exit() {
        // Does not exit directly; it shows the same confirmation dialog as the logout button.
        initExitDialog();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position is the ListView position, which counts the header view, so the first house
        // arrives as 1.
        mPresenter.onItemClick( position );
    }

    @Override
    public void onRefresh() {
        // Reloading is left entirely to the presenter.
        mPresenter.loadData();
    }

    /**
     * 设置红点是否显示
     */
    private void setViewVisiable(View view, boolean isVisiable) {
        if (view != null) {
            // Visibility is only changed when it differs, so calling show twice sets VISIBLE once.
            if (isVisiable && view.getVisibility() != View.VISIBLE) {
                view.setVisibility(View.VISIBLE);
            } else if (!isVisiable && view.getVisibility() == View.VISIBLE) {
                // Hidden with INVISIBLE rather than GONE, so the dot keeps its space and the row
                // layout does not shift.
                view.setVisibility(View.INVISIBLE);
            }
        }
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The message and feedback rows use dedicated presenter methods, logout opens the
            // local confirmation dialog, and every other registered row passes its view id to
            // onClick for the presenter to dispatch.
            int id = v.getId();
            if(id == R.id.ll_user){
                mPresenter.onClick( id );
            }else if(id == R.id.ll_update){
                mPresenter.onClick( id );
            }else if(id == R.id.ll_msg){
                mPresenter.onClickMsg();
            }else if(id == R.id.ll_tianmao){
                mPresenter.onClick( id );
            }else if(id == R.id.ll_back){
                mPresenter.onClick( id );
            }else if(id == R.id.ll_feedback){
                mPresenter.onClickFeedback();
            }else if(id == R.id.ll_info){
                mPresenter.onClick( id );
            }else if(id == R.id.ll_gy){
                mPresenter.onClick( id );
            }else if(id == R.id.tv_logout){
                initExitDialog();
            }else if(id == R.id.ll_family){
                mPresenter.onClick( id );
            }
        }
    };

    private void initExitDialog(){
        // The string array is read from resources once and cached in logoutArr for later dialogs.
        if(logoutArr == null){
            logoutArr = mCtx.getResources().getStringArray(R.array.array_logout);
        }
        new BottomPopUpDialog.Builder()
                .setDialogData( logoutArr )
                .setCallBackDismiss( true )
                .setItemTextColor(0,R.color.text_gray)
                .setItemTextColor(1,R.color.text_red)
                .setItemOnListener(new BottomPopUpDialog.BottomPopDialogOnClickListener() {
                    @Override
                    public void onDialogClick(String item) {
                        // The tapped item string is not checked, so choosing any item in the
                        // dialog calls the presenter's exit.
                        mPresenter.exit();
                    }

                    @Override
                    public void onCancleClick() {

                    }
                }).show( ((FragmentActivity)mCtx).getSupportFragmentManager(), BottomPopUpDialog.class.getSimpleName() );
    }

}
