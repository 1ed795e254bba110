package com.dorreza.indio;

import android.app.Activity;
import android.os.Bundle;

public class HelpActivity extends Activity {
	@Override
	public void onCreate(Bundle icicle) {
		// Shows the static help layout, as AboutActivity shows its own.
		super.onCreate(icicle);

		setContentView(R.layout.help);
    }
}
