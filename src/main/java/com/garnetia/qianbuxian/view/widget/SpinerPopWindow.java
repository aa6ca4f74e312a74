/*
 * A drop-down popup that lists strings and lets the caller pick one. The caller fills it with
 * refreshData and registers a listener with setItemListener. A tapped row closes the window,
 * redraws the adapter with that row marked as selected, and then passes the row's position to the
 * listener if one is set.
 */
package com.garnetia.qianbuxian.view.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.garnetia.qianbuxian.R;
import com.garnetia.qianbuxian.ui.adapter.AbstractSpinerAdapter;
import com.garnetia.qianbuxian.ui.adapter.NormalSpinerAdapter;

import java.util.List;

/**
 * A drop-down list of strings. Choosing a row closes the window and reports the row's position.
 */
public class SpinerPopWindow extends PopupWindow implements AdapterView.OnItemClickListener {
	private NormalSpinerAdapter mAdapter;
	/**
	 * Kept so that onItemClick can hand the same list back to the adapter with the new selection.
	 * It stays null until refreshData is called.
	 */
	private List<String> mList;
	private AbstractSpinerAdapter.IOnItemSelectListener mItemSelectListener;

	public SpinerPopWindow(Context context) {
		super(context);
		// The layout is inflated without a parent, so it has no parent layout params. The popup's
		// own setHeight call sizes it.
		View view = LayoutInflater.from(context).inflate(R.layout.spiner_window_layout, null);
		ListView listView = (ListView) view.findViewById(R.id.listview);
		mAdapter = new NormalSpinerAdapter(context);
		listView.setAdapter(mAdapter);
		listView.setOnItemClickListener(this);
		setContentView(view);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
	}

	public void setItemListener(AbstractSpinerAdapter.IOnItemSelectListener listener) {
		mItemSelectListener = listener;
	}

	public void refreshData(List<String> list, int selIndex) {
		mList = list;
		mAdapter.refreshData(list, selIndex);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		dismiss();
		// The adapter gets the tapped position as the selected index. The next time the window
		// opens, that row is shown as chosen.
		mAdapter.refreshData(mList, pos);
		if (mItemSelectListener != null) {
			mItemSelectListener.onItemClick(pos);
		}
	}
}
