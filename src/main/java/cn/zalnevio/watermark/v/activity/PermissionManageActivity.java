/*
 * Shows whether the app holds external-storage write permission and lets the user tap a row to act
 * on it. Every time the screen resumes, it re-reads that grant and sets the text and colour of the
 * two status labels. It also wires the title bar's back button to close the screen. initInjector
 * binds this activity to its presenter as the view, and initListener attaches tap handlers to the
 * two permission rows through RxUtils.click.
 */
package cn.zalnevio.watermark.v.activity;

import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zalnevio.watermark.presenter.PermissionManagePresenter;
import cn.zalnevio.watermark.presenter.view.CoreBusinessService;
import cn.zalnevio.watermark.permission.RxUtils;

import com.blankj.utilcode.util.PermissionUtils;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import u2bd.u2ca.u2be.u2bf_2;

import u2cb.u2bcu1427;
import u2cb.u2bdu2ce.ufe73.u2bb_2;
import u2cb.u2bdu2ce.ufe76.u2cfu2cf;

public final class PermissionManageActivity extends BaseMvpActivity<PermissionManagePresenter> implements CoreBusinessService {

    /* Closes the screen when the title bar's back button is tapped. */
    final class FinishOnClick extends u2cfu2cf implements u2bb_2<u2bcu1427> {
        FinishOnClick() {
            super(0);
        }

        /**
         * Returns u2bcu1427.ʻ, the result the u2bb_2 interface requires, after finishActivity has
         * done the work.
         */
        @Override
        public u2bcu1427 invoke() {
            finishActivity();
            return u2bcu1427.ʻ;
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
        ((TextView) findViewById(cn.zalnevio.watermark.R.id.mReadStorageStateTv)).setTextColor(PermissionUtils.isGranted("android.permission.WRITE_EXTERNAL_STORAGE") ? u2bf_2.ˆ(this, cn.zalnevio.watermark.R.color.C_05D672) : u2bf_2.ˆ(this, cn.zalnevio.watermark.R.color.C_B0B0B0));
        ((TextView) findViewById(cn.zalnevio.watermark.R.id.mWriteStorageStateTv)).setTextColor(PermissionUtils.isGranted("android.permission.WRITE_EXTERNAL_STORAGE") ? u2bf_2.ˆ(this, cn.zalnevio.watermark.R.color.C_05D672) : u2bf_2.ˆ(this, cn.zalnevio.watermark.R.color.C_B0B0B0));
        TextView textView = (TextView) findViewById(cn.zalnevio.watermark.R.id.mReadStorageStateTv);
        // The label defaults to "未开启" and switches to "已开启" only when the grant check passes, so
        // it ends up with the same value as the ternary used for the other label.
        String writeStateText = "未开启";
        textView.setText(PermissionUtils.isGranted("android.permission.WRITE_EXTERNAL_STORAGE") ? "已开启" : "未开启");
        TextView textView2 = (TextView) findViewById(cn.zalnevio.watermark.R.id.mWriteStorageStateTv);
        if (PermissionUtils.isGranted("android.permission.WRITE_EXTERNAL_STORAGE")) {
            writeStateText = "已开启";
        }
        textView2.setText(writeStateText);
        CommonTitleBar commonTitleBar = (CommonTitleBar) findViewById(cn.zalnevio.watermark.R.id.mTitleBar);
        ImageButton leftImageButton = commonTitleBar.getLeftImageButton();
        // A tap on the left button runs FinishOnClick, which finishes this activity.
        RxUtils.click(leftImageButton, new FinishOnClick());
    }

    @Override
    public void onAttachView() {
    }

    @Override
    public int getLayoutId() {
        return cn.zalnevio.watermark.R.layout.activity_permission_manage;
    }

    @Override
    public void initInjector() {
        getActivityComponent().inject(this);
        ((PermissionManagePresenter) getPresenter()).setView(this);
    }

    @Override
    public void initListener() {
        // Both rows run the same PermissionUtils.ʻʻ() call; their status labels change only
        // through onResume, not in these handlers.
        LinearLayout linearLayout = (LinearLayout) findViewById(cn.zalnevio.watermark.R.id.mReadStorageStateLl);
        RxUtils.click(linearLayout, new u2bb_2<u2bcu1427>() {
            @Override
            public u2bcu1427 invoke() {
                onRowClick();
                return u2bcu1427.ʻ;
            }

            public final void onRowClick() {
                PermissionUtils.ʻʻ();
            }
        });
        LinearLayout linearLayout2 = (LinearLayout) findViewById(cn.zalnevio.watermark.R.id.mWriteStorageStateLl);
        RxUtils.click(linearLayout2, new u2bb_2<u2bcu1427>() {
            @Override
            public u2bcu1427 invoke() {
                onRowClick();
                return u2bcu1427.ʻ;
            }

            public final void onRowClick() {
                PermissionUtils.ʻʻ();
            }
        });
    }
}
