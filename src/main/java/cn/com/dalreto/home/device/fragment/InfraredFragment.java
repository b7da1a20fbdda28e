/*
 * Shows an infrared device as four tabs over a paged view, with one data page for each tab, and a
 * button that switches the device between "Control" and "Study" mode. initView finds the widgets,
 * sets the first tab as selected and wires the tab and mode clicks. initData then looks up the
 * Infrared device by the iotId argument and builds the four InfraredDataFragment pages. It also
 * syncs the mode button to the device's current mode. Tab clicks go through onViewClicked, which
 * changes the page and recolors all four tabs together. updateView, driven by the device's UI
 * callback, only acts on message type 5, where it refreshes the visible page.
 */
package cn.com.dalreto.home.device.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewpager2.widget.ViewPager2;

import cn.com.dalreto.home.device.R;
import cn.com.dalreto.home.device.adapter.InfraredFragmentStateAdapter;
import com.elmerio.home.iot.main.adapters.RecyclerViewAdapter;
import cn.com.dalreto.home.device.manage.DeviceManage;
import cn.com.dalreto.home.device.manage.device.Infrared;

import java.util.ArrayList;
import java.util.List;

public class InfraredFragment extends BaseDeviceFragment {


    /**
     * Each tab has three widgets: an icon (tButton*), a label (tText*) and a clickable row
     * (line*), indexed one to four. They match pages 0 to 3 of vp.
     */
    ImageButton buttn1;
    AppCompatImageView tButtonOne;
    AppCompatTextView tTextOne;
    LinearLayout lineOne;
    AppCompatImageView tButtonTwo;
    AppCompatTextView tTextTwo;
    LinearLayout lineTwo;
    AppCompatImageView tButtonThree;
    AppCompatTextView tTextThree;
    LinearLayout lineThree;
    AppCompatImageView tButtonFour;
    AppCompatTextView tTextFour;
    LinearLayout lineFour;
    TextView modeInfo;
    ViewPager2 vp;

    RecyclerViewAdapter recyclerviewAdapter;
    InfraredFragmentStateAdapter viewPagerFragmentStateAdapter;

    /**
     * Holds the pages in tab order: entry 0 is built with argument 1, entry 3 with argument 4. The
     * adapter receives this same list.
     */
    private List<InfraredDataFragment> fragmentList = new ArrayList<>();
    /**
     * The device is resolved from DeviceManage in initData. The click handlers and updateButton
     * read and change its mode.
     */
    private Infrared infrared;

    @Override
    protected View createContentView(ViewGroup container) {
        return LayoutInflater.from(getContext())
                .inflate(R.layout.fragment_infrared, container, false);
    }

    @Override
    protected void initData() {
        // The key comes from Companion.getIotId(). initFragment puts the same key into each page's
        // arguments, so pages resolve the same device the same way.
        String iotId = getArguments().getString(Companion.getIotId());
        // The cast assumes the id registered with DeviceManage belongs to an Infrared device.
        infrared = (Infrared) DeviceManage.getInstance().findDevice(iotId);
        // Passes the host activity and this fragment's UI callback to the device. The callback
        // delivers the messageType values handled in updateView.
        infrared.setActivity(getActivity(),getUiDataCallBack());

        //配置初始无签
        initStatus(infrared);

        vp = (ViewPager2) findView(R.id.vp);
        // Swiping is disabled, so the page only changes through onViewClicked. This keeps the
        // highlighted tab and the visible page in step.
        vp.setUserInputEnabled(false);

        // The pages must exist before the adapter is created, because setFragmentList receives the
        // list filled here.
        initFragment();
        viewPagerFragmentStateAdapter = new InfraredFragmentStateAdapter(this);
        viewPagerFragmentStateAdapter.setFragmentList(fragmentList);
        vp.setAdapter(viewPagerFragmentStateAdapter);

        // Reads buttn1 and modeInfo, so it depends on initView having already assigned them.
        updateButton();
    }

    private void initFragment() {
        // One Bundle instance is shared by all four pages. Each page receives the same iotId, and
        // only the constructor number differs.
        Bundle bundle = new Bundle();
        bundle.putString(Companion.getIotId(), infrared.getDeviceIotID());

        InfraredDataFragment fragment1 = new InfraredDataFragment(1);
        fragment1.setArguments(bundle);
        fragmentList.add(fragment1);

        InfraredDataFragment fragment2 = new InfraredDataFragment(2);
        fragment2.setArguments(bundle);
        fragmentList.add(fragment2);

        InfraredDataFragment fragment3 = new InfraredDataFragment(3);
        fragment3.setArguments(bundle);
        fragmentList.add(fragment3);

        InfraredDataFragment fragment4 = new InfraredDataFragment(4);
        fragment4.setArguments(bundle);
        fragmentList.add(fragment4);
    }

    @Override
    protected void updateView(int messageType) {
        // Message types 1 to 4 and any unlisted value change nothing here.
        switch (messageType) {
            case 1:
                break;
            case 2:
                break;
            case 3:
                break;
            case 4:
                break;
            case 5:
                // Only the page currently shown is refreshed. For example, if tab three is
                // selected, getCurrentItem is 2 and the third page's updateView runs.
                int currentItem = vp.getCurrentItem();
                InfraredDataFragment dataFragment = (InfraredDataFragment)
                        viewPagerFragmentStateAdapter.getItem(currentItem);
                dataFragment.updateView();
                break;
        }
    }

    @Override
    public void initView() {
        // All four rows share onViewClicked, which tells them apart by view id.
        findView(R.id.line_four).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onViewClicked(v);
            }
        });
        findView(R.id.line_three).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onViewClicked(v);
            }
        });
        findView(R.id.line_two).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onViewClicked(v);
            }
        });
        findView(R.id.line_one).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onViewClicked(v);
            }
        });

        tButtonOne = (AppCompatImageView) findView(R.id.t_button_one);
        tButtonTwo = (AppCompatImageView) findView(R.id.t_button_two);
        tButtonThree = (AppCompatImageView) findView(R.id.t_button_three);
        tButtonFour = (AppCompatImageView) findView(R.id.t_button_four);

        buttn1 = (ImageButton) findView(R.id.buttn_1);

        tTextOne = (AppCompatTextView) findView(R.id.t_text_one);
        lineOne = (LinearLayout) findView(R.id.line_one);
        tTextTwo = (AppCompatTextView) findView(R.id.t_text_two);
        lineTwo = (LinearLayout) findView(R.id.line_two);
        tTextThree = (AppCompatTextView) findView(R.id.t_text_three);
        lineThree = (LinearLayout) findView(R.id.line_three);
        tTextFour = (AppCompatTextView) findView(R.id.t_text_four);
        lineFour = (LinearLayout) findView(R.id.line_four);
        modeInfo = (TextView) findView(R.id.mode_info);

        // Sets the starting look for tab one: its icon gets the "_b" variant, its row gets the
        // checked color and its label is white. This matches ViewPager2 starting on page 0.
        tButtonOne.setImageResource(R.drawable.i_d_t_ds_b);
        tButtonTwo.setImageResource(R.drawable.i_d_t_kt);
        tButtonThree.setImageResource(R.drawable.i_d_t_ty);
        tButtonFour.setImageResource(R.drawable.i_d_t_ot);

        lineOne.setBackgroundColor(getResources().getColor(R.color.sw_checked_color_dev));
        lineTwo.setBackgroundColor(Color.WHITE);
        lineThree.setBackgroundColor(Color.WHITE);
        lineFour.setBackgroundColor(Color.WHITE);

        tTextOne.setTextColor(Color.WHITE);
        tTextTwo.setTextColor(Color.GRAY);
        tTextThree.setTextColor(Color.GRAY);
        tTextFour.setTextColor(Color.GRAY);

        buttn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any mode other than "Control", including "Study", switches to "Control". A press
                // therefore always toggles between the two. The icon and label here follow the
                // same mapping as updateButton.
                if (infrared.getMode().equals("Control")){
                    //切换模式
                    infrared.setMode("Study");
                    buttn1.setImageResource(R.drawable.i_xuexi);
                    modeInfo.setText("学习模式");

                }else {
                    //切换模式
                    infrared.setMode("Control");
                    buttn1.setImageResource(R.drawable.i_xuexi_c);
                    modeInfo.setText("控制模式");
                }

            }
        });
    }

    /**
     * Sets the button icon and mode label from the device's mode without changing it. "Control"
     * gets i_xuexi_c, and any other value gets i_xuexi.
     */
    private void updateButton(){
        if (infrared.getMode().equals("Control")){
            buttn1.setImageResource(R.drawable.i_xuexi_c);
            modeInfo.setText("控制模式");

        }else {
            buttn1.setImageResource(R.drawable.i_xuexi);
            modeInfo.setText("学习模式");
        }
    }

    /**
     * Each branch sets every tab, not just the tapped one, so no earlier highlight is left behind.
     * Example: tapping line_three moves to page 2, gives tab three the "_b" icon, the checked
     * color and white text, and resets tabs one, two and four to plain icons, white rows and gray
     * text.
     */
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.line_one) {
            vp.setCurrentItem(0);
            tButtonOne.setImageResource(R.drawable.i_d_t_ds_b);
            tButtonTwo.setImageResource(R.drawable.i_d_t_kt);
            tButtonThree.setImageResource(R.drawable.i_d_t_ty);
            tButtonFour.setImageResource(R.drawable.i_d_t_ot);

            lineOne.setBackgroundColor(getResources().getColor(R.color.sw_checked_color_dev));
            lineTwo.setBackgroundColor(Color.WHITE);
            lineThree.setBackgroundColor(Color.WHITE);
            lineFour.setBackgroundColor(Color.WHITE);

            tTextOne.setTextColor(Color.WHITE);
            tTextTwo.setTextColor(Color.GRAY);
            tTextThree.setTextColor(Color.GRAY);
            tTextFour.setTextColor(Color.GRAY);

        } else if (id == R.id.line_two) {
            vp.setCurrentItem(1);
            tButtonOne.setImageResource(R.drawable.i_d_t_ds);
            tButtonTwo.setImageResource(R.drawable.i_d_t_kt_b);
            tButtonThree.setImageResource(R.drawable.i_d_t_ty);
            tButtonFour.setImageResource(R.drawable.i_d_t_ot);

            lineOne.setBackgroundColor(Color.WHITE);
            lineTwo.setBackgroundColor(getResources().getColor(R.color.sw_checked_color_dev));
            lineThree.setBackgroundColor(Color.WHITE);
            lineFour.setBackgroundColor(Color.WHITE);

            tTextOne.setTextColor(Color.GRAY);
            tTextTwo.setTextColor(Color.WHITE);
            tTextThree.setTextColor(Color.GRAY);
            tTextFour.setTextColor(Color.GRAY);

        } else if (id == R.id.line_three) {
            vp.setCurrentItem(2);
            tButtonOne.setImageResource(R.drawable.i_d_t_ds);
            tButtonTwo.setImageResource(R.drawable.i_d_t_kt);
            tButtonThree.setImageResource(R.drawable.i_d_t_ty_b);
            tButtonFour.setImageResource(R.drawable.i_d_t_ot);

            lineOne.setBackgroundColor(Color.WHITE);
            lineTwo.setBackgroundColor(Color.WHITE);
            lineThree.setBackgroundColor(getResources().getColor(R.color.sw_checked_color_dev));
            lineFour.setBackgroundColor(Color.WHITE);

            tTextOne.setTextColor(Color.GRAY);
            tTextTwo.setTextColor(Color.GRAY);
            tTextThree.setTextColor(Color.WHITE);
            tTextFour.setTextColor(Color.GRAY);

        } else if (id == R.id.line_four) {
            vp.setCurrentItem(3);
            tButtonOne.setImageResource(R.drawable.i_d_t_ds);
            tButtonTwo.setImageResource(R.drawable.i_d_t_kt);
            tButtonThree.setImageResource(R.drawable.i_d_t_ty);
            tButtonFour.setImageResource(R.drawable.i_d_t_ot_b);

            lineOne.setBackgroundColor(Color.WHITE);
            lineTwo.setBackgroundColor(Color.WHITE);
            lineThree.setBackgroundColor(Color.WHITE);
            lineFour.setBackgroundColor(getResources().getColor(R.color.sw_checked_color_dev));

            tTextOne.setTextColor(Color.GRAY);
            tTextTwo.setTextColor(Color.GRAY);
            tTextThree.setTextColor(Color.GRAY);
            tTextFour.setTextColor(Color.WHITE);
        }
    }


}
