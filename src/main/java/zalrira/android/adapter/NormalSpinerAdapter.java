/*
 * Spinner adapter over String items that adds nothing to AbstractSpinerAdapter beyond passing its
 * context.
 */
package zalrira.android.adapter;

import android.content.Context;

import zalrira.android.view.AbstractSpinerAdapter;

public class NormalSpinerAdapter extends AbstractSpinerAdapter<String>{

	public NormalSpinerAdapter(Context context) {
		super(context);
	}

}
