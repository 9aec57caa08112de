/*
 * Declares captcha listener interfaces and a manager whose constructor, setters, start and destroy
 * methods have empty bodies here, so neither listener is ever called.
 */
package com.netease.avg.a13.manager;

import android.content.Context;

public class A13CaptchaManager {


    public interface InitListener {
        void captchaFinish();
    }

    public interface DoAgainListener {
        void doAgain();
    }

    public A13CaptchaManager(Context context, InitListener initListener) {

    }

    public void setDoAgainListener(DoAgainListener doAgainListener) {

    }

    public void setmValidate(String mValidate) {

    }

    public String getmValidate() {
        return "";
    }

    public void startCaptcha() {

    }

    public void destroy() {

    }
}
