/*
 * Declares an empty DialogFragment subclass that adds no behaviour of its own.
 */
package com.lordator.bp_road.ui.fragment;

import android.support.v4.app.DialogFragment;

public class CustomDialogFragment extends DialogFragment
{
}
