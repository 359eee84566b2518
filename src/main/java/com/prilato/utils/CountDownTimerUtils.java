/*
 * Turns a TextView into a resend-code button. While the countdown runs, the button cannot be
 * clicked and each tick shows the remaining seconds on a pressed background. When the timer
 * finishes, the text, clickability and normal background are restored.
 */
package com.prilato.utils;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.prilato.R;

public class CountDownTimerUtils extends CountDownTimer {
    private TextView textView;

    /**
     * @param millisInFuture    表示以毫秒为单位 倒计时的总数
     * @param countDownInterval 表示 间隔 多少毫秒 调用一次 onTick 方法
     */
    public CountDownTimerUtils(long millisInFuture, long countDownInterval, TextView textView) {
        super(millisInFuture, countDownInterval);
        this.textView = textView;
    }


    @Override
    public void onTick(long millisUntilFinished) {
        textView.setClickable(false);
        // Integer division rounds down, so 59999 ms left shows 59.
        textView.setText(millisUntilFinished / 1000 + "秒后可重新发送");
        textView.setBackgroundResource(R.drawable.bg_identify_code_press);


        SpannableString spannableString = new SpannableString(textView.getText().toString());  //获取按钮上的文字

        ForegroundColorSpan span = new ForegroundColorSpan(Color.GRAY);/**
         * 设置倒计时时间的字体颜色
         */
        spannableString.setSpan(span, 0, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        textView.setText(spannableString);
    }

    @Override
    public void onFinish() {
        textView.setText("重新获取验证码");
        textView.setClickable(true);//重新获得点击
        textView.setBackgroundResource(R.drawable.bg_identify_code_normal);
    }
}
