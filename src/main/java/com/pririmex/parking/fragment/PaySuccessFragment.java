/*
 * Payment-success screen. Two strings travel in through newInstance as fragment arguments,
 * onCreate moves them into mParam1 and mParam2, and initView returns the pay-success layout built
 * by initFragView.
 */
package com.pririmex.parking.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.pririmex.parking.R;

/**
 * 付款成功
 */
public class PaySuccessFragment extends BaseFragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    public PaySuccessFragment() {

    }

    /**
     * Using setArguments rather than fields set by a constructor keeps both values across
     * recreation by the framework.
     */
    public static PaySuccessFragment newInstance(String param1, String param2) {
        PaySuccessFragment fragment = new PaySuccessFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fragment created without arguments keeps both fields null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View initView(LayoutInflater inflater) {
        return initFragView(inflater, R.layout.fragment_pay_success);
    }

    @Override
    public void initData() {

    }
}
