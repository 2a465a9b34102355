/*
 * Base activity that applies the language saved under "mlang" in the "lang" preferences when its
 * context attaches, defaulting to "EN". Only on Android N and later is the context passed through
 * ContextWrapper.changeLang; earlier versions attach it unchanged.
 */
package com.calmeria.muhamed.jordan.tools;

import android.content.Context;
import android.os.Build;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

public class LangSupport extends AppCompatActivity {
    @Override
    protected void attachBaseContext(Context newBase) {
        Log.i("langfrom", String.valueOf(newBase.getSharedPreferences("lang",Context.MODE_PRIVATE)
                .getString("mlang","EN")));
        String lang = newBase.getSharedPreferences("lang", Context.MODE_PRIVATE).getString("mlang", "EN");
        if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            super.attachBaseContext(ContextWrapper.changeLang(newBase, lang));
        } else {
            super.attachBaseContext(newBase);
        }
    }
}
