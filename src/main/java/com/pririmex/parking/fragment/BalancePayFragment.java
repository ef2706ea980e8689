/*
 * Balance payment screen. newInstance stores two strings as arguments, onCreate reads them back
 * into mParam1 and mParam2, and initView returns the balance-pay layout built by initFragView.
 */
package com.pririmex.parking.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.pririmex.parking.R;

/**
 * 余额支付
 */
public class BalancePayFragment extends BaseFragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    public BalancePayFragment() {

    }

    /**
     * Arguments live in the Bundle so they survive the framework recreating the fragment through
     * its empty public constructor.
     */
    public static BalancePayFragment newInstance(String param1, String param2) {
        BalancePayFragment fragment = new BalancePayFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the fragment was created without arguments, mParam1 and mParam2 remain null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View initView(LayoutInflater inflater) {
        return initFragView(inflater, R.layout.fragment_balance_pay);
    }

    @Override
    public void initData() {

    }
}
