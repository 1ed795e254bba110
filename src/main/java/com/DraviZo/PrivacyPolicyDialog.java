package com.DraviZo;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.widget.TextView;

import com.dorreza.indio.R;

/**
 * Shows the address of the privacy policy page as a link. Built with create(), given the address
 * with setLink(String), then shown with show() (cancelable, its button closes it) or showModal()
 * (modal, its button finishes the activity through FinishClickListener).
 */
public final class PrivacyPolicyDialog {
    final Activity activity;
    /** Read by FinishClickListener. */
    Callback callback = null;
    private AlertDialog.Builder builder;

    public PrivacyPolicyDialog(Activity activity) {
        this.activity = activity;
    }

    public final PrivacyPolicyDialog create() {
        builder = new AlertDialog.Builder(activity).setTitle(R.string.privacy_title);
        return this;
    }

    public final PrivacyPolicyDialog setLink(String uri) {
        SpannableString link = new SpannableString(uri);
        link.setSpan(new URLSpan(uri), 0, uri.length(), 0);
        TextView text = new TextView(activity);
        text.setText(link);
        text.setPadding(30, 30, 30, 30);
        text.setMovementMethod(LinkMovementMethod.getInstance());
        builder.setView(text);
        return this;
    }

    public final AlertDialog show() {
        return builder.setCancelable(true).setPositiveButton(android.R.string.ok, null).show();
    }

    public final AlertDialog showModal() {
        return builder.setCancelable(false)
            .setPositiveButton(android.R.string.ok, new FinishClickListener(this)).show();
    }
}
