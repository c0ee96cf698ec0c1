/*
 * Makes the Permission that CoverActivity asks for before it opens the gallery: reading the
 * pictures on the device's storage.
 */
package cn.zalnevio.watermark.ui.activity;

import cn.zalnevio.watermark.R;
import cn.zalnevio.watermark.net.bean.Permission;

import com.blankj.utilcode.util.StringUtils;

import kotlin.jvm.functions.Function0;

final class CoverActivity$12 implements Function0<Permission> {
    static final CoverActivity$12 INSTANCE = new CoverActivity$12();

    @Override
    public Permission invoke() {
        return new Permission(new String[]{"android.permission.READ_EXTERNAL_STORAGE"},
                StringUtils.getString(R.string.tools_b_storage_permission),
                StringUtils.getString(R.string.tools_b_storage_permission_desc));
    }
}
