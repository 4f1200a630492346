package com.bellaren.www.app.login.view;

/**
 * 验证码
 * @ClassName: VerificationCodeView
 */
public interface VerificationCodeView {
    //获取验证码
    void getVerificationCode();
}
