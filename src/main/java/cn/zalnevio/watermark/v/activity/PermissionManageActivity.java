/*
 * Shows whether the app holds the external-storage read and write permissions and lets the user tap
 * a row to act on it. Every time the screen resumes, it re-reads those grants and sets the text and
 * colour of the two status labels. It also wires the title bar's back button to close the screen.
 * initInjection binds this activity to its presenter as the view, and initListener attaches tap
 * handlers to the two permission rows through RxExtensionsKt.setOnClick.
 */
package cn.zalnevio.watermark.v.activity;

import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zalnevio.watermark.presenter.PermissionManagePresenter;
import cn.zalnevio.watermark.presenter.view.PermissionManageView;
import cn.zalnevio.watermark.rx.RxExtensionsKt;
import cn.zalnevio.watermark.ui.activity.BaseMvpActivity;

import com.blankj.utilcode.util.PermissionUtils;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import androidx.core.content.ContextCompat;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class PermissionManageActivity extends BaseMvpActivity<PermissionManagePresenter> implements PermissionManageView {

    /* Closes the screen when the title bar's back button is tapped. */
    final class FinishOnClick extends Lambda<Unit> implements Function0<Unit> {
        FinishOnClick() {
            super(0);
        }

        /**
         * Returns Unit.INSTANCE, the result the Function0 interface requires, after finishActivity has
         * done the work.
         */
        @Override
        public Unit invoke() {
            finishActivity();
            return Unit.INSTANCE;
        }

        public final void finishActivity() {
            PermissionManageActivity.this.finish();
        }
    }

    @Override
    protected void onResume() {
        // This runs on every return to the foreground, so the labels stay current after the user
        // leaves the screen and comes back.
        super.onResume();
        ((TextView) findViewById(cn.zalnevio.watermark.R.id.mReadStorageStateTv)).setTextColor(PermissionUtils.isGranted("android.permission.READ_EXTERNAL_STORAGE") ? ContextCompat.getColor(this, cn.zalnevio.watermark.R.color.C_05D672) : ContextCompat.getColor(this, cn.zalnevio.watermark.R.color.C_B0B0B0));
        ((TextView) findViewById(cn.zalnevio.watermark.R.id.mWriteStorageStateTv)).setTextColor(PermissionUtils.isGranted("android.permission.WRITE_EXTERNAL_STORAGE") ? ContextCompat.getColor(this, cn.zalnevio.watermark.R.color.C_05D672) : ContextCompat.getColor(this, cn.zalnevio.watermark.R.color.C_B0B0B0));
        TextView readStateTv = (TextView) findViewById(cn.zalnevio.watermark.R.id.mReadStorageStateTv);
        // The write label defaults to "未开启" and switches to "已开启" only when the write grant check
        // passes.
        String writeStateText = "未开启";
        readStateTv.setText(PermissionUtils.isGranted("android.permission.READ_EXTERNAL_STORAGE") ? "已开启" : "未开启");
        TextView writeStateTv = (TextView) findViewById(cn.zalnevio.watermark.R.id.mWriteStorageStateTv);
        if (PermissionUtils.isGranted("android.permission.WRITE_EXTERNAL_STORAGE")) {
            writeStateText = "已开启";
        }
        writeStateTv.setText(writeStateText);
        CommonTitleBar commonTitleBar = (CommonTitleBar) findViewById(cn.zalnevio.watermark.R.id.mTitleBar);
        ImageButton leftImageButton = commonTitleBar.getLeftImageButton();
        // A tap on the left button runs FinishOnClick, which finishes this activity.
        RxExtensionsKt.setOnClick(leftImageButton, new FinishOnClick());
    }

    @Override
    public void onAttachView() {
    }

    @Override
    public int getLayoutId() {
        return cn.zalnevio.watermark.R.layout.activity_permission_manage;
    }

    @Override
    public void initInjection() {
        getActivityComponent().inject(this);
        getPresenter().setView(this);
    }

    @Override
    public void initListener() {
        // Both rows open the app's settings page; their status labels change only through onResume, not in these handlers.
        LinearLayout readStateLl = (LinearLayout) findViewById(cn.zalnevio.watermark.R.id.mReadStorageStateLl);
        RxExtensionsKt.setOnClick(readStateLl, new Function0<Unit>() {
            @Override
            public Unit invoke() {
                onRowClick();
                return Unit.INSTANCE;
            }

            public final void onRowClick() {
                PermissionUtils.launchAppDetailsSettings();
            }
        });
        LinearLayout writeStateLl = (LinearLayout) findViewById(cn.zalnevio.watermark.R.id.mWriteStorageStateLl);
        RxExtensionsKt.setOnClick(writeStateLl, new Function0<Unit>() {
            @Override
            public Unit invoke() {
                onRowClick();
                return Unit.INSTANCE;
            }

            public final void onRowClick() {
                PermissionUtils.launchAppDetailsSettings();
            }
        });
    }
}
