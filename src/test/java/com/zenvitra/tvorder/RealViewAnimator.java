package com.zenvitra.tvorder;

import android.widget.ViewAnimator;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Robolectric's ViewAnimator shadow keeps the shown child apart from the framework's, so that
 * ViewSwitcher.getNextView() always gives the second child. This one runs the framework's code.
 */
@Implements(ViewAnimator.class)
public class RealViewAnimator extends ShadowViewGroup {
}
