/*
 * Shows the changed agreement in a dialog that cannot be cancelled, so only the agree or refuse
 * button closes it.
 */
package com.galmenix.android.sdk.module.protocol.widget;

import android.content.Context;
import android.text.Html;
import android.widget.TextView;

import com.galmenix.android.sdk.R;
import com.galmenix.android.sdk.module.protocol.data.ProtocolCache;
import com.galmenix.android.sdk.module.protocol.entity.ProtocolResult;

/** The changed agreement; agreeing keeps its version, both answers go to the listener. */
public class ProtocolDialog extends HHBaseDialog {
    public ProtocolDialog(Context context, ProtocolResult result, HHConfirmListener listener) {
        super(context);
        setContentView(R.layout.hh_dialog_protocol);
        setCancelable(false);
        TextView content = findViewById(R.id.hh_protocol_content);
        // Html.fromHtml renders the markup in updateContent.
        content.setText(Html.fromHtml(result.updateContent));
        findViewById(R.id.hh_protocol_agree).setOnClickListener(v -> {
            // The version is saved before the listener runs, so the listener already reads the new
            // version from ProtocolCache. Refusing saves nothing and keeps the old version.
            ProtocolCache.save(context, result.version);
            dismiss();
            listener.agree(true);
        });
        findViewById(R.id.hh_protocol_refuse).setOnClickListener(v -> {
            dismiss();
            listener.agree(false);
        });
    }
}
