/*
 * Refreshes the main activity whenever the FavorisLayout it serves is clicked; the clicked view
 * itself is ignored.
 */
package com.apps.views;

import android.view.View;

class FavorisClickListener
        implements View.OnClickListener
{
    final FavorisLayout layout;

    FavorisClickListener(FavorisLayout layout)
    {
        this.layout = layout;
    }

    public void onClick(View view)
    {
        this.layout.settings.getMainActivity().refresh();
    }
}
