package net.fenvaro.android.xmlparser;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import idphoto.ai.portrait.passport.R;

/**
 * STAND-IN for the maker's privacy policy screen (net.fenvaro.android.xmlparser, served by no
 * registry): shows the app's privacy policy text.
 */
public class PrivacyActivity extends AppCompatActivity {

    /** Opens the policy; fromSettings says that the user asked from Settings or About. */
    public static void start(Context context, boolean fromSettings) {
        Intent intent = new Intent(context, PrivacyActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.stubs_activity_privacy);
        findViewById(R.id.stubs_privacy_close).setOnClickListener(v -> finish());
    }
}
