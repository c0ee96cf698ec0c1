/*
 * An AlertDialog that, when created, lists the given folders through VideoDirAdapter and hands
 * item taps straight to the caller's listener. The list and the listener are fixed at
 * construction.
 */
package cn.zalnevio.watermark.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.zalnevio.watermark.R;
import cn.zalnevio.watermark.net.bean.VideoDirInfo;
import cn.zalnevio.watermark.v.adapter.VideoDirAdapter;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

/**
 * 相册目录选择: the list of video folders (cover, name, count); a tap goes to the listener.
 */
public class GalleryDirDialog extends AlertDialog {
    private final List<VideoDirInfo> dirs;
    private final BaseQuickAdapter.OnItemClickListener listener;

    public GalleryDirDialog(Context context, List<VideoDirInfo> dirs, BaseQuickAdapter.OnItemClickListener listener) {
        super(context);
        this.dirs = dirs;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_gallery_dir);
        RecyclerView recyclerView = findViewById(R.id.mDirListRlv);
        // A LinearLayoutManager with no orientation set lays the folders out vertically.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        VideoDirAdapter adapter = new VideoDirAdapter(dirs);
        // The dialog does not close itself on a tap; closing is left to the listener.
        adapter.setOnItemClickListener(listener);
        recyclerView.setAdapter(adapter);
    }
}
