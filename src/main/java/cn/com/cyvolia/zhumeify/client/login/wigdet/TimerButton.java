/*
 * Counts down on a given button: each tick disables it and shows the seconds left, and finishing
 * re-enables it with a retry label; the caller starts it with the inherited start().
 */
package cn.com.cyvolia.zhumeify.client.login.wigdet;

import android.annotation.SuppressLint;
import android.os.CountDownTimer;
import android.widget.Button;

/**
 * 定义获取验证码按钮控件
 */
@SuppressLint("AppCompatCustomView")
public class TimerButton extends CountDownTimer {

    private Button button; //控件
    private long lenght = 60 * 1000; // 倒计时长度,这里给了1分钟

    public TimerButton(Button button, long millisInFuture, long countDownInterval) {

        super(millisInFuture, countDownInterval);

        this.button = button;

    }

    @Override
    public void onTick(long millisUntilFinished) {

        button.setClickable(false);//防止重复点击
        // Integer division truncates, so 59500 ms left shows 59.
        button.setText("验证码 (" + millisUntilFinished / 1000 + ") 秒");//设置倒计时时间

    }

    @Override
    public void onFinish() {
        cancel();
        button.setText("重新获取验证码");
        button.setClickable(true);//重新获得点击
        
    }

}
