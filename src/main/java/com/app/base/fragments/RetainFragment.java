package com.app.base.fragments;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

/**
 * A fragment without a view that is retained across configuration changes, so the data it holds
 * outlives the activity that set it.
 */
public class RetainFragment<T> extends Fragment {
    private T data;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
