package com.braronor.launcher.base;

import androidx.fragment.app.Fragment;

/**
 * The app's own fragments: the tool screens and the pages inside them.
 */
public class BaseFragment extends Fragment {
}
