/*
 * A subclass supplies the layout id and convertView. onCreateView inflates the layout and passes
 * it to convertView in a fresh ViewHolder. onStart then applies the cancel option, gravity and
 * width from the fields the chained setters store. The setters must run before show, because the
 * fields are read when the dialog starts.
 */
package common.dialog.base;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

/**
 * A dialog fragment that inflates a layout, lets its subclass bind the views, and sizes itself to the
 * screen width less a margin (in dp) on each side.
 */
public abstract class BaseDialog extends DialogFragment {
    private int margin;
    private boolean outCancel = true;
    private int gravity = Gravity.CENTER;

    public abstract int intLayoutId();

    public abstract void convertView(ViewHolder holder, BaseDialog dialog);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Drops the dialog's title area, so only the inflated layout shows.
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(intLayoutId(), container, false);
        convertView(new ViewHolder(view), this);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // This controls both the back key and taps outside.
        setCancelable(outCancel);
        Window window = getDialog() == null ? null : getDialog().getWindow();
        if (window != null) {
            DisplayMetrics metrics = getResources().getDisplayMetrics();
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = gravity;
            // The margin is in dp and is removed on both sides. With width 1080 px, margin 60 and
            // density 3, the width is 1080 − 2·180 = 720 px.
            params.width = metrics.widthPixels - 2 * Math.round(margin * metrics.density);
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);
        }
    }

    public BaseDialog setMargin(int margin) {
        this.margin = margin;
        return this;
    }

    public BaseDialog setOutCancel(boolean outCancel) {
        this.outCancel = outCancel;
        return this;
    }

    public BaseDialog setGravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    public BaseDialog show(FragmentManager manager) {
        // The current time as tag gives each show its own fragment tag.
        super.show(manager, String.valueOf(System.currentTimeMillis()));
        return this;
    }
}
