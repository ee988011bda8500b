/*
 * Counts down 60 seconds in one-second ticks, rewriting a button's text with the seconds left and
 * restoring its saved text at the end.
 */
package com.allalix.community.utils;

import android.os.CountDownTimer;
import android.widget.Button;

/**
 * 验证码倒计时：按钮不可用并显示剩余秒数，结束后恢复原样
 */
public class ValidateCodeCountTimer extends CountDownTimer {

    private Button button;
    private int stringRes;
    private CharSequence text;

    public ValidateCodeCountTimer(Button button, int stringRes) {
        super(60000, 1000);
        this.button = button;
        this.stringRes = stringRes;
        // Captured before the first tick overwrites the label, so onFinish can put it back.
        this.text = button.getText();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        button.setEnabled(false);
        // stringRes must take one integer format argument; e.g. 59,400 ms left divides down to 59
        // whole seconds.
        button.setText(button.getContext().getString(stringRes, (int) (millisUntilFinished / 1000)));
    }

    @Override
    public void onFinish() {
        button.setText(text);
        button.setEnabled(true);
    }
}
