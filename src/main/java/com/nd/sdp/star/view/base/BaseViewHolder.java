/*
 * List-row holder that creates a row view once, by inflating a layout or by reflectively building
 * a View class, stores itself as the view's tag, and then caches child lookups by id. The static
 * get methods are the entry points: a null convertView builds a new holder, and any other
 * convertView returns the holder kept in its tag.
 */
package com.nd.sdp.star.view.base;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nd.sdp.star.util.LogUtils;

import java.lang.reflect.Constructor;

/**
 * 
 * <p>
 * Title: BaseViewHolder.java
 * </p>
 * <p>
 * Description: ListView使用
 * </p>
 * 
 * 
 */
public class BaseViewHolder {

	private SparseArray<View> mViews;
	private View mConvertView;
	private int mPosition;

	private BaseViewHolder(ViewGroup parent, int layoutId, int position) {
		this.mViews = new SparseArray<View>();
		mConvertView = LayoutInflater.from(parent.getContext()).inflate(
				layoutId, parent, false);
		// Keeping the holder in the tag is what lets get() recover it when the list recycles this
		// view.
		mConvertView.setTag(this);
	}

	private BaseViewHolder(ViewGroup parent, Class cls, int position){
        this.mPosition = position;
		this.mViews = new SparseArray<View>();
		Class[] paramsType	= new Class[1];
		paramsType[0] = Context.class;
		Object[] values	= new Object[1];
		values[0] = parent.getContext();
		if(cls == null) {
			LogUtils.e("BASEVIEWHOLDER", "传入的Class等于null...");
		}else {
			try {
				// The class needs a public constructor taking exactly one Context; the parent's
				// context is passed to it.
				Constructor<View> constructor = cls.getConstructor(paramsType);
				mConvertView = constructor.newInstance(values);
			} catch (Exception e) {
				e.printStackTrace();
			}
			mConvertView.setTag(this);
        }
    }
	public static BaseViewHolder get(View convertView, ViewGroup parent,
									 int layoutId, int position) {
		if (convertView == null) {
			return new BaseViewHolder(parent, layoutId, position);
		}
        // Assumes convertView was produced by this class, since any other tag fails the cast.
        return (BaseViewHolder) convertView.getTag();
    }


	public static BaseViewHolder get(View convertView, ViewGroup parent, Class cls, int position){
		if (convertView == null) {
			return new BaseViewHolder(parent, cls, position);
		}
        return (BaseViewHolder) convertView.getTag();
    }
    @SuppressWarnings("unchecked")
	public <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        // A miss, including an id that was not found earlier, triggers a fresh findViewById; a hit
        // skips the tree search.
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
		return (T) view;
	}

	public View getConvertView() {
		return mConvertView;
	}
}
