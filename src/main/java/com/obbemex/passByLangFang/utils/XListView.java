/*
 * Adds to a ListView a text header that grows as the user drags down at the top, and a text footer
 * that loads more when tapped or when scrolling stops at the end. Releasing the header past
 * refreshHeight calls onRefresh. The refreshing and loading flags block new requests until the
 * caller calls stopRefresh or stopLoadMore.
 */
package com.obbemex.passByLangFang.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

/** A ListView with a pull-down header that refreshes and a footer that loads more. */
public class XListView extends ListView implements AbsListView.OnScrollListener {
    private final TextView header;
    private final TextView footer;
    private final int refreshHeight;
    private IXListViewListener listener;
    private boolean pullRefreshEnable;
    private boolean pullLoadEnable;
    private boolean refreshing;
    private boolean loading;
    private int headerHeight;
    private float lastY;

    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // This is 60 dp in pixels, the header height at which a release refreshes. At density 2.0
        // it is 120 px, and the footer gets a quarter of it, 30 px, above and below.
        refreshHeight = (int) (60 * getResources().getDisplayMetrics().density);
        header = new TextView(context);
        header.setGravity(Gravity.CENTER);
        setHeader(0);
        footer = new TextView(context);
        footer.setGravity(Gravity.CENTER);
        footer.setPadding(0, refreshHeight / 4, 0, refreshHeight / 4);
        footer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        // false keeps header and footer unselectable, but they still take positions: the header is
        // position 0, so the first row is position 1.
        addHeaderView(header, null, false);
        addFooterView(footer, null, false);
        // Load-more starts off, so the footer stays hidden until a caller enables it.
        setPullLoadEnable(false);
        setOnScrollListener(this);
    }

    public void setXListViewListener(IXListViewListener listener) {
        this.listener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnable = enable;
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
        footer.setVisibility(enable ? VISIBLE : GONE);
        stopLoadMore();
    }

    public void stopRefresh() {
        refreshing = false;
        setHeader(0);
    }

    public void stopLoadMore() {
        loading = false;
        footer.setText("点击加载更多");
    }

    private void setHeader(int height) {
        // Clamping at 0 stops an upward drag from giving a negative height. The label reads
        // refreshing during a refresh, release-to-refresh at or past refreshHeight, and pull-down
        // below it.
        headerHeight = Math.max(0, height);
        header.setHeight(headerHeight);
        header.setText(refreshing ? "正在刷新..." : headerHeight >= refreshHeight ? "松开刷新" : "下拉刷新");
    }

    private void startLoadMore() {
        // Ignored while disabled, already loading or without a listener, so taps and scroll stops
        // cannot stack requests.
        if (pullLoadEnable && !loading && listener != null) {
            loading = true;
            footer.setText("正在加载...");
            listener.onLoadMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                // at the top, the collapsed header may lie above the list's edge
                boolean atTop = getFirstVisiblePosition() <= 1 && getChildCount() > 0 && getChildAt(0).getTop() >= 0;
                // An open header follows drags both ways; a closed one opens only on a downward
                // drag.
                if (pullRefreshEnable && !refreshing && atTop && (headerHeight > 0 || dy > 0)) {
                    // Half the finger travel goes to the header: a 300 px drag down adds 150 px.
                    setHeader(headerHeight + (int) (dy / 2));
                    // Consuming the move keeps the list from scrolling while the header resizes.
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A release at or past refreshHeight snaps the header to that height and calls
                // onRefresh once. A shorter pull collapses it, and during a refresh the header
                // stays until stopRefresh.
                if (!refreshing && headerHeight >= refreshHeight && listener != null) {
                    refreshing = true;
                    setHeader(refreshHeight);
                    listener.onRefresh();
                } else if (!refreshing) {
                    setHeader(0);
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // The last position is the footer, so this fires when the list comes to rest at its end;
        // startLoadMore filters out the remaining cases.
        if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1) {
            startLoadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
