/*
 * Shows an error passed in the launching intent and lets the user email it as a report. onCreate
 * reads the error text, short message and asset path from the extras and shows the error text in a
 * scrolling view. The report button builds a send intent whose subject and body come from those
 * fields plus the device model and API level.
 */
package com.branovex.android.player.examples;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.branovex.sdk.R;

public class ErrorReportActivity extends Activity
{
    private String path;
    private String errorMessage;
    private String errorString;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        final Intent intent = getIntent();

        setContentView(R.layout.activity_error_report);

        // Without extras, all three fields stay null and the text view keeps its layout text; the
        // button still works.
        if (intent != null)
        {
            final Bundle bundle = intent.getExtras();
            if (bundle != null)
            {
                errorString = bundle.getString("INTENT_ERROR");
                errorMessage = bundle.getString("INTENT_ERROR_MESSAGE");
                path = bundle.getString("INTENT_URL");
                TextView textView = (TextView) findViewById(R.id.errorTextView);
                textView.setText(errorString);
                // Lets the TextView scroll its own content, which suits long stack traces.
                textView.setMovementMethod(new ScrollingMovementMethod());
            }
        }
        final Button button = (Button) findViewById(R.id.bugReportButton);
        button.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                sendEmailWithReport();
            }
        });

    }

    private void sendEmailWithReport()
    {
        final Intent sendIntent = new Intent(Intent.ACTION_SEND);
        // This MIME type limits the chooser to apps that handle email messages.
        sendIntent.setType("message/rfc822");
        sendIntent.putExtra(Intent.EXTRA_EMAIL, new String[] {"bugreports@sdk-support.example"});
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, reportSubject());
        sendIntent.putExtra(Intent.EXTRA_TEXT, reportBody());

        try
        {
            // A chooser shows every time, not a saved default; if no app can take the intent, a
            // toast appears instead.
            startActivity(Intent.createChooser(sendIntent, "Send error report..."));
        } catch (ActivityNotFoundException ex)
        {
            Toast.makeText(this, "There are no email clients installed.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds bracketed version, API level and model tags, then " - " and the message. A
     * 200-character message adds its first 80 characters, and a null message leaves nothing after
     * the dash.
     */
    private String reportSubject()
    {
        final StringBuilder sb = new StringBuilder();
        sb.append("[").append("3.4.1").append("]");
        sb.append("[").append("API ").append(Build.VERSION.SDK_INT) .append("]");
        sb.append("[").append(Build.MODEL).append("]");
        final String message = errorMessage != null ? errorMessage : "";
        // Math.min keeps substring in range for messages shorter than 80 characters.
        sb.append(" - ").append(message.substring(0, Math.min(80, message.length())));
        return sb.toString();
    }

    /**
     * Plain-text report: header lines, then the error text between {noformat} markers, then room
     * for the user's notes. A null path or error text appears as the word null, since string
     * concatenation and StringBuilder.append write null that way.
     */
    private String reportBody()
    {

        final String deviceName = "Device: " + Build.MODEL;
        final String androidVersion = "Android API: " + Build.VERSION.SDK_INT;
        final String sdkVersion = "SDK Version: 3.4.1";
        final String asset = "Asset: " + this.path;
        final StringBuilder sb = new StringBuilder();
        sb.append("BEGIN OF BUG REPORT").append(System.getProperty("line.separator")).append(System.getProperty("line.separator"));
        sb.append(deviceName).append(System.getProperty("line.separator"));
        sb.append(androidVersion) .append(System.getProperty("line.separator"));
        sb.append(sdkVersion).append(System.getProperty("line.separator"));
        sb.append(asset).append(System.getProperty("line.separator")).append(System.getProperty("line.separator"));
        sb.append("Error StackTrace:").append(System.getProperty("line.separator"));
        sb.append("{noformat}");
        sb.append(errorString).append("{noformat}").append(System.getProperty("line.separator"));
        sb.append("END OF BUG REPORT").append(System.getProperty("line.separator")).append(System.getProperty("line.separator"));
        sb.append("Add comments here.");

        return sb.toString();
    }
}
