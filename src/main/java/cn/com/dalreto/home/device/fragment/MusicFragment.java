/*
 * Drives the control screen for one music device. It finds the device object by the IoT id in the
 * fragment arguments, picks one of two layouts from its device type, and keeps the widgets in step
 * with the device's string-valued data map. Buttons, switches, seek bars and row taps become
 * sendData calls with a property name and an integer value, or they open SelectActivity for list
 * choices. Refreshes come back through updateView, which rereads the map and redraws icons, bar
 * positions, labels and the gray overlays. initView must bind the views before initData runs,
 * since the layout setup touches them and also sets uiType, which steers most handlers.
 */
package cn.com.dalreto.home.device.fragment;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatSeekBar;

import cn.com.dalreto.home.device.R;
import cn.com.dalreto.home.device.act.SelectActivity;
import cn.com.dalreto.home.device.manage.DeviceManage;
import cn.com.dalreto.home.device.manage.device.Music;
import cn.com.dalreto.home.device.utils.DeviceToast;

import com.suke.widget.SwitchButton;

public class MusicFragment extends BaseDeviceFragment {


    /**
     * View references bound in initView; they stay null until it has run.
     */
    ImageButton buttn1;
    ImageButton buttn2;
    ImageButton buttn3;
    TextView lineRiTx;
    TextView lineRlTwoTx;
    TextView lineRlTwoTxInfo;
    TextView lineRlTwoTxLine;
    TextView lineRlThreeTx;
    TextView lineRlThreeTxInfo;
    TextView mOpenTx;
    SwitchButton mOpenSb;
    TextView mOpenLine;
    TextView mKongzhiTx;
    SwitchButton mKongzhiSb;
    TextView mKongzhiLine;
    ImageButton tButtonOne;
    ImageButton tButtonTwo;
    ImageButton tButtonThree;
    ImageButton tButtonFour;
    TextView sbOne;
    AppCompatSeekBar sbOneSb;
    TextView sbOneSbLine;
    RelativeLayout lineRi;
    RelativeLayout lineRlTwo;
    RelativeLayout lineRlThree;
    RelativeLayout sbRl;
    TextView two;
    AppCompatSeekBar sbTwoSb;
    TextView sbTwoLine;
    RelativeLayout sbTwo;
    TextView three;
    AppCompatSeekBar sbThreeSb;
    RelativeLayout sbThree;
    RelativeLayout mKongzhiRl;
    RelativeLayout openLayout;
    /**
     * Overlay views shown with a toast listener while the device is off (or, for uiType 2, while
     * AutoDJSwitch is off) and hidden otherwise; see updateButtonView.
     */
    private View zero_back;
    private View one_back;
    private View two_back;
    private View three_back;
    private View four_back;
    private View five_back;


    /**
     * Device object held by DeviceManage and looked up by IoT id in initData; every read in this
     * class goes through its data map.
     */
    private Music music;
    private int uiType;//由设备类型决定：1 或 2

    @Override
    protected View createContentView(ViewGroup viewGroup) {
        return LayoutInflater.from(getContext()).inflate(R.layout.fragment_music, viewGroup, false);
    }

    @Override
    protected void initData() {
        String iotID = getArguments().getString(Companion.getIotId());
        // The cast assumes the device registered under this id is a Music.
        music = (Music) DeviceManage.getInstance().findDevice(iotID);
        // Hooks the device to the hosting activity and the base UI callback before state is read;
        // setViewType comes last because both layout setups read Mute, PowerSwitch, PlayVolume and
        // other map entries and draw into views bound by initView.
        music.setActivity(getActivity(), getUiDataCallBack());
        //初始化设备状态
        initStatus(music);
        //判断布局类型
        setViewType(music.getDeviceType());
    }

    @Override
    protected void initView() {
        buttn1 = (ImageButton) findView(R.id.buttn_1);
        buttn2 = (ImageButton) findView(R.id.buttn_2);
        buttn3 = (ImageButton) findView(R.id.buttn_3);
        lineRiTx = (TextView) findView(R.id.line_ri_tx);
        lineRi = (RelativeLayout) findView(R.id.line_ri);
        lineRlTwoTx = (TextView) findView(R.id.line_rl_two_tx);
        lineRlTwoTxInfo = (TextView) findView(R.id.line_rl_two_tx_info);
        lineRlTwoTxLine = (TextView) findView(R.id.line_rl_two_tx_line);
        lineRlTwo = (RelativeLayout) findView(R.id.line_rl_two);
        lineRlThreeTx = (TextView) findView(R.id.line_rl_three_tx);
        lineRlThreeTxInfo = (TextView) findView(R.id.line_rl_three_tx_info);
        lineRlThree = (RelativeLayout) findView(R.id.line_rl_three);
        mOpenTx = (TextView) findView(R.id.m_open_tx);
        mOpenSb = (SwitchButton) findView(R.id.m_open_sb);
        mOpenLine = (TextView) findView(R.id.m_open_line);
        mKongzhiTx = (TextView) findView(R.id.m_kongzhi_tx);
        mKongzhiSb = (SwitchButton) findView(R.id.m_kongzhi_sb);
        mKongzhiLine = (TextView) findView(R.id.m_kongzhi_line);
        tButtonOne = (ImageButton) findView(R.id.t_button_one);
        tButtonTwo = (ImageButton) findView(R.id.t_button_two);
        tButtonThree = (ImageButton) findView(R.id.t_button_three);
        tButtonFour = (ImageButton) findView(R.id.t_button_four);
        sbOne = (TextView) findView(R.id.sb_one);
        sbOneSb = (AppCompatSeekBar) findView(R.id.sb_one_sb);
        sbOneSbLine = (TextView) findView(R.id.sb_one_sb_line);
        sbRl = (RelativeLayout) findView(R.id.sb_rl);
        two = (TextView) findView(R.id.two);
        sbTwoSb = (AppCompatSeekBar) findView(R.id.sb_two_sb);
        sbTwoLine = (TextView) findView(R.id.sb_two_line);
        sbTwo = (RelativeLayout) findView(R.id.sb_two);
        three = (TextView) findView(R.id.three);
        sbThreeSb = (AppCompatSeekBar) findView(R.id.sb_three_sb);
        sbThree = (RelativeLayout) findView(R.id.sb_three);
        mKongzhiRl = (RelativeLayout) findView(R.id.m_kongzhi_rl);
        openLayout = (RelativeLayout) findView(R.id.open_layout);
        zero_back = findView(R.id.zero_back);
        one_back = findView(R.id.one_back);
        two_back = findView(R.id.two_back);
        three_back = findView(R.id.three_back);
        four_back = findView(R.id.four_back);
        five_back = findView(R.id.five_back);

        // Row taps open SelectActivity; the three round buttons go to onViewClick and the four
        // mode icons to onViewClickMode.
        findView(R.id.line_rl_three).setOnClickListener(this::onViewClicked);
        findView(R.id.line_rl_two).setOnClickListener(this::onViewClicked);
        findView(R.id.line_ri).setOnClickListener(this::onViewClicked);

        findView(R.id.buttn_3).setOnClickListener(this::onViewClick);
        findView(R.id.buttn_2).setOnClickListener(this::onViewClick);
        findView(R.id.buttn_1).setOnClickListener(this::onViewClick);
        findView(R.id.t_button_four).setOnClickListener(this::onViewClickMode);
        findView(R.id.t_button_three).setOnClickListener(this::onViewClickMode);
        findView(R.id.t_button_two).setOnClickListener(this::onViewClickMode);
        findView(R.id.t_button_one).setOnClickListener(this::onViewClickMode);
    }


    /**
     * Highlights the tapped mode icon with its _b drawable, dims the other three, then sends that
     * icon's tag: one and four send MusicSelect, two and three send PlayType.
     */
    public void onViewClickMode(View view) {
        if (view.getId() == R.id.t_button_one) {
            tButtonOne.setImageResource(R.drawable.three_b);
            tButtonTwo.setImageResource(R.drawable.two);
            tButtonThree.setImageResource(R.drawable.one);
            tButtonFour.setImageResource(R.drawable.four);

            // With the tags from setView*Type this sends MusicSelect=1, which updateButtonView
            // maps back to this same icon; tButtonFour sends 2, tButtonTwo PlayType 1,
            // tButtonThree PlayType 0.
            music.sendData("MusicSelect", (Integer) tButtonOne.getTag());
        } else if (view.getId() == R.id.t_button_two) {

            tButtonOne.setImageResource(R.drawable.three);
            tButtonTwo.setImageResource(R.drawable.two_b);
            tButtonThree.setImageResource(R.drawable.one);
            tButtonFour.setImageResource(R.drawable.four);

            music.sendData("PlayType", (Integer) tButtonTwo.getTag());


        } else if (view.getId() == R.id.t_button_three) {
            tButtonOne.setImageResource(R.drawable.three);
            tButtonTwo.setImageResource(R.drawable.two);
            tButtonThree.setImageResource(R.drawable.one_b);
            tButtonFour.setImageResource(R.drawable.four);

            music.sendData("PlayType", (Integer) tButtonThree.getTag());

        } else if (view.getId() == R.id.t_button_four) {

            tButtonOne.setImageResource(R.drawable.three);
            tButtonTwo.setImageResource(R.drawable.two);
            tButtonThree.setImageResource(R.drawable.one);
            tButtonFour.setImageResource(R.drawable.four_b);

            music.sendData("MusicSelect", (Integer) tButtonFour.getTag());
        }
    }


    /**
     * buttn_1 asks the device to scan, buttn_3 toggles mute, and buttn_2 toggles mute for uiType 1
     * but sends RepeatType 5 for any other layout.
     */
    public void onViewClick(View view) {

        if (view.getId() == R.id.buttn_1) {
            //扫描
            music.sendData("Searchdesk", 0);
        } else if (view.getId() == R.id.buttn_2) {

            // Mute is toggled from the last stored value: "1" becomes 0 and anything else becomes
            // 1; the icon changes at once, before the device reports back.
            if (uiType == 1) {
                //静音
                int mute = !music.getDataBeanMap().get("Mute").equals("1") ? 1 : 0;

                if (mute == 1) {
                    buttn2.setImageResource(R.drawable.m_t_t_b);
                } else {
                    buttn2.setImageResource(R.drawable.m_t_t);
                }
                music.sendData("Mute", mute);
            } else {
                //播放模式
                music.sendData("RepeatType", 5);
            }

        } else if (view.getId() == R.id.buttn_3) {
            //静音
            int mute = !music.getDataBeanMap().get("Mute").equals("1") ? 1 : 0;

            // Same toggle as the uiType 1 branch, drawn on buttn3, which carries the mute icon in
            // the second layout.
            if (mute == 1) {
                buttn3.setImageResource(R.drawable.m_t_t_b);
            } else {
                buttn3.setImageResource(R.drawable.m_t_t);
            }
            music.sendData("Mute", mute);

        }

    }

    /**
     * 线路、多媒体资源、循环模式选择
     */
    public void onViewClicked(View view) {
        // Each row passes a title, its current value as pos and a type code of 1, 2 or 3; tid and
        // the device type are added for every tap.
        Intent intent = new Intent(getActivity(), SelectActivity.class);
        intent.putExtra("tid", music.getDeviceIotID());

        //线路
        if (view.getId() == R.id.line_ri) {
            intent.putExtra("title", "线路号");
            // Only the line row passes num, fixed at 32.
            intent.putExtra("num", 32);
            // Keeps the last line value read in the field lastLine.
            lastLine = music.getDataBeanMap().get("Line");
            // parseInt throws NumberFormatException if the stored Line is not a plain integer, and
            // the activity is then not started.
            intent.putExtra("pos", Integer.parseInt(lastLine));
            intent.putExtra("type", 1);
        }
        //多媒体资源
        if (view.getId() == R.id.line_rl_two) {
            intent.putExtra("title", "多媒体资源");
            intent.putExtra("pos", Integer.parseInt(music.getDataBeanMap().get("MediaSource")));
            intent.putExtra("type", 2);
        }

        if (view.getId() == R.id.line_rl_three) {
            intent.putExtra("title", "循环模式");
            intent.putExtra("pos", Integer.parseInt(music.getDataBeanMap().get("RepeatType")));
            intent.putExtra("type", 3);

            // The repeat-mode row also passes the current MediaSource, parsed the same way.
            intent.putExtra("MediaSource", Integer.parseInt(music.getDataBeanMap().get("MediaSource")));
        }
        intent.putExtra("device", music.getDeviceType());
        // Started without a result callback, so the chosen value does not come back through this
        // method.
        getActivity().startActivity(intent);
    }



    /**
     * 界面切换
     */
    private void setViewType(String deviceType) {
        // Only the two listed device type strings set uiType; any other leaves it at 0, so no
        // layout setup runs and every uiType-gated branch is skipped.
        switch (deviceType) {
            case "a1dastnPi4m":
                uiType = 1;
                setViewOneType();
                break;
            case "a1ZyELx8n3d":
                uiType = 2;
                setViewTwoType();
                break;
            default:
                break;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Refreshes the line, media source and repeat labels each time the fragment starts.
        updateLineView();
    }

    /**
     * lastLine starts at "1" and is replaced by the map's Line whenever the line row is tapped.
     */
    String lastLine = "1";
    String lastMediaSource = "1";
    String lastRepeatType = "0";

    /**
     * 更新线路号
     */
    private void updateLineView() {
        // The label is built here as 线路号 plus the number, e.g. Line "3" gives 线路号3, and stored in
        // music.lineName so updateView(5) can redraw it; getDeviceKeyName gets "Line_3" and its
        // return value is not used here.
        String line = music.getDataBeanMap().get("Line");
        music.lineName = "线路号" + line;
        lineRiTx.setText(music.lineName);
        music.getDeviceKeyName("Line_" + line);

        String mediaSource = music.getDataBeanMap().get("MediaSource");
        // getMediaSource also sets which buttons are enabled, so this call keeps enablement in
        // step with the current source.
        lineRlTwoTxInfo.setText(getMediaSource(mediaSource));

        // The repeat-mode row exists only in the first layout; setViewTwoType hides it.
        if (uiType == 1) {
            String repeatType = music.getDataBeanMap().get("RepeatType");
            lineRlThreeTxInfo.setText(getRepeatType(repeatType));
        }
    }

    /**
     * First-layout helper that enables or disables the two MusicSelect icons and the repeat-mode
     * row together.
     */
    private void updateType1(boolean isType) {
        tButtonOne.setEnabled(isType);
        tButtonFour.setEnabled(isType);
        lineRlThree.setEnabled(isType);
    }

    /**
     * Re-enables the controls the second layout may disable, so each source change starts with all
     * of them enabled.
     */
    private void updateInitEnabled() {
        buttn1.setEnabled(true);
        buttn2.setEnabled(true);
        tButtonOne.setEnabled(true);
        tButtonFour.setEnabled(true);
    }

    /**
     * 按音源返回名称并设置按钮可用状态
     */
    private String getMediaSource(String media) {
        // For uiType 2 everything is re-enabled first and each case then disables only what its
        // source excludes; e.g. source "5" ends with buttn1, buttn2, tButtonOne and tButtonFour
        // all disabled.
        if (uiType == 2) {
            updateInitEnabled();
        }

        switch (media) {
            case "1":
                /**
                 * 主机MP3
                 */
                if (uiType == 1) {
                    updateType1(true);
                } else if (uiType == 2) {
                    buttn1.setEnabled(false);
                }
                return "主机MP3";

            case "3":
                /**
                 * 收音机
                 */
                if (uiType == 1) {
                    // With uiType 1 updateType1(false) disables the group, then the two lines
                    // below re-enable tButtonOne and tButtonFour, so only the repeat row stays
                    // disabled.
                    updateType1(false);
                } else if (uiType == 2) {
                    buttn2.setEnabled(false);
                }
                tButtonOne.setEnabled(true);
                tButtonFour.setEnabled(true);
                return "收音机";

            case "4":
                /**
                 * 网络收音机
                 */
                if (uiType == 2) {
                    buttn1.setEnabled(false);
                    buttn2.setEnabled(false);
                }
                tButtonOne.setEnabled(true);
                tButtonFour.setEnabled(true);
                return "网络收音机";
            case "5":
                if (uiType == 1) {
                    updateType1(false);
                } else if (uiType == 2) {
                    buttn1.setEnabled(false);
                    buttn2.setEnabled(false);
                    tButtonOne.setEnabled(false);
                    tButtonFour.setEnabled(false);
                }
                return "AUX";
            // Sources 4, 6, 8 and 9 never call updateType1, so with uiType 1 the repeat row keeps
            // the state left by the previous source.
            case "6":
                if (uiType == 2) {
                    buttn1.setEnabled(false);
                }
                return "主机光驱";
            case "8":
                if (uiType == 2) {
                    buttn1.setEnabled(false);
                }
                /**
                 * 面板的mp3
                 */
                return "面板MP3";

            case "9":
                //主机Dlna/Airplay
                if (uiType == 2) {
                    buttn1.setEnabled(false);
                    buttn2.setEnabled(false);
                    tButtonOne.setEnabled(false);
                    tButtonFour.setEnabled(false);
                }
                return "主机Dlna/Airplay";

        }
        // Unknown source codes give an empty label and, for uiType 2, leave all four controls
        // enabled by updateInitEnabled.
        return "";
    }

    /**
     * Maps RepeatType codes 0 to 4 to display names; any other code, such as the 5 sent by buttn_2
     * in the second layout, gives an empty string.
     */
    private String getRepeatType(String type) {
        /**
         *  RepeatType	播放循环类型
         */
        switch (type) {
            case "0":
                return "单曲播放";
            case "1":
                return "单曲循环";
            case "2":
                return "顺序播放";
            case "3":
                return "循环播放";
            case "4":
                return "随机播放";
        }
        return "";
    }


    /**
     * One listener serves all three bars and acts only when the thumb is released, so a drag sends
     * a single command and setProgress calls send nothing.
     */
    private SeekBar.OnSeekBarChangeListener onSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {


        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // The first layout has only sbOneSb, so any release sends PlayVolume with the raw
            // progress, 0 to 30.
            if (uiType == 1) {

                music.sendData("PlayVolume", seekBar.getProgress());

            }else if (uiType == 2) {
                int p = seekBar.getProgress();
                if (seekBar.getId() == R.id.sb_one_sb) {

                    music.sendData("PlayVolume", seekBar.getProgress());

                } else if (seekBar.getId() == R.id.sb_two_sb) {
                    // The Hvol bar runs 0 to 28 and maps to an offset of -14 to 14; odd positions
                    // are rounded up first, e.g. release at 7 becomes 8 and sends -6, and 28 sends
                    // 14.
                    if ((p % 2) > 0) {
                        p = p + 1;
                    }

                    music.sendData("Hvol", p - 14);

                } else if (seekBar.getId() == R.id.sb_three_sb) {
                    if ((p % 2) > 0) {
                        p = p + 1;
                    }
                    // Same rounding and offset as the Hvol bar, sent as Lvol.
                    music.sendData("Lvol", p - 14);
                }
            }

        }

    };


    /**
     * Second layout: hides the repeat row and openLayout, wires both switches and all three bars,
     * sets the bar ranges (volume 0 to 30, Hvol and Lvol 0 to 28), assigns the mode tags, then
     * draws the current state.
     */
    private void setViewTwoType() {
        lineRlThree.setVisibility(View.GONE);
        openLayout.setVisibility(View.GONE);

        mOpenTx.setText("全部开关");
        lineRlTwoTxLine.setVisibility(View.GONE);

        mOpenSb.setOnCheckedChangeListener(swOnChecked);
        mKongzhiSb.setOnCheckedChangeListener(swOnChecked);
        sbOneSb.setMax(30);
        sbOneSb.setOnSeekBarChangeListener(onSeekBarChangeListener);


        sbTwoSb.setMax(28);
        sbTwoSb.setOnSeekBarChangeListener(onSeekBarChangeListener);

        sbThreeSb.setMax(28);
        sbThreeSb.setOnSeekBarChangeListener(onSeekBarChangeListener);


        // The tags are the values onViewClickMode sends, so they must exist before any mode icon
        // is tapped; both layouts use the same four values.
        tButtonOne.setTag(1);
        tButtonTwo.setTag(1);
        tButtonThree.setTag(0);
        tButtonFour.setTag(2);

        // The bar listeners are already attached here, which is harmless because they act only on
        // touch release.
        updateButtonTwo();
        updateButtonView();
        updateProTwo();

    }

    /**
     * First layout: buttn1 and buttn3 become INVISIBLE and keep their space, while the mKongzhi
     * row and the Hvol and Lvol bars are GONE; only the volume bar and mOpenSb get listeners.
     */
    private void setViewOneType() {
        buttn1.setVisibility(View.INVISIBLE);
        buttn3.setVisibility(View.INVISIBLE);
        mKongzhiRl.setVisibility(View.GONE);
        sbTwo.setVisibility(View.GONE);
        sbThree.setVisibility(View.GONE);
        sbOneSbLine.setVisibility(View.GONE);

        tButtonOne.setTag(1);
        tButtonTwo.setTag(1);
        tButtonThree.setTag(0);
        tButtonFour.setTag(2);
        sbOneSb.setMax(30);
        updateButtonOne();
        updateProOne();
        updateButtonView();

        // Unlike the second layout, the listeners are attached after the refresh above.
        sbOneSb.setOnSeekBarChangeListener(onSeekBarChangeListener);

        mOpenSb.setOnCheckedChangeListener(swOnChecked);
    }

    /**
     * Shared by both switches: mKongzhiSb sends PowerSwitch for uiType 1 and AutoDJSwitch
     * otherwise, mOpenSb always sends PowerSwitch, and checked maps to 1, unchecked to 0.
     */
    private SwitchButton.OnCheckedChangeListener swOnChecked = (view, isChecked) -> {

        if (view.getId() == R.id.m_kongzhi_sb) {
            if (uiType == 1) {

                music.sendData("PowerSwitch", isChecked ? 1 : 0);

            }else {

                music.sendData("AutoDJSwitch", isChecked ? 1 : 0);

            }

        } else if (view.getId() == R.id.m_open_sb) {

            music.sendData("PowerSwitch", isChecked ? 1 : 0);
        }
    };

    /**
     * 静音按钮
     */
    private void updateButtonOne() {
        //  Mute  静音
        boolean isMuted = music.getDataBeanMap().get("Mute").equals("1");

        // Redraws the first layout's mute icon from the stored Mute value, where "1" means muted.
        if (isMuted) {
            buttn2.setImageResource(R.drawable.m_t_t_b);
        } else {
            buttn2.setImageResource(R.drawable.m_t_t);
        }

    }

    /**
     * Second layout: buttn2 shows the PlayMode icon, a code outside 0 to 4 leaves its previous
     * image, and buttn3 shows the mute icon.
     */
    private void updateButtonTwo() {

        String type = music.getDataBeanMap().get("PlayMode");
        switch (type) {
            case "0":
                buttn2.setImageResource(R.drawable.m_t_th_b_o);
                break;
            case "1":
                buttn2.setImageResource(R.drawable.m_t_th_b_t);
                break;
            case "2":
                buttn2.setImageResource(R.drawable.m_t_th_b_th);
                break;
            case "3":
                buttn2.setImageResource(R.drawable.m_t_th_b_four);
                break;
            case "4":
                buttn2.setImageResource(R.drawable.m_t_th);
                break;
        }

        boolean isMuted = music.getDataBeanMap().get("Mute").equals("1");

        if (isMuted) {
            buttn3.setImageResource(R.drawable.m_t_t_b);
        } else {
            buttn3.setImageResource(R.drawable.m_t_t);
        }


    }


    private void updateProOne() {
        String volume = music.getDataBeanMap().get("PlayVolume");

        // Integer.valueOf throws NumberFormatException on a non-numeric stored volume; setProgress
        // clamps values outside the bar's range.
        sbOneSb.setProgress(Integer.valueOf(volume));
    }

    private void updateProTwo() {
        String volume = music.getDataBeanMap().get("PlayVolume");

        sbOneSb.setProgress(Integer.valueOf(volume));

        // Inverse of the release mapping: stored offsets -14 to 14 shift to progress 0 to 28, e.g.
        // Hvol "-6" puts the thumb at 8.
        int hVol = Integer.valueOf(music.getDataBeanMap().get("Hvol"));

        sbTwoSb.setProgress(hVol + 14);


        int lVol = Integer.valueOf(music.getDataBeanMap().get("Lvol"));

        sbThreeSb.setProgress(lVol + 14);
    }

    /**
     * Full redraw for whichever layout is active; with uiType 0 nothing is redrawn.
     */
    protected void updateView() {

        if (uiType == 1) {
            updateButtonOne();
            updateButtonView();
            updateLineView();
            updateProOne();
        } else if (uiType == 2) {
            updateButtonTwo();
            updateButtonView();
            updateLineView();
            updateProTwo();

        }

    }

    /**
     * Set on the overlays while they are shown, so a tap on one shows the 请打开设备 toast.
     */
    private View.OnClickListener onClickListener = v -> {
        DeviceToast.getInstance().showToast(getActivity(), "请打开设备", Toast.LENGTH_SHORT);
    };

    @Override
    protected void updateView(int type) {
        // Type 5 only reapplies the line label from music.lineName, types 2 and 3 trigger a full
        // redraw, and other codes are ignored.
        switch (type) {
            case 5:
                lineRiTx.setText(music.lineName);
                break;
            case 2:
            case 3:
                updateView();
                break;
        }
    }

    /**
     * 控制灰色
     */
    private void updateButtonView() {
        //PowerSwitch  开关
        boolean isOn = music.getDataBeanMap().get("PowerSwitch").equals("1");

        // Mirrors PowerSwitch into mOpenSb: when on, all six overlays are hidden and lose their
        // listener; when off, all six are shown with the toast listener.
        mOpenSb.setChecked(isOn);

        if (isOn) {
            zero_back.setOnClickListener(null);
            zero_back.setVisibility(View.GONE);
            one_back.setOnClickListener(null);
            one_back.setVisibility(View.GONE);
            two_back.setOnClickListener(null);
            two_back.setVisibility(View.GONE);
            three_back.setOnClickListener(null);
            three_back.setVisibility(View.GONE);
            four_back.setOnClickListener(null);
            four_back.setVisibility(View.GONE);
            five_back.setOnClickListener(null);
            five_back.setVisibility(View.GONE);
        } else {

            zero_back.setOnClickListener(onClickListener);
            zero_back.setVisibility(View.VISIBLE);
            one_back.setOnClickListener(onClickListener);
            one_back.setVisibility(View.VISIBLE);
            two_back.setOnClickListener(onClickListener);
            two_back.setVisibility(View.VISIBLE);
            three_back.setOnClickListener(onClickListener);
            three_back.setVisibility(View.VISIBLE);
            four_back.setOnClickListener(onClickListener);
            four_back.setVisibility(View.VISIBLE);
            five_back.setOnClickListener(onClickListener);
            five_back.setVisibility(View.VISIBLE);
        }


        boolean isAutoDJ = music.getDataBeanMap().get("AutoDJSwitch").equals("1");

        mKongzhiSb.setChecked(isAutoDJ);
        // For the second layout AutoDJSwitch then decides again and overrides the power result: on
        // hides all six overlays, and off shows all of them except three_back.
        if (uiType == 2) {
            if (isAutoDJ) {
                zero_back.setOnClickListener(null);
                zero_back.setVisibility(View.GONE);
                one_back.setOnClickListener(null);
                one_back.setVisibility(View.GONE);
                two_back.setOnClickListener(null);
                two_back.setVisibility(View.GONE);

                three_back.setOnClickListener(null);
                three_back.setVisibility(View.GONE);

                four_back.setOnClickListener(null);
                four_back.setVisibility(View.GONE);
                five_back.setOnClickListener(null);
                five_back.setVisibility(View.GONE);
            } else {

                zero_back.setOnClickListener(onClickListener);
                zero_back.setVisibility(View.VISIBLE);
                one_back.setOnClickListener(onClickListener);
                one_back.setVisibility(View.VISIBLE);
                two_back.setOnClickListener(onClickListener);
                two_back.setVisibility(View.VISIBLE);

                three_back.setOnClickListener(null);
                three_back.setVisibility(View.GONE);

                four_back.setOnClickListener(onClickListener);
                four_back.setVisibility(View.VISIBLE);
                five_back.setOnClickListener(onClickListener);
                five_back.setVisibility(View.VISIBLE);
            }
        }

        // Mode icons are drawn first from MusicSelect and then from PlayType; the PlayType block
        // always sets all four images, so its choice is the one left on screen.
        String mode1 = music.getDataBeanMap().get("MusicSelect");

        if (mode1.equals("1")) {
            tButtonOne.setImageResource(R.drawable.three_b);
            tButtonTwo.setImageResource(R.drawable.two);
            tButtonThree.setImageResource(R.drawable.one);
            tButtonFour.setImageResource(R.drawable.four);
        } else if (mode1.equals("2")) {
            tButtonOne.setImageResource(R.drawable.three);
            tButtonTwo.setImageResource(R.drawable.two);
            tButtonThree.setImageResource(R.drawable.one);
            tButtonFour.setImageResource(R.drawable.four_b);
        }


        String mode2 = music.getDataBeanMap().get("PlayType");

        // PlayType "1" highlights tButtonTwo, and any other value highlights tButtonThree.
        if (mode2.equals("1")) {
            tButtonOne.setImageResource(R.drawable.three);
            tButtonTwo.setImageResource(R.drawable.two_b);
            tButtonThree.setImageResource(R.drawable.one);
            tButtonFour.setImageResource(R.drawable.four);

        } else  {
            tButtonOne.setImageResource(R.drawable.three);
            tButtonTwo.setImageResource(R.drawable.two);
            tButtonThree.setImageResource(R.drawable.one_b);
            tButtonFour.setImageResource(R.drawable.four);

        }

    }
}
