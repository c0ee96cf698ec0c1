package common.dialog.base;

/**
 * Binds a dialog's content views once they are inflated.
 */
public abstract class ViewConvertListener {
    protected abstract void convertView(ViewHolder holder, BaseDialog dialog);
}
