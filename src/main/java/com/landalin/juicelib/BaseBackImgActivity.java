/*
 * Plain Activity base that adds nothing beyond the framework's onCreate.
 */
package com.landalin.juicelib;

import android.app.Activity;
import android.os.Bundle;

public class BaseBackImgActivity extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }


}
