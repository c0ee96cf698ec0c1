package cn.zalnevio.watermark.presenter.view;

import org.jetbrains.annotations.NotNull;

public interface MessageView {
   void showMessage(@NotNull String msg);
}
