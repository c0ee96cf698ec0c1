/*
 * Wires the back button to finish and the submit button to the presenter. Any check on the text is
 * left to the presenter, which answers with onSubmitSuccess.
 */
package cn.zalnevio.watermark.ui.activity;

import android.widget.EditText;

import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import cn.zalnevio.watermark.R;
import cn.zalnevio.watermark.presenter.FeedbackPresenter;
import cn.zalnevio.watermark.presenter.view.FeedbackView;

/**
 * Feedback: the text goes to the server; the screen closes once the server accepts it.
 */
public final class FeedbackActivity extends BaseMvpActivity<FeedbackPresenter> implements FeedbackView {

    @Override
    public void initInjection() {
        getActivityComponent().inject(this);
        getPresenter().setView(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    public void initViews() {
        CommonTitleBar titleBar = findViewById(R.id.mTitleBar);
        titleBar.getCenterTextView().setText(R.string.feedback_title);
        titleBar.getLeftImageButton().setOnClickListener(v -> finish());
    }

    @Override
    public void initListener() {
        EditText feedbackEt = findViewById(R.id.mFeedbackEt);
        // The text is read at tap time, so an empty field is still sent as an empty string.
        findViewById(R.id.mSubmitTv).setOnClickListener(
                v -> getPresenter().submitFeedback(feedbackEt.getText().toString()));
    }

    @Override
    public void onSubmitSuccess() {
        // The confirmation is shown before finish closes the screen.
        showMessage(getString(R.string.feedback_success));
        finish();
    }
}
