/*
 * Sets up the login dialog's views. The user-agreement and privacy-policy links get their click
 * handlers, and the login button gets a check that runs before the presenter is asked to log in.
 * The agreement box must be ticked and both fields filled, or a toast is shown and no request is
 * made.
 */
package cn.zalnevio.watermark.ui.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import cn.zalnevio.watermark.R;
import cn.zalnevio.watermark.common.LinkUrls;
import cn.zalnevio.watermark.rx.RxExtensionsKt;
import cn.zalnevio.watermark.v.widget.DialogUtils;

import common.dialog.base.BaseDialog;
import common.dialog.base.ViewConvertListener;
import common.dialog.base.ViewHolder;

import kotlin.Unit;

public final class AccountLoginDialogConvert extends ViewConvertListener {
    /**
     * Supplies the toasts, the presenter and the link handlers; set once in the constructor.
     */
    final LoginActivity activity;

    AccountLoginDialogConvert(LoginActivity activity) {
        this.activity = activity;
   }

   @Override
   protected void convertView(ViewHolder holder, BaseDialog dialog) {
      CheckBox mAgreementCb = (CheckBox)holder.getView(R.id.mAgreementCb);
      EditText mAccountEt = (EditText)holder.getView(R.id.mAccountEt);
      EditText mPwdEt = (EditText)holder.getView(R.id.mPwdEt);
      TextView mUserAgreementTv = (TextView)holder.getView(R.id.mUserAgreementTv);
      TextView mPrivacyPolicyTv = (TextView)holder.getView(R.id.mPrivacyPolicyTv);
      RxExtensionsKt.setOnClick(mUserAgreementTv, () -> {
         this.activity.openWeb(LinkUrls.INSTANCE.getFirstLinkUrl());
         return Unit.INSTANCE;
      });
      RxExtensionsKt.setOnClick(mPrivacyPolicyTv, () -> {
         this.activity.openWeb(LinkUrls.INSTANCE.getSecondLinkUrl());
         return Unit.INSTANCE;
      });
      // The lambda captures the views, so each click reads the fields' text as it is at that
      // moment.
      holder.setOnClickListener(R.id.mLoginTv, (v) -> {
         attemptLogin(mAgreementCb, this.activity,mAccountEt,mPwdEt,v);
      });
   }

   private static final void attemptLogin(CheckBox mAgreementCb, LoginActivity activity,EditText mAccountEt,EditText mPwdEt, View it) {
      // The agreement is checked first, so the fields are not read while the box is unticked.
      if (!mAgreementCb.isChecked()) {
         activity.showMessage("请阅读并同意我们的《用户协议》和《隐私政策》");
      } else {
         final String account = mAccountEt.getText().toString();
         final String pwd = mPwdEt.getText().toString();
         // Only empty text is rejected. A field holding just spaces counts as filled and passes.
         if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(pwd)) {
            // Runs only after both checks pass, just before the presenter's login call.
            DialogUtils.INSTANCE.show(activity);
            activity.getPresenter().login(account,pwd);
         } else {
            activity.showMessage("请输入正确的账号或密码");
         }
      }
   }
}
