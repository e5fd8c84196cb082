/*
 * getDefault returns one shared instance. Its wrap adds a hidden, full-size TextView as the last
 * child of a ViewGroup and returns a Holder for it. Each show call sets the text and click
 * listener, makes the view visible and brings it to the front. showLoadSuccess hides the view
 * again.
 */
package widget.loading;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvitra.baselib.mvp.PresenterView;

/**
 * The loading, failed and empty states: one plain status view over a layout's content.
 */
public class Gloading {
    private static final Gloading DEFAULT = new Gloading();

    public static Gloading getDefault() {
        return DEFAULT;
    }

    public Holder wrap(ViewGroup view) {
        return new Holder(view);
    }

    public static class Holder {
        private final TextView mStatusView;
        private PresenterView mRetryView;

        /**
         * Each wrap call adds a new status view, so a container should be wrapped only once.
         */
        Holder(ViewGroup wrapper) {
            mStatusView = new TextView(wrapper.getContext());
            mStatusView.setGravity(Gravity.CENTER);
            mStatusView.setTextSize(24);
            mStatusView.setTextColor(Color.WHITE);
            mStatusView.setBackgroundColor(Color.rgb(16, 42, 67));
            // Starts hidden, so the content shows until a state is set.
            mStatusView.setVisibility(View.GONE);
            wrapper.addView(mStatusView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }

        public Holder withRetry(PresenterView view) {
            mRetryView = view;
            return this;
        }

        public void showLoading() {
            show("加载中...", null);
        }

        public void showLoadFailed() {
            // mRetryView is checked at click time, so withRetry may be called after the failed
            // state is shown.
            show("加载失败，点击重试", v -> {
                if (mRetryView != null) {
                    mRetryView.retry();
                }
            });
        }

        public void showEmpty(String text) {
            show(text, null);
        }

        public void showLoadSuccess() {
            mStatusView.setVisibility(View.GONE);
        }

        private void show(String text, View.OnClickListener listener) {
            mStatusView.setText(text);
            // Loading and empty set a null listener, so a click left over from the failed state
            // stops calling retry.
            mStatusView.setOnClickListener(listener);
            mStatusView.setVisibility(View.VISIBLE);
            // Moves the view to the end of the child order, so it draws over siblings added after
            // wrap.
            mStatusView.bringToFront();
        }
    }
}
