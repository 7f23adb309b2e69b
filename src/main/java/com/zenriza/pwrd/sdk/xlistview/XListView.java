package com.zenriza.pwrd.sdk.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.zenriza.pwrd.sdk.util.ZenriZaPwrdResourceUtil;

/**
 * A ListView with a header (always row 0) that asks for a refresh when the list is pulled down
 * from its top, and a footer that asks for more rows when tapped or when the list is pushed up
 * past its end.
 */
public class XListView extends ListView {

    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    private IXListViewListener listener;
    private View footer;
    private boolean pullRefresh = true;
    private boolean pullLoad;
    private boolean refreshing;
    private boolean loading;
    private float downY;
    private final int pullDistance;

    public XListView(Context context) {
        this(context, null);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pullDistance = (int) (60 * context.getResources().getDisplayMetrics().density);
        LayoutInflater inflater = LayoutInflater.from(context);
        addHeaderView(inflater.inflate(ZenriZaPwrdResourceUtil.getLayoutId(context, "xlistview_header"), this, false));
        footer = inflater.inflate(ZenriZaPwrdResourceUtil.getLayoutId(context, "xlistview_footer"), this, false);
        footer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                loadMore();
            }
        });
    }

    public void setXListViewListener(IXListViewListener listener) {
        this.listener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefresh = enable;
    }

    public void setPullLoadEnable(boolean enable) {
        if (enable && !pullLoad) {
            addFooterView(footer);
        } else if (!enable && pullLoad) {
            removeFooterView(footer);
        }
        pullLoad = enable;
    }

    public void stopRefresh() {
        refreshing = false;
    }

    public void stopLoadMore() {
        loading = false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (ev.getAction() == MotionEvent.ACTION_UP) {
            float dy = ev.getY() - downY;
            if (dy > pullDistance && getFirstVisiblePosition() == 0) {
                refresh();
            } else if (-dy > pullDistance && getLastVisiblePosition() == getCount() - 1) {
                loadMore();
            }
        }
        return super.onTouchEvent(ev);
    }

    private void refresh() {
        if (pullRefresh && !refreshing && listener != null) {
            refreshing = true;
            listener.onRefresh();
        }
    }

    private void loadMore() {
        if (pullLoad && !loading && listener != null) {
            loading = true;
            listener.onLoadMore();
        }
    }
}
