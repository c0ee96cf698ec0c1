/*
 * Asks for a Permission through a fragment without a view added to the screen's FragmentManager,
 * and answers through one of three callbacks: granted, denied, or denied with "don't ask again".
 */
package cn.zalnevio.watermark.permission

import android.content.pm.PackageManager

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

import cn.zalnevio.watermark.net.bean.Permission

import com.blankj.utilcode.util.Utils

fun requestPermission(granted: () -> Unit, denied: () -> Unit, deniedForever: () -> Unit,
                      permission: Permission, manager: FragmentManager) {
    // Only permissions not yet granted go to the system, each checked against the application
    // context.
    val missing = permission.permissions.filter {
        ContextCompat.checkSelfPermission(Utils.getApp(), it) != PackageManager.PERMISSION_GRANTED
    }
    // With nothing missing, no fragment is added and granted runs synchronously.
    if (missing.isEmpty()) {
        granted()
        return
    }
    val fragment = PermissionFragment()
    fragment.onResult = { results ->
        manager.beginTransaction().remove(fragment).commitAllowingStateLoss()
        when {
            // Every answered permission was granted; an empty result map also counts as granted.
            results.all { it.value } -> granted()
            // If any permission may still be asked with a rationale, it can be asked again, so
            // this is a plain denial.
            results.keys.any { fragment.shouldShowRequestPermissionRationale(it) } -> denied()
            else -> deniedForever()
        }
    }
    // Set before the add transaction, because onCreate reads it and removes the fragment when it
    // is empty.
    fragment.permissions = missing.toTypedArray()
    manager.beginTransaction().add(fragment, PermissionFragment.TAG).commitAllowingStateLoss()
}

class PermissionFragment : Fragment() {
    var permissions: Array<String> = emptyArray()
    var onResult: (Map<String, Boolean>) -> Unit = {}

    override fun onCreate(savedInstanceState: android.os.Bundle?) {
        super.onCreate(savedInstanceState)
        if (permissions.isEmpty()) {
            // With nothing to ask, the fragment removes itself. This also happens when it is
            // recreated without its fields.
            parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
        } else {
            requestPermissions(permissions, REQUEST_CODE)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        if (requestCode == REQUEST_CODE) {
            // Pairs each permission with its grant by index; for example, [CAMERA, RECORD_AUDIO]
            // with [GRANTED, DENIED] gives {CAMERA=true, RECORD_AUDIO=false}.
            onResult(permissions.indices.associate { permissions[it] to (grantResults[it] == PackageManager.PERMISSION_GRANTED) })
        }
    }

    companion object {
        const val TAG = "PermissionRequest"
        private const val REQUEST_CODE = 0x50
    }
}
