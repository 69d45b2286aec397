// Stand-in for the MaterialRefreshLayout library (com.cjj, not served by any registry):
// only the members this app calls, written from its callers.
package com.cjj;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Wraps one scrolling child (a ListView or RecyclerView). Pulling down at the top of the child
 * starts a refresh; with app:isLoadMore="true", pulling up at the bottom starts a load-more.
 */
public class MaterialRefreshLayout extends FrameLayout {

    private static final int TRIGGER_DP = 60;

    private MaterialRefreshListener listener;
    private boolean loadMoreEnabled;
    private boolean refreshing;
    private boolean loadingMore;

    private TextView header;
    private TextView footer;
    private int touchSlop;
    private int triggerDistance;

    private float downX;
    private float downY;
    private boolean dragging;
    private boolean draggingDown;

    public MaterialRefreshLayout(Context context) {
        this(context, null);
    }

    public MaterialRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaterialRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        triggerDistance = (int) (TRIGGER_DP * getResources().getDisplayMetrics().density + 0.5f);
        int attrId = context.getResources().getIdentifier("isLoadMore", "attr", context.getPackageName());
        if (attrs != null && attrId != 0) {
            TypedArray a = context.obtainStyledAttributes(attrs, new int[]{attrId});
            loadMoreEnabled = a.getBoolean(0, false);
            a.recycle();
        }
        // The refresh and load-more indicators in this stub are plain text labels shown and hidden
        // as a whole; the library draws an animated Material-style circular progress header and
        // footer instead.
        header = makeIndicator("正在刷新…", Gravity.TOP);
        footer = makeIndicator("正在加载…", Gravity.BOTTOM);
    }

    public void setMaterialRefreshListener(MaterialRefreshListener listener) {
        this.listener = listener;
    }

    /** Ends a running refresh, hides its indicator and tells the listener (onfinish). */
    public void finishRefresh() {
        if (!refreshing) {
            return;
        }
        refreshing = false;
        header.setVisibility(GONE);
        if (listener != null) {
            listener.onfinish();
        }
    }

    /** Ends a running load-more and hides its indicator. */
    public void finishRefreshLoadMore() {
        loadingMore = false;
        footer.setVisibility(GONE);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startGesture(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    dragging = shouldStartDrag(ev.getX() - downX, ev.getY() - downY);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float dy = ev.getY() - downY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startGesture(ev);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    dragging = shouldStartDrag(ev.getX() - downX, dy);
                }
                if (dragging) {
                    setContentOffset(draggingDown ? Math.max(0f, dy) / 2 : Math.min(0f, dy) / 2);
                }
                return true;
            case MotionEvent.ACTION_UP:
                boolean wasDragging = dragging;
                endGesture();
                if (wasDragging && draggingDown && dy > triggerDistance) {
                    startRefresh();
                } else if (wasDragging && !draggingDown && -dy > triggerDistance) {
                    startLoadMore();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                endGesture();
                return true;
            default:
                return true;
        }
    }

    private void startGesture(MotionEvent ev) {
        downX = ev.getX();
        downY = ev.getY();
        dragging = false;
    }

    private void endGesture() {
        dragging = false;
        setContentOffset(0f);
    }

    /** A drag is ours when it is vertical, past the touch slop, where the child cannot scroll. */
    private boolean shouldStartDrag(float dx, float dy) {
        if (Math.abs(dy) <= touchSlop || Math.abs(dy) <= Math.abs(dx)) {
            return false;
        }
        View content = getContent();
        draggingDown = dy > 0;
        if (draggingDown) {
            return !refreshing && (content == null || !content.canScrollVertically(-1));
        }
        return loadMoreEnabled && !loadingMore
                && (content == null || !content.canScrollVertically(1));
    }

    private void startRefresh() {
        if (refreshing) {
            return;
        }
        refreshing = true;
        showIndicator(header);
        if (listener != null) {
            listener.onRefresh(this);
        }
    }

    private void startLoadMore() {
        if (loadingMore || !loadMoreEnabled) {
            return;
        }
        loadingMore = true;
        showIndicator(footer);
        if (listener != null) {
            listener.onRefreshLoadMore(this);
        }
    }

    private View getContent() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != header && child != footer) {
                return child;
            }
        }
        return null;
    }

    private void setContentOffset(float offset) {
        View content = getContent();
        if (content != null) {
            content.setTranslationY(offset);
        }
    }

    /** Indicators are added on first use, after the wrapped child, so the child stays first. */
    private void showIndicator(TextView indicator) {
        if (indicator.getParent() == null) {
            addView(indicator);
        } else {
            indicator.bringToFront();
        }
        indicator.setVisibility(VISIBLE);
    }

    private TextView makeIndicator(String text, int gravity) {
        TextView view = new TextView(getContext());
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        view.setText(text);
        view.setTextColor(Color.DKGRAY);
        view.setBackgroundColor(Color.parseColor("#EEEEEE"));
        view.setGravity(Gravity.CENTER);
        view.setPadding(pad, pad, pad, pad);
        view.setVisibility(GONE);
        view.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, gravity));
        return view;
    }
}
