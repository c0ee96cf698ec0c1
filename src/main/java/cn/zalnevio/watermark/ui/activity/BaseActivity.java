/*
 * Gives every screen one start-up order and a lifecycle stream for RxLifecycle. Each callback
 * pushes its ActivityEvent into one BehaviorSubject. Events go out after super on the way up
 * (create, start, resume) and before super on the way down (pause, stop, destroy), so subscribers
 * see each event while the activity is still in that state. lifecycle() exposes the stream
 * read-only, and the two bind methods turn it into transformers that end a subscription at a
 * chosen or a paired event.
 */
package cn.zalnevio.watermark.ui.activity;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.trello.rxlifecycle2.LifecycleProvider;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.RxLifecycle;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.trello.rxlifecycle2.android.RxLifecycleAndroid;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;

/**
 * Base of every screen: an AppCompatActivity that is also the lifecycle provider its presenters
 * bind their work to. onCreate sets the layout, then runs initViews, initListener and initData.
 */
public abstract class BaseActivity extends AppCompatActivity implements LifecycleProvider<ActivityEvent> {
    /**
     * A BehaviorSubject replays the latest event to each new subscriber, so a stream bound later
     * still learns the current state.
     */
    private final BehaviorSubject<ActivityEvent> lifecycleSubject = BehaviorSubject.create();

    public abstract int getLayoutId();

    public void initViews() {
    }

    public void initListener() {
    }

    public void initData() {
    }

    public boolean useImmersionBar() {
        return false;
    }

    /**
     * Looks up through findViewById on every call; the result is null when the id is not in the
     * current layout.
     */
    public View findCachedViewById(int id) {
        return findViewById(id);
    }

    public void clearFindViewByIdCache() {
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // CREATE goes out before setContentView and the init hooks, so streams a subclass starts
        // in initData bind to a lifecycle that already has an event.
        lifecycleSubject.onNext(ActivityEvent.CREATE);
        setContentView(getLayoutId());
        initViews();
        initListener();
        initData();
    }

    @Override
    protected void onStart() {
        super.onStart();
        lifecycleSubject.onNext(ActivityEvent.START);
    }

    @Override
    protected void onResume() {
        super.onResume();
        lifecycleSubject.onNext(ActivityEvent.RESUME);
    }

    @Override
    protected void onPause() {
        // Emitting before super lets streams bound to PAUSE end while the activity is still
        // resumed.
        lifecycleSubject.onNext(ActivityEvent.PAUSE);
        super.onPause();
    }

    @Override
    protected void onStop() {
        lifecycleSubject.onNext(ActivityEvent.STOP);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        lifecycleSubject.onNext(ActivityEvent.DESTROY);
        super.onDestroy();
    }

    @NonNull
    @Override
    public Observable<ActivityEvent> lifecycle() {
        // hide() stops callers from casting back to the subject and emitting events themselves.
        return lifecycleSubject.hide();
    }

    @NonNull
    @Override
    public <T> LifecycleTransformer<T> bindUntilEvent(@NonNull ActivityEvent event) {
        // The subscription ends when the subject next emits the given event.
        return RxLifecycle.bindUntilEvent(lifecycleSubject, event);
    }

    @NonNull
    @Override
    public <T> LifecycleTransformer<T> bindToLifecycle() {
        // Ends at the event paired with the latest one: bound after RESUME it ends at PAUSE, and
        // bound after CREATE it ends at DESTROY.
        return RxLifecycleAndroid.bindActivity(lifecycleSubject);
    }
}
