/*
 * Shows a dialog that reuses YAlert with the dlg_alert layout and adds nothing else.
 */
package com.pelvolin.lighthouse.competition.widget;

import android.content.Context;

import com.pelvolin.lighthouse.R;

public class CompetitionDialog extends YAlert {
    public CompetitionDialog(Context context) {
        super(context, R.layout.dlg_alert);
    }
}
