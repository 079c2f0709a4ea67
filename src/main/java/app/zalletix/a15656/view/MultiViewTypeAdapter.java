/*
 * Turns a list of groups into ListView rows: each data item gives an optional header row,
 * getCenterItemsCount(i) center rows and an optional footer row. getCount adds these up, while
 * getItemViewType, getTopIndex and getCenterItemIndex each walk the groups from the start to map a
 * flat position back to a group and a row within it. getView sends each row to the matching
 * abstract builder and tags the view with its type under TYPE_KEY. ViewCachePool reads that tag to
 * keep up to three spare views per type, offered through releaseItem and getItemFromCache.
 */
package app.zalletix.a15656.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.sylarix.module.base.U1CityAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class MultiViewTypeAdapter<T> extends U1CityAdapter<T> {
	public static final int VIEW_HEADER = 0;
	public static final int VIEW_CENTER_ITEM = 1;
	public static final int VIEW_FOOTER = 2;

	/**
	 * This is the tag key under which getView stores each row's type, and
	 * ViewCachePool.releaseView reads it.
	 */
	public static final int TYPE_KEY = Integer.MIN_VALUE;

	private boolean enableHeader = true;
	private boolean enableFooter = true;

	private ViewCachePool cachePool =new ViewCachePool();
	
	public MultiViewTypeAdapter(){
		super();
	}
	
	public MultiViewTypeAdapter(Context context) {
		super(context);
	}

	public MultiViewTypeAdapter(Context context, List<T> list) {
		super(context, list);
	}

	public void releaseItem(View view) {
		cachePool.releaseView(view);
	}

	public View getItemFromCache(int type) {
		return cachePool.obtainView(type);
	}

	public boolean isEnableHead() {
		return enableHeader;
	}

	public void setEnableHead(boolean enableHead) {
		this.enableHeader = enableHead;
	}

	public boolean isEnableFooter() {
		return enableFooter;
	}

	public void setEnableFooter(boolean enableFooter) {
		this.enableFooter = enableFooter;
	}

	/**
	 * Gives 0, 1 or 2 extra rows per group.
	 */
	private int getHeaderAndFooterCount() {
		int cnt = 0;
		if (enableHeader) {
			cnt += 1;
		}
		if (enableFooter) {
			cnt += 1;
		}
		return cnt;
	}

	@Override
	public final int getCount() {
		int headerAndFooterCount = getHeaderAndFooterCount();
		int cnt = 0;
		for (int i = 0; i < datas.size(); i++) {
			int centerItemsCount = getCenterItemsCount(i);
			cnt += headerAndFooterCount + centerItemsCount;
		}
		return cnt;
	}

	// 计算数据源里面的大项ListView上的view的位置
	private int getTopIndex(int position) {
		// p starts at position+1, so p<=0 after subtracting a group's rows means the position lies
		// inside that group. For the [2,1] example, getTopIndex(5) has p go 6, 2, -1 and returns
		// 1. Empty datas gives -1.
		int p = position + 1;
		int index = -1;

		int headerAndFooterCount = getHeaderAndFooterCount();
		for (int i = 0; i < datas.size(); i++) {
			index++;
			p -= headerAndFooterCount;

			int js = getCenterItemsCount(i);
			p -= js;
			if (p <= 0) {
				break;
			}
		}
		return index;
	}

	// 计算数据源里面的小项ListView上的view的位置
	private int getCenterItemIndex(int i, int index) {
		// start is the flat position of the group's first center row, and the result is the offset
		// from it. For position 5 in group 1, start=1+2+2=5, giving 0. Header rows yield -1, but
		// only center rows use the value.
		int start = (enableHeader ? 1 : 0);
		int headerAndFooterCount = getHeaderAndFooterCount();
		for (int k = 0; k < index; k++) {
			start += headerAndFooterCount;
			start += getCenterItemsCount(k);

		}
		return i - start;
	}

	@Override
	public final int getItemViewType(int position) {
		int headerAndFooterCount = getHeaderAndFooterCount();
		// After the walk, i lies in (-(rows of group), 0], and i==0 marks the group's last row.
		int i = position + 1;
		int js = 0;
		for (int k = 0; k < datas.size(); k++) {
			js = getCenterItemsCount(k);
			i -= headerAndFooterCount;
			i -= js;
			if (i <= 0) {
				break;
			}
		}

		// 1.有header，有footer:
		// 2.有header，没有footer:
		// 3.没有header，有footer:
		// 4.没有header，没有footer

		int viewType = VIEW_HEADER;
		if (enableFooter && enableHeader) {
			if (i == 0) {
				viewType = VIEW_FOOTER;
			} else if (i < 0 && i > -js - 1) {
				viewType = VIEW_CENTER_ITEM;
			}
		} else if (enableHeader && !enableFooter) {
			if (i <= 0 && i > -js) {
				viewType = VIEW_CENTER_ITEM;
			}
		} else if (enableFooter && !enableHeader) {
			// Without a header, every row of a group except the last one (i==0) is a center row.
			if (i == 0) {
				viewType = VIEW_FOOTER;
			} else {
				viewType = VIEW_CENTER_ITEM;
			}
		} else {
			viewType = VIEW_CENTER_ITEM;
		}
		return viewType;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		int type = getItemViewType(position);
		int topIndex = getTopIndex(position);
		int centerIndex = getCenterItemIndex(position, topIndex);
		View view = null;
		if (type == VIEW_HEADER) {
			view = getHeaderView(topIndex, convertView, parent);
		} else if (type == VIEW_CENTER_ITEM) {
			view = getCenterItemView(topIndex, centerIndex, convertView, parent);
		} else {
			view = getFooterView(topIndex, convertView, parent);
		}
		// releaseView needs this tag to put the view in the right pool.
		view.setTag(TYPE_KEY, type);
		return view;
	}

	@Override
	public final int getViewTypeCount() {
		return VIEW_FOOTER + 1;
	}

	@Override
	public final Object getItem(int position) {
		// Every row of a group, whether header, center or footer, returns that group's data item.
		return super.getItem(getTopIndex(position));
	}

	@Override
	public final void addItem(T item) {
		super.addItem(item);
	}

	@Override
	public final void addItem(int index, T item) {
		super.addItem(index, item);
	}

	@Override
	public final void removeItem(T item) {
		super.removeItem(item);
	}


	// 所有方法都不允许为空
	public abstract View getHeaderView(int index, View convertView, ViewGroup parent);

	public abstract View getCenterItemView(int index, int position, View convertView, ViewGroup parent);

	/**
	 * This is called for the groups before the position on every getCount, getView and getItem, so
	 * it should be cheap.
	 */
	public abstract int getCenterItemsCount(int index);

	public abstract View getFooterView(int index, View convertView, ViewGroup parent);

	public static class ViewCachePool {
		private static final int MAX_SIZE = 3;
		private List<View> headerPool = new ArrayList<View>(MAX_SIZE);
		private List<View> footerPool = new ArrayList<View>(MAX_SIZE);
		private List<View> centerPool = new ArrayList<View>(MAX_SIZE);

		public void releaseView(View view) {
			if (view != null) {
				// A view that getView did not tag unboxes null here and throws
				// NullPointerException.
				int type = (Integer) view.getTag(TYPE_KEY);
				if (type == VIEW_CENTER_ITEM) {
					// Once a pool holds MAX_SIZE views, further released views are dropped.
					if (centerPool.size() < MAX_SIZE) {
						centerPool.add(view);
					}
				} else if (type == VIEW_FOOTER) {
					if (footerPool.size() < MAX_SIZE) {
						footerPool.add(view);
					}
				} else if (type == VIEW_HEADER) {
					if (headerPool.size() < MAX_SIZE) {
						headerPool.add(view);
					}
				}
			}
		}

		public View obtainView(int type) {
			if (type == VIEW_HEADER) {
				if (headerPool.size() > 0) {
					// Views come out first-in first-out, and null is returned when the pool is
					// empty or the type is unknown.
					return headerPool.remove(0);
				}
			} else if (type == VIEW_FOOTER) {
				if (footerPool.size() > 0) {
					return footerPool.remove(0);
				}
			} else if (type == VIEW_CENTER_ITEM) {
				if (centerPool.size() > 0) {
					return centerPool.remove(0);
				}
			}
			return null;
		}
	}

}
