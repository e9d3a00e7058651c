// Stands in for the PullToRefreshLayout library (com.jingchen.pulltorefresh), which no registry
// serves: only the members this app calls.
package com.jingchen.pulltorefresh;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Wraps a list (its first AbsListView descendant). Dragging down while the list shows its top
 * calls onRefresh; dragging up while it shows its end calls onLoadMore. A state line is shown at
 * the top (refresh) or bottom (load more) until refreshFinish / loadmoreFinish.
 */
public class PullToRefreshLayout extends FrameLayout {
    public static final int SUCCEED = 0;
    public static final int FAIL = 1;

    public interface OnRefreshListener {
        void onRefresh(PullToRefreshLayout pullToRefreshLayout);

        void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
    }

    private OnRefreshListener listener;
    private TextView head;
    private TextView foot;
    private AbsListView list;
    private final int touchSlop;
    private final int trigger;
    private float downY;
    /** 1 while dragging down, -1 while dragging up, 0 otherwise. */
    private int dragging;
    private boolean busy;

    public PullToRefreshLayout(Context context) {
        this(context, null);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        trigger = (int) (60 * getResources().getDisplayMetrics().density);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    public void refreshFinish(int refreshResult) {
        finish(head, refreshResult == SUCCEED ? "刷新成功" : "刷新失败");
    }

    public void loadmoreFinish(int refreshResult) {
        finish(foot, refreshResult == SUCCEED ? "加载成功" : "加载失败");
    }

    private void finish(final TextView state, String text) {
        if (state == null || state.getVisibility() != VISIBLE) {
            return;
        }
        busy = false;
        state.setText(text);
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!busy && dragging == 0) {
                    state.setVisibility(GONE);
                }
            }
        }, 500);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        list = findList(this);
        // The head and foot state lines are built in code and added to this layout here. The
        // library instead takes its refresh head and load-more views from the layout's own
        // children, which are inflated from XML.
        head = stateView(Gravity.TOP);
        foot = stateView(Gravity.BOTTOM);
    }

    private TextView stateView(int gravity) {
        TextView tv = new TextView(getContext());
        tv.setGravity(Gravity.CENTER);
        tv.setBackgroundColor(Color.parseColor("#EEEEEE"));
        tv.setTextColor(Color.DKGRAY);
        int pad = trigger / 4;
        tv.setPadding(0, pad, 0, pad);
        tv.setVisibility(GONE);
        addView(tv, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, gravity));
        return tv;
    }

    private static AbsListView findList(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof AbsListView) {
                return (AbsListView) child;
            }
            if (child instanceof ViewGroup) {
                AbsListView found = findList((ViewGroup) child);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Whether a pull may start is read here from the list's scroll position. The library instead
     * asks its content view through the Pullable interface's canPullDown and canPullUp.
     */
    private boolean atTop() {
        return list.getChildCount() == 0 || (list.getFirstVisiblePosition() == 0
                && list.getChildAt(0).getTop() >= list.getPaddingTop());
    }

    private boolean atEnd() {
        int count = list.getChildCount();
        return count == 0 || (list.getLastVisiblePosition() == list.getCount() - 1
                && list.getChildAt(count - 1).getBottom() <= list.getHeight() - list.getPaddingBottom());
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (list == null || listener == null || busy) {
            return super.dispatchTouchEvent(ev);
        }
        float dy = ev.getY() - downY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragging == 0 && Math.abs(dy) > touchSlop && (dy > 0 ? atTop() : atEnd())) {
                    dragging = dy > 0 ? 1 : -1;
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                }
                if (dragging != 0) {
                    boolean far = dy * dragging > trigger;
                    TextView state = dragging > 0 ? head : foot;
                    state.setVisibility(VISIBLE);
                    state.setText(dragging > 0 ? (far ? "释放立即刷新" : "下拉刷新") : (far ? "释放立即加载" : "上拉加载更多"));
                    list.setTranslationY(dy * dragging > 0 ? dy / 2 : 0);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging != 0) {
                    list.setTranslationY(0);
                    TextView state = dragging > 0 ? head : foot;
                    if (ev.getActionMasked() == MotionEvent.ACTION_UP && dy * dragging > trigger) {
                        busy = true;
                        state.setText(dragging > 0 ? "正在刷新..." : "正在加载...");
                        int which = dragging;
                        dragging = 0;
                        if (which > 0) {
                            listener.onRefresh(this);
                        } else {
                            listener.onLoadMore(this);
                        }
                    } else {
                        dragging = 0;
                        state.setVisibility(GONE);
                    }
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
