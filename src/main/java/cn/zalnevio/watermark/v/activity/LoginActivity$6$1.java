/*
 * Sets up the login dialog's views. The user-agreement and privacy-policy links get their click
 * handlers, and the login button gets a check that runs before the presenter is asked to log in.
 * The agreement box must be ticked and both fields filled, or a toast is shown and no request is
 * made.
 */
package cn.zalnevio.watermark.v.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import cn.zalnevio.watermark.R;
import cn.zalnevio.watermark.permission.RxUtils;
import cn.zalnevio.watermark.v.widget.DialogUtils;

import ui.dialog.base.Dialog;
import ui.dialog.base.OnBindCallback;
import ui.dialog.base.Holder;

public final class LoginActivity$6$1 extends OnBindCallback {
    /**
     * Supplies the toasts, the presenter and the link handlers; set once in the constructor.
     */
    final LoginActivity activity;

    LoginActivity$6$1(LoginActivity activity) {
        this.activity = activity;
   }

   @Override
   protected void onBind(Holder holder, Dialog dialog) {
      CheckBox mAgreementCb = (CheckBox)holder.getView(R.id.mAgreementCb);
      EditText mAccountEt = (EditText)holder.getView(R.id.mAccountEt);
      EditText mPwdEt = (EditText)holder.getView(R.id.mPwdEt);
      TextView mUserAgreementTv = (TextView)holder.getView(R.id.mUserAgreementTv);
      TextView mPrivacyPolicyTv = (TextView)holder.getView(R.id.mPrivacyPolicyTv);
      RxUtils.click(mUserAgreementTv, new LoginActivity$6$1$1(this.activity));
      RxUtils.click(mPrivacyPolicyTv, new LoginActivity$6$1$1_(this.activity));
      // The lambda captures the views, so each click reads the fields' text as it is at that
      // moment.
      holder.setOnClickListener(R.id.mLoginTv, (v) -> {
         attemptLogin(mAgreementCb, this.activity,mAccountEt,mPwdEt,v);
      });
   }

   private static final void attemptLogin(CheckBox mAgreementCb, LoginActivity this$0,EditText mAccountEt,EditText mPwdEt, View it) {
      // The agreement is checked first, so the fields are not read while the box is unticked.
      if (!mAgreementCb.isChecked()) {
         this$0.showToast("请阅读并同意我们的《用户协议》和《隐私政策》");
      } else {
         final String account = mAccountEt.getText().toString();
         final String pwd = mPwdEt.getText().toString();
         // Only empty text is rejected. A field holding just spaces counts as filled and passes.
         if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(pwd)) {
            // Runs only after both checks pass, just before the presenter's login call.
            DialogUtils.show$default(DialogUtils.INSTANCE, this$0, null, false, 6, null);
            this$0.getPresenter().login(account,pwd);
         } else {
            this$0.showToast("请输入正确的账号或密码");
         }
      }
   }
}
