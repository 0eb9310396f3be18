/*
 * Empty Fragment subclass with no views, state or overrides.
 */
package com.garmerex.arc.compendium.fragment;

import androidx.fragment.app.Fragment;

public class ReferenceFragment extends Fragment
{
}
