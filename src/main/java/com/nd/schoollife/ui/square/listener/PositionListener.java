package com.nd.schoollife.ui.square.listener;

import android.view.View;

public interface PositionListener {
	void onPositionListener(int position, View holder);
}
