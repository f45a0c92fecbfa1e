/*
 * An empty AppCompatActivity whose only constructor calls the superclass constructor.
 */
package com.teldetor.imgeselector.ui;

import android.support.v7.app.AppCompatActivity;

public class ImagePickActivity extends AppCompatActivity {

    public ImagePickActivity() {
        super();
    }

}
