/*
 * Finds each view of the infrared remote layout once by id. Per device kind, it gives the keys
 * integer tags that the fragment sends as codes, and it adjusts visibility, icons and labels. The
 * fragment builds one holder per inflated view, calls one of the four init methods, then reads the
 * fields directly. Each init method draws its tags from its own block (initTV 0x00–0x11, initKT
 * 0x12–0x1e, initTY 0x1f–0x2e, initQT 0x2f–0x3b), so no code is shared between kinds.
 */
package cn.com.dalreto.home.device.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;

import cn.com.dalreto.home.device.R;
import cn.com.dalreto.home.device.widget.ArcSeekBar;

public class InfraredDataViewHolder {
    AppCompatImageView button1;
    TextView textView1;
    LinearLayout ll1;
    AppCompatImageView button2;
    TextView textView2;
    LinearLayout ll2;
    AppCompatImageView button3;
    TextView textView3;
    LinearLayout ll3;
    AppCompatImageView button4;
    TextView textView4;
    LinearLayout ll4;
    AppCompatImageView button5;
    TextView textView5;
    LinearLayout ll5;
    LinearLayout fragmentInfraredOne;
    AppCompatImageButton yilangJiaButton4;
    TextView yilangJiaText4;
    LinearLayout yilangJia;
    Button imageOne1;
    Button imageOne2;
    RelativeLayout rlLayoutOne;
    Button imageTwo1;
    Button imageTwo2;
    Button imageTwo3;
    Button imageTwo4;
    Button imageTwo5;
    AppCompatImageButton yilangJianButton4;
    TextView yilangJianText4;
    LinearLayout yilangJian;
    Button imageThree1;
    Button imageThree2;
    RelativeLayout rlLayoutTwo;
    LinearLayout fragmentInfraredTwo;
    /**
     * The fragment attaches a listener to it only when initKT is chosen.
     */
    ArcSeekBar seekArc;
    /**
     * Its tag holds the code the fragment's seek-arc listener sends. initKT seeds 0x15, and the
     * listener replaces it with a value from 21 to 26.
     */
    TextView ktTextInfo;
    RelativeLayout fragmentInfraredFour;
    /**
     * These are the four custom keys. Their tags, written in decimal, also form the textMap keys
     * "custom_<tag>", so every init method must tag all four.
     */
    AppCompatImageButton buttonThree1;
    TextView textViewThree1;
    AppCompatImageButton buttonThree2;
    TextView textViewThree2;
    AppCompatImageButton buttonThree3;
    TextView textViewThree3;
    AppCompatImageButton buttonThree4;
    TextView textViewThree4;
    LinearLayout buttonThree;
    LinearLayout fragmentInfraredThree;
    RelativeLayout rlOne;
    RelativeLayout rlTwo;

    /**
     * findViewById returns null for an id missing from the inflated layout. Each id here must
     * exist in fragment_infrared_view, or the fragment's listener wiring on that field fails.
     */
    InfraredDataViewHolder(View view) {
        button1 = view.findViewById(R.id.button1);
        textView1 = view.findViewById(R.id.textView1);
        ll1 = view.findViewById(R.id.ll_1);

        button2 = view.findViewById(R.id.button2);
        textView2 = view.findViewById(R.id.textView2);
        ll2 = view.findViewById(R.id.ll_2);

        button3 = view.findViewById(R.id.button3);
        textView3 = view.findViewById(R.id.textView3);
        ll3 = view.findViewById(R.id.ll_3);

        button4 = view.findViewById(R.id.button4);
        textView4 = view.findViewById(R.id.textView4);
        ll4 = view.findViewById(R.id.ll_4);

        button5 = view.findViewById(R.id.button5);
        textView5 = view.findViewById(R.id.textView5);
        ll5 = view.findViewById(R.id.ll_5);

        fragmentInfraredOne = view.findViewById(R.id.fragment_infrared_one);
        yilangJiaButton4 = view.findViewById(R.id.yilang_jia_button_4);
        yilangJiaText4 = view.findViewById(R.id.yilang_jia_text_4);
        yilangJia = view.findViewById(R.id.yilang_jia);
        imageOne1 = view.findViewById(R.id.image_one_1);
        imageOne2 = view.findViewById(R.id.image_one_2);
        rlLayoutOne = view.findViewById(R.id.rl_layout_one);

        imageTwo1 = view.findViewById(R.id.image_two_1);
        imageTwo2 = view.findViewById(R.id.image_two_2);
        imageTwo3 = view.findViewById(R.id.image_two_3);
        imageTwo4 = view.findViewById(R.id.image_two_4);
        imageTwo5 = view.findViewById(R.id.image_two_5);
        yilangJianButton4 = view.findViewById(R.id.yilang_jian_button_4);
        yilangJianText4 = view.findViewById(R.id.yilang_jian_text_4);
        yilangJian = view.findViewById(R.id.yilang_jian);
        imageThree1 = view.findViewById(R.id.image_three_1);
        imageThree2 = view.findViewById(R.id.image_three_2);
        rlLayoutTwo = view.findViewById(R.id.rl_layout_two);

        fragmentInfraredTwo = view.findViewById(R.id.fragment_infrared_two);
        seekArc = view.findViewById(R.id.seekArc);
        ktTextInfo = view.findViewById(R.id.kt_text_info);
        fragmentInfraredFour = view.findViewById(R.id.fragment_infrared_four);

        buttonThree1 = view.findViewById(R.id.button_three_1);
        textViewThree1 = view.findViewById(R.id.textView_three_1);
        buttonThree2 = view.findViewById(R.id.button_three_2);
        textViewThree2 = view.findViewById(R.id.textView_three_2);
        buttonThree3 = view.findViewById(R.id.button_three_3);
        textViewThree3 = view.findViewById(R.id.textView_three_3);
        buttonThree4 = view.findViewById(R.id.button_three_4);
        textViewThree4 = view.findViewById(R.id.textView_three_4);

        buttonThree = view.findViewById(R.id.button_three);
        fragmentInfraredThree = view.findViewById(R.id.fragment_infrared_three);
        rlOne = view.findViewById(R.id.rl_one);
        rlTwo = view.findViewById(R.id.rl_two);
    }

    //电视 初始化按键标签
    public void initTV() {
        // Leaves the inflated layout unchanged and only assigns tags. The bottom keys are not
        // tagged in position order (ll2 gets 0x03, ll3 gets 0x01), so match keys by tag, not by
        // position.
        ll1.setTag(0x00);
        ll2.setTag(0x03);
        ll3.setTag(0x01);
        ll4.setTag(0x02);
        ll5.setTag(0x04);
        imageThree1.setTag(0x05);
        imageThree2.setTag(0x06);
        imageOne1.setTag(0x07);
        imageOne2.setTag(0x08);
        imageTwo3.setTag(0x09);
        imageTwo4.setTag(0x0a);
        imageTwo1.setTag(0x0c);
        imageTwo2.setTag(0x0b);
        imageTwo5.setTag(0x0d);
        buttonThree1.setTag(0x0e);
        buttonThree2.setTag(0x0f);
        buttonThree3.setTag(0x10);
        buttonThree4.setTag(0x11);
    }

    //空调 初始化按键标签以及图片
    public void initKT() {
        // Swaps fragmentInfraredTwo for fragmentInfraredFour. ll1 and ll5 become INVISIBLE rather
        // than GONE, so the three remaining bottom keys keep their positions.
        fragmentInfraredTwo.setVisibility(View.GONE);
        fragmentInfraredFour.setVisibility(View.VISIBLE);
        ll1.setVisibility(View.INVISIBLE);
        ll5.setVisibility(View.INVISIBLE);
        button2.setImageResource(R.drawable.i_kt_one);
        textView2.setText("开机");
        ll2.setTag(0x12);
        button3.setImageResource(R.drawable.i_kt_two);
        textView3.setText("关机");
        ll3.setTag(0x13);
        button4.setImageResource(R.drawable.i_kt_three);
        textView4.setText("风向");
        ll4.setTag(0x14);
        // This starting code is sent if the arc reports a progress outside 0 to 5. The arc's own
        // codes 0x15–0x1a sit between 0x14 and the custom keys at 0x1b.
        ktTextInfo.setTag(0x15);
        buttonThree1.setTag(0x1b);
        buttonThree2.setTag(0x1c);
        buttonThree3.setTag(0x1d);
        buttonThree4.setTag(0x1e);
    }

    //投影初始化底部标签以及图片
    public void initTY() {
        button4.setImageResource(R.drawable.i_ty_one);
        textView4.setText("焦距");
        // Hides both rl layouts and shows the yilang pair in their place, tagged 0x24 and 0x25.
        // The imageOne and imageThree buttons get no tag in this mode.
        rlLayoutOne.setVisibility(View.GONE);
        rlLayoutTwo.setVisibility(View.GONE);
        yilangJia.setVisibility(View.VISIBLE);
        yilangJian.setVisibility(View.VISIBLE);
        yilangJiaButton4.setTag(0x24);
        yilangJianButton4.setTag(0x25);

        ll1.setTag(0x1f);
        ll2.setTag(0x22);
        ll3.setTag(0x20);
        ll4.setTag(0x21);
        ll5.setTag(0x23);

        imageTwo3.setTag(0x26);
        imageTwo4.setTag(0x27);
        imageTwo1.setTag(0x28);
        imageTwo2.setTag(0x29);
        imageTwo5.setTag(0x2a);

        buttonThree1.setTag(0x2b);
        buttonThree2.setTag(0x2c);
        buttonThree3.setTag(0x2d);
        buttonThree4.setTag(0x2e);
    }

    //其它
    public void initQT() {
        // ll1 is GONE here, so unlike in initKT the remaining bottom keys close up. ll4 and ll5
        // take 0x36 and 0x37, after the imageTwo block 0x31–0x35.
        ll1.setVisibility(View.GONE);
        button2.setImageResource(R.drawable.i_kt_one);
        textView2.setText("开机");
        ll2.setTag(0x2f);
        button3.setImageResource(R.drawable.i_kt_two);
        textView3.setText("关机");
        ll3.setTag(0x30);
        button4.setImageResource(R.drawable.i_qt_one);
        textView4.setText(" + ");
        ll4.setTag(0x36);
        button5.setImageResource(R.drawable.i_qt_two);
        textView5.setText(" - ");
        ll5.setTag(0x37);

        imageTwo3.setTag(0x31);
        imageTwo4.setTag(0x32);
        imageTwo1.setTag(0x33);
        imageTwo2.setTag(0x34);
        imageTwo5.setTag(0x35);

        buttonThree1.setTag(0x38);
        buttonThree2.setTag(0x39);
        buttonThree3.setTag(0x3a);
        buttonThree4.setTag(0x3b);

        // rlOne and rlTwo stay in the layout as blank space instead of collapsing.
        rlOne.setVisibility(View.INVISIBLE);
        rlTwo.setVisibility(View.INVISIBLE);
    }


}
