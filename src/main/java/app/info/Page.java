/*
 * A tab contract: a display title and the fragment that shows it.
 */
package app.info;

import androidx.fragment.app.Fragment;

public interface Page
{
    String getName();

    Fragment createFragment();
}
