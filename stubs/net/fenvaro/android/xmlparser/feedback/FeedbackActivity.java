package net.fenvaro.android.xmlparser.feedback;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import idphoto.ai.portrait.passport.R;

/**
 * STAND-IN for the maker's feedback screen (net.fenvaro.android.xmlparser, served by no registry):
 * the user writes a message, and "Send" hands it, with the app version and the device, to a mail
 * or messaging app the user picks. The extra "ui_mode" that Settings passes chooses the real
 * screen's colours and is not needed here.
 */
public class FeedbackActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.stubs_activity_feedback);
        EditText text = findViewById(R.id.stubs_feedback_text);
        findViewById(R.id.stubs_feedback_send).setOnClickListener(v -> {
            String message = text.getText().toString().trim();
            if (TextUtils.isEmpty(message)) {
                Toast.makeText(this, R.string.stubs_feedback_empty, Toast.LENGTH_SHORT).show();
                return;
            }
            String version = "";
            try {
                version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            } catch (Exception ignored) {
            }
            Intent send = new Intent(Intent.ACTION_SEND);
            send.setType("text/plain");
            send.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.stubs_feedback_subject, getString(R.string.app_name)));
            send.putExtra(Intent.EXTRA_TEXT, message + "\n\n" + version + " / " + Build.MODEL + " / Android " + Build.VERSION.RELEASE);
            startActivity(Intent.createChooser(send, getString(R.string.stubs_feedback_send)));
            finish();
        });
    }
}
