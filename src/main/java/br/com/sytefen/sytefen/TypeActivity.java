package br.com.sytefen.sytefen;

import android.support.v7.app.ActionBarActivity;

/**
 * A screen of the flow whose own work is not part of this project yet. It only gets opened.
 */
public class TypeActivity extends ActionBarActivity {
}
