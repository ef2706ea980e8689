/*
 * Screen asking the driver to leave the lot. newInstance takes four strings and stores them as
 * arguments, and onCreate restores all four into mParam1 to mParam4. initView returns the
 * march-out layout built by initFragView.
 */
package com.pririmex.parking.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.pririmex.parking.R;

/**
 * 请尽快离场
 */
public class MarchoutFragment extends BaseFragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static final String ARG_PARAM3 = "param3";
    private static final String ARG_PARAM4 = "param4";

    private String mParam1;
    private String mParam2;
    private String mParam3;
    private String mParam4;

    public MarchoutFragment() {

    }

    /**
     * The four values are kept in the arguments Bundle because a fragment recreated by the
     * framework comes back through the no-argument constructor. Constructor fields would be lost,
     * but arguments are restored.
     */
    public static MarchoutFragment newInstance(String param1, String param2, String param3, String param4) {
        MarchoutFragment fragment = new MarchoutFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        args.putString(ARG_PARAM3, param3);
        args.putString(ARG_PARAM4, param4);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When no arguments were set, all four fields stay null, and each key read independently
        // yields null if it was never written.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
            mParam3 = getArguments().getString(ARG_PARAM3);
            mParam4 = getArguments().getString(ARG_PARAM4);
        }
    }

    @Override
    public View initView(LayoutInflater inflater) {
        return initFragView(inflater, R.layout.fragment_marchout);
    }

    @Override
    public void initData() {

    }
}
