/*
 * Stand-in for daimajia AndroidSwipeLayout's BaseSwipeAdapter (not served by any registry): a row
 * is made once by generateView and filled by fillValues; it remembers which positions are open.
 */
package com.daimajia.swipe.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.util.Attributes;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Creates a row only when no convertView is given and hooks its SwipeLayout once. On every bind it
 * maps that layout to its position and opens or closes it, without animation, from the remembered
 * open positions. In Single mode, opening one row closes all the others.
 */
public abstract class BaseSwipeAdapter extends BaseAdapter {

	private Attributes.Mode mode = Attributes.Mode.Single;
	private final List<SwipeLayout> layouts = new ArrayList<SwipeLayout>();
	private final Map<SwipeLayout, Integer> positions = new HashMap<SwipeLayout, Integer>();
	private final Set<Integer> openPositions = new HashSet<Integer>();

	/** The id of the SwipeLayout inside a row. */
	public abstract int getSwipeLayoutResourceId(int position);

	public abstract View generateView(int position, ViewGroup parent);

	public abstract void fillValues(int position, View convertView);

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		if (v == null) {
			v = generateView(position, parent);
			SwipeLayout swipe = (SwipeLayout) v.findViewById(getSwipeLayoutResourceId(position));
			if (swipe != null) {
				swipe.addSwipeListener(new OpenTracker());
				layouts.add(swipe);
			}
		}
		SwipeLayout swipe = (SwipeLayout) v.findViewById(getSwipeLayoutResourceId(position));
		if (swipe != null) {
			positions.put(swipe, position);
			if (openPositions.contains(position)) {
				swipe.open(false);
			} else {
				swipe.close(false);
			}
		}
		fillValues(position, v);
		return v;
	}

	public void setMode(Attributes.Mode mode) {
		this.mode = mode;
		openPositions.clear();
	}

	public void closeAllItems() {
		openPositions.clear();
		for (SwipeLayout s : layouts) {
			s.close(true);
		}
	}

	private final class OpenTracker implements SwipeLayout.SwipeListener {
		@Override
		public void onOpen(SwipeLayout layout) {
			if (mode == Attributes.Mode.Single) {
				openPositions.clear();
				for (SwipeLayout s : layouts) {
					if (s != layout) {
						s.close(true);
					}
				}
			}
			Integer p = positions.get(layout);
			if (p != null) {
				openPositions.add(p);
			}
		}

		@Override
		public void onClose(SwipeLayout layout) {
			Integer p = positions.get(layout);
			if (p != null) {
				openPositions.remove(p);
			}
		}
	}
}
