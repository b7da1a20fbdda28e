/*
 * Shows and controls one Light, chosen by the iotId fragment argument, in one of two modes. uiType
 * 1 offers color temperature and brightness; uiType 2 offers hue on the arc plus saturation and
 * brightness bars. onStart picks the mode from the choice stored through DeviceManage, and initPro
 * builds the controls for it; the mode buttons store a new choice and rebuild. State comes in from
 * light's data map and ValueBeanX through updateView. User input goes out through light.sendData
 * when a bar drag stops or the arc reports a color. While the light is off, one_back, two_back and
 * three_back are shown and answer taps with a toast.
 */
package cn.com.dalreto.home.device.fragment;

import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.drawable.PaintDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.cardview.widget.CardView;

import java.util.Map;

import cn.com.dalreto.home.device.R;
import cn.com.dalreto.home.device.manage.DeviceManage;
import cn.com.dalreto.home.device.manage.device.Light;
import cn.com.dalreto.home.device.utils.DeviceConst;
import cn.com.dalreto.home.device.utils.DeviceToast;
import cn.com.dalreto.home.device.widget.ArcSeekColorBar;
import cn.com.dalreto.home.device.widget.ColorPickGradient;
import cn.com.dalreto.home.device.widget.ColorSeekBar;
import cn.com.dalreto.home.device.widget.ProgressListener;

import com.suke.widget.SwitchButton;

/**
 * 可调光设备界面
 */
public class AdjustableLightFragment extends BaseDeviceFragment {
    ArcSeekColorBar arcSeekBar;
    AppCompatSeekBar colorSeekBar;
    TextView textInfo;
    TextView textView12  ;
    TextView textView2;
    ImageButton one ;
    ImageButton two;
    ProgressBar  proColorBar;
    ColorSeekBar seekBarColor;
    SwitchButton buttonOpen;
    CardView seekBarCardview;
    LinearLayout linearLayoutOne ;
    LinearLayout linearLayoutTwo ;
    private View one_back  ;
    private  View two_back  ;
    private   View three_back   ;
    /**
     * 1 for the temperature mode, 2 for the color mode; set only by initPro and read by every
     * listener.
     */
    private int uiType;
    /**
     * Color table drawn on the arc for the current mode; replaced on each initPro call.
     */
    private int []arrColorCircle=null;//弧形滚动条 要的数组
    ColorPickGradient colorPickGradient = null;//计算颜色数组

    /**
     * Device model found in initData; all reads and commands go through it.
     */
    private Light light ;

    @Override
    protected View createContentView(ViewGroup container) {
        return LayoutInflater.from(getContext()).inflate(R.layout.fragment_adjustable_light,container,false);
    }

    @Override
    protected void initView() {
        seekBarColor = (ColorSeekBar) findView(R.id.seek_bar_color);
        proColorBar = (ProgressBar) findView(R.id.pro_color_bar);
        colorSeekBar = (AppCompatSeekBar) findView(R.id.seekbar);
        arcSeekBar = (ArcSeekColorBar) findView(R.id.seekArc);
        one = (ImageButton) findView(R.id.one);
        two = (ImageButton) findView(R.id.two);
        textInfo = (TextView) findView(R.id.text_info);
        buttonOpen = (SwitchButton) findView(R.id.button_open);
        seekBarCardview = (CardView) findView(R.id.seek_bar_cardview);
        textView2 = (TextView) findView(R.id.textView2);
        textView12 = (TextView) findView(R.id.textView12);
        linearLayoutOne = (LinearLayout) findView(R.id.linear_layout_one);
        linearLayoutTwo = (LinearLayout) findView(R.id.linear_layout_two);
        one_back = findView(R.id.one_back);
        two_back = findView(R.id.two_back);
        three_back = findView(R.id.three_back);
    }

    @Override
    protected void initData() {
        initView();
        Bundle bundle = getArguments();
        // Both the arguments bundle and the device found are used without checks, so the fragment
        // expects a Light registered under iotId.
        String iotId = bundle.getString("iotId");
        light = (Light) DeviceManage.getInstance().findDevice(iotId);
        // Hands the light this fragment's activity and the UI callback from the base fragment.
        light.setActivity(getActivity(),getUiDataCallBack());
        colorPickGradient = new ColorPickGradient();
        initStatus(light);//设备在线 离线 等状态
        one.setOnClickListener(onClickListener);
        two.setOnClickListener(onClickListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sends the "Read" key with value 0 each time the fragment resumes.
        light.sendData("Read",0);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reads back the mode name stored for this device by the mode buttons.
        String ui =  DeviceManage.getInstance().getLightUI(getContext(),light.getDeviceIotID());
        int uiType ;
        // An empty stored value or "日光灯" selects mode 1; any other stored value selects mode 2.
        if (ui.equals("") || ui.equals("日光灯")) {
            uiType = 1 ;
        }else {
            uiType = 2 ;
        }
        // initPro stores the mode in the field; this local only carries it there.
        initPro(uiType);
        // Paints the saturation bar's gradient from white to opaque red.
        initSeekBarColor(0xffff0000);
        // For 色温灯 devices both linear layouts are hidden but keep their space.
        if(light.getDeviceConst() == DeviceConst.色温灯){
            linearLayoutOne.setVisibility(View.INVISIBLE);
            linearLayoutTwo.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void updateView(int value) {//设备数据改变回调
        this.updateView();
    }

    private void updateView() {//数据更新后刷新界面
        Map map = light.getDataBeanMap();
        // LightSwitch is stored as text, and only "1" means on.
        boolean open = ((String) map.get("LightSwitch")).equals("1");
        buttonOpen.setChecked(open);
        // Off: the three back views become visible and clickable so taps show a toast; on: they
        // turn INVISIBLE and lose their listener, whereas initPro uses GONE.
        if (!open) {
            one_back.setOnClickListener(onClickListener);
            one_back.setVisibility(View.VISIBLE);
            two_back.setOnClickListener(onClickListener);
            two_back.setVisibility(View.VISIBLE);
            three_back.setOnClickListener(onClickListener);
            three_back.setVisibility(View.VISIBLE);
        }else {
            one_back.setOnClickListener(null);
            one_back.setVisibility(View.INVISIBLE);
            two_back.setOnClickListener(null);
            two_back.setVisibility(View.INVISIBLE);
            three_back.setOnClickListener(null);
            three_back.setVisibility(View.INVISIBLE);
        }
        // Refreshes only the controls of the current mode.
        if(this.uiType == 1){
            updateUiTypeOneView();
        }
        if(this.uiType == 2){
            updateUiTypeTwoView();
        }

    }

    private void updateUiTypeOneView() {
        Map map = light.getDataBeanMap();
        String value = (String) map.get("ColorTemperature");
        int index = getIndex(value);
        Log.d("测试","色温  "+index);
        arcSeekBar.setProgress(index);
        // Brightness arrives as text and must be numeric, as Integer.valueOf throws otherwise.
        String brightness = ((String) map.get("Brightness"));
        textInfo.setText("明亮度:" + brightness + "%");
        colorSeekBar.setProgress(Integer.valueOf(brightness));
    }

    /**
     * 用色温值查询滑块下标
     *
     * @param temperature 色温值
     * @return 下标 找不到时为0
     */
    private int getIndex(String temperature) {
        // A null or empty value gives index 0.
        if (TextUtils.isEmpty(temperature)) {
            return 0;
        }
        int value = Integer.valueOf(temperature);
        int[] arrColorCircle=null;
        // Searches the temperature table for this device kind, not the arc color table held in the
        // field.
        if(light.getDeviceConst() == DeviceConst.色温灯){
            arrColorCircle=colorPickGradient.getColorTemperature2();
        }else{
            arrColorCircle=colorPickGradient.getColorTemperature();
        }
        // Rounds down to a multiple of 100 and returns that exact value's position, e.g. "4567"
        // becomes 4500; a value not in the table also gives 0.
        int item = (value / 100) * 100;
        for (int i = 0; i < arrColorCircle.length; i++) {
            if (arrColorCircle[i] == item) {
                return i;
            }
        }
        return 0;
    }

    /**
     * 更新调色灯
     */
    private void updateUiTypeTwoView() {
        Light.ValueBeanX valueBeanX = light.getValueBeanX();
        if (valueBeanX != null) {
            // Full saturation and value scaled from 0–100 to 0–1 give the bar color, e.g. hue 120
            // with value 50 gives HSV (120, 1, 0.5), a medium green.
            float [] hsv = new float []{valueBeanX.getHue(),1,valueBeanX.getValue()/100f};
            initSeekBarColor(getColor(hsv));
            arcSeekBar.setProgress( getHubIndex(  valueBeanX.getHue()));
            // The saturation bar shows the stored saturation directly as its progress.
            seekBarColor.setProgress(valueBeanX.getSaturation());
        }
        Map map =light.getDataBeanMap();
        String brightness = ((String) map.get("Brightness"));
        textInfo.setText("明亮度:" + brightness + "%");
        colorSeekBar.setProgress(Integer.valueOf(brightness));
    }

    /**
     * 根据色相获取滑块的位置
     * @param hue 色度
     * @return 滑块位置
     */
    private int getHubIndex(int hue){
        // Hue 0 is treated as 360, so red sits at the arc's end: 360 / 3.6 = 100, while hue 180
        // gives 50.
        if(hue ==  0){
            hue = 360 ;
        }
        Log.d("测试","算完后的值 "+ hue);
        int item = (int) (hue/3.6f);
        Log.d("测试","算完后的值 "+ item);
        return item;
    }

    private int getColor(float[] hsv){
        return Color.HSVToColor(hsv);
    }



    private SwitchButton.OnCheckedChangeListener swOnChecked = new SwitchButton.OnCheckedChangeListener() {//按钮回调
        @Override
        public void onCheckedChanged(SwitchButton view, boolean isChecked) {
            // Sends 1 for on and 0 for off on every change of the switch.
            light.sendData("LightSwitch",isChecked ? 1 : 0);
        }
    };
    private void initPro(int type) {
        uiType = type ;
        Map map = light.getDataBeanMap();
        boolean open = ((String) map.get("LightSwitch")).equals("1");//开关状态
        buttonOpen.setChecked(open);//按钮状态
        buttonOpen.setOnCheckedChangeListener(swOnChecked);
        if (!open) {//关闭后 处理其他ui
            one_back.setOnClickListener(onClickListener);
            one_back.setVisibility(View.VISIBLE);
            two_back.setOnClickListener(onClickListener);
            two_back.setVisibility(View.VISIBLE);
            three_back.setOnClickListener(onClickListener);
            three_back.setVisibility(View.VISIBLE);
        }else {
            // When on, the back views are GONE here, whereas updateView makes them INVISIBLE.
            one_back.setOnClickListener(null);
            one_back.setVisibility(View.GONE);
            two_back.setOnClickListener(null);
            two_back.setVisibility(View.GONE);
            three_back.setOnClickListener(null);
            three_back.setVisibility(View.GONE);
        }

        if (type == 1) {//日光灯
            textView2.setText("色温");
            seekBarColor.setVisibility(View.INVISIBLE);
            textView12.setVisibility(View.INVISIBLE);
            seekBarCardview.setVisibility(View.INVISIBLE);
            // Max progress is length - 1, so every arc position is a valid table index, e.g. a
            // 10-entry table gives positions 0 to 9.
            if(light.getDeviceConst() == DeviceConst.色温灯){
                arrColorCircle=colorPickGradient.getColorData2();
            }else{
                arrColorCircle=colorPickGradient.getColorData();
            }
            arcSeekBar.setMaxProgress(arrColorCircle.length-1);
            one.setImageResource(R.drawable.riguang_c);
            two.setImageResource(R.drawable.caiguang);
            updateUiTypeOneView();
        } else {
            textView2.setText("调色");
            seekBarColor.setVisibility(View.VISIBLE);
            textView12.setVisibility(View.VISIBLE);
            seekBarCardview.setVisibility(View.VISIBLE);
            // The color mode uses the hue table together with its color positions, and its max
            // progress is the full table length.
            arrColorCircle = colorPickGradient.getColorArr();
            arcSeekBar.setMColorPosition(colorPickGradient.getColorPosition());
            arcSeekBar.setMaxProgress(arrColorCircle.length);
            one.setImageResource(R.drawable.riguang);
            two.setImageResource(R.drawable.caiguang_c);
            updateUiTypeTwoView();
        }
        Log.d("测试","计算后的长度 "+ arrColorCircle.length);

        arcSeekBar.setType(type);
        // Arc progress and background are drawn from the same table.
        arcSeekBar.setProgressGradient(arrColorCircle);
        arcSeekBar.setProgressBackgroundGradient(arrColorCircle);//控件显示颜色
        arcSeekBar.setOnProgressChangedListener(progressListener);//滑块滚动监听
        // colorSeekBar shares this listener with seekBarColor, which initSeekBarColor attaches;
        // the listener tells them apart by view id.
        colorSeekBar.setOnSeekBarChangeListener(onSeekBarChangeListener);//明亮度处理

    }
    private void initSeekBarColor(final  int mColor) {//颜色明亮度

        ShapeDrawable.ShaderFactory shaderFactory = new ShapeDrawable.ShaderFactory() {
            @Override
            public Shader resize(int width, int height) {
                // The shader is rebuilt at the drawable's size and runs from white to mColor,
                // top-left to bottom-right; REPEAT tiles it beyond those bounds.
                LinearGradient linearGradient = new LinearGradient(0, 0, width,
                        height, new int[]{
                        Color.WHITE,
                        mColor,
                }, null, Shader.TileMode.REPEAT);
                return linearGradient;
            }
        };
        PaintDrawable paintDrawable = new PaintDrawable();
        paintDrawable.setShape(new RectShape());
        paintDrawable.setCornerRadius(getResources().getDimension(R.dimen.ndd_dp_30));
        paintDrawable.setShaderFactory(shaderFactory);
        proColorBar.setProgressDrawable(paintDrawable);

        // Reattached on every call, whenever the gradient color changes.
        seekBarColor.setOnSeekBarChangeListener(onSeekBarChangeListener);

    }
    /**
     * 明亮度和饱和度的拖动条回调
     */
    SeekBar.OnSeekBarChangeListener onSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // Commands go out only when a drag ends, so one value is sent per drag. In mode 2 the
            // bar's id picks saturation or brightness; in mode 1 any bar is treated as brightness.
            if (uiType== 2) {
                if (seekBar.getId() == R.id.seek_bar_color) {//调节颜色
                    Light.ValueBeanX valueBeanX = light.getValueBeanX();
                    // Saturation is written into the light's ValueBeanX, and the whole HSV set is
                    // sent as its toString() text.
                    valueBeanX.setSaturation(seekBar.getProgress());
                    light.sendData("HSVColor",valueBeanX.toString());
                } else if (seekBar.getId() == R.id.seekbar) {//调节明亮度
                    textInfo.setText("明亮度:" + seekBar.getProgress() + "%");
                    light.sendData("Brightness",seekBar.getProgress());
                }
            }
            else if(uiType == 1){//日光灯
                textInfo.setText("明亮度:" + seekBar.getProgress() + "%");
                light.sendData("Brightness",seekBar.getProgress());
            }
        }
    };

    ProgressListener progressListener = new ProgressListener() {


        @Override
        public void invoke(int progress) {//停止
            // Does nothing in either mode; commands come from invokeColor.
            if(uiType == 1){

            }else if(uiType == 2){


            }
        }

        @Override
        public void invokeColor(int color,int index)  {//滑动时执行
            // Mode 1: the arc index picks an entry of the temperature table for this device kind,
            // and that entry is sent as ColorTemperature.
            if(uiType == 1){//色温下标
                int [] arrData= null;
                if(light.getDeviceConst() == DeviceConst.色温灯){
                    arrData=colorPickGradient.getColorTemperature2();
                }else{
                    arrData=colorPickGradient.getColorTemperature();
                }
                int value = arrData[index];
                Log.d("测试","color  "+value);
                light.sendData("ColorTemperature",value);

            }else if(uiType == 2){//传入0.0~1.0的比例 得到一个颜色值
                // Mode 2: index over max progress gives a 0–1 fraction, e.g. 50 of 100 gives 0.5,
                // which getColor turns into a color on the gradient.
                float value = (float)index / arcSeekBar.getMaxProgress();
                Log.d("测试","color v "+ value);
                int pickedColor = colorPickGradient.getColor(value);
                float[] hsv = new float[3];
                Color.colorToHSV(pickedColor, hsv);  //由颜色值生成HSV数据
                float mHue = hsv[0];  // hue 色相
                float mSat = hsv[1];  // saturation饱和度
                float mVal = hsv[2];  // value 明度
                initSeekBarColor(pickedColor);
                Light.ValueBeanX valueBeanX =  light.getValueBeanX();
                // Only hue is taken from the picked color; the saturation and value already in
                // ValueBeanX are kept, and mSat and mVal are only logged.
                valueBeanX.setHue((int)mHue);
                light.sendData("HSVColor",valueBeanX.toString());
                Log.d("测试","color mHue "+mHue + " mSat" + mSat +" mVal "+ mVal);
            }

        }

    };

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {//灯具控制
            // The mode buttons store the choice by name, which onStart reads back later, then
            // rebuild the controls.
            if (view.getId() == R.id.one) {//日光灯
                DeviceManage.getInstance().saveLightUI(getActivity(),light.getDeviceIotID(),"日光灯");
                initPro(1);
            } else if (view.getId() == R.id.two) {//调色灯
                DeviceManage.getInstance().saveLightUI(getActivity(),light.getDeviceIotID(),"调色灯");
                initPro(2);
            }
            else if(view.getId() == R.id.one_back){//禁止点击
                DeviceToast.getInstance().showToast(getActivity(),"请打开设备",Toast.LENGTH_SHORT);
            }
            else if(view.getId() == R.id.two_back){
                DeviceToast.getInstance().showToast(getActivity(),"请打开设备",Toast.LENGTH_SHORT);
            }
            else if(view.getId() == R.id.three_back){
                DeviceToast.getInstance().showToast(getActivity(),"请打开设备",Toast.LENGTH_SHORT);
            }
        }
    };
    private void updateOpenView(){

    }
    private void initSeek() {
    }
}
