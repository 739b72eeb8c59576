package com.briredex.magicphoto.activity;

import app.base.BaseActivity;

import com.briredex.magicphoto.R;

/**
 * Shown once both pictures of Baby Prediction are chosen.
 */
public class BabyPredictionResultActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_baby_prediction_result;
    }
}
